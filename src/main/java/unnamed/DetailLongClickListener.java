/*
 * On long press, starts an action mode with the given callback and stores it as the Detail's start
 * action mode; returning false leaves the long click unconsumed.
 */
package unnamed;

import android.view.View;

import com.torsario.myeslpod.activity.Detail;

public class DetailLongClickListener implements View.OnLongClickListener
{
  final Detail detail;
  private final ActionModeCallback actionModeCallback;

  public DetailLongClickListener(Detail detail, ActionModeCallback actionModeCallback)
  {
    this.detail = detail;
    this.actionModeCallback = actionModeCallback;
  }

  @Override
  public boolean onLongClick(View view)
  {
    Detail.setStartActionMode(detail, detail.startActionMode(actionModeCallback));
    return false;
  }
}
