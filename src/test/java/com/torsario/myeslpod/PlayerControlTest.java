/*
 * Robolectric tests of playback driven from outside the Detail screen: the sleep-timer menu, phone
 * call state, headset and Bluetooth broadcasts, a switch from Wi-Fi to mobile data while an
 * episode streams, and the notification's buttons and tap. Most tests start through DetailTest's
 * startWithTwoLocal and openLocal and then check the shadowed player's state. The exit checks run
 * the looper inside AppStarter.exitStatus and then expect MainService stopped and both activities
 * finishing. The polling helpers alternate a real 20 ms sleep with advance(20), so app threads and
 * the main looper both move on.
 */
package com.torsario.myeslpod;

import static com.torsario.myeslpod.DetailTest.EP2;
import static com.torsario.myeslpod.DetailTest.EP3;
import static com.torsario.myeslpod.DetailTest.advance;
import static com.torsario.myeslpod.DetailTest.backend;
import static com.torsario.myeslpod.DetailTest.drawableRes;
import static com.torsario.myeslpod.DetailTest.idle;
import static com.torsario.myeslpod.DetailTest.openLocal;
import static com.torsario.myeslpod.DetailTest.startWithTwoLocal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsario.myeslpod.activity.Detail;
import com.torsario.myeslpod.activity.OnlineDetail;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.PlayerManager;

/** Playback as other parts of the system drive it: sleep timer, calls, audio devices, network, notification. */
@RunWith(FreshAppRunner.class)
public class PlayerControlTest {

	/** Runs the main looper until the app calls System.exit, and returns its status. */
	static int idleUntilExit(long seconds) throws Exception {
		// Spends the given seconds of wall time alternating advance(20) and a real 20 ms sleep, so
		// both the looper and the app's own threads progress until exit.
		return AppStarter.exitStatus(() -> {
			long end = System.currentTimeMillis() + seconds * 1000;
			while (System.currentTimeMillis() < end) {
				advance(20);
				Thread.sleep(20);
			}
			return null;
		});
	}

	static void waitFor(long seconds, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000;
		// The condition is checked first, so one that is already true returns at once; otherwise
		// the test fails once the wall-clock deadline has passed.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
			advance(20);
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static Object appStatic(String className, String field) throws Exception {
		// null is passed as the instance, so only static fields can be read.
		return DetailTest.field(Class.forName(className), null, field);
	}

	/** Checks that the app exited as App.exitApp does: service stopped, screens finished. */
	static void assertExited(int status, Detail detail, MainActivity main) {
		assertEquals(0, status);
		// Takes the next stopped-service intent, which must name MainService.
		Intent stopped = shadowOf(app()).getNextStoppedService();
		assertNotNull(stopped);
		assertEquals(MainService.class.getName(), stopped.getComponent().getClassName());
		assertTrue(detail.isFinishing());
		assertTrue(main.isFinishing());
	}

	@After
	public void stopAppThreads() {
		new DetailTest().stopAppThreads();
	}

	@Test
	public void sleepTimerCountsDownInTheMenuWarnsAndExitsAndReopeningCancelsIt() throws Exception {
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		CharSequence sleepMode = detail.getString(R.string.sleepMode);
		// With no timer running, the menu item shows the plain sleepMode title.
		assertEquals(sleepMode, detail.getOptionsMenu().findItem(R.id.action_sleep_mode).getTitle().toString());

		shadowOf(detail).clickMenuItem(R.id.action_sleep_mode);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.sleepTime)).setText("1");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(10, () -> "Exit in 59 s".equals(detail.getOptionsMenu().findItem(R.id.action_sleep_mode).getTitle().toString()));

		// Choosing the menu item while the countdown runs cancels it instead of showing the
		// dialog, confirmed by the cancelSleep toast.
		shadowOf(detail).clickMenuItem(R.id.action_sleep_mode);
		idle();
		assertTrue(ShadowToast.showedToast(detail.getString(R.string.cancelSleep)));
		((Thread) appStatic("unnamed.SleepModeDialog", "sleepThread")).join(3000);
		advance(1500);
		assertEquals(sleepMode, detail.getOptionsMenu().findItem(R.id.action_sleep_mode).getTitle().toString());

		shadowOf(detail).clickMenuItem(R.id.action_sleep_mode);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog remembers the last value entered.
		assertEquals("1", ((EditText) dialog.findViewById(R.id.sleepTime)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String warning = "The app exits in 5 seconds.";
		// Up to 70 s of wall time covers the whole minute until the five-second warning toast.
		waitFor(70, () -> ShadowToast.showedToast(warning));
		assertEquals("Exit in 5 s", detail.getOptionsMenu().findItem(R.id.action_sleep_mode).getTitle().toString());
		// The app must exit within 10 s after the warning, with status 0.
		assertExited(idleUntilExit(10), detail, main);
	}

	@Test
	public void callsPauseAndResumeUnpluggingAndBluetoothLossPause() throws Exception {
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		ShadowMediaPlayer mp = backend();
		ImageView play = (ImageView) detail.findViewById(R.id.play);
		assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());

		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses the player and swaps the icon to play; returning to idle resumes it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		idle();
		assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
		assertEquals(R.drawable.play, drawableRes(play));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
		assertEquals(R.drawable.play_pause, drawableRes(play));

		// A headset plug broadcast with state 0 reports the headset unplugged, which pauses; the
		// play button then restarts playback.
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
		play.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());

		// A Bluetooth A2DP disconnection pauses as well.
		app().sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
				.putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
		idle();
		assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
		assertEquals(R.drawable.play, drawableRes(play));
	}

	@Test
	public void losingWifiWhileStreamingStopsBuffering() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Playback starts on Wi-Fi, so the later switch to mobile data is a loss of Wi-Fi.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The stream's first probe of its cached file waits until the test has cut the network,
		// so the download is caught while it runs.
		DataSource cached = DataSource.toDataSource(new File(app().getFilesDir(), "tmp/" + EP2 + ".mp3").getPath());
		CountDownLatch probing = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// Only a probe of the cached tmp file made off the main looper blocks, signalling probing
		// and then waiting up to 20 s for release; every other probe returns 120000 ms at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			if (ds.equals(cached) && Looper.myLooper() != Looper.getMainLooper()) {
				probing.countDown();
				try {
					release.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return new ShadowMediaPlayer.MediaInfo(120000, 0);
		});
		MainActivity main = new AppStarter().start();
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		AppStarter.idleUntil(() -> AppStarter.rows(online).contains(EP2));
		int pos = AppStarter.rows(online).indexOf(EP2) + online.getHeaderViewsCount();
		// A real row view is built from the adapter and clicked, which opens OnlineDetail.
		online.performItemClick(online.getAdapter().getView(pos, null, online), pos, online.getAdapter().getItemId(pos));
		OnlineDetail detail = AppStarter.open(OnlineDetail.class);
		assertEquals(EP2, PlayerManager.getCurrentEpisode());
		assertTrue("buffering started", probing.await(30, TimeUnit.SECONDS));
		// The streaming thread is read from PlayerManager's static field and must still be running
		// while its probe is held.
		Thread stream = (Thread) appStatic("unnamed.PlayerManager", "onlineStreamer");
		assertTrue(stream.isAlive());

		// The change to mobile data is broadcast while the probe is held, so the download is still
		// in progress when the app reacts.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// The probe is released only after the broadcast was handled; released earlier, the
		// download could finish before the network change.
		release.countDown();
		stream.join(5000);
		// The streaming thread must end within 5 s and report abortBuffering.
		assertFalse(stream.isAlive());
		assertTrue(ShadowToast.showedToast(detail.getString(R.string.abortBuffering)));
		advance(2000);
		// After two more seconds the player is neither ready nor loaded, and the shadow is back to
		// IDLE.
		assertFalse(PlayerManager.isReady());
		assertFalse(PlayerManager.isLoaded());
		assertEquals(ShadowMediaPlayer.State.IDLE, backend().getState());
	}

	/** Presses a notification button: sends the broadcast its PendingIntent carries. */
	private static void press(String action) throws Exception {
		// FLAG_NO_CREATE yields null unless a matching broadcast PendingIntent already exists, so
		// a null means the notification never registered that action.
		PendingIntent button = PendingIntent.getBroadcast(app(), 0, new Intent(action), PendingIntent.FLAG_NO_CREATE);
		assertNotNull(action + " button", button);
		button.send();
		idle();
	}

	@Test
	public void notificationButtonsDriveThePlayerAndItsTapReturnsToTheScreen() throws Exception {
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		ShadowMediaPlayer mp = backend();
		TextView title = (TextView) detail.findViewById(R.id.detailTitle);
		advance(20000);
		int at = Detail.player.getCurrentPosition();
		// advance(20000) lands within the first second after 20 s.
		assertTrue(at >= 20000 && at < 21000);

		// The expected jumps are back 11 s, then forward 9 s, ending at at-2000.
		press("playBack");
		assertEquals(at - 11000, Detail.player.getCurrentPosition());
		press("playForward");
		assertEquals(at - 2000, Detail.player.getCurrentPosition());
		press("playRepeat");
		// at-2000 falls between 18000 and 19000 ms, so the A mark reads 0:18.
		assertEquals("0:18-", ((TextView) detail.findViewById(R.id.repeatTime)).getText().toString());
		press("play");
		assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
		press("play");
		assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
		// Next keeps playing and shows EP3; Previous returns to EP2.
		press("playNext");
		assertEquals(EP3, title.getText().toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
		press("playPrev");
		assertEquals(EP2, title.getText().toString());

		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		// Tapping the notification body must bring back a Detail screen for the same episode.
		n.contentIntent.send();
		Detail back = AppStarter.open(Detail.class);
		assertEquals(EP2, ((TextView) back.findViewById(R.id.detailTitle)).getText().toString());

		// EXIT is pressed inside exitStatus, so the app's System.exit is captured as a status.
		int status = AppStarter.exitStatus(() -> {
			press("EXIT");
			return null;
		});
		assertExited(status, back, main);
	}
}
