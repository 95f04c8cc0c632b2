/*
 * Plays an Online-tab episode in OnlineDetail. The file is buffered into tmp/ under the media
 * folder, played once enough has arrived, buffered again after a seek, and queued for download. A
 * second test checks that a stream which cannot connect is tried again only after a pause. Player
 * state and the data sources opened are read from PlaybackTest and from Detail's static fields, so
 * both tests reuse PlaybackTest's setup and teardown.
 */
package com.torsario.myeslpod;

import static com.torsario.myeslpod.PlaybackTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.torsario.myeslpod.activity.Detail;
import com.torsario.myeslpod.activity.OnlineDetail;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.PlayerManager;

/** OnlineDetail: an episode of the Online tab streamed from the site. */
@RunWith(FreshAppRunner.class)
public class OnlinePlaybackTest {
	/**
	 * 417 × 2560 = 1,067,520 bytes, which is not a whole number of 64 KiB chunks.
	 */
	static final int SITE_MP3 = 417 * 2560; // the stand-in's mp3: silent frames of 417 bytes

	MainActivity main;

	/**
	 * Clears the data sources opened by earlier tests, so the last entry checked below comes from
	 * this test.
	 */
	@Before
	public void media() {
		PlaybackTest.opened.clear();
		new PlaybackTest().media();
	}

	@After
	public void stop() {
		new PlaybackTest().stop();
		if (main != null) {
			main.markRestarting();
		}
	}

	@Test
	public void onlineEpisodeBuffersIntoTmpPlaysSeeksAndQueuesDownload() throws Exception {
		// Lets streaming start without wifi.
		PlaybackTest.prefs().edit().putBoolean("PLAY_ONLINE_WITHOUT_WIFI", true).commit();
		main = new AppStarter().start();
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		List<String> site = StartTest.siteTitlesNewestFirst();
		AppStarter.idleUntil(() -> AppStarter.rows(online).size() == site.size());
		String title = site.get(3);
		// Row 3 of the newest-first site list, offset by the header rows.
		online.performItemClick(null, 3 + online.getHeaderViewsCount(), 3);
		OnlineDetail d = AppStarter.open(OnlineDetail.class);
		assertEquals(title, text(d, R.id.detailTitle));

		// Buffered into tmp/, played from there once enough arrived; the seek bar shows the download.
		File tmp = new File(main.getMediaDir(), "tmp/" + title + ".mp3");
		SeekBar bar = Detail.playProgress;
		// the download's share of the bar, counted in whole chunks of 64 KiB
		int whole = (int) ((long) (SITE_MP3 / 65536 * 65536) * PlaybackTest.LENGTH / SITE_MP3);
		// In whole, 1,067,520 / 65536 gives 16 whole chunks, or 1,048,576 bytes, scaled to LENGTH
		// by 1,048,576 / 1,067,520. The product is taken as a long because 1,048,576 × LENGTH
		// overflows int once LENGTH reaches 2048.
		AppStarter.idleUntil(() -> PlayerManager.isReady() && bar.getMax() == PlaybackTest.LENGTH
				&& bar.getSecondaryProgress() == whole);
		assertTrue(Detail.player.isPlaying());
		assertEquals(View.GONE, Detail.bufferProgress.getVisibility());
		// The player's latest data source is the tmp file, not the site URL.
		assertEquals(DataSource.toDataSource(tmp.getPath()), PlaybackTest.opened.get(PlaybackTest.opened.size() - 1));
		assertEquals(title, PlaybackTest.prefs().getString("ONLINE_PLAYING_EPISODE", ""));
		try (RandomAccessFile f = new RandomAccessFile(tmp, "r")) {
			assertEquals(SITE_MP3, f.length());
			f.seek(SITE_MP3 - 417);
			assertEquals(0xFF, f.read()); // the last frame came from the site (the file starts as zeros)
		}
		AppStarter.idleUntil(() -> text(d, R.id.detail).length() > 0);
		assertEquals(PlaybackTest.siteTranscript(title), text(d, R.id.detail));

		// Dragging the seek bar buffers from there and plays on.
		bar.setProgress(30000);
		// A user drag is fired through the listener as a change from the user followed by the end
		// of touch; this starts new buffering, shown by the visible buffer progress.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(View.VISIBLE, Detail.bufferProgress.getVisibility());
		AppStarter.idleUntil(() -> Detail.bufferProgress.getVisibility() == View.GONE);
		int at = Detail.player.getCurrentPosition();
		// Playback resumes within the first second after 30000 ms.
		assertTrue("" + at, at >= 30000 && at < 31000);
		assertTrue(Detail.player.isPlaying());

		d.findViewById(R.id.download).performClick();
		assertTrue(main.getDownloadSelection().contains(title));
		assertEquals("\"" + title + "\" added to downloads.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aStreamThatCannotConnectIsTriedAgainAfterAPause() throws Exception {
		// the way to the mp3 goes through a host whose name cannot be looked up
		AtomicInteger tries = new AtomicInteger();
		ProxySelector before = ProxySelector.getDefault();
		// A JVM-wide selector sends paths ending in .mp3 to a proxy whose host is left unresolved,
		// so each mp3 connection fails and is counted. List and transcript requests connect
		// directly.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (!String.valueOf(uri.getPath()).endsWith(".mp3")) {
					return List.of(Proxy.NO_PROXY);
				}
				tries.incrementAndGet();
				return List.of(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			PlaybackTest.prefs().edit().putBoolean("PLAY_ONLINE_WITHOUT_WIFI", true).commit();
			main = new AppStarter().start();
			ListView online = (ListView) main.findViewById(R.id.onlineList);
			AppStarter.idleUntil(() -> AppStarter.rows(online).size() > 3);
			online.performItemClick(null, 3 + online.getHeaderViewsCount(), 3);
			AppStarter.open(OnlineDetail.class);
			AppStarter.idleUntil(() -> tries.get() > 0);
			// Within 1500 ms of the first failure at most 3 tries may happen, so a failed
			// connection must not be retried at once.
			DownloadTabTest.idleFor(1500);
			assertTrue(tries + " tries", tries.get() <= 3);
		} finally {
			// Restored because the default selector is shared by every later test in the JVM.
			ProxySelector.setDefault(before);
		}
	}
}
