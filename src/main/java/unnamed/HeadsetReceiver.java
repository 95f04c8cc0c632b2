package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Pauses playback when a wired headset is unplugged.
public class HeadsetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast delivered on registration only reports the current state.
		if (!isInitialStickyBroadcast() && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
				&& intent.getIntExtra("state", -1) == 0) {
			PlayerManager.pauseIfNeeded();
		}
	}
}
