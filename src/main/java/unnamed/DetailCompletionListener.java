/*
 * Forwards the platform MediaPlayer's playback completion to the Detail's refreshOnMainThread
 * call, the same action taken for a MediaSource completion.
 */
package unnamed;

import android.media.MediaPlayer;

import com.torsario.myeslpod.activity.Detail;

public class DetailCompletionListener implements MediaPlayer.OnCompletionListener
{
  final Detail detail;

  public DetailCompletionListener(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    detail.refreshOnMainThread();
  }
}
