package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives the notification buttons: EXIT quits the app, the others go to PlayerNotification.
class NotificationActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("EXIT".equals(intent.getAction())) {
			App.exitApp(context);
		} else {
			PlayerNotification.handleIntent(intent);
		}
	}
}
