package unnamed;

import com.torsario.myeslpod.Upgrade;

public class UpgradeDialogUpdateTask implements Runnable{
	final Upgrade upgrade;
	
	public UpgradeDialogUpdateTask(final Upgrade up){
		this.upgrade = up;
	}
	
	@Override
	public void run(){
		Upgrade.updateDialogFor(upgrade);
	}	
}
