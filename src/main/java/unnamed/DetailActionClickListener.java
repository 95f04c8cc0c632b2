/*
 * On click, ends the action mode Detail stores as its start action mode, if one is open, and
 * resets the stored reference to null.
 */
package unnamed;

import android.view.View;

import com.torsario.myeslpod.activity.Detail;

public class DetailActionClickListener implements View.OnClickListener
{
  final Detail detail;

  public DetailActionClickListener(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public void onClick(View v)
  {
    if (Detail.getStartActionMode(detail) != null)
    {
      Detail.getStartActionMode(detail).finish();
      Detail.setStartActionMode(detail, null);
    }
  }
}
