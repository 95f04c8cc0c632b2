/*
 * Runnable that reloads the Detail's XML through Detail.loadDetailXml, passing false as its second
 * argument.
 */
package unnamed;

import com.torsario.myeslpod.activity.Detail;

public class DetailReloadTask implements Runnable
{
  final Detail detail;

  public DetailReloadTask(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public void run()
  {
    Detail.loadDetailXml(detail, false);
  }
}
