/*
 * EpisodeAdapter binds a title-to-Episode map to list rows, and a row's position is its index in
 * the map's iteration order. getView reuses a ViewHolder kept as the row's tag and fills in the
 * title, background colour, up to three tags, favourite icon, progress text, checkbox and download
 * icon. Layouts can omit views, so each optional view is skipped when absent. SelectClickListener
 * writes checkbox clicks into selected, keyed by title. PauseClickListener flips the episode's
 * state between PAUSE and WAITING.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torsario.myeslpod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EpisodeAdapter extends BaseAdapter {
	Map episodes;
	/**
	 * Selected titles mapped to copies of their episodes. Entries may outlive the current episodes
	 * map until getSelectedEpisodes prunes them.
	 */
	Map selected = new LinkedHashMap();
	private String highlightTitle;
	private boolean selectable = false;
	private int selectVisibility = View.GONE;
	private int downloadVisibility = View.VISIBLE;
	private Activity activity;
	private int layoutId = -1;

	private PauseClickListener pauseListener;
	private SelectClickListener selectListener;

	public EpisodeAdapter(Activity activity, int resourceId,
			Map episodes, boolean selectable) {
		this.activity = activity;
		this.layoutId = resourceId;
		this.episodes = episodes;
		this.selectable = selectable;
	}

	/**
	 * Removes selections whose titles are no longer in episodes, then returns the live map rather
	 * than a copy.
	 */
	public Map getSelectedEpisodes() {
		// remove not exist episodes first
		for (Iterator iterator = selected.keySet().iterator(); iterator
				.hasNext();) {
			String title = (String) iterator.next();
			if (!episodes.containsKey(title)) {
				iterator.remove();
			}
		}
		return selected;
	}
	
	public void setSelectVisibility(int visibility) {
		selectVisibility = visibility;
	}

	void setHighlightTitle(String title) {
		highlightTitle = title;
	}

	void setEpisodes(Map episodes) {
		this.episodes = episodes;
	}
	
	public void clearSelected() {
		selected.clear();
	}

	void setDownloadVisibility(int visibility) {
		downloadVisibility = visibility;
	}

	Map getEpisodes() {
		return episodes;
	}

	@Override
	public int getCount() {
		return episodes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the title key, or "" when the position is past the end.
		return position < episodes.size() ? episodes.keySet().toArray()[position] : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);
		}

		ViewHolder holder = (ViewHolder)convertView.getTag();
		
		// Listeners are created only when a new holder is built, so a recycled row keeps its
		// original listeners. Those listeners read the title from the view's tag at click time.
		if (holder == null) {
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
			
			selectListener = new SelectClickListener(this);
			holder.selectBox.setOnClickListener(selectListener);
			
			if (holder.downloadPauseIcon != null) {
				pauseListener = new PauseClickListener(this);
				holder.downloadPauseIcon.setOnClickListener(pauseListener);
			}
		}
		
		if (index < episodes.size()) {
			Episode episode = (Episode)episodes.values().toArray()[index];
			String title = episode.title;

			holder.titleView.setText(title);

			if (holder.itemLayout != null) {

				// The highlight colour takes precedence. Listened episodes get green only in a
				// selectable adapter, and all other rows are reset to transparent, because
				// recycled rows may still carry an old colour.
				if (title.equals(highlightTitle)) {
					holder.itemLayout.setBackgroundColor(Color
							.parseColor("#33B5E5"));
				} else {
					if (selectable && ListenedEpisodes.isListened(title)) {
						holder.itemLayout.setBackgroundColor(Color
								.parseColor("#009000"));
					} else {
						holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			}

			if (holder.tag1View != null) {
				// show tags
				Set tags = ((Episode)episodes.get(title)).tags;
				List tagList = new ArrayList(tags);
				Collections.reverse(tagList);
				Iterator it = tagList.iterator();
				if (it.hasNext()) {
					String html = "<u>" + it.next() + "</u>";
					holder.tag1View.setText(Html.fromHtml(html));

					if (it.hasNext()) {
						html = "<u>" + it.next() + "</u>";
						holder.tag2View.setText(Html.fromHtml(html));

						if (it.hasNext()) {
							html = "<u>" + it.next() + "</u>";
							holder.tag3View.setText(Html.fromHtml(html));
							
							if (it.hasNext()) {
								AnalyticsReporter.sendWithDetail(App.mainActivity, "TAGS", "TAGS_MORE_THEN_THREE", title);
							}
						} else {
							holder.tag3View.setText("");
						}

					} else {
						holder.tag2View.setText("");
						holder.tag3View.setText("");
					}
				} else {
					holder.tag1View.setText("");
					holder.tag2View.setText("");
					holder.tag3View.setText("");
				}
			}

			if (holder.favorButton != null) {
				if (FavoriteManager.isFavorite(title)) {
					holder.favorButton.setImageResource(R.drawable.favorite_on);
				} else {
					holder.favorButton
							.setImageResource(R.drawable.favorite_off);
				}
			}

			if (holder.progressView != null) {
				holder.progressView.setText(episode.progressText);
			}

			holder.selectBox.setTag(title);
			
			if (selectVisibility == View.VISIBLE) {
				// When the row is selectable: a title selected here is checked and enabled. A
				// title absent from both the download and local selections is unchecked and
				// enabled. Any other title is already chosen elsewhere, so it is shown checked and
				// disabled. In a non-selectable adapter the box simply mirrors selected.
				if (selectable) {
					if (selected.containsKey(title)) {
						
						holder.selectBox.setEnabled(true);
						holder.selectBox.setChecked(true);
					} else if (!App.mainActivity.getDownloadSelection().contains(title) &&
							!App.mainActivity.getLocalSelection().contains(title)) {
						holder.selectBox.setEnabled(true);
						holder.selectBox.setChecked(false);
					} else {
						holder.selectBox.setEnabled(false);
						holder.selectBox.setChecked(true);
					}
				} else {
					if (selected.containsKey(title)) {
						holder.selectBox.setChecked(true);
					} else {
						holder.selectBox.setChecked(false);
					}
				}
			}
			
			holder.selectBox.setVisibility(selectVisibility);

			if (holder.downloadPauseIcon != null) {
				holder.downloadPauseIcon.setTag(title);
				holder.downloadPauseIcon.setVisibility(downloadVisibility);

				// Only RUNNING, PAUSE and WAITING set an image. A DONE episode leaves the icon as
				// it is.
				if (DownloadState.RUNNING == ((Episode)episodes.get(title)).state) {
					holder.downloadPauseIcon.setImageResource(R.drawable.downloading);
				} else if (DownloadState.PAUSE == ((Episode)episodes.get(title)).state) {
					holder.downloadPauseIcon.setImageResource(R.drawable.pause);
				} else if (DownloadState.WAITING == ((Episode)episodes.get(title)).state) {
					holder.downloadPauseIcon.setImageResource(R.drawable.waiting);
				}
			}
		}
		
		return convertView;
	}
}
