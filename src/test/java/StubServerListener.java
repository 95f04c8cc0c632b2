import java.io.File;
import java.io.IOException;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Brings the stand-in server (stubs/server) up in a process of its own for the test run, unless
 * one is already running, and takes it down after.
 */
public class StubServerListener extends RunListener {
	private Process server;

	private static boolean running() {
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void testRunStarted(Description description) throws Exception {
		if (running()) {
			return;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "-cp", "target/test-classes", "StubServer", "target/stub-keystore.p12")
				.inheritIO().start();
		for (int i = 0; i < 200 && !running(); i++) {
			Thread.sleep(50);
		}
	}

	@Override
	public void testRunFinished(Result result) {
		if (server != null) {
			server.destroy();
		}
	}
}
