/*
 * Runs the upgrade check against the update server used in tests and checks the dialog, the
 * download request, the refusal to install, and when the prompt appears at start. Before each app
 * start, lastPrompt sets LAST_PROMPT_TIME, and how far back it lies decides whether the start-up
 * prompt shows. openFromMenu opens the dialog from the menu and waits until the server has
 * answered. In the download test, the test itself does the download manager's work: it copies the
 * APK from the requested URI to the requested destination, marks the request successful and
 * broadcasts completion.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The upgrade check against the stand-in update server (versionCode 11, the app is 10). */
@RunWith(FreshAppRunner.class)
@Config(shadows = ShadowPackageMonitor.class)
public class UpgradeTest {
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	@Config(qualifiers = "zh-rCN")
	public void aNewerReleaseIsShownInTheUsersLanguageDownloadedAndRefusedWhenNotSignedAsThisApp() throws Exception {
		// A prompt time of now keeps the start-up check from opening its own dialog, so the latest
		// dialog is the one the menu opens.
		lastPrompt(System.currentTimeMillis());
		MainActivity main = new AppStarter().start();
		AlertDialog dialog = openFromMenu(main);
		assertEquals(main.getString(R.string.newRelease), shadowOf(dialog).getTitle().toString());
		assertEquals("1.1", text(dialog, R.id.upgradeVersion));
		assertEquals("1.1 版：节目列表加载更快，并修正了一些小问题。", text(dialog, R.id.changelog));
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.upgrade), ok.getText().toString());

		// An enabled downloads provider package and mounted external storage are set up before OK
		// is pressed, so that the click can reach the download manager.
		PackageInfo downloads = new PackageInfo();
		downloads.packageName = "com.android.providers.downloads";
		downloads.applicationInfo = new ApplicationInfo();
		downloads.applicationInfo.packageName = downloads.packageName;
		downloads.applicationInfo.enabled = true;
		shadowOf(main.getPackageManager()).installPackage(downloads);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// The test plays the download manager: fetch the APK to the requested place, report it done.
		ShadowDownloadManager dm = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		// The request id is not known in advance, so this scans upward from 0. The count of
		// exactly 1 checked just before guarantees the loop finds it.
		long id = 0;
		while (dm.getRequest(id) == null) {
			id++;
		}
		DownloadManager.Request request = dm.getRequest(id);
		assertEquals("https://updates.example/download/app.apk", shadowOf(request).getUri().toString());
		File apk = new File(shadowOf(request).getDestination().getPath());
		// The destination's parent directory may not exist yet, and Files.copy needs it to.
		apk.getParentFile().mkdirs();
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
			Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast carries the id found above, which is how the app matches it to
		// its request.
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();

		// The downloaded APK is not signed as this app, so installing it is refused with a toast.
		assertEquals(main.getString(R.string.cantInsall), ShadowToast.getTextOfLatestToast());
		// Drains every started activity and fails if any of them was an install request.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			assertFalse(started.toString(), "android.intent.action.INSTALL_PACKAGE".equals(started.getAction()));
		}
		main.markRestarting();
	}

	@Test
	public void theSameVersionCodeShowsTheLatestVersionAndOkOnlyCloses() throws Exception {
		lastPrompt(System.currentTimeMillis());
		// Installed as versionCode 11, as the server offers.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 11;
		MainActivity main = new AppStarter().start();
		AlertDialog dialog = openFromMenu(main);
		assertEquals(main.getString(R.string.latestVer), text(dialog, R.id.upgradeVersion));
		assertEquals(main.getString(R.string.upgrade), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// No download request is made: OK only closes the dialog.
		assertEquals(0, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		main.markRestarting();
	}

	@Test
	public void atStartANewerReleaseMarksTheMenuButPromptsNotWithinThePromptInterval() throws Exception {
		// A prompt one day ago is still within the interval, so at start the menu title is marked
		// but no dialog opens.
		lastPrompt(System.currentTimeMillis() - DAY);
		MainActivity main = new AppStarter().start();
		String marked = main.getString(R.string.upgrade) + main.getString(R.string.upgradeNew);
		AppStarter.idleUntil(() -> marked.equals(main.getOptionsMenu().findItem(R.id.action_upgrade).getTitle().toString()));
		assertNull(ShadowDialog.getLatestDialog());
		main.markRestarting();
	}

	@Test
	public void atStartANewerReleasePromptsOnceThePromptIntervalHasPassed() throws Exception {
		// A prompt eight days ago is past the interval, so at start the dialog opens and the menu
		// is marked as well.
		lastPrompt(System.currentTimeMillis() - 8 * DAY);
		MainActivity main = new AppStarter().start();
		String marked = main.getString(R.string.upgrade) + main.getString(R.string.upgradeNew);
		AppStarter.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.newRelease), shadowOf(dialog).getTitle().toString());
		assertEquals("Version 1.1: faster episode lists and small fixes.", text(dialog, R.id.changelog));
		assertEquals(marked, main.getOptionsMenu().findItem(R.id.action_upgrade).getTitle().toString());
		// Showing the prompt rewrites LAST_PROMPT_TIME to a time within the last day.
		assertTrue(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(main).getLong("LAST_PROMPT_TIME", 0) < DAY);
		main.markRestarting();
	}

	private static void lastPrompt(long time) {
		// commit writes synchronously, so the value is already stored when the app starts right
		// after this.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("LAST_PROMPT_TIME", time).commit();
	}

	/** Menu Upgrade: the dialog waits, OK disabled, until the server has answered. */
	private static AlertDialog openFromMenu(MainActivity main) throws Exception {
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_upgrade));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// OK stays disabled until the server has answered; idleUntil below waits for it to become
		// enabled.
		assertFalse(ok.isEnabled());
		AppStarter.idleUntil(ok::isEnabled);
		return dialog;
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
