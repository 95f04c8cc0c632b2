package unnamed;

import com.torsario.myeslpod.activity.OnlineDetail;

/**
 * Posted runnable that runs onStreamCompletion of the given OnlineDetail on the main thread.
 */
public class OnlineDetailRefresh implements Runnable {
    final OnlineDetail detail;

    public OnlineDetailRefresh(OnlineDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.onStreamCompletion();
    }
}
