/*
 * Places the current lyric row's top at listHeight/2 − titleHeight/2 pixels, e.g. 800 and 100 give
 * 350.
 */
package unnamed;

import com.torsario.myeslpod.activity.Detail;

public class DetailScrollTask implements Runnable
{
  @Override
  public void run()
  {
    Detail.detailList.setSelectionFromTop(Detail.getLrcIndex(), Detail.detailList.getHeight() / 2 - Detail.titleView.getHeight() / 2);
  }
}
