package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts a keystroke only if the resulting number stays within min..max inclusive.
 */
class RangeInputFilter implements InputFilter {
	private int min;
	private int max;
	final BatchDownloader downloader;
	
	RangeInputFilter(BatchDownloader downloader, int min, int max) {
		this.downloader = downloader;
		this.min = min;
		this.max = max;
	}
	
	/**
	 * Inclusive range test that works whichever bound is larger: (1, 300, 0) is false, (300, 1, 5)
	 * is true.
	 */
	private boolean inRange(int a, int b, int c) {
		return b > a ? (c < a || c > b) ?
				false : true : (c < b || c > a) ?
						false : true;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// The number checked is the field's text after the edit; a deletion is always kept.
		// Non-numeric text makes parseInt throw, so the edit is rejected. With min 1 and max 300,
		// "30" plus "5" gives 305, so the "5" is dropped.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		try {
			if (start == end || inRange(min, max,
					Integer.parseInt(result)))
				return null;
		} catch (NumberFormatException nfe) {}
		// Returning "" discards the typed text; returning null keeps it.
		return "";
	}
}
