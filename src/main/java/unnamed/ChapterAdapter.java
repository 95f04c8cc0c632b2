/*
 * Lists lines of text, with a selectable TextView for each line. Every row the adapter creates is
 * kept so that clearSelection can reach rows that are off screen. Text size and the highlighted
 * line are read on each getView call, so a setter only takes effect when rows are drawn again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsario.common.PatchedTextView;
import com.torsario.myeslpod.activity.Detail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Detail text shown as a list, one selectable TextView per line; in LRC mode the current line is
 * highlighted.
 */
public class ChapterAdapter extends BaseAdapter {
	private Context context;
	private List lines;
	private boolean lrc;
	/**
	 * A value of -1 matches no position, so no line is highlighted until setHighlightedLine is
	 * called.
	 */
	private int highlightedLine = -1;
	/**
	 * Read from the static Detail.detailView when the adapter is built, so that view must already
	 * exist.
	 */
	private float textSize = Detail.detailView.getTextSize();
	private List rows = new ArrayList();

	public ChapterAdapter(Context context, List lines) {
		this(context, lines, false);
	}

	public ChapterAdapter(Context context, List lines, boolean lrc) {
		this.context = context;
		this.lines = lines;
		this.lrc = lrc;
	}

	public int getCount() {
		return lines.size();
	}

	public Object getItem(int position) {
		return lines.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new PatchedTextView(context);
			row.setTextIsSelectable(true);
			// Only new rows are added; recycled rows are already in the list, so rows holds each
			// created view once.
			rows.add(row);
		}
		row.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// The highlight colour is used only in LRC mode.
		if (lrc && position == highlightedLine) {
			row.setTextColor(Color.parseColor("#33B5E5"));
		} else {
			// The colour is reset here because a recycled row may still carry the highlight from
			// another position.
			row.setTextColor(ThemeHelper.getThemeTextColor());
		}
		row.setText((CharSequence) lines.get(position));
		return row;
	}

	public void setHighlightedLine(int line) {
		highlightedLine = line;
	}

	public void setTextSize(float px) {
		textSize = px;
	}

	public void clearSelection() {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			CharSequence text = ((TextView) it.next()).getText();
			if (text instanceof Spannable) {
				Selection.removeSelection((Spannable) text);
			}
		}
	}
}
