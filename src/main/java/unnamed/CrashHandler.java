package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

// Uncaught-exception handler: appends the stack trace to crash.log in the files dir, runs the
// callback, then passes the exception on to the handler it replaced.
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final File logFile;
	private final Thread.UncaughtExceptionHandler previous;
	private CrashCallback callback;

	CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
		logFile = new File(context.getFilesDir(), "crash.log");
		this.previous = previous;
	}

	public void setCallback(CrashCallback callback) {
		this.callback = callback;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(logFile, true));
			ex.printStackTrace(out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (callback != null) {
			callback.onCrash();
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
