/*
 * Handles the source choice in the batch dialog, where two radio buttons choose between the ESLPOD
 * and English Cafe sources, each with its own min and max fields. The constructor binds the views
 * and caps each pair of fields with a range filter whose upper bound comes from the repository's
 * indexes. Checking one radio unchecks the other, clears and locks its fields, and records the
 * chosen source. getRange then reads only the active pair.
 */
package unnamed;

import android.text.InputFilter;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torsario.myeslpod.R;

class SourceSelectionListener implements CompoundButton.OnCheckedChangeListener {
	PodcastSource source;
	final BatchDownloader downloader;
	RadioButton eslpodRadio;
	EditText eslpodMin;
	TextView eslpodTo;
	EditText eslpodMax;
	RadioButton ecRadio;
	EditText ecMin;
	TextView ecTo;
	EditText ecMax;
	/**
	 * Starts true and is set false only by getRange when a field is empty; nothing here sets it
	 * back.
	 */
	boolean valid;
	View root;
	
	SourceSelectionListener(BatchDownloader downloader, View view) {
		this.downloader = downloader;
		source = PodcastSource.ESLPOD;
		root = null;
		valid = true;
		eslpodRadio = null;
		eslpodMin = null;
		eslpodTo = null;
		eslpodMax = null;
		ecRadio = null;
		ecMin = null;
		ecTo = null;
		ecMax = null;
		root = view;
		// The first index bounds the ESLPOD fields and the second bounds the English Cafe fields.
		EpisodeRepository repo = EpisodeRepository.getInstance();
		Pair<Integer, Integer> indexes = repo.getIndexes();
		int eslpodIndex = indexes.first;
		int ecIndex = indexes.second;
		eslpodRadio = (RadioButton) root.findViewById(R.id.eslpod);
		ecRadio = (RadioButton) root.findViewById(R.id.ec);
		eslpodTo = (TextView) root.findViewById(R.id.eslpodTo);
		ecTo = (TextView) root.findViewById(R.id.ecTo);
		// Min and max share one filter, so both fields are capped at 1..eslpodIndex.
		InputFilter[] eslpodFilters = {
				new RangeInputFilter(downloader, 1, eslpodIndex)
		};
		eslpodMin = (EditText) root.findViewById(R.id.eslpodMin);
		eslpodMin.setFilters(eslpodFilters);
		eslpodMax = (EditText) root.findViewById(R.id.eslpodMax);
		eslpodMax.setFilters(eslpodFilters);
		InputFilter[] ecFilters = {
				new RangeInputFilter(downloader, 1, ecIndex)
		};
		ecMin = (EditText) root.findViewById(R.id.ecMin);
		ecMin.setFilters(ecFilters);
		ecMax = (EditText) root.findViewById(R.id.ecMax);
		ecMax.setFilters(ecFilters);
	}
	
	PodcastSource getSource() {
		return source;
	}
	
	/**
	 * An empty field in the active pair returns (1, 1) and marks the range invalid.
	 */
	Pair getRange() {
		String sx = null;
		String sy = null;
		if (PodcastSource.ESLPOD == this.getSource()) {
			sx = eslpodMin.getText().toString();
			sy = eslpodMax.getText().toString();
			if (sx.equals("") || sy.equals("")) {
				valid = false;
				return Pair.create(1, 1);
			}
		} else {
			sx = ecMin.getText().toString();
			sy = ecMax.getText().toString();
			if (sx.equals("") || sy.equals("")) {
				valid = false;
				return Pair.create(1, 1);
			}
		}
		int x = Integer.parseInt(sx);
		int y = Integer.parseInt(sy);
		// The values are swapped so a reversed entry still works, e.g. min 40 and max 12 give (12,
		// 40).
		if (x > y) {
			int tmp = x;
			x = y;
			y = tmp;
		}
		return Pair.create(x, y);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Unchecked events are ignored, so the setChecked(false) calls below cause no further work
		// here.
		if (isChecked) {
			if (v.getId() == R.id.eslpod) {
				// Both flags are set because setFocusable(false) in the other branch also clears
				// focusable-in-touch-mode.
				eslpodMin.setFocusableInTouchMode(true);
				eslpodMin.setFocusable(true);
				eslpodTo.setEnabled(true);
				eslpodMax.setFocusableInTouchMode(true);
				eslpodMax.setFocusable(true);
				ecRadio.setChecked(false);
				ecMin.setFocusable(false);
				// Clearing passes the range filter, since an edit that inserts no text is always
				// kept.
				ecMin.setText("");
				ecTo.setEnabled(false);
				ecMax.setFocusable(false);
				ecMax.setText("");
				source = PodcastSource.ESLPOD;
			} else {
				eslpodRadio.setChecked(false);
				eslpodMin.setFocusable(false);
				eslpodMin.setText("");
				eslpodTo.setEnabled(false);
				eslpodMax.setFocusable(false);
				eslpodMax.setText("");
				ecMin.setFocusableInTouchMode(true);
				ecMin.setFocusable(true);
				ecTo.setEnabled(true);
				ecMax.setFocusableInTouchMode(true);
				ecMax.setFocusable(true);
				source = PodcastSource.ENGLISH_CAFE;
			}
		}
	}
}
