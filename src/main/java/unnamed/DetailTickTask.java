/*
 * Updates the time label from the player position and, in lyric mode, advances the lyric index by
 * at most one per run once the position passes the next timestamp, then scrolls to it.
 */
package unnamed;

import com.torsario.myeslpod.activity.Detail;

public class DetailTickTask implements Runnable
{
  @Override
  public void run()
  {
    int pos = Detail.player.getCurrentPosition();
    Detail.updateTimeLabel(pos);
    if ((Detail.isLrcMode()) && (Detail.getLrcIndex() + 1 < Detail.getTimestamps().size()))
    {
      Integer nextStamp = (Integer) Detail.getTimestamps().get(Detail.getLrcIndex() + 1);
      if (pos > nextStamp.intValue())
      {
        Detail.setLrcIndex(Detail.getLrcIndex() + 1);
        Detail.scrollToLrc(true);
      }
    }
  }
}
