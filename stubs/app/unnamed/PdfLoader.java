package unnamed;

import org.vudroid.pdfdroid.codec.PdfDocument;

/**
 * Stand-in for the vudroid PDF decode service: opens a file with the stand-in codec.
 */
public class PdfLoader {
	public PdfDocument open(String path) {
		return new PdfDocument(path);
	}
}
