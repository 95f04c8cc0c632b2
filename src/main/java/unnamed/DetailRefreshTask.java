package unnamed;

import com.torsario.myeslpod.activity.Detail;

/**
 * Runs continueAfterCompletion of the Detail it holds.
 */
public class DetailRefreshTask implements Runnable
{
  final Detail detail;

  /**
   * Holds the Detail that continues after a completion on run.
   */
  public DetailRefreshTask(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public void run()
  {
    detail.continueAfterCompletion();
  }
}
