/*
 * On click, ends the action mode Detail stores as its end action mode, if one is open, and resets
 * the stored reference to null.
 */
package unnamed;

import android.view.View;

import com.torsario.myeslpod.activity.Detail;

public class DetailCloseClickListener implements View.OnClickListener
{
  final Detail detail;

  public DetailCloseClickListener(Detail detail)
  {
    this.detail = detail;
  }

  @Override
  public void onClick(View v)
  {
    if (Detail.getEndActionMode(detail) != null)
    {
      Detail.getEndActionMode(detail).finish();
      Detail.setEndActionMode(detail, null);
    }
  }
}
