/*
 * Handles a MediaPlayer error by calling stopPlayback on the Detail; under the platform contract,
 * a false result makes the player also report completion.
 */
package unnamed;

import android.media.MediaPlayer;

import com.torsario.myeslpod.activity.Detail;

public class DetailErrorListener implements MediaPlayer.OnErrorListener
{
  final Detail detail;

  public DetailErrorListener(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    return detail.stopPlayback();
  }
}
