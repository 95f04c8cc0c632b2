/*
 * Runs the detail screen for streamed episodes on top of Detail. getPlayingEpisode builds the
 * player's playlist from the main activity's online episode map and fills episodeLinks in step
 * with it, so the player's current index picks the matching page link in showCurrentEpisode.
 * Stream events arrive through refreshOnMainThread and onStreamCompletion, which either move on to
 * the next episode or pause to rebuffer. Track changes, seeks, completion and destruction
 * interrupt progressThread before acting. The static bufferedProgress lets a recreated screen show
 * the last known buffer level on the seek bar.
 */
package com.torsario.myeslpod.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.torsario.myeslpod.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import unnamed.ChapterAdapter;
import unnamed.Episode;
import unnamed.FavoriteManager;
import unnamed.App;
import unnamed.HtmlLoader;
import unnamed.NetworkUtils;
import unnamed.OnlineDetailRefresh;
import unnamed.OnlineDetailReset;
import unnamed.PlayerManager;

/**
 * Detail screen for streamed episodes. episodeLinks holds each episode's link URL in playlist
 * order, so a playlist index also selects the page to load.
 */
public class OnlineDetail extends Detail {
	/**
	 * Static so the buffer level outlives this activity instance. setBufferedProgress writes it,
	 * getBufferedProgress reads it, and onPlaybackStart resets it to 0.
	 */
	private static int bufferedProgress = 0;
	private List episodeLinks = new ArrayList();

	@Override
	public void showCurrentEpisode() {
		String currentStream = PlayerManager.getCurrentEpisode();
		titleView.setText(currentStream);
		detailView.setText("");
		// The favourite icon always reflects the current title, even when the index check below
		// returns early.
		ImageButton favorite = (ImageButton)findViewById(R.id.favor);
		if (FavoriteManager.isFavorite(currentStream)) {
			favorite.setImageResource(R.drawable.favorite_on);
		}
		else {
			favorite.setImageResource(R.drawable.favorite_off);
		}
		// get detail with selected title
		int index = PlayerManager.getCurrentIndex();
		// With an empty episodeLinks every index is out of range, so only the title and favourite
		// icon get refreshed.
		if (index >= episodeLinks.size() || index == -1)
			return;
		// A stored custom detail takes precedence over the fetched page; the chapter list replaces
		// the scroll view.
		if (customStore.hasCustomDetail(currentStream)) {
			scrollView.setVisibility(View.GONE);
			detailList.setVisibility(View.VISIBLE);
			// add a view to show custom detail
			listAdapter = new ChapterAdapter(this, customStore.getCustomDetail(currentStream)) ;
			detailList.setAdapter(listAdapter);
		}
		else {
			scrollView.setVisibility(View.VISIBLE);
			detailList.setVisibility(View.GONE);
			String url = (String)episodeLinks.get(index);
			if (pendingLoads == null)
				pendingLoads = new HashSet();
			// An episode already in pendingLoads is not fetched again while it stays in the set,
			// so repeated calls start at most one HtmlLoader per title.
			if (!pendingLoads.contains(currentStream)) {
				pendingLoads.add(currentStream);
				new HtmlLoader(this, currentStream, url).start();
			}
		}
	}

	@Override
	protected String getPlayingEpisode() {
		selectFileButton.setVisibility(View.GONE);
		downloadButton.setVisibility(View.VISIBLE);
		List playUrlList = new ArrayList();
		// The map's iteration order fixes the playlist order, and the player's index means the
		// same position in playUrlList and episodeLinks.
		for (Episode ep: (Collection<Episode>)App.getMainActivity().getOnlineMap().values()) {
			playUrlList.add(ep.audioUrl.toString());
			// An empty string stands in for a missing link so episodeLinks stays index-aligned
			// with playUrlList.
			if (ep.linkUrl != null)
				episodeLinks.add(ep.linkUrl.toString());
			else
				episodeLinks.add("");
		}
		PlayerManager.setPlaylist(playUrlList, mainHandler, true, progressTicker);
		// Returns the saved name of the last online episode, or an empty string when none was
		// saved.
		return prefs.getString("ONLINE_PLAYING_EPISODE", "");
	}

	public void download(View view) {
		String currentStream = PlayerManager.getCurrentEpisode();
		// The current episode title is the map key; when no entry matches, nothing is queued and
		// no toast appears.
		Episode ep = (Episode)App.getMainActivity().getOnlineMap().get(currentStream);
		if (ep != null) {
			App.getMainActivity().onlineDownload(ep);
			Toast.makeText(this, "\"" + currentStream + "\" " + getString(R.string.onlineDetailDownload), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected boolean loadPlayingEpisode() {
		return PlayerManager.loadOnlineEpisode();
	}

	@Override
	protected void restorePlayback() {
		// Three cases: an already loaded player only needs the UI refreshed; a failed load skips
		// to the next episode and returns before the UI updates below; a successful load resumes
		// at the saved PLAYING_POSITION, or 0 when none is stored.
		if (PlayerManager.isLoaded()) {
			showCurrentEpisode();
		}
		else if (!PlayerManager.loadOnlineEpisode()) {
			// continue with next from playlist
			playNextEpisode();
			return;
		}
		else {
			PlayerManager.setPosition(prefs.getInt("PLAYING_POSITION", 0));
			playCurrent();
		}
		
		updatePlayTime();
		// While the stream is not ready the buffering indicator stays visible and progress is
		// reset; otherwise the seek bar is tagged and refreshed.
		if(!PlayerManager.isReady()) {
			bufferProgress.setVisibility(View.VISIBLE);
			resetProgress();
		}
		else {
			playProgress.setTag("OnlineDetail");
			refreshPlayback();
		}
		
		// Restores the static buffer level, so a newly created screen shows the level the previous
		// instance reached.
		playProgress.setSecondaryProgress(bufferedProgress);
		updatePlayButton();
	}

	@Override
	public void play(View view) {
		PlayerManager.togglePlayPause();
		updatePlayButton();
	}
	
	@Override
	public void playPrev(View view) {
		if (progressThread != null && progressThread.isAlive())
			progressThread.interrupt();
		PlayerManager.playPrevOnline();
		updateShareIntent();
	}

	@Override
	protected void playNextEpisode() {
		if (progressThread != null && progressThread.isAlive())
			progressThread.interrupt();
		PlayerManager.playNextOnline();
		updateShareIntent();
	}

	@Override
	protected void updatePlayButton() {
		if (PlayerManager.isStreaming())
			playButton.setImageResource(R.drawable.play_pause);
		else
			playButton.setImageResource(R.drawable.play);
		
	}

	@Override
	public void continueAfterCompletion() {
		if (progressThread != null && progressThread.isAlive())
			progressThread.interrupt();
		PlayerManager.onOnlineCompletion();
		// onPlaybackStart runs only while App's activity-intent map still holds this instance.
		if (App.getActivityIntents().containsKey(this))
			onPlaybackStart();
		updateShareIntent();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// onPlaybackStart sets duration to -1 while the stream length is unknown, and seeks in
		// that state are ignored.
		if (duration == -1)
			return;
		
		if (progressThread != null && progressThread.isAlive())
			progressThread.interrupt();

		bufferProgress.setVisibility(View.VISIBLE);
		// Seeks to the dragged position; the buffering indicator shows while the stream refills.
		PlayerManager.resumeAt(playProgress.getProgress());
	}
 
	static Runnable progressTicker = new OnlineDetailReset();

	@Override
	public void refreshOnMainThread() {
		// onStreamCompletion touches views, so callers off the main looper are rerouted through
		// mainHandler.
		if (Looper.myLooper() == Looper.getMainLooper()) onStreamCompletion();
		else mainHandler.post(new OnlineDetailRefresh(this));
	}
	
	public void onStreamCompletion() {
		// A position of 0 falls back to the position PlayerManager last recorded as buffered.
		int newPosition = player.getCurrentPosition();
		if (newPosition == 0)
			newPosition = PlayerManager.bufferedPosition.get();
		// Within one second of the end counts as finished: duration 300000, position 299500 gives
		// 500 and advances, but only on Wi-Fi or with PLAY_ONLINE_WITHOUT_WIFI set. Position
		// 120000 instead pauses there to rebuffer; a position past the end by a second or more
		// does nothing.
		if (Math.abs(duration - newPosition) < 1000) {
			if (NetworkUtils.isWifiConnected(this) || prefs.getBoolean("PLAY_ONLINE_WITHOUT_WIFI", false)) {
				continueAfterCompletion();
			}
		}
		else if (newPosition < duration) {
			if (progressThread != null && progressThread.isAlive())
				progressThread.interrupt();
			bufferProgress.setVisibility(View.VISIBLE);
			PlayerManager.pauseAt(newPosition);
		}
	}

	public static int getBufferedProgress() {
		return bufferedProgress;
	}

	@Override
	protected void onDestroy() {
		if (progressThread != null && progressThread.isAlive())
			progressThread.interrupt();
		super.onDestroy();
	}

	@Override
	protected void playCurrent() {
		PlayerManager.saveAndBroadcastOnline();
		
		// initialized is set by onPlaybackStart, so only the first playCurrent on this instance
		// resets the progress UI.
		if (!initialized)
			onPlaybackStart();
	}

	public static void setBufferedProgress(int progress) {
		bufferedProgress = progress;
	}

	@Override
	public void onPlaybackStart() {
		clearPlayingInfo();
		showCurrentEpisode();
		if (!PlayerManager.isReady()) {
			bufferProgress.setVisibility(View.VISIBLE);
			if (progressThread != null && progressThread.isAlive())
				progressThread.interrupt();
			// Max 0, duration -1 and buffer 0 mark the stream length as unknown until the player
			// is ready.
			playProgress.setMax(0);
			duration = -1;
			bufferedProgress = 0;
			playProgress.setSecondaryProgress(bufferedProgress);
			updateTimeLabel(0);
		}
		initialized = true;
	}

}
