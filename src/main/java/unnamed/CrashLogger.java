package unnamed;

import android.content.Context;

// Installs a CrashHandler as the default uncaught-exception handler, once.
public class CrashLogger {

	public static void install(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, current));
		}
	}
}
