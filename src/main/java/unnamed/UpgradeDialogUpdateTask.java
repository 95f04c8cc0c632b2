/*
 * Holds one Upgrade and, when run, passes it to Upgrade.updateDialogFor; it does nothing else.
 */
package unnamed;

import com.torsario.myeslpod.Upgrade;

public class UpgradeDialogUpdateTask implements Runnable{
	final Upgrade upgrade;
	
	public UpgradeDialogUpdateTask(final Upgrade upgrade){
		this.upgrade = upgrade;
	}
	
	@Override
	public void run(){
		Upgrade.updateDialogFor(upgrade);
	}	
}
