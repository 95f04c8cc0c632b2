/*
 * Starts the app once and checks the foreground service, its notification, the three tabs and the
 * online list against the episode file under stubs/server. It then prints the visible texts of the
 * window and saves it as a PNG. Native graphics mode makes drawing the decor view produce real
 * pixels.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The start: run alone (README's start command) it prints the main screen and saves a screenshot. */
@RunWith(FreshAppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherStartsServiceInForegroundAndMainScreenWithThreeTabsAndTheSiteList() throws Exception {
		AppStarter starter = new AppStarter();
		MainActivity main = starter.start();

		assertTrue(MainService.running);
		assertNotNull(shadowOf(starter.service.get()).getLastForegroundNotification());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).size() > 0);
		ActionBar bar = main.getActionBar();
		assertEquals(3, bar.getTabCount());
		StringBuilder screen = new StringBuilder("Tabs:");
		for (int i = 0; i < bar.getTabCount(); i++) {
			screen.append(" [").append(bar.getTabAt(i).getText()).append(']');
		}
		assertEquals("Tabs: [Online] [Local] [Download]", screen.toString());
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		List<String> site = siteTitlesNewestFirst();
		// Rows arrive in the background, so this waits until the list is as long as the episode
		// file before comparing titles and order.
		AppStarter.idleUntil(() -> AppStarter.rows(online).size() == site.size());
		assertEquals(site, AppStarter.rows(online));
		// The saved cfg/AllEpisodes.xml must contain every title from the episode file.
		String cache = new String(Files.readAllBytes(new File(main.getFilesDir(), "cfg/AllEpisodes.xml").toPath()), "UTF-8");
		for (String title : site) {
			assertTrue(title, cache.contains(title));
		}
		View root = main.getWindow().getDecorView();
		texts(root, screen);
		System.out.println(screen);
		System.out.println("Online list, first rows:");
		for (String title : site.subList(0, 5)) {
			System.out.println("  " + title);
		}
		// Each side is at least 1 pixel, because createBitmap throws on a zero width or height, as
		// happens before layout.
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory the tests run in.
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		main.markRestarting();
	}

	/** The stand-in site's titles, newest (highest issue id) first. */
	static List<String> siteTitlesNewestFirst() throws Exception {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(new File("stubs/server/episodes.txt").toPath())) {
			// Lines starting with # are skipped, as are lines without a | separator.
			if (!line.startsWith("#") && line.contains("|")) {
				lines.add(line);
			}
		}
		// The comparator returns b minus a, which gives descending order. For ids 3 and 12,
		// comparing a=3 with b=12 gives 9, so 12 comes first.
		lines.sort((a, b) -> Integer.parseInt(b.split("\\|")[0].trim()) - Integer.parseInt(a.split("\\|")[0].trim()));
		List<String> titles = new ArrayList<>();
		for (String line : lines) {
			// The second field of a line, trimmed, is its title.
			titles.add(line.split("\\|")[1].trim());
		}
		return titles;
	}

	private static void texts(View v, StringBuilder out) {
		// A view with no visible area on screen is skipped together with all of its children.
		if (!v.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append('\n').append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
