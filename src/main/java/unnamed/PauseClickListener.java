package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.torsario.myeslpod.R;

/**
 * Toggles one episode between PAUSE and WAITING. A running downloader stops by itself once state
 * leaves RUNNING.
 */
class PauseClickListener implements View.OnClickListener {

	final EpisodeAdapter adapter;

	PauseClickListener(EpisodeAdapter episodeAdapter) {
		
		adapter = episodeAdapter;
	}

	@Override
	public void onClick(View v) {
		ImageView icon = (ImageView) v;
		String key = (String) v.getTag();
		
		Episode episode = (Episode)adapter.episodes.get(key);
		if (episode != null) {
			if (episode.state != DownloadState.PAUSE) {
				icon.setImageResource(R.drawable.pause);
				episode.state = DownloadState.PAUSE;
				adapter.episodes.put(key, episode);
			} else { // resume
				// not check if it is in selected, checkBox is disabled if in download list
				if (DownloadState.PAUSE == episode.state) {
					icon.setImageResource(R.drawable.waiting);
						episode.state = DownloadState.WAITING;
						adapter.episodes.put(key, episode);
	
					// Resume only marks the episode WAITING. refreshDownloads decides when it
					// actually starts.
					App.mainActivity.refreshDownloads();
				}
			}
		}
	}
}
