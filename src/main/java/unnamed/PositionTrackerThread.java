/*
 * Adds 1000 to PlayerManager.bufferedPosition once a second while the estimate is below the
 * player's duration; an interrupt ends it.
 */
package unnamed;

class PositionTrackerThread extends Thread {
    @Override
    public void run() {
        try{
            while (!isInterrupted() && (PlayerManager.bufferedPosition.get() < PlayerManager.instance.getDuration())) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                PlayerManager.bufferedPosition.addAndGet(1000);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }
}
