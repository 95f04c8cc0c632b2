package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * Stand-in for a page of the native vudroid PDF codec: its MediaBox size, rendered as a blank
 * white page.
 */
public class PdfPage {
	private final int width;
	private final int height;

	PdfPage(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Width in PDF units. */
	public int getWidth() {
		return width;
	}

	/** Height in PDF units. */
	public int getHeight() {
		return height;
	}

	public Bitmap renderBitmap(int w, int h, RectF slice) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}
}
