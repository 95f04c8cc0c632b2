/*
 * Records the cancel choice as an analytics event; closing the dialog is left to the dialog
 * itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.Upgrade;

public class UpgradeCancelListener implements DialogInterface.OnClickListener{
	final Upgrade upgrade;
	
	public UpgradeCancelListener(final Upgrade upgrade){
		this.upgrade = upgrade;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AnalyticsReporter.sendSimple(Upgrade.getActivity(upgrade), "UPGRADE", "UPGRADE_CANCEL");		
	}	
}
