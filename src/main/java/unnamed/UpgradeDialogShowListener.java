/*
 * When the dialog is shown, its positive button's click handling is replaced by
 * DownloadManagerCheckListener, so a click no longer closes the dialog by itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.Upgrade;

public class UpgradeDialogShowListener implements DialogInterface.OnShowListener{
	final Upgrade upgrade;
	
	public UpgradeDialogShowListener(final Upgrade upgrade){
		this.upgrade = upgrade;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		Upgrade.getDialog(upgrade).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DownloadManagerCheckListener(this));
	}	
}
