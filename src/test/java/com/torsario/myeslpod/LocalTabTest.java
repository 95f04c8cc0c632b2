/*
 * Checks the Local tab against episodes written straight into the app's files folder. downloaded
 * stores each episode as a title.xml and title.mp3 pair, and startOnLocalTab adds four of them and
 * selects the tab. The tests read rows through AppStarter.rows, tags and row. Files written
 * earlier in a test remain, so a test may add episodes before calling startOnLocalTab and see them
 * listed with the other four. The tests cover list order and tags, the site lookup for an episode
 * stored without tags, opening Detail on a tap, and both delete buttons behind the delete prompt.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.torsario.myeslpod.activity.Detail;

/** The Local tab: the downloaded episodes of the media folder. */
@RunWith(FreshAppRunner.class)
public class LocalTabTest {
	/**
	 * These numbers sort differently as text ("10" before "2") and as numbers; the list must show
	 * the numeric order.
	 */
	static final String EP2 = "ESL Podcast 2 - Ordering Coffee";
	static final String EP9 = "ESL Podcast 9 - Paying Bills";
	static final String EP10 = "ESL Podcast 10 - Taking the Bus";
	static final String EP30 = "ESL Podcast 30 - A Day at the Beach";

	/** The media folder (internal storage under Robolectric) with downloaded episodes, as the app leaves them. */
	static File mediaDir() {
		return RuntimeEnvironment.getApplication().getFilesDir();
	}

	/**
	 * Only "<" is escaped in the Detail, so markup such as <b> reaches the app as text it can
	 * render. Title and tags go in unescaped. The mp3 has four bytes, matching the Mp3Size of 4.
	 * With no tags the Tags element stays empty, which makes the app look the tags up on the site.
	 */
	static void downloaded(String title, String detail, String... tags) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><Episode>"
				+ "<Mp3Url>http://www.eslpod.com/media/ep1000.mp3</Mp3Url><Tags>");
		for (String tag : tags) {
			xml.append("<Tag>").append(tag).append("</Tag>");
		}
		xml.append("</Tags><Mp3Size>4</Mp3Size><Title>").append(title).append("</Title><Detail>")
				.append(detail.replace("<", "&lt;")).append("</Detail></Episode>");
		File dir = mediaDir();
		dir.mkdirs();
		Files.write(new File(dir, title + ".xml").toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, title + ".mp3").toPath(), new byte[] { (byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0 });
	}

	/**
	 * Episodes are written in the order 10, 2, 9, 30, so the list's sorting shows. The tab at
	 * index 1 is the Local tab, and idling the main looper runs what selecting it posted, so the
	 * list is filled on return.
	 */
	static ListView startOnLocalTab() throws Exception {
		downloaded(EP10, "Kate waits at the bus stop.", "Travel", "Daily Life");
		downloaded(EP2, "Anna walks into a <b>coffee</b> shop.", "Daily Life");
		downloaded(EP9, "Jim pays his bills.", "Daily Life", "Business");
		downloaded(EP30, "The Miller family spends Saturday at the beach."); // no tags in its xml
		MainActivity main = new AppStarter().start();
		main.getActionBar().getTabAt(1).select();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.localList);
	}

	/** The tag links a row shows, newest tag first. */
	static List<String> tags(ListView list, int row) {
		// Builds a fresh row view from the adapter, so no layout is needed. Empty tag views are
		// skipped; for example, XML tags Travel, Daily Life give [Daily Life, Travel].
		View item = list.getAdapter().getView(row, null, list);
		List<String> tags = new ArrayList<>();
		for (int id : new int[] { R.id.tag1, R.id.tag2, R.id.tag3 }) {
			String tag = ((TextView) item.findViewById(id)).getText().toString();
			if (!tag.isEmpty()) {
				tags.add(tag);
			}
		}
		return tags;
	}

	/**
	 * Returns the child the list itself shows, which is needed for clicks on a row's controls. The
	 * list is therefore measured and laid out at 480 by 800 first, and the child index is the row
	 * less the first visible position.
	 */
	static View row(ListView list, int row) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(row - list.getFirstVisiblePosition());
	}

	/**
	 * Fails unless the newest dialog is showing with the delete prompt as its title. It then
	 * presses the given button and idles until the dialog closes, so rows read next reflect the
	 * answer.
	 */
	static void answer(int button) throws InterruptedException {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.deletePrompt),
				shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		AppStarter.idleUntil(() -> !dialog.isShowing());
	}

	@Test
	public void listsMediaFolderInNaturalOrderWithTagsAndLooksUpMissingTagsOnTheSite() throws Exception {
		String ep31 = "ESL Podcast 31 - Renting an Apartment";
		String ep300 = "ESL Podcast 300 - Moving Day";
		downloaded(ep300, "Boxes everywhere.", "Daily Life");
		downloaded(ep31, "Sam looks at a flat.", "Daily Life");
		ListView list = startOnLocalTab();

		// The two episodes written before the start fall into numeric place after the other four.
		assertEquals(Arrays.asList(EP2, EP9, EP10, EP30, ep31, ep300), AppStarter.rows(list));
		assertEquals(Arrays.asList("Daily Life"), tags(list, 0));
		assertEquals(Arrays.asList("Business", "Daily Life"), tags(list, 1));
		assertEquals(Arrays.asList("Daily Life", "Travel"), tags(list, 2));
		// the site lists "Travel, Health" for episode 30
		AppStarter.idleUntil(() -> !tags(list, 3).isEmpty());
		assertEquals(Arrays.asList(EP2, EP9, EP10, EP30, ep31, ep300), AppStarter.rows(list));
		assertEquals(Arrays.asList("Health", "Travel"), tags(list, 3));
	}

	@Test
	public void looksUpTheMissingTagsOfAnEpisodeOnTheSitesLastPage() throws Exception {
		downloaded("ESL Podcast 3 - Asking for Directions", "Tom is lost in the city."); // no tags in its xml
		MainActivity main = new AppStarter().start();
		main.getActionBar().getTabAt(1).select();
		ListView list = (ListView) main.findViewById(R.id.localList);
		// the site lists "Travel, Daily Life" for episode 3, at offset 37 of its list
		AppStarter.idleUntil(() -> !tags(list, 0).isEmpty());
		assertEquals(Arrays.asList("Daily Life", "Travel"), tags(list, 0));
	}

	@Test
	public void tappingAnEpisodeOpensItsDetail() throws Exception {
		// Every data source reports a length of 60000 ms with no delay, so Detail can open the
		// four-byte mp3 as playable.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ListView list = startOnLocalTab();

		View item = row(list, 0);
		list.performItemClick(item, 0, list.getItemIdAtPosition(0));

		Detail detail = AppStarter.open(Detail.class);
		assertEquals(EP2, ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());
		// Detail renders the stored <b> markup, so its text equals the markup-free text of
		// Html.fromHtml.
		assertEquals(Html.fromHtml("Anna walks into a <b>coffee</b> shop.").toString(),
				((TextView) detail.findViewById(R.id.detail)).getText().toString());
	}

	@Test
	public void deleteSelectedAndDeleteAllAskFirstAndRemoveFilesAndRows() throws Exception {
		ListView list = startOnLocalTab();
		// The button bar is the first child of the list's parent; Delete is its first button and
		// Delete all its second.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(0);
		View delete = buttons.getChildAt(0);
		View deleteAll = buttons.getChildAt(1);
		row(list, 1).findViewById(R.id.select).performClick(); // EP9

		delete.performClick();
		// Cancel keeps the row and both files; OK removes only the ticked episode's mp3 and xml.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(EP2, EP9, EP10, EP30), AppStarter.rows(list));
		assertTrue(new File(mediaDir(), EP9 + ".mp3").exists());

		delete.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(EP2, EP10, EP30), AppStarter.rows(list));
		assertFalse(new File(mediaDir(), EP9 + ".mp3").exists());
		assertFalse(new File(mediaDir(), EP9 + ".xml").exists());
		assertTrue(new File(mediaDir(), EP10 + ".mp3").exists());

		// Delete all asks with the same prompt: cancel keeps the three rows, and OK empties the
		// list and removes both files of each episode.
		deleteAll.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, AppStarter.rows(list).size());

		deleteAll.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(), AppStarter.rows(list));
		for (String title : new String[] { EP2, EP10, EP30 }) {
			assertFalse(new File(mediaDir(), title + ".mp3").exists());
			assertFalse(new File(mediaDir(), title + ".xml").exists());
		}
	}

	/** Keeps the end of the test from taking the app's exit path (System.exit). */
	@After
	public void endWithoutExit() {
		// The mark is set only when a main activity is registered.
		if (unnamed.App.getMainActivity() != null) {
			unnamed.App.getMainActivity().markRestarting();
		}
	}
}
