/*
 * Forwards a completion reported by a MediaSource to the Detail's refreshOnMainThread call.
 */
package unnamed;

import com.torsario.myeslpod.activity.Detail;

public class DetailCompletionCallback implements CompletionListener
{
  final Detail detail;

  public DetailCompletionCallback(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public void onCompletion(MediaSource mp)
  {
    detail.refreshOnMainThread();
  }
}
