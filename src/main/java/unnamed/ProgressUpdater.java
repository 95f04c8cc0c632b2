/*
 * Loops in the background once a second. It moves Detail's progress bar to the player position and
 * posts the idle task, until playback reaches its duration or the thread is interrupted.
 */
package unnamed;

import com.torsario.myeslpod.activity.Detail;

public class ProgressUpdater extends Thread {

    @Override
    public void run() {
        try {
            while (!isInterrupted() && Detail.player.getCurrentPosition() < Detail.player.getDuration()) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the thread at once.
                    return;
                }
                Detail.playProgress.setProgress(Detail.player.getCurrentPosition());
                Detail.mainHandler.post(Detail.getIdleTask());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
