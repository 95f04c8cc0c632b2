/*
 * Carries one rendered PDF page bitmap from the render thread to the loader's Detail screen
 * through addPdfPage.
 */
package unnamed;

import android.graphics.Bitmap;

class PageBitmapUpdater implements Runnable {
    final PdfPageLoader loader;

    private Bitmap bitmap;

    PageBitmapUpdater(PdfPageLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loader.detail.addPdfPage(bitmap);
    }
}
