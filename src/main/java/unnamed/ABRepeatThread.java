/*
 * Polls the player once a second and, once a B point is set, seeks back to A each time playback
 * has passed B; an interrupt during the sleep ends the thread.
 */
package unnamed;

class ABRepeatThread extends Thread {

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                int currPos = PlayerManager.instance.getCurrentPosition();
                // A B position of 0 means B is unset, so no jump happens before B is marked.
                if (PlayerManager.repeatBPosition != 0 && currPos > PlayerManager.repeatBPosition){
                    PlayerManager.instance.seekTo(PlayerManager.repeatAPosition);
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }
}
