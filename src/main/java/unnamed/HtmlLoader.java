/*
 * A background thread fetches a word's page, converts the HTML to styled text and posts to
 * OnlineDetail's handler. It posts a display task only when the fetch returned text, then a task
 * that clears the word's pending-load entry.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

import com.torsario.myeslpod.activity.OnlineDetail;

public class HtmlLoader extends Thread {
    final OnlineDetail detail;

    private String word = "";
    private String source = "";

    public HtmlLoader(OnlineDetail detail, String word, String source) {
        this.detail = detail;
        this.word = word;
        this.source = source;
    }

    @Override
    public void run() {
        Spanned html;
        String rawHtml = App.fetchWithFallback(word, source);
        html = rawHtml == null ? null : Html.fromHtml(rawHtml);
        if (html != null) {
            OnlineDetail.mainHandler.post(new SpannedTextUpdater(detail, word, html));
        }
        // This is posted whether or not text arrived, so a failed fetch still clears the word from
        // the pending loads.
        OnlineDetail.mainHandler.post(new RemoveLoadingEntry(detail, word));
    }
}
