/*
 * Posted with received and total amounts, which it scales onto the track duration for
 * OnlineDetail's bar.
 */
package unnamed;

import com.torsario.myeslpod.activity.OnlineDetail;

/**
 * Updates the secondary (download) progress from the received and total amounts.
 */
public class SecondaryProgressUpdater implements Runnable {

    private int current = 0;
    private int total = 0;

    public SecondaryProgressUpdater(int total, int current) {
        this.total = total;
        this.current = current;
    }

    @Override
    public void run() {
        // Skipped while the duration is unknown (-1) or zero, and while the bar is missing or
        // lacks the OnlineDetail tag.
        if (OnlineDetail.duration != -1 && OnlineDetail.duration != 0) {
            if (OnlineDetail.playProgress != null && "OnlineDetail".equals(OnlineDetail.playProgress.getTag())) {
                // Widened to long to avoid int overflow: 3,000,000 of 6,000,000 over a duration of
                // 240,000 gives 120,000.
                OnlineDetail.setBufferedProgress((int) ((long) current * OnlineDetail.duration / total));
                OnlineDetail.playProgress.setSecondaryProgress(OnlineDetail.getBufferedProgress());
            }
        }
    }
}
