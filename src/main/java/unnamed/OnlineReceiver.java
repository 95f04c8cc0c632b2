/*
 * For any broadcast it receives, reloads the online playing title from preferences and highlights
 * it in the fragment's main list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OnlineReceiver extends BroadcastReceiver {
	final OnlineFragment fragment;

	OnlineReceiver(OnlineFragment onlineFragment) {
		fragment = onlineFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.updatePlayingEpisode();
	}
}
