/*
 * Answers a MediaSource error by calling stopPlayback on the Detail and returning its result as
 * the handled flag.
 */
package unnamed;

import com.torsario.myeslpod.activity.Detail;

public class DetailErrorCallback implements SourceErrorListener
{
  final Detail detail;

  public DetailErrorCallback(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public boolean onError(MediaSource mp, int what, int extra)
  {
    return detail.stopPlayback();
  }
}
