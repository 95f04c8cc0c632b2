/*
 * Dialog click listener whose handler is empty; it stores a Challenge but never reads it, so a
 * click does no work of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.activity.Challenge;

public class ChallengeCancelListener implements DialogInterface.OnClickListener
{
  final Challenge challenge;

  public ChallengeCancelListener(Challenge challenge)
  {
    this.challenge = challenge;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
