/*
 * Reacts to connectivity broadcasts, only in list mode. When neither Wi-Fi nor allowed mobile data
 * is up, it stops a live download thread, clears loaded and shows a notice once. When Wi-Fi
 * returns after such an abort, it restarts streaming or reloads the episode.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torsario.myeslpod.R;

class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Set when the abort notice is shown; it both limits the notice to one per abort and gates the
     * restart, and it is cleared once the restart runs.
     */
    private static boolean abortNotified = false;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (PlayerManager.listMode) {
            if (NetworkUtils.isWifiConnected(context) || PlayerManager.preferences.getBoolean("PLAY_ONLINE_WITHOUT_WIFI", false)) {
                // Only Wi-Fi triggers the restart, even when mobile playback is allowed, and only
                // after an abort with no download thread set.
                if (NetworkUtils.isWifiConnected(context) && PlayerManager.onlineStreamer == null && abortNotified) {
                    if (PlayerManager.isStreaming()) {
                        if (!PlayerManager.instance.isPlaying()) {
                            // The resume point is read before loadOnlineEpisode, which resets it
                            // to 0, and written back afterward.
                            int position = PlayerManager.getPosition();
                            PlayerManager.loadOnlineEpisode();
                            PlayerManager.setPosition(position);
                            PlayerManager.saveAndBroadcastOnline();
                        }
                    } else {
                        PlayerManager.streamCurrentUrl();
                    }
                    abortNotified = false;
                }
            } else {
                // Only a live download is stopped; without one this branch does nothing.
                if (PlayerManager.onlineStreamer != null && PlayerManager.onlineStreamer.isAlive()) {
                    PlayerManager.onlineStreamer.interrupt();
                    PlayerManager.onlineStreamer = null;
                    if (!abortNotified) {
                        Toast.makeText(context.getApplicationContext(), App.mainActivity.getString(R.string.abortBuffering), Toast.LENGTH_LONG).show();
                        abortNotified = true;
                    }
                    PlayerManager.loaded = false;
                }
            }
        }
    }
}
