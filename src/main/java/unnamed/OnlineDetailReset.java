/*
 * Restores the online player's progress bar: it is tagged as belonging to OnlineDetail, playback
 * is refreshed and the buffering indicator is hidden.
 */
package unnamed;

import android.view.View;

import com.torsario.myeslpod.activity.OnlineDetail;

public class OnlineDetailReset implements Runnable {
    @Override
    public void run() {
        // the views may already be gone; avoid a NullPointerException
        if (OnlineDetail.playProgress != null && OnlineDetail.bufferProgress != null) {
            // SecondaryProgressUpdater draws buffering progress only on a bar carrying this tag.
            OnlineDetail.playProgress.setTag("OnlineDetail");
            OnlineDetail.refreshPlayback();
            OnlineDetail.bufferProgress.setVisibility(View.GONE);
        }
    }
}
