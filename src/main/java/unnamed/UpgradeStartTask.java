package unnamed;

import com.torsario.myeslpod.Upgrade;

public class UpgradeStartTask implements Runnable{
	final Upgrade upgrade;
	
	public UpgradeStartTask(final Upgrade up){
		this.upgrade = up;
	}
	
	@Override
	public void run(){
		Upgrade.updateDialogFor(upgrade);
	}	
}
