/*
 * Pauses playback when a Bluetooth A2DP connection drops.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Pauses playback when a Bluetooth A2DP device disconnects.
public class BluetoothReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The -1 default means an intent without a state extra never matches STATE_DISCONNECTED.
		if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())
				&& intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED) {
			PlayerManager.pauseIfNeeded();
		}
	}
}
