/*
 * Renders a document's pages in order on its own thread and posts each bitmap to the main handler
 * as soon as it is ready. It then posts one completion notice saying whether rendering ended
 * without a RuntimeException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;

import org.vudroid.pdfdroid.codec.PdfDocument;
import org.vudroid.pdfdroid.codec.PdfPage;

class PdfPageRenderThread extends Thread {
    final PdfPageLoader loader;

    private final int pageCount;
    private final PdfDocument pdfDoc;
    private final int pageWidth;
    private final Handler mainHandler;

    PdfPageRenderThread(final PdfPageLoader loader, int pageCount, PdfDocument pdfDoc, int pageWidth, Handler mainHandler) {
        this.loader = loader;
        this.pageCount = pageCount;
        this.pdfDoc = pdfDoc;
        this.pageWidth = pageWidth;
        this.mainHandler = mainHandler;
    }

    @Override
    public void run() {
        boolean ok = true;
        try {
            // An interrupt from cancel stops the loop before the next page, and the completion
            // notice is still posted as successful.
            for (int pageNumber = 0; pageNumber < pageCount && !isInterrupted(); pageNumber++) {
                PdfPage page = pdfDoc.getPage(pageNumber);
                RectF rect = new RectF();
                rect.right = 1.0f;
                rect.bottom = 1.0f;
                // Height keeps the page's aspect ratio using integer maths: width 1000 for a
                // 600x800 page gives 1333.
                final int pageHeight = pageWidth * page.getHeight() / page.getWidth();
                final Bitmap bitmap = page.renderBitmap(pageWidth, pageHeight, rect);
                mainHandler.post(new PageBitmapUpdater(loader, bitmap));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ok = false;
        }
        mainHandler.post(new RenderDoneNotifier(loader, ok));
    }
}
