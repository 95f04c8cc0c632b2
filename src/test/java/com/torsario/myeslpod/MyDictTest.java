/*
 * Drives the word list screen MyDict and its editor MyDictDetail. Words are seeded by writing
 * cfg/MyDict.xml in the media folder after the app has started, and what was stored is checked by
 * reading that file back. Screens are reached through menu items and opened with AppStarter.open.
 * Dialogs are answered through their buttons, and a helper finds buttons by label anywhere in an
 * activity's view tree. The tests cover sorting, adding from a transcript selection, editing and
 * reloading, search, single and full deletes, and export and import through the file browser
 * dialog.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torsario.myeslpod.activity.Detail;
import com.torsario.myeslpod.activity.OnlineDetail;
import com.torsario.myeslpod.mydict.MyDict;
import com.torsario.myeslpod.mydict.MyDictDetail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The word list (menu My dictionary): list, add, edit, search, delete, export and import. */
@RunWith(FreshAppRunner.class)
public class MyDictTest {
	/**
	 * Set by each test that starts the app, so tearDown can mark it restarting and keep the test's
	 * end off the exit path.
	 */
	private MainActivity main;

	@After
	public void tearDown() {
		if (main != null) {
			main.markRestarting();
		}
	}

	@Test
	public void listShowsTheFileWordsSortedWithoutRegardToCase() throws Exception {
		start("<VOCABULARY><WORD>cherry</WORD></VOCABULARY><VOCABULARY><WORD>Banana</WORD></VOCABULARY>"
				+ "<VOCABULARY><WORD>apple</WORD></VOCABULARY>");
		MyDict dict = openDict();
		// A case-sensitive sort would put "Banana" first, because "B" comes before "a".
		assertEquals(Arrays.asList("apple", "Banana", "cherry"), rows(dict));
	}

	@Test
	public void addToWordListFromADetailSelectionOpensTheEditorAndOkStoresTheWord() throws Exception {
		main = new AppStarter().start();
		// Without this setting the Online tab only toasts on a tap when there is no wifi network,
		// and none is set up here.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("PLAY_ONLINE_WITHOUT_WIFI", true).commit();
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		AppStarter.idleUntil(() -> AppStarter.rows(online).size() > 0);
		String title = AppStarter.rows(online).get(0);
		// The first episode comes after the list's header rows, hence the header count as its
		// position.
		shadowOf(online).performItemClick(online.getHeaderViewsCount());
		OnlineDetail detail = AppStarter.open(OnlineDetail.class);
		TextView text = (TextView) detail.findViewById(R.id.detail);
		AppStarter.idleUntil(() -> text.getText().toString().contains("castle"));
		DetailTest.selectAndChoose(detail, text, "castle", R.id.action_add_to_my_dict);

		MyDictDetail editor = AppStarter.open(MyDictDetail.class);
		assertEquals("castle", text(editor, R.id.newWord));
		EditText context = (EditText) editor.findViewById(R.id.newWordContext);
		// The context is the episode title, a colon and a newline, then the transcript sentence
		// holding the word; exactly one bold span covers the word inside it.
		assertEquals(title + ":\nThe children swim and build a sand castle.", context.getText().toString());
		StyleSpan[] bold = context.getText().getSpans(0, context.length(), StyleSpan.class);
		assertEquals(1, bold.length);
		assertEquals("castle", context.getText().subSequence(context.getText().getSpanStart(bold[0]),
				context.getText().getSpanEnd(bold[0])).toString());
		((EditText) editor.findViewById(R.id.newWordNotes)).setText("a sand building");
		button(editor, "OK").performClick();
		assertEquals(editor.getString(R.string.newWordOK), ShadowToast.getTextOfLatestToast());
		// The file keeps WORD, NOTES and CONTEXT in that order, with the context starting with the
		// title.
		assertTrue(dictFile(), dictFile().contains("<WORD>castle</WORD><NOTES>a sand building</NOTES><CONTEXT>" + title));
		assertEquals(Arrays.asList("castle"), rows(openDict()));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void addFromASelectionOfOnlySpacesClosesTheEditorAndAddsNothing() throws Exception {
		main = DetailTest.startWithTwoLocal();
		Detail detail = DetailTest.openLocal(main, DetailTest.EP2);
		DetailTest.selectAndChoose(detail, (TextView) detail.findViewById(R.id.detail), " ", R.id.action_add_to_my_dict);

		// An editor that went on with an empty word would loop for ever on this thread: the
		// watchdog then ends the test.
		Thread test = Thread.currentThread();
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(30000);
				test.stop();
			} catch (InterruptedException e) {
				// the editor came back
			}
		});
		watchdog.start();
		MyDictDetail editor = AppStarter.open(MyDictDetail.class);
		// If the editor returned in time, the interrupt lands in the watchdog's catch and the
		// watchdog ends without stopping the test thread.
		watchdog.interrupt();
		assertTrue(editor.isFinishing());
		// A blank word must not create the word file at all.
		assertFalse(new File(main.getMediaDir(), "cfg/MyDict.xml").exists());
	}

	@Test
	public void editedNotesAndContextAreKeptInTheListAndTheFileAcrossARestart() throws Exception {
		start(word("apple", "a fruit", "An apple a day."));
		MyDict dict = openDict();
		ListView list = (ListView) dict.findViewById(R.id.words);
		shadowOf(list).performItemClick(0);
		MyDictDetail editor = AppStarter.open(MyDictDetail.class);
		assertEquals("a fruit", text(editor, R.id.newWordNotes));
		((EditText) editor.findViewById(R.id.newWordNotes)).setText("a red fruit");
		((EditText) editor.findViewById(R.id.newWordContext)).setText("An apple a day keeps the doctor away.");
		button(editor, "OK").performClick();
		assertEquals(editor.getString(R.string.editWordOK), ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		String file = dictFile();
		assertTrue(file, file.contains("<NOTES>a red fruit</NOTES>"));
		assertTrue(file, file.contains("<CONTEXT>An apple a day keeps the doctor away.</CONTEXT>"));

		shadowOf(list).performItemClick(0);
		// Reopening from the same list shows the edited notes already held in memory.
		assertEquals("a red fruit", text(AppStarter.open(MyDictDetail.class), R.id.newWordNotes));

		// A new process starts with no words in memory: the list comes from the file.
		dict.finish();
		// Clearing the static entries leaves the file as the only source for the next open.
		MyDict.getEntries().clear();
		dict = openDict();
		shadowOf((ListView) dict.findViewById(R.id.words)).performItemClick(0);
		editor = AppStarter.open(MyDictDetail.class);
		assertEquals("a red fruit", text(editor, R.id.newWordNotes));
		assertEquals("An apple a day keeps the doctor away.", text(editor, R.id.newWordContext));
	}

	@Test
	public void searchMatchesWordNotesOrContextAndReturnShowsAll() throws Exception {
		start(word("apple", "a \u2018red\u2019 fruit", "") + word("Banana", "", "a <b>yellow</b> one<br>")
				+ word("cherry", "", "small"));
		MyDict dict = openDict();
		// A query with straight quotes and upper case still matches the curly quotes around "red"
		// in apple's notes.
		search(dict, "'RED'");
		assertEquals(Arrays.asList("apple"), rows(dict));
		// A query of only spaces leaves the shown result unchanged, still apple alone.
		search(dict, "   ");
		assertEquals(Arrays.asList("apple"), rows(dict));
		// Banana's context is stored with <b> and <br> tags, yet "Yellow ONE" matches across them,
		// so search compares the text without markup or case.
		search(dict, "Yellow ONE");
		assertEquals(Arrays.asList("Banana"), rows(dict));
		Button back = (Button) dict.findViewById(R.id.searchReturn);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertEquals(Arrays.asList("apple", "Banana", "cherry"), rows(dict));
		assertEquals(View.GONE, back.getVisibility());
	}

	@Test
	public void deleteSelectedAndDeleteAllAskThenRemoveFromFileAndList() throws Exception {
		start(word("apple", "", "") + word("Banana", "", "") + word("cherry", "", ""));
		MyDict dict = openDict();
		ListView list = (ListView) dict.findViewById(R.id.words);
		// Row 1 of the sorted list is Banana.
		list.getChildAt(1).findViewById(R.id.select).performClick();
		button(dict, "Delete").performClick();
		confirm(dict);
		assertEquals(Arrays.asList("apple", "cherry"), rows(dict));
		// Only the ticked word leaves the file; cherry stays.
		assertTrue(!dictFile().contains("Banana") && dictFile().contains("cherry"));

		button(dict, "Delete all").performClick();
		confirm(dict);
		assertEquals(Arrays.asList(), rows(dict));
		assertTrue(dictFile(), !dictFile().contains("<WORD>"));
	}

	@Test
	public void deletingAWordFoundBySearchTakesItOffTheShownList() throws Exception {
		start(word("apple", "", "") + word("Banana", "", ""));
		MyDict dict = openDict();
		search(dict, "banana");
		ListView list = (ListView) dict.findViewById(R.id.words);
		// The search left Banana as the only row shown, child 0. After the delete, the list stays
		// on the now empty search result rather than going back to all words.
		list.getChildAt(0).findViewById(R.id.select).performClick();
		button(dict, "Delete").performClick();
		confirm(dict);
		assertEquals(Arrays.asList(), rows(dict));
		assertFalse(dictFile().contains("Banana"));
	}

	@Test
	public void exportCopiesTheFileUnderATimeStampedNameAndImportReplacesTheList() throws Exception {
		start(word("apple", "a fruit", ""));
		File folder = new File(main.getMediaDir(), "backup");
		folder.mkdirs();
		MyDict dict = openDict();

		shadowOf(dict).clickMenuItem(R.id.action_export_dict);
		// The browser offers folders with a trailing slash; choosing "backup/" and then the
		// positive button writes the copy there.
		chooseInBrowser("backup/");
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		File[] exported = folder.listFiles();
		assertEquals(1, exported.length);
		// The name carries the date and time as digit groups joined by dashes and an underscore.
		// The copy equals the word file byte for byte, and the toast names its full path.
		assertTrue(exported[0].getName(), exported[0].getName().matches("MyDict_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.xml"));
		assertEquals(dictFile(), new String(Files.readAllBytes(exported[0].toPath()), StandardCharsets.UTF_8));
		assertEquals(dict.getString(R.string.exportMyDictOK) + ": " + exported[0], ShadowToast.getTextOfLatestToast());

		Files.write(new File(folder, "other.xml").toPath(), ("<Vocabularies>" + word("lemon", "", "")
				+ word("Kiwi", "", "") + "</Vocabularies>").getBytes(StandardCharsets.UTF_8));
		shadowOf(dict).clickMenuItem(R.id.action_import_dict);
		chooseInBrowser("other.xml");
		// Import replaces the list rather than merging with it: apple is gone, the imported words
		// are sorted Kiwi before lemon, and the word file now holds them.
		assertEquals(Arrays.asList("Kiwi", "lemon"), rows(dict));
		assertTrue(dictFile().contains("lemon"));
		assertEquals(dict.getString(R.string.importMyDictOK), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The file is written after the app has started, so the words shown must come from reading it
	 * when the list opens. The cfg folder is created first, because the write needs it to exist.
	 */
	private void start(String words) throws Exception {
		main = new AppStarter().start();
		File file = new File(main.getMediaDir(), "cfg/MyDict.xml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("<Vocabularies>" + words + "</Vocabularies>").getBytes(StandardCharsets.UTF_8));
	}

	private MyDict openDict() {
		shadowOf(main).clickMenuItem(R.id.action_my_dict);
		return AppStarter.open(MyDict.class);
	}

	private String dictFile() throws Exception {
		return new String(Files.readAllBytes(new File(main.getMediaDir(), "cfg/MyDict.xml").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Only "<" in notes and context is escaped, so markup in them survives as text; the word goes
	 * in unescaped.
	 */
	static String word(String word, String notes, String context) {
		return "<VOCABULARY><WORD>" + word + "</WORD><NOTES>" + notes.replace("<", "&lt;") + "</NOTES><CONTEXT>"
				+ context.replace("<", "&lt;") + "</CONTEXT></VOCABULARY>";
	}

	static List<String> rows(MyDict dict) {
		return AppStarter.rows((ListView) dict.findViewById(R.id.words));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the search dialog from the menu, types the query and presses OK; click idles the
	 * looper so the list shows the result on return.
	 */
	private static void search(MyDict dict, String query) {
		shadowOf(dict).clickMenuItem(R.id.action_search_in_dict);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.search)).setText(query);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * Fails unless the newest dialog is the delete prompt, then confirms it.
	 */
	private static void confirm(MyDict dict) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(dict.getString(R.string.deletePrompt), shadowOf(dialog).getTitle().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** A dialog button's click reaches its listener through the main looper. */
	static void click(View button) {
		button.performClick();
		// Without this idle, the posted listener would not yet have run when the caller checks its
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an entry of the file browser's list. */
	private static void chooseInBrowser(String entry) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = dialog.getListView();
		// Items are compared through String.valueOf, so any item type matches by its text. The
		// first match is clicked, and an entry not offered fails the test.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		throw new AssertionError(entry + " not offered");
	}

	/**
	 * assertNotNull carries the label, so a missing button reports which one.
	 */
	static Button button(Activity a, String label) {
		Button b = find(a.getWindow().getDecorView(), label);
		assertNotNull(label, b);
		return b;
	}

	/**
	 * Searches depth-first in child order and returns the first Button whose text equals the label
	 * exactly, or null when none does.
	 */
	private static Button find(View v, String label) {
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
