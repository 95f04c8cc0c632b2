/*
 * Runnable that ends a pending load for Detail: it removes the key from the shared pending-load
 * collection and hides the buffering progress bar.
 */
package unnamed;

import android.view.View;

import com.torsario.myeslpod.activity.Detail;

class DetailRemoveTask implements Runnable {
    final DetailSaveThread owner;

    private String key;

    DetailRemoveTask(DetailSaveThread detailSaveThread, String key) {
        owner = detailSaveThread;
        this.key = key;
    }

    @Override
    public void run() {
        Detail.pendingLoads.remove(key);
        Detail.bufferProgress.setVisibility(View.GONE);
    }
}
