/*
 * Opens a PDF and starts a background thread that renders each page at screen width for the Detail
 * screen. The width is the display width minus the activity's horizontal margin on both sides.
 * cancel interrupts that thread.
 */
package unnamed;

import android.os.Handler;
import android.util.DisplayMetrics;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.activity.Detail;

import org.vudroid.pdfdroid.codec.PdfDocument;

public class PdfPageLoader {
    Detail detail;

    public PdfPageLoader(Detail activity, final Handler mainHandler, String url) {
        detail = activity;
        PdfLoader loader = new PdfLoader();
        // A RuntimeException while opening posts a failed completion, which shows the corrupted-PDF
        // toast and hides the buffer progress.
        try {
            PdfDocument pdfDoc = loader.open(url);
            final int pageCount = pdfDoc.getPageCount();
            DisplayMetrics dm = new DisplayMetrics();
            detail.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a 1080-pixel display with a 32-pixel margin renders pages 1016 pixels wide.
            final int pageWidth = dm.widthPixels -
                    2 * detail.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            renderThread = new PdfPageRenderThread(this, pageCount, pdfDoc, pageWidth, mainHandler);
            renderThread.start();
        } catch (RuntimeException e) {
            mainHandler.post(new RenderDoneNotifier(this, false));
        }
    }

    /**
     * Stays null when opening failed, so cancel then does nothing.
     */
    private Thread renderThread;

    public void cancel() {
        if (renderThread != null && renderThread.isAlive()) {
            renderThread.interrupt();
        }
    }
}
