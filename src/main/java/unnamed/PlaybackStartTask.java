/*
 * PlayerManager hands this task to each Mp3CacheThread it creates as the buffer-ready callback. It
 * prepares the player on the temp copy of the current episode and seeks to the saved resume point.
 * It starts playback only when the streaming flag is on and no call is active.
 */
package unnamed;

import android.telephony.TelephonyManager;

import java.io.IOException;

class PlaybackStartTask implements Runnable {

    @Override
    public void run() {
        // The old tracker is stopped so only the one created below advances bufferedPosition.
        if (PlayerManager.positionTracker != null && PlayerManager.positionTracker.isAlive()) {
            PlayerManager.positionTracker.interrupt();
        }

        try {
            PlayerManager.instance.reset();
            PlayerManager.instance.setDataSource(App.getMainActivity().getMediaDir() + "/tmp/" + PlayerManager.getCurrentEpisode() + ".mp3");

            PlayerManager.instance.prepare();
            PlayerManager.instance.seekTo(PlayerManager.getPosition());
            // The estimate starts at the resume point so the tracker counts on from there.
            PlayerManager.bufferedPosition.set(PlayerManager.getPosition());

            if (PlayerManager.isStreaming() && PhoneCallListener.lastCallState == TelephonyManager.CALL_STATE_IDLE) {
                PlayerManager.positionTracker = new PositionTrackerThread();
                PlayerManager.positionTracker.start();

                PlayerManager.instance.start();
            }

            // Ready is set even when playback did not start, so togglePlayPause can start it
            // later; an exception leaves ready as it was.
            PlayerManager.setReady(true);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
