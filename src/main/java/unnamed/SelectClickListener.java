/*
 * On each checkbox click, the checkbox's tag is used as the title. A checked box stores a copy of
 * that episode in adapter.selected, or stores nothing if the title is not in the list. An
 * unchecked box removes the title.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class SelectClickListener implements View.OnClickListener {

	final EpisodeAdapter adapter;

	SelectClickListener(EpisodeAdapter episodeAdapter) {
		adapter = episodeAdapter;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		String key = (String) v.getTag();
		if (checkBox.isChecked()) {
			Episode episode = (Episode) adapter.episodes.get(key);
			if (episode != null) {
				// A copy, so later state changes on the listed episode are not seen through the
				// selection.
				adapter.selected.put(key, new Episode(episode));
			}
		} else {
			adapter.selected.remove(key);
		}
	}
}
