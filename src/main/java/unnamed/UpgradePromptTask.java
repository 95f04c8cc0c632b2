/*
 * Runs after an upgrade check. It updates the version label and may show the upgrade dialog;
 * activities are then notified in every case.
 */
package unnamed;

import android.content.SharedPreferences;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.Upgrade;

import java.util.Date;

public class UpgradePromptTask implements Runnable{
	final Upgrade upgrade;
	
	public UpgradePromptTask(final Upgrade upgrade){
		this.upgrade = upgrade;
	}
	
	@Override
	public void run(){
		if (Upgrade.isNewVersionAvailable(upgrade)){			
	        Upgrade.setLatestVersion(Upgrade.getActivity(upgrade).getString(R.string.upgrade) + Upgrade.getActivity(upgrade).getString(R.string.upgradeNew));
	        boolean showAlert = false;
	        
	        if (!Upgrade.isUpgradeAsap(upgrade)){
		        SharedPreferences prefs = Upgrade.getPreferences();
		        long lastPromptTime = prefs.getLong("LAST_PROMPT_TIME", 0);
		        long curTime = new Date().getTime();
		        
		        // Example: a day count of 3 gives 259200000 ms. With no saved LAST_PROMPT_TIME the
		        // default of 0 makes the first prompt due at once.
		        long intervalMs = Upgrade.getDayCount(upgrade) * 24L * 60 * 60 * 1000;
		        
		        if (curTime - lastPromptTime > intervalMs){
		        	showAlert = true;
		        }
	        }
	        else{
	        	showAlert = true;
	        }		        
	        
	        if (showAlert && !Upgrade.isSuperseded(upgrade)){	        	
	        	SharedPreferences prefs = Upgrade.getPreferences();

		        SharedPreferences.Editor edit = prefs.edit();
		        // The time is saved before showing, so the interval counts from this prompt; a
		        // superseded upgrade neither shows the dialog nor resets the time.
		        edit.putLong("LAST_PROMPT_TIME", new Date().getTime());
		        edit.commit();
		        
	        	Upgrade.showDialogFor(upgrade);	        	
	        	Upgrade.updateDialogFor(upgrade);	        		        	
	        }        
		}
		else{ //No new version
			Upgrade.setLatestVersion(Upgrade.getActivity(upgrade).getString(R.string.upgrade));
		}
				
		Upgrade.notifyActivitiesFor(upgrade);
	}
}
