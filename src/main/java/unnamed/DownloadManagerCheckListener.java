/*
 * Handles the upgrade dialog's positive button. With no newer version it just closes the dialog.
 * Otherwise it looks for the system download provider among installed packages. If the provider is
 * enabled, it starts the download and closes the dialog; if not, it shows a long toast, sends an
 * analytics event and leaves the dialog open.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.Upgrade;

import java.util.Iterator;
import java.util.List;

class DownloadManagerCheckListener implements View.OnClickListener{
	final UpgradeDialogShowListener owner;
	
	DownloadManagerCheckListener(UpgradeDialogShowListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view){
		if (!Upgrade.isNewVersionAvailable(owner.upgrade)){
			Upgrade.getDialog(owner.upgrade).dismiss();
		}
		else {
			boolean downloadAvailable = false;
			
			List<PackageInfo> packages = Upgrade.getActivity(owner.upgrade).getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
			Iterator it = packages.iterator();
			while (it.hasNext()){
				PackageInfo info = (PackageInfo) it.next();
				if ("com.android.providers.downloads".equals(info.packageName)){
					// A missing provider package leaves downloadAvailable false, so it is handled
					// the same as a disabled one.
					downloadAvailable = info.applicationInfo.enabled;					
					break;
				}
			}
			
			if (!downloadAvailable){
				Toast.makeText(Upgrade.getActivity(owner.upgrade).getApplicationContext(), 
						Upgrade.getActivity(owner.upgrade).getString(R.string.downloadMgrDisable), 
						Toast.LENGTH_LONG).show();
				
				AnalyticsReporter.sendSimple(Upgrade.getActivity(owner.upgrade), "UPGRADE", "ERR_UPGRADE_DOWNLOAD_MGR_DISABLED");
			}
			else{								
				Upgrade.startDownloadFor(owner.upgrade);
				Upgrade.getDialog(owner.upgrade).dismiss();
			}
		}						
	}
}
