/*
 * Checks three things on an app started through AppStarter: the crash handler the service
 * installs, the headset receiver a recreated service registers, and the screens and events
 * AnalyticsTracker records. Each test ends by calling markRestarting on its main screen.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.torsario.myeslpod.activity.About;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AnalyticsTracker;

/** The service's crash log and the analytics every screen and event reports to. */
@RunWith(FreshAppRunner.class)
@Config(shadows = ShadowPackageMonitor.class)
public class ServiceHelpersTest {

	@Test
	public void anUncaughtExceptionIsLoggedOnceTakesTheServiceOutOfTheForegroundAndReachesThePreviousHandler() throws Exception {
		// The default handler is shared by the whole JVM, so it is saved here and restored in
		// finally. Without that, later tests would send their uncaught exceptions into this test's
		// list.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<>();
		// This handler is set before the app starts, so the service's handler finds it as the
		// previous one. The crash turning up in passedOn proves that the service's handler passes
		// it on.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		try {
			AppStarter starter = new AppStarter();
			MainActivity main = starter.start();
			assertFalse(shadowOf(starter.service.get()).isForegroundStopped());
			// A second start command installs the handler again.
			starter.service.startCommand(0, 2);
			RuntimeException crash = new RuntimeException("crash in a worker thread");
			Thread worker = new Thread(() -> {
				throw crash;
			});
			worker.start();
			worker.join();
			String log = new String(Files.readAllBytes(new File(main.getFilesDir(), "crash.log").toPath()), "UTF-8");
			// With limit -1, split keeps trailing empty pieces, so one occurrence of the message
			// gives exactly 2 pieces: the text before it and the text after it. If the second
			// start command had left two handlers logging, there would be 3 pieces.
			assertEquals(2, log.split("crash in a worker thread", -1).length);
			// The crash must take the service out of the foreground, which was checked to be false
			// before the crash.
			assertTrue(shadowOf(starter.service.get()).isForegroundStopped());
			assertEquals(List.of(crash), passedOn);
			main.markRestarting();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void aServiceStartedAgainInTheSameProcessHearsTheHeadsetAndStopsCleanly() throws Exception {
		AppStarter starter = new AppStarter();
		MainActivity main = starter.start();
		starter.service.destroy();
		// A new controller in the same process is created and given startCommand(0, 1), as a fresh
		// start of the service.
		ServiceController<MainService> again = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		// Exactly one receiver must match a headset-plug intent. A receiver left over from the
		// destroyed service would make 2, and a missing registration would make 0.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).size());
		again.destroy();
		main.markRestarting();
	}

	@Test
	public void eachScreensStartAndStopAndEachEventReachTheAnalytics() throws Exception {
		AppStarter starter = new AppStarter();
		MainActivity main = starter.start();
		assertEquals(List.of("start MainActivity"), AnalyticsTracker.getScreens());

		// About over the main screen, then Back, in Android's order of calls.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_about));
		starter.main.pause();
		// getNextStartedActivity takes the intent that the About menu click sent, so About is
		// built from that intent.
		ActivityController<About> about = Robolectric.buildActivity(About.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		starter.main.stop();
		about.get().onBackPressed();
		about.pause();
		starter.main.restart().resume();
		about.stop().destroy();
		// Each onStart adds a "start" entry and each onStop adds a "stop" entry, in the same order
		// as the lifecycle calls above. Destroying About after its stop adds nothing.
		assertEquals(List.of("start MainActivity", "start About", "stop MainActivity", "start MainActivity", "stop About"),
				AnalyticsTracker.getScreens());

		assertTrue(shadowOf(main).clickMenuItem(R.id.action_upgrade));
		AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
		upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs any work the negative button posted before the events are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		List events = AnalyticsTracker.getEvents();
		// Only the last event is compared. A cancel records an empty label.
		assertEquals(Map.of("category", "UPGRADE", "action", "UPGRADE_CANCEL", "label", ""), events.get(events.size() - 1));
		main.markRestarting();
	}
}
