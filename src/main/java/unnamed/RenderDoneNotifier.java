/*
 * Final step of PDF rendering. It hides the Detail screen's buffer progress in every case, first
 * showing a corrupted-PDF toast when rendering failed.
 */
package unnamed;

import android.widget.Toast;

import com.torsario.myeslpod.R;

class RenderDoneNotifier implements Runnable {
    final PdfPageLoader loader;

    boolean success = false;

    RenderDoneNotifier(PdfPageLoader loader, boolean success) {
        this.loader = loader;
        this.success = success;
    }

    @Override
    public void run() {
        if (!success) {
            Toast.makeText(loader.detail, R.string.pdfCorrupted, Toast.LENGTH_LONG).show();
        }
        loader.detail.hideBufferProgress();
    }
}
