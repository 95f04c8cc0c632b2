package org.vudroid.pdfdroid.codec;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native vudroid PDF codec: finds the page objects and their /MediaBox sizes by
 * scanning the file as text.
 */
public class PdfDocument {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*\\]");

	private final List pages = new ArrayList();

	/** Throws RuntimeException for a file that cannot be read, is not a PDF or has no pages. */
	public PdfDocument(String path) {
		String text;
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			byte[] bytes = new byte[(int) file.length()];
			file.readFully(bytes);
			file.close();
			text = new String(bytes, "ISO-8859-1");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		if (!text.startsWith("%PDF")) {
			throw new RuntimeException("Not a PDF file: " + path);
		}
		Matcher page = PAGE.matcher(text);
		while (page.find()) {
			// The page object runs from the previous endobj to the next one.
			int from = Math.max(0, text.lastIndexOf("endobj", page.start()));
			int to = text.indexOf("endobj", page.end());
			Matcher box = MEDIA_BOX.matcher(text.substring(from, to < 0 ? text.length() : to));
			if (!box.find()) {
				// Inherited from the page tree: the first MediaBox of the file.
				box = MEDIA_BOX.matcher(text);
				if (!box.find()) {
					throw new RuntimeException("No MediaBox in " + path);
				}
			}
			int width = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
			int height = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
			pages.add(new PdfPage(width, height));
		}
		if (pages.isEmpty()) {
			throw new RuntimeException("No pages in " + path);
		}
	}

	/** Page count. */
	public int getPageCount() {
		return pages.size();
	}

	/** The page at a zero-based index. */
	public PdfPage getPage(int index) {
		return (PdfPage) pages.get(index);
	}
}
