/*
 * Pauses the shared player when a call rings or is placed from idle, and resumes it when the call
 * ends. The previous call state is kept in a field that PlaybackStartTask also reads, so buffering
 * does not start playback during a call.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
    /**
     * True only when this listener paused playback for a call; local mode resumes on idle only
     * then.
     */
    private static boolean pendingResume = false;
    static int lastCallState = TelephonyManager.CALL_STATE_IDLE;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        switch(state){
            case TelephonyManager.CALL_STATE_IDLE:
                if (PlayerManager.listMode) {
                    // In list mode the resume rests on the streaming flag and readiness instead,
                    // since a call pause leaves the streaming flag set.
                    if (PlayerManager.isStreaming() && PlayerManager.isReady()){
                        PlayerManager.instance.start();
                        PlayerManager.notifyPlayerUpdate();
                    }
                } else {
                    if (pendingResume) {
                        PlayerManager.instance.start();
                        PlayerManager.notifyPlayerUpdate();
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (PlayerManager.instance.isPlaying()){
                    PlayerManager.instance.pause();
                    PlayerManager.notifyPlayerUpdate();
                    pendingResume = true;
                } else {
                    pendingResume = false;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // An answered incoming call goes RINGING then OFFHOOK; this check keeps the second
                // state from overwriting pendingResume with false, since the player is already
                // paused by then.
                if (lastCallState == TelephonyManager.CALL_STATE_IDLE) {
                    if (PlayerManager.instance.isPlaying()) {
                        PlayerManager.instance.pause();
                        PlayerManager.notifyPlayerUpdate();
                        pendingResume = true;
                    } else {
                        pendingResume = false;
                    }
                }
                break;
        }
        PhoneCallListener.lastCallState = state;
        super.onCallStateChanged(state, incomingNumber);
    }
}
