/*
 * Broadcast receiver that, for any intent it gets, makes the fragment re-read the playing title
 * from preferences and redraw its highlight.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayingEpisodeReceiver extends BroadcastReceiver {
    final LocalEpisodesFragment  fragment;

    PlayingEpisodeReceiver( LocalEpisodesFragment localEpisodesFragment )
    {
        fragment = localEpisodesFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	  fragment.loadPlaying();
    }
}
