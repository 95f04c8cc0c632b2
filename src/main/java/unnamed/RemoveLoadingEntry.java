/*
 * Runnable that removes a word from OnlineDetail's shared pending-load collection after HtmlLoader
 * has finished with it.
 */
package unnamed;

import com.torsario.myeslpod.activity.OnlineDetail;

public class RemoveLoadingEntry implements Runnable {
    final OnlineDetail detail;

    private String word = "";

    RemoveLoadingEntry(OnlineDetail detail, String word) {
        this.detail = detail;
        this.word = word;
    }

    @Override
    public void run() {
        OnlineDetail.pendingLoads.remove(word);
    }
}
