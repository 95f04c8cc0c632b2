/*
 * Shows fetched page text in OnlineDetail's detail view only while the word still matches the
 * player's current episode. A late result for an earlier episode therefore cannot overwrite the
 * current one.
 */
package unnamed;

import android.text.Spanned;

import com.torsario.myeslpod.activity.OnlineDetail;

public class SpannedTextUpdater implements Runnable {
    final OnlineDetail detail;

    private String word = "";
    private Spanned text = null;

    SpannedTextUpdater(OnlineDetail detail, String word, Spanned text) {
        this.detail = detail;
        this.word = word;
        this.text = text;
    }

    @Override
    public void run() {
        if (word.equals(PlayerManager.getCurrentEpisode())) {
            OnlineDetail.detailView.setText(text);
        }
    }
}
