/*
 * Checks for a newer build of the app, shows the result, and downloads and installs it. The static
 * show method replaces the current instance and flags the earlier one as superseded. The
 * constructor resets the shared version label, caches the default shared preferences and starts an
 * UpgradeCheckThread; a manual check (autoUpdate false) first opens a modal dialog with a spinner.
 * Helper tasks and listeners reach the private state through the static accessor pairs. Starting a
 * download registers this object for completion broadcasts, and onReceive passes the finished file
 * to installApk, which opens the installer only when the archive carries this app's package name
 * and signatures.
 */
package com.torsario.myeslpod;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsario.myeslpod.activity.Challenge;
import com.torsario.myeslpod.activity.Detail;

import java.util.Arrays;
import java.util.Set;

import unnamed.AnalyticsReporter;
import unnamed.App;
import unnamed.UpgradeCancelListener;
import unnamed.UpgradeCheckThread;
import unnamed.UpgradeDialogShowListener;
import unnamed.UpgradeDialogUpdateTask;
import unnamed.UpgradePromptTask;

public class Upgrade extends BroadcastReceiver {

	/**
	 * Process-wide label read by Challenge.refreshUpgradeTitle; every new instance resets it to
	 * the R.string.upgrade text before its check runs.
	 */
	private static String latestVersion;
	private static SharedPreferences preferences = null;
	/**
	 * Latest instance created by show; replacing it sets the old one's superseded flag, which the
	 * helpers can read through isSuperseded.
	 */
	private static Upgrade instance;
	private Activity activity = null;
	private boolean autoUpdate = false;
	private boolean newVersionAvailable = false;
	private DownloadManager downloadManager = null;
	/**
	 * Stays 0 until startDownload enqueues a request; onReceive ignores completion broadcasts
	 * whose id differs.
	 */
	private long downloadId = 0;
	private String changelog = null;
	private String upgradeVersion = null;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing this object, so tasks
	 * posted to it run on the thread that called show.
	 */
	private Handler handler = new Handler();
	private AlertDialog dialog = null;
	private TextView versionView = null;
	private TextView changelogView = null;
	private ProgressBar progressBar = null;
	private boolean upgradeAsap = false;
	/**
	 * Default of 7 until a helper calls setDayCount.
	 */
	private int dayCount = 7;
	private boolean superseded = false;
	/**
	 * Both runnables hold this instance and reach callers only through getVersionCheckTask and
	 * getDialogUpdateTask.
	 */
	private Runnable versionCheckTask = new UpgradePromptTask(this);
	private Runnable dialogUpdateTask = new UpgradeDialogUpdateTask(this);

	private Upgrade(Activity activity, boolean autoUpdate) {
		this.activity = activity;
		this.autoUpdate = autoUpdate;
		
		setLatestVersion(activity.getString(R.string.upgrade));
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		
		// In manual mode the dialog is built before the thread starts, so its views exist before
		// the check can report a result.
		if (autoUpdate) {
			new UpgradeCheckThread(this, autoUpdate).start();
		} else {
			showDialog();
			new UpgradeCheckThread(this, autoUpdate).start();
		}
	}
	
	public static String getLatestVersion() {
		return latestVersion;
	}
	
	public static void show(Activity activity, boolean autoUpdate) {
		if (instance != null) {
			// The old instance is not cancelled here; it only gets the flag, so its pending work
			// must test it.
			instance.superseded = true;
		}
		instance = new Upgrade(activity, autoUpdate);
	}
	
	/**
	 * Returns without building anything when the activity is not in App's activity map.
	 * dialog, versionView, changelogView and progressBar then stay null.
	 */
	private void showDialog() {
		if (!App.getActivityIntents().containsKey(activity)) {
			return;
		}
		
		View view = activity.getLayoutInflater().inflate(R.layout.upgrade, null);
		versionView = (TextView) view.findViewById(R.id.upgradeVersion);
		changelogView = (TextView) view.findViewById(R.id.changelog);
		progressBar = (ProgressBar) view.findViewById(R.id.getUpdateInfo);
		// The spinner covers the time the check thread runs; updateDialog hides it again.
		progressBar.setVisibility(View.VISIBLE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.upgrade);
		builder.setView(view);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(android.R.string.cancel, new UpgradeCancelListener(this));
		
		dialog = builder.create();
		dialog.setOnShowListener(new UpgradeDialogShowListener (this));
		dialog.show();
		// Done after show() because AlertDialog.getButton returns the button only once the dialog
		// is shown; updateDialog re-enables it when the result arrives.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
	}
	
	private void startDownload() {
		downloadManager = (DownloadManager) activity.getSystemService(Context. DOWNLOAD_SERVICE);
		// The checks run in order: no DownloadManager, then storage not mounted; each reports a
		// toast and an analytics event and enqueues nothing.
		if (downloadManager == null) {
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.noDownloadMgr), Toast.LENGTH_LONG).show();
			AnalyticsReporter.sendSimple(activity, "UPGRADE", "ERR_UPGRADE_NO_DOWNLOAD_MGR");
		} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.noSdCard), Toast.LENGTH_LONG).show();
			AnalyticsReporter.sendSimple(activity, "UPGRADE", "ERR_UPGRADE_SDCARD_NOT_MOUNTED");
		} else {
			DownloadManager.Request req = new DownloadManager.Request(Uri.parse("https://updates.example/download/app.apk"));
			req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			req.setTitle("MyEslPod");
			
			try {
				// The catch only reports the failure; control continues and the request is still
				// enqueued with DownloadManager's default destination.
				req.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "MyEslPod.apk");
			} catch (IllegalStateException e) {
				Toast.makeText(activity.getApplicationContext(), Environment.DIRECTORY_DOWNLOADS + " " + activity.getString(R.string.noDownloadDir), Toast.LENGTH_LONG).show();
				AnalyticsReporter.sendSimple(activity, "UPGRADE", "ERR_SET_DEST_IN_EXT_PUB_DIR");
			}
			
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// The receiver is registered on the application context, so it is not tied to the
			// activity. Registering before enqueue means a completion broadcast cannot come before
			// the receiver is in place.
			activity.getApplicationContext().registerReceiver(this, filter);
			downloadId = downloadManager.enqueue(req);
			AnalyticsReporter.sendSimple(activity, "UPGRADE", "UPGRADE_DOWNLOAD_START");
		}
	}
	
	/**
	 * Returns true only when every step succeeds: the download row exists with STATUS_SUCCESSFUL,
	 * it has a local URI with a path, the archive parses with at least one signature, its package
	 * name equals this app's, and its signatures match those of the installed package.
	 */
	private boolean isSignedAsThisApp() {
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return false;
		}
		String localUri = null;
		try {
			if (cursor.moveToFirst()
					&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
				localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			}
		} finally {
			// The cursor is closed on every path, including a row that is missing or not yet
			// successful.
			cursor.close();
		}
		if (localUri == null) {
			return false;
		}
		String path = Uri.parse(localUri).getPath();
		if (path == null) {
			return false;
		}
		PackageManager pm = activity.getPackageManager();
		PackageInfo downloaded = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (downloaded == null || downloaded.signatures == null || downloaded.signatures.length == 0
				|| !activity.getPackageName().equals(downloaded.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element in order, so both packages must list the
			// same signatures in the same order.
			return Arrays.equals(installed.signatures, downloaded.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	private void installApk() {
		// The installer opens only for an archive that passes the signature check; any failure
		// shows the same toast and event as a missing installer.
		if (!isSignedAsThisApp()) {
			Toast.makeText(activity, activity.getString(R.string.cantInsall), Toast.LENGTH_LONG).show();
			AnalyticsReporter.sendSimple(activity, "UPGRADE", "ERR_UPGRADE_INSTALL");
			return;
		}
		Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
		String type = "application/vnd.android.package-archive";
		Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
		intent.setDataAndType(uri, type);
		// NEW_TASK lets the installer start in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e){
			Toast.makeText(activity, activity.getString(R.string.cantInsall), Toast.LENGTH_LONG).show();
			AnalyticsReporter.sendSimple(activity, "UPGRADE", "ERR_UPGRADE_INSTALL");
			return;
			
		}
		
		// The success event is sent only after startActivity returns without throwing.
		if (autoUpdate) {
			AnalyticsReporter.sendSimple(activity, "UPGRADE", "UPGRADE_AUTO");
		} else {
			AnalyticsReporter.sendSimple(activity, "UPGRADE", "UPGRADE_MANUAL");
		}
	}
	
	private void notifyActivities() {
		// Walks the activities registered in App's activity map and refreshes the upgrade title on
		// the three screen types that have one; any other activity is skipped.
		for (Activity activity : (Set<Activity>) App.getActivityIntents().keySet()) {
			if (activity instanceof MainActivity) {
				((MainActivity)activity).updateUpgradeTitle();
			} else if (activity instanceof Detail) {
				((Detail)activity).updateUpgradeTitle();
			} else if (activity instanceof Challenge) {
				((Challenge)activity).refreshUpgradeTitle();
			}
		}
	}
	
	/**
	 * Relies on showDialog having built the dialog and its three views. Without a new version only
	 * the version line changes, to the latest-version text.
	 */
	private void updateDialog() {
		progressBar.setVisibility(View.GONE);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		if (newVersionAvailable) {
			dialog.setTitle(R.string.newRelease);
			versionView.setText(upgradeVersion);
			changelogView.setText(changelog);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.upgrade);
		} else {
			versionView.setText(R.string.latestVer);
		}
	}
	
	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static void setLatestVersion(String latestVersion) {
		Upgrade.latestVersion = latestVersion;
	}

	/**
	 * Each accessor takes the target instance explicitly, letting helper classes outside this file
	 * read and write private state.
	 */
	public static void setUpgradeVersion(Upgrade upgrade, String upgradeVersion) {
		upgrade.upgradeVersion = upgradeVersion;
	}

	public static void setDayCount(Upgrade upgrade, int dayCount) {
		upgrade.dayCount = dayCount;
	}
	
	public static void setNewVersionAvailable(Upgrade upgrade, boolean newVersionAvailable) {
		upgrade.newVersionAvailable = newVersionAvailable;
	}
	
	public static void setChangelog(Upgrade upgrade, String changelog) {
		upgrade.changelog = changelog;
	}

	public static void setUpgradeAsap(Upgrade upgrade, boolean upgradeAsap) {
		upgrade.upgradeAsap = upgradeAsap;
	}

	public static boolean isNewVersionAvailable(Upgrade upgrade) {
		return upgrade.newVersionAvailable;
	}

	public static int getDayCount(Upgrade upgrade) {
		return upgrade.dayCount;
	}

	public static boolean isUpgradeAsap(Upgrade upgrade) {
		return upgrade.upgradeAsap;
	}

	public static Handler getHandler(Upgrade upgrade) {
		return upgrade.handler;
	}

	public static Runnable getVersionCheckTask(Upgrade upgrade) {
		return upgrade.versionCheckTask;
	}

	public static Activity getActivity(Upgrade upgrade) {
		return upgrade.activity;
	}

	public static void showDialogFor(Upgrade upgrade) {
		upgrade.showDialog();
	}

	public static Runnable getDialogUpdateTask(Upgrade upgrade) {
		return upgrade.dialogUpdateTask;
	}

	public static boolean isSuperseded(Upgrade upgrade) {
		return upgrade.superseded;
	}

	public static void updateDialogFor(Upgrade upgrade) {
		upgrade.updateDialog();
	}

	public static void notifyActivitiesFor(Upgrade upgrade) {
		upgrade.notifyActivities();
	}

	public static AlertDialog getDialog(Upgrade upgrade) {
		return upgrade.dialog;
	}

	public static void startDownloadFor(Upgrade upgrade) {
		upgrade.startDownload();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// DOWNLOAD_COMPLETE is broadcast for every download on the device; a missing extra
		// defaults to -1, which never matches an enqueued id.
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
			return;
		}
		// this download is done: its receiver goes
		activity.getApplicationContext().unregisterReceiver(this);
		installApk();
	}
}
