package unnamed;

import com.torsario.myeslpod.activity.Detail;

/**
 * Resets the player of the Detail it holds when run.
 */
public class DetailRefreshTask implements Runnable
{
  final Detail detail;

  /**
   * Holds the Detail whose player is reset on run.
   */
  public DetailRefreshTask(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public void run()
  {
    detail.resetPlayer();
  }
}
