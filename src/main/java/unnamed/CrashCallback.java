package unnamed;

import android.content.Context;

import com.torsario.myeslpod.MainService;

// Run by CrashHandler on a crash: takes the service out of the foreground.
public class CrashCallback {
	private final MainService service;

	public CrashCallback(Context context, MainService service) {
		this.service = service;
	}

	void onCrash() {
		service.stopForeground(true);
	}
}
