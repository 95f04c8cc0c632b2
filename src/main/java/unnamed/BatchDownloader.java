/*
 * Shows the batch-download range dialog as soon as it is constructed. A SourceSelectionListener
 * owns the source radios and the min and max fields. Each range field also gets a focus handler
 * tied to the dialog. Pressing OK reads the range, stops if the input is invalid, shows the
 * fragment's progress and starts a ScheduleThread for the chosen source and bounds.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;

import com.torsario.myeslpod.MainActivity;
import com.torsario.myeslpod.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Batch download: shows the range dialog at once; OK lists the chosen source's episodes in that
 * range on a ScheduleThread into episodes, which BatchDoneRunnable then queues.
 */
class BatchDownloader implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;
	final DownloadFragment fragment;
	/**
	 * Insertion-ordered, and getEpisodes returns this same map object rather than a copy.
	 */
	Map episodes = new LinkedHashMap();
	private SourceSelectionListener sel;

	BatchDownloader(MainActivity activity, DownloadFragment fragment) {
		mainActivity = activity;
		this.fragment = fragment;
		View view = activity.getLayoutInflater().inflate(R.layout.batch_download, null);
		// The listener is built before the dialog, so it registers as the checked-change listener
		// of both radios.
		sel = new SourceSelectionListener(this, view);
		sel.eslpodRadio.setOnCheckedChangeListener(sel);
		sel.ecRadio.setOnCheckedChangeListener(sel);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.batchDownload);
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok, this);
		builder.setNegativeButton(android.R.string.cancel, null);
		Dialog dialog = builder.create();

		sel.eslpodMin.setOnFocusChangeListener(new SoftInputFocusHandler(this, dialog));
		sel.eslpodMax.setOnFocusChangeListener(new SoftInputFocusHandler(this, dialog));
		sel.ecMin.setOnFocusChangeListener(new SoftInputFocusListener(this, dialog));
		sel.ecMax.setOnFocusChangeListener(new SoftInputFocusListener(this, dialog));
		dialog.show();
	}

	Map getEpisodes() {
		return episodes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The range is read first and sel.valid is checked afterwards. On invalid input the OK
		// button still closes the dialog, and nothing is downloaded.
		Pair range = sel.getRange();
		if (!sel.valid)
			return;
		fragment.showBatchProgress();
		// The bounds are cast from a raw Pair, so both must be Integers or this throws
		// ClassCastException.
		new ScheduleThread(this, sel.getSource(), (Integer) range.first, (Integer) range.second).start();
	}
}
