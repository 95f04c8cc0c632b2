package unnamed;

import com.torsario.myeslpod.activity.OnlineDetail;

/**
 * Posted runnable that rebuilds the speed spinner of the given OnlineDetail.
 */
public class OnlineDetailRefresh implements Runnable {
    final OnlineDetail detail;

    public OnlineDetailRefresh(OnlineDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.initSpeedSpinner();
    }
}
