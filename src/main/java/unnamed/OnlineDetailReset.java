package unnamed;

import android.view.View;

import com.torsario.myeslpod.activity.OnlineDetail;

public class OnlineDetailReset implements Runnable {
    @Override
    public void run() {
        // the views may already be gone; avoid a NullPointerException
        if (OnlineDetail.progressBar != null && OnlineDetail.loadingView != null) {
            // The tag marks the bar as belonging to OnlineDetail; SecondaryProgressUpdater only
            // touches a bar carrying it.
            OnlineDetail.progressBar.setTag("OnlineDetail");
            OnlineDetail.resetProgress();
            OnlineDetail.loadingView.setVisibility(View.GONE);
        }
    }
}
