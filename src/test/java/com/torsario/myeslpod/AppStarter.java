package com.torsario.myeslpod;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.widget.ListView;

import java.util.ArrayList;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Starts the program as Android does: launcher intent -> Start -> MainService -> MainActivity. */
public class AppStarter {
	public ServiceController<MainService> service;
	public ActivityController<MainActivity> main;

	public MainActivity start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(64);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends android.app.Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(android.app.Activity.class);
		Robolectric.buildActivity(launcher, launch).setup();
		Intent serviceIntent = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(MainService.class, serviceIntent).create().startCommand(0, 1);
		Intent mainIntent = shadowOf(app).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	/** Opens the activity the app has just started (as Android would) and returns it. */
	public static <T extends android.app.Activity> T open(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + " to be started, got " + intent);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The titles a list shows, headers left out. */
	public static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add((String) list.getAdapter().getItem(i));
		}
		return titles;
	}

	/** Runs the main looper, as the device would, until the condition holds (fails after 60 s). */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	/** Thrown by the exit trap instead of ending the JVM. */
	static class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	/**
	 * Runs the action with System.exit trapped and returns the exit status: App.exitApp ends in
	 * System.exit, which would end the test JVM, and Java 17 still lets a test install a
	 * SecurityManager that allows everything but exit.
	 */
	public static int exitStatus(Callable<?> action) throws Exception {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		try {
			action.call();
		} catch (Exception | AssertionError e) {
			for (Throwable c = e; c != null; c = c.getCause()) {
				if (c instanceof ExitCalled) {
					return ((ExitCalled) c).status;
				}
			}
			throw e;
		} finally {
			System.setSecurityManager(before);
		}
		throw new AssertionError("System.exit was not reached");
	}
}
