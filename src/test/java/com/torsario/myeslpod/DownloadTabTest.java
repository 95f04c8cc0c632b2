/*
 * Robolectric tests of the Download tab that drive the real app through AppStarter while SlowLine,
 * installed as the default ProxySelector, routes every request for an .mp3 path through a loopback
 * server socket that relays to the site's host. Each test queues episodes from the Online tab or
 * the batch dialog, then watches the partial file under cache/ grow or stop, and waits for the
 * finished title to appear on the Local tab. Network changes go through the shadow
 * ConnectivityManager and an optional connectivity broadcast. A fresh SlowLine is made in @Before,
 * before any test calls start(), so the app's first mp3 request already goes through it, and
 * @After closes it again.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The Download tab: the queue, its downloads from the stand-in site, and the batch dialog. */
@RunWith(FreshAppRunner.class)
public class DownloadTabTest {
	/**
	 * row() matches these titles with equals, so they must be exactly the text shown in a row's
	 * title view.
	 */
	static final String EP28 = "ESL Podcast 28 - A Trip to the Dentist";
	static final String EP29 = "ESL Podcast 29 - Asking for a Raise";
	static final String EP30 = "ESL Podcast 30 - A Day at the Beach";
	/** The stand-in's mp3 length. */
	static final long MP3 = 1067520;

	/**
	 * Replaced for each test; the relay threads read its volatile fields while the test thread
	 * changes them.
	 */
	SlowLine line;
	/**
	 * Set by start(); tests that recreate or tear down the app reach its controllers through it.
	 */
	AppStarter starter;

	@Before
	public void slowLine() throws IOException {
		line = new SlowLine();
	}

	/**
	 * Runs even when a test fails, so the next test never inherits this test's proxy selector.
	 */
	@After
	public void end() throws IOException {
		line.close();
		// Null when the test ended before any main activity existed.
		if (unnamed.App.getMainActivity() != null) {
			unnamed.App.getMainActivity().markRestarting(); // the end of the test is no exit (System.exit)
		}
	}

	/**
	 * Test setup, not the app: the loopback site answers at once, so the mp3 transfers go through a
	 * line whose pace the test sets (a pause per 16 KiB; closed = nothing passes). It counts the
	 * app's tries, and can give an answer of its own, be offline (its name unknown), keep the
	 * Range header from the site or end the site's answer early, once.
	 */
	static class SlowLine extends ProxySelector {
		/**
		 * Port 0 lets the system pick a free port, bound to loopback only; select() hands this
		 * address to the app as its HTTP proxy.
		 */
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		/**
		 * Kept at construction so close() can put it back.
		 */
		final ProxySelector before = ProxySelector.getDefault();
		/**
		 * Sleep after each read of up to 16 KiB from the site; at 40 ms the 1067520-byte mp3 needs
		 * at least 66 reads (1067520 / 16384 = 65.2), so at least 2.6 s.
		 */
		volatile int pauseMs = 40;
		/**
		 * While false, every site-to-app relay holds the chunk it has read, so no download can
		 * progress.
		 */
		volatile boolean open = true;
		volatile int tries;
		/**
		 * When set, each newly accepted connection gets this raw text as its whole answer instead
		 * of a relay.
		 */
		volatile String answer;
		/**
		 * Makes select() return an unresolved proxy address, so the app's connection fails before
		 * reaching the server.
		 */
		volatile boolean offline;
		volatile boolean ignoreRange;
		/**
		 * Byte count after which one site-to-app relay stops early; the relay clears it, so only
		 * one answer is cut.
		 */
		volatile long cutAt;

		SlowLine() throws IOException {
			// The accept loop ends when close() closes the server: accept throws and daemon()
			// swallows it.
			daemon(() -> {
				while (true) {
					Socket app = server.accept();
					// Read once per connection, so changing answer later affects only later
					// connections.
					String own = answer;
					if (own != null) {
						daemon(() -> {
							try (Socket s = app) {
								// One read of up to 16 KiB takes the request, so the reply is
								// written after the app has sent it; leaving the try closes the
								// socket and ends the answer.
								s.getInputStream().read(new byte[16384]);
								// ISO-8859-1 turns each char of the reply into exactly one byte.
								s.getOutputStream().write(own.getBytes(StandardCharsets.ISO_8859_1));
							}
						});
						continue;
					}
					// Each app connection gets its own connection to the site, and the app's
					// proxy-form request is forwarded as it is.
					Socket site = new Socket("www.eslpod.com", 80);
					// The request direction is never slowed or cut; the answer direction is.
					daemon(() -> pipe(app, site, false));
					daemon(() -> pipe(site, app, true));
				}
			});
			ProxySelector.setDefault(this);
		}

		/**
		 * Copies one direction of a connection until end of stream or an early cut; closing both
		 * sockets at the end makes the opposite relay's read fail, so that thread ends too.
		 */
		void pipe(Socket from, Socket to, boolean slow) throws Exception {
			// cutAt is sampled when the relay starts, so a cut applies only to answers whose relay
			// began while it was set.
			long cut = slow ? cutAt : 0;
			long sent = 0;
			try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
				byte[] b = new byte[16384];
				for (int n; (n = in.read(b)) > 0;) {
					// The chunk already read waits here, polling every 10 ms, until the test
					// reopens the line.
					while (slow && !open) {
						Thread.sleep(10);
					}
					// Only the request is rewritten; renaming the header in this exact upper-case
					// spelling means the site no longer sees a Range request and answers with the
					// whole file.
					if (!slow && ignoreRange) {
						out.write(new String(b, 0, n, StandardCharsets.ISO_8859_1).replace("\r\nRANGE:", "\r\nX-Range:")
								.getBytes(StandardCharsets.ISO_8859_1));
					} else {
						out.write(b, 0, n);
					}
					// The chunk that crosses the limit is still written; with cutAt 300000 and
					// full 16384-byte reads, the 19th read brings sent to 311296 and the relay
					// stops there, headers included in the count.
					if (cut > 0 && (sent += n) >= cut) {
						// Cleared so the app's next try gets a whole answer.
						cutAt = 0;
						return;
					}
					if (slow) {
						Thread.sleep(pauseMs);
					}
				}
			} finally {
				from.close();
				to.close();
			}
		}

		interface Task {
			void run() throws Exception;
		}

		/**
		 * Daemon threads never keep the test JVM alive, and any exception just ends the task, as a
		 * closed connection or line.
		 */
		static void daemon(Task task) {
			Thread t = new Thread(() -> {
				try {
					task.run();
				} catch (Exception e) {
					// connection or line closed
				}
			});
			t.setDaemon(true);
			t.start();
		}

		@Override
		public List<Proxy> select(URI uri) {
			// String.valueOf turns a null path into "null", which goes direct; only mp3 transfers
			// are counted and slowed, while pages and transcripts bypass the line.
			if (!String.valueOf(uri.getPath()).endsWith(".mp3")) {
				return Collections.singletonList(Proxy.NO_PROXY);
			}
			tries++;
			// An unresolved, reserved .invalid name makes the connect fail at name lookup, which
			// the app sees as being offline.
			return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
					offline ? InetSocketAddress.createUnresolved("offline.invalid", 80) : server.getLocalSocketAddress()));
		}

		/**
		 * Left empty: a failed connect has no other route to fall back to.
		 */
		@Override
		public void connectFailed(URI uri, SocketAddress sa, IOException e) {
		}

		void close() throws IOException {
			// The old selector is restored before the server closes, so new requests no longer
			// pick the closed port.
			ProxySelector.setDefault(before);
			server.close();
		}
	}

	/** The system's network changes (null = none) and, if said, it broadcasts the change. */
	static void network(Integer type, boolean broadcast) {
		Context app = RuntimeEnvironment.getApplication();
		// A null type leaves no active network; otherwise a connected network of that type is
		// reported.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type == null
				? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		// Without the broadcast the app only sees the change when it next queries the connectivity
		// service.
		if (broadcast) {
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	/** Starts the program on Wi-Fi or a mobile network and waits for the site's list. */
	MainActivity start(boolean wifi) throws Exception {
		// Set before the app starts, with no broadcast, so the app reads it at startup.
		network(wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, false);
		starter = new AppStarter();
		MainActivity main = starter.start();
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		// The Online list has its 40 rows, so the tests can find episodes there.
		AppStarter.idleUntil(() -> AppStarter.rows(online).size() == 40);
		return main;
	}

	/**
	 * Needs a running main activity for its media directory.
	 */
	static File media(String name) {
		return new File(unnamed.App.getMainActivity().getMediaDir(), name);
	}

	static long partial(String title) {
		// File.length gives 0 while the partial file does not exist yet.
		return media("cache/" + title + ".mp3").length();
	}

	static View row(ListView list, String title) {
		// A fixed 480x8000 layout makes the ListView create child views for its rows, so they can
		// be searched by title.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (t != null && title.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title + " in " + AppStarter.rows(list));
	}

	/** Checks the episodes on the Online tab and taps its Download button. */
	static void queueFromOnline(MainActivity main, String... titles) throws Exception {
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		for (String title : titles) {
			row(online, title).findViewById(R.id.select).performClick();
		}
		((ViewGroup) main.findViewById(R.id.onlineRefreshAll).getParent()).getChildAt(1).performClick();
		// the transcripts are fetched into the queue's xml files
		AppStarter.idleUntil(() -> Arrays.stream(titles).allMatch(t -> read(media("cache/" + t + ".xml")).contains("<Detail>")));
	}

	static ListView downloadTab(MainActivity main) throws Exception {
		// Tab index 2 is the Download tab; its list view exists only after the tab is shown, hence
		// the wait.
		main.getActionBar().getTabAt(2).select();
		AppStarter.idleUntil(() -> main.findViewById(R.id.downloadList) != null);
		return (ListView) main.findViewById(R.id.downloadList);
	}

	static ListView localList(MainActivity main) {
		return (ListView) main.findViewById(R.id.localList);
	}

	static String read(File f) {
		try {
			// A missing or unreadable file reads as "", so polling conditions can run before the
			// file is written.
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			return "";
		}
	}

	static void idleFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Waits through AppStarter.idleUntil with a clock condition, not a plain sleep.
		AppStarter.idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** The partial download stays as it is: its downloader has stopped. */
	static void assertStopped(String title) throws InterruptedException {
		// 300 ms lets a write in flight land; then 700 ms must bring no growth, and the file must
		// be partial, neither empty nor the whole 1067520 bytes.
		idleFor(300);
		long size = partial(title);
		idleFor(700);
		assertEquals(title, size, partial(title));
		assertTrue(title + " " + size, 0 < size && size < MP3);
	}

	static void assertDownloaded(String title) {
		// Finished means full length in the media directory and both cache files gone.
		assertEquals(title, MP3, media(title + ".mp3").length());
		assertFalse(media("cache/" + title + ".mp3").exists());
		assertFalse(media("cache/" + title + ".xml").exists());
	}

	static void answer(int button) throws InterruptedException {
		// Only the most recent dialog is answered, and the call returns once it has closed.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		AppStarter.idleUntil(() -> !dialog.isShowing());
	}

	@Test
	public void queuedEpisodeDownloadsWithProgressKeepsItsTranscriptAndShowsOnLocal() throws Exception {
		MainActivity main = start(true);
		queueFromOnline(main, EP30);
		ListView downloads = downloadTab(main);
		assertEquals(Arrays.asList(EP30), AppStarter.rows(downloads));

		// The progress text must start with a nonzero KB count; 1067520 / 1048576 = 1.018 shows as
		// 1.02MB, with a comma or point depending on the locale.
		AppStarter.idleUntil(() -> ((TextView) row(downloads, EP30).findViewById(R.id.progress)).getText().toString()
				.matches("[1-9]\\d*KB/1[.,]02MB"));
		AppStarter.idleUntil(() -> AppStarter.rows(localList(main)).contains(EP30));

		// A finished episode leaves the queue.
		assertEquals(Arrays.asList(), AppStarter.rows(downloads));
		assertDownloaded(EP30);
		String xml = read(media(EP30 + ".xml"));
		assertTrue(xml, xml.contains("<Title>" + EP30 + "</Title>"));
		assertTrue(xml, xml.contains("The Miller family spends Saturday at the beach."));
	}

	@Test
	public void pauseAndResumeOneDownloadThenPauseAllAndStartAll() throws Exception {
		// At 60 ms per chunk, a running download would grow visibly within assertStopped's 700 ms
		// window.
		line.pauseMs = 60;
		MainActivity main = start(true);
		queueFromOnline(main, EP30, EP29);
		ListView downloads = downloadTab(main);
		AppStarter.idleUntil(() -> partial(EP30) > 0 && partial(EP29) > 0);

		row(downloads, EP30).findViewById(R.id.download_pause).performClick();
		assertStopped(EP30);
		main.findViewById(R.id.downloadPauseAll).performClick();
		assertStopped(EP29);
		assertStopped(EP30);
		assertEquals(Arrays.asList(EP30, EP29), AppStarter.rows(downloads));

		// The same button resumes EP30 alone; EP29, paused by Pause All, stays stopped.
		row(downloads, EP30).findViewById(R.id.download_pause).performClick();
		AppStarter.idleUntil(() -> AppStarter.rows(localList(main)).contains(EP30));
		assertDownloaded(EP30);
		assertEquals(Arrays.asList(EP29), AppStarter.rows(downloads));
		assertStopped(EP29);

		main.findViewById(R.id.downloadStartAll).performClick();
		AppStarter.idleUntil(() -> AppStarter.rows(localList(main)).contains(EP29));
		assertDownloaded(EP29);
		assertEquals(Arrays.asList(), AppStarter.rows(downloads));
	}

	/** Fills in the batch dialog, the first field typed over once as a user correcting it, and taps OK. */
	static void batch(MainActivity main, int source, int from, String first, int to, String last) {
		main.findViewById(R.id.downloadBatch).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Zero keeps the dialog's default source.
		if (source != 0) {
			dialog.findViewById(source).performClick();
		}
		EditText field = (EditText) dialog.findViewById(from);
		// The last value is typed first and then replaced with the first, as a user typing over
		// the field would.
		field.setText(last);
		field.getText().replace(0, field.length(), first);
		((EditText) dialog.findViewById(to)).setText(last);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** One failed try of the line, then none for a while: the downloader waits before the next. */
	void assertNextTryAfterAPause() throws InterruptedException {
		// Exactly one new try, then 1.5 s with none, shows the downloader waits after a failure.
		int before = line.tries;
		AppStarter.idleUntil(() -> line.tries > before);
		idleFor(1500);
		assertEquals(before + 1, line.tries);
	}

	@Test
	public void aSiteThatFailsIsTriedAgainAfterAPauseAndThenDownloads() throws Exception {
		MainActivity main = start(true);
		// A 404 with an empty body.
		line.answer = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
		queueFromOnline(main, EP30);
		assertNextTryAfterAPause();
		// HTTP/1.0 with no length: the body runs until the connection closes.
		line.answer = "HTTP/1.0 200 OK\r\n\r\nno length given"; // no Content-Length
		assertNextTryAfterAPause();
		line.answer = null;
		line.offline = true; // the name of the way to the site cannot be looked up
		assertNextTryAfterAPause();
		line.offline = false;
		AppStarter.idleUntil(() -> AppStarter.rows(localList(main)).contains(EP30));
		assertDownloaded(EP30);
	}

	@Test
	public void anAnswerThatEndsEarlyIsResumedAndAWholeFileInsteadOfTheRestStartsOver() throws Exception {
		// Set before start so the very first mp3 answer is cut after about 300000 bytes;
		// ignoreRange makes the resume request bring the whole file again.
		line.cutAt = 300000;
		line.ignoreRange = true;
		MainActivity main = start(true);
		queueFromOnline(main, EP30);
		AppStarter.idleUntil(() -> AppStarter.rows(localList(main)).contains(EP30));
		assertDownloaded(EP30);
	}

	@Test
	public void turningTheScreenKeepsOneQueueThatDownloadsOnce() throws Exception {
		// On a mobile network the queued episode waits.
		MainActivity main = start(false);
		queueFromOnline(main, EP30);
		downloadTab(main);
		starter.main.recreate();
		MainActivity turned = starter.main.get();
		// After recreate there is still exactly one connectivity receiver.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
		assertEquals(Arrays.asList(EP30), AppStarter.rows(downloadTab(turned)));
		// The Wi-Fi broadcast starts the queued download in the recreated activity.
		network(ConnectivityManager.TYPE_WIFI, true);
		AppStarter.idleUntil(() -> AppStarter.rows(localList(turned)).contains(EP30));
		assertDownloaded(EP30);
	}

	@Test
	public void batchDownloadQueuesExactlyTheRangeAndAnEmptyRangeNothing() throws Exception {
		MainActivity main = start(false); // no Wi-Fi: the queue waits
		ListView downloads = downloadTab(main);

		batch(main, 0, R.id.eslpodMin, "3", R.id.eslpodMax, "5");
		// The range 3 to 5 queues three episodes.
		AppStarter.idleUntil(() -> AppStarter.rows(downloads).size() == 3);

		// An empty upper bound queues nothing and leaves the dialog's button enabled and progress
		// hidden.
		batch(main, 0, R.id.eslpodMin, "7", R.id.eslpodMax, "");
		assertTrue(main.findViewById(R.id.downloadBatch).isEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.downloadBatchProgress).getVisibility());

		// the bounds may be typed in either order
		batch(main, R.id.ec, R.id.ecMin, "4", R.id.ecMax, "2");
		AppStarter.idleUntil(() -> AppStarter.rows(downloads).size() > 3);
		// The extra second lets any episodes beyond the expected three appear before the set is
		// compared.
		idleFor(1000);
		// Compared as sets since the queue's order is not checked here.
		assertEquals(new HashSet<>(Arrays.asList("ESL Podcast 3 - Asking for Directions", "ESL Podcast 4 - A Job Interview",
				"ESL Podcast 5 - At the Doctor's Office", "English Café 2 - Famous American Inventors",
				"English Café 3 - Small Talk at Work", "English Café 4 - Eating Out and Tipping")),
				new HashSet<>(AppStarter.rows(downloads)));
		for (String title : AppStarter.rows(downloads)) {
			assertTrue(title, media("cache/" + title + ".xml").exists());
		}
	}

	@Test
	public void batchOfTheNewestEnglishCafesOnAFirstStartQueuesThem() throws Exception {
		MainActivity main = start(false); // no cache: the site's list pages give the newest numbers
		ListView downloads = downloadTab(main);
		batch(main, R.id.ec, R.id.ecMin, "9", R.id.ecMax, "10");
		AppStarter.idleUntil(() -> AppStarter.rows(downloads).size() == 2);
		assertEquals(new HashSet<>(Arrays.asList("English Café 9 - Music Festivals", "English Café 10 - Saying Thank You")),
				new HashSet<>(AppStarter.rows(downloads)));
	}

	@Test
	public void longPressSelectionModeDeletesSelectedOrAllAfterConfirmAndCancelLeavesIt() throws Exception {
		MainActivity main = start(false);
		queueFromOnline(main, EP30, EP29, EP28);
		ListView downloads = downloadTab(main);
		View delete = main.findViewById(R.id.downloadDelete);
		View pauseAll = main.findViewById(R.id.downloadPauseAll);

		// A long press enters selection mode: Delete shows, Pause All hides.
		row(downloads, EP29).performLongClick();
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertEquals(View.GONE, pauseAll.getVisibility());
		row(downloads, EP29).findViewById(R.id.select).performClick();
		delete.performClick();
		// Cancelling the confirmation keeps every row.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(EP30, EP29, EP28), AppStarter.rows(downloads));
		delete.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(EP30, EP28), AppStarter.rows(downloads));
		// Deleting a queued episode removes its transcript file as well.
		assertFalse(media("cache/" + EP29 + ".xml").exists());
		assertEquals(View.VISIBLE, pauseAll.getVisibility());

		row(downloads, EP30).performLongClick();
		main.findViewById(R.id.downloadCancel).performClick();
		assertEquals(View.GONE, delete.getVisibility());
		assertEquals(View.VISIBLE, pauseAll.getVisibility());

		row(downloads, EP30).performLongClick();
		main.findViewById(R.id.downloadDeleteAll).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(), AppStarter.rows(downloads));
		// Delete All leaves the cache directory empty.
		assertEquals(0, media("cache").list().length);
	}

	@Test
	public void queueComesBackAfterRestartAndDownloads() throws Exception {
		MainActivity main = start(false);
		queueFromOnline(main, EP30, EP29);
		assertEquals(Arrays.asList(EP30, EP29), AppStarter.rows(downloadTab(main)));
		assertFalse(media("cache/" + EP30 + ".mp3").exists()); // no Wi-Fi: the queue waits

		// The process ends. A new process has none of the first one's screens: MainActivity keeps
		// its tabs in static fields, so they are cleared as a fresh process has them.
		main.markRestarting();
		// Torn down through the controllers, then the service, as the process ends.
		starter.main.pause().stop().destroy();
		starter.service.destroy();
		for (String tab : new String[] { "onlineFragment", "localFragment", "downloadFragment" }) {
			java.lang.reflect.Field f = MainActivity.class.getDeclaredField(tab);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Cleared as a fresh process would have it.
		MainService.running = false;

		// Closed so the restored downloads cannot progress before the queue is checked after the
		// restart.
		line.open = false;
		MainActivity again = start(true);
		ListView downloads = downloadTab(again);
		assertEquals(Arrays.asList(EP30, EP29), AppStarter.rows(downloads));
		line.open = true;
		AppStarter.idleUntil(() -> AppStarter.rows(localList(again)).containsAll(Arrays.asList(EP30, EP29)));
		assertDownloaded(EP30);
		assertDownloaded(EP29);
	}

	@Test
	public void losingTheConnectionPausesDownloadsAndItsReturnResumesThem() throws Exception {
		line.pauseMs = 60;
		MainActivity main = start(true);
		queueFromOnline(main, EP30, EP29);
		ListView downloads = downloadTab(main);
		AppStarter.idleUntil(() -> partial(EP30) > 0 && partial(EP29) > 0);

		// Null leaves no active network at all.
		network(null, true);
		assertStopped(EP30);
		assertStopped(EP29);
		assertEquals(Arrays.asList(EP30, EP29), AppStarter.rows(downloads));

		network(ConnectivityManager.TYPE_WIFI, true);
		AppStarter.idleUntil(() -> AppStarter.rows(localList(main)).containsAll(Arrays.asList(EP30, EP29)));
		assertDownloaded(EP30);
		assertDownloaded(EP29);
	}

	@Test
	public void losingWifiWithAMobileNetworkLeftPausesDownloads() throws Exception {
		line.pauseMs = 60;
		MainActivity main = start(true);
		queueFromOnline(main, EP30);
		downloadTab(main);
		AppStarter.idleUntil(() -> partial(EP30) > 0);

		// Wi-Fi gives way to a mobile network: downloads pause and the pauseDownload text shows as
		// a toast.
		network(ConnectivityManager.TYPE_MOBILE, true);
		assertStopped(EP30);
		assertEquals(main.getString(R.string.pauseDownload), ShadowToast.getTextOfLatestToast());
	}
}
