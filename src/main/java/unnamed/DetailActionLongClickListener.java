/*
 * On long press, starts an action mode with the given callback and stores it as the Detail's end
 * action mode; returning false leaves the long click unconsumed.
 */
package unnamed;

import android.view.View;

import com.torsario.myeslpod.activity.Detail;

public class DetailActionLongClickListener implements View.OnLongClickListener
{
  final Detail detail;
  private final ActionModeCallback actionModeCallback;

  public DetailActionLongClickListener(Detail detail, ActionModeCallback actionModeCallback)
  {
    this.detail = detail;
    this.actionModeCallback = actionModeCallback;
  }

  @Override
  public boolean onLongClick(View view)
  {
    Detail.setEndActionMode(detail, detail.startActionMode(actionModeCallback));
    return false;
  }
}
