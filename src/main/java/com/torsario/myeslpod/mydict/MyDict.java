/*
 * Shows the user's saved vocabulary, read from MyDict.xml under the main activity's media
 * directory, and lets the user delete words, search, import and export. The XML is parsed into the
 * static map entries, keyed by word, which the static adapter shows, so other classes can reach
 * both through the static getters and addWord. loadWords fills the map and then re-sorts it with
 * IgnoreCaseComparator. delete edits the file and both maps together. Menu actions open dialogs
 * whose listeners get this activity, and the static helpers give them access to its private state.
 */
package com.torsario.myeslpod.mydict;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torsario.myeslpod.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.ActivityHelper;
import unnamed.AnalyticsReporter;
import unnamed.App;
import unnamed.CancelDialogListener;
import unnamed.CloseDialogListener;
import unnamed.DictAdapter;
import unnamed.DismissDialogListener;
import unnamed.FileBrowserDialog;
import unnamed.IgnoreCaseComparator;
import unnamed.MyDictConfirmListener;
import unnamed.MyDictDeleteAllListener;
import unnamed.MyDictExporter;
import unnamed.MyDictImporter;
import unnamed.MyDictLauncher;
import unnamed.MyDictSearchFocusListener;
import unnamed.MyDictSearchListener;
import unnamed.NetworkUtils;
import unnamed.PlayerNotification;
import unnamed.ThemeHelper;
import unnamed.WordEntry;

public class MyDict extends Activity implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Static and reassigned in each onCreate, so addWord and the static getters reach the adapter
	 * of the most recently created screen; both are null until onCreate has run.
	 */
	private static DictAdapter adapter;
	/**
	 * Insertion order is the display order, so loadWords rebuilds the map rather than sorting a
	 * copy.
	 */
	private static Map entries = new LinkedHashMap();
	private File dictFile;
	private Map searchMatches = new LinkedHashMap();
	
	public static Map getSearchMatches(MyDict myDict){
		return myDict.searchMatches;
	}
	
	/**
	 * Putting an existing word replaces its entry but keeps its position in the map; a new word is
	 * appended at the end, outside the sorted order, until the next loadWords.
	 */
	static void addWord(WordEntry we){
		entries.put(we.word, we);
		adapter.notifyDataSetChanged();
	}
	
	public static void deleteSelected(MyDict myDict, Set itemsToDelete){
		myDict.delete(itemsToDelete);
	}
	
	public static File getDictFile(MyDict myDict){
		return myDict.dictFile;
	}
	
	public static Map getEntries() {
		return entries;
	}

	public static DictAdapter getAdapter() {
		return adapter;
	}

	public static void reload(MyDict myDict){
		myDict.loadWords();
	}

	/**
	 * Nothing is done when the file does not exist. The map is only added to and never emptied
	 * first, so entries the file lacks stay in it. A later VOCABULARY with the same WORD
	 * overwrites an earlier one.
	 */
	private void loadWords(){
		if (dictFile.exists()){
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			try {
				Document doc = dbf.newDocumentBuilder().parse(dictFile);
				Element vocabulariesEl = doc.getDocumentElement();
				NodeList vocabularyNL = vocabulariesEl.getElementsByTagName("VOCABULARY");

				for(int i=0; i<vocabularyNL.getLength(); i++){
					WordEntry entry = new WordEntry();
					NodeList vocabularyChildrenNL  = vocabularyNL.item(i).getChildNodes();

					for(int j=0; j<vocabularyChildrenNL.getLength(); j++){
						String nodeName = vocabularyChildrenNL.item(j).getNodeName();
						if(nodeName.equals("WORD")){
							entry.word = vocabularyChildrenNL.item(j).getTextContent();
						}
						else if(nodeName.equals("NOTES")){
							entry.notes = vocabularyChildrenNL.item(j).getTextContent();
						}
						else if(nodeName.equals("CONTEXT")){
							entry.context = vocabularyChildrenNL.item(j).getTextContent();
						}
					}

					// An element with no WORD child leaves entry.word unset, and its key is then
					// whatever WordEntry holds by default.
					entries.put(entry.word, entry);
				}
			}
			catch(ParserConfigurationException e){e.printStackTrace();} 
			catch (SAXException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}

			// Re-insert the entries in sorted key order
			List<String> keyList = new ArrayList<String>(entries.keySet());
			// The sort still runs when parsing failed, so whatever the map already held is
			// reordered and shown.
			Collections.sort(keyList, new IgnoreCaseComparator(this));
			Map oldEntries = new LinkedHashMap(entries);
			entries.clear();
			Iterator it = keyList.iterator();
			while(it.hasNext()){
				String key = (String) it.next();
				entries.put(key, oldEntries.get(key));
			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * An empty set or a missing file does nothing at all, and the selection is not cleared. The
	 * file is written once, after every keyword has been removed. If parsing fails, neither map
	 * changes, but the selection is still cleared.
	 */
	private void delete(Set wordsToDelete){
		if(wordsToDelete.size() != 0 && dictFile.exists()){
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			try {
				Document doc = dbf.newDocumentBuilder().parse(dictFile);
				Element vocabulariesEl = doc.getDocumentElement();
				Iterator it = wordsToDelete.iterator();
				while(it.hasNext()){
					String keyword = (String) it.next();
					// The list is fetched again for each keyword because the removals made for
					// earlier keywords have changed the document.
					NodeList wordsNL = doc.getElementsByTagName("WORD");
					for(int i=0; i<wordsNL.getLength(); i++){
						if(wordsNL.item(i).getTextContent().equals(keyword)){
							vocabulariesEl.removeChild(wordsNL.item(i).getParentNode());
							i--; // the live list has shifted onto the next element
						}
					}
					// Removing from searchMatches as well keeps an open search result from still
					// listing a deleted word.
					entries.remove(keyword);
					searchMatches.remove(keyword);
				}
				NetworkUtils.saveDocument(dictFile, doc);
			}
			catch(ParserConfigurationException e){e.printStackTrace();} 
			catch (SAXException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}

			adapter.clearSelection();
			adapter.notifyDataSetChanged();
		}
	}

	private void exportDict(){
		// Export is offered only when a file exists to export. The empty extension set and the
		// true flag are passed to FileBrowserDialog as they stand.
		if (dictFile.exists()){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The start folder is remembered under IMP_EXP_MY_DICT_DIR and falls back to the main
			// activity's media directory.
			String startDir = prefs.getString("IMP_EXP_MY_DICT_DIR", App.getMainActivity().getMediaDir().toString());
			Set extensions = new HashSet();
			FileBrowserDialog dialog = new FileBrowserDialog(this, new File(startDir), extensions, getString(R.string.selectExportMyDictPath), true);
			dialog.addListener(new MyDictExporter(this, prefs, this));
			dialog.showDialog("");
		}
	}

	private void importDict(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String startDir = prefs.getString("IMP_EXP_MY_DICT_DIR", App.getMainActivity().getMediaDir().toString());
		Set extensions = new HashSet();
		// Import limits the browser to .xml files, which matches the format loadWords parses.
		extensions.add(".xml");
		FileBrowserDialog dialog = new FileBrowserDialog(this, new File(startDir), extensions, getString(R.string.selectImportMyDictFile), false);
		dialog.addListener(new MyDictImporter(this, prefs, this));
		dialog.showDialog("");
	}

	@SuppressLint("InflateParams")
	public void showSearchDialog(){
		View v = getLayoutInflater().inflate(R.layout.search_in_dict, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.search);
		builder.setView(v);
		// With cancelling turned off, only the OK or Cancel button closes the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new MyDictSearchListener(this, v));
		builder.setNegativeButton(android.R.string.cancel, new CloseDialogListener(this));
		
		EditText searchField = (EditText) v.findViewById(R.id.search);
		// The dialog must be created before the focus listener, because the listener is built with
		// it.
		Dialog dialog = builder.create();
		searchField.setOnFocusChangeListener(new MyDictSearchFocusListener(this, dialog));
		
		dialog.show();
	}

	/**
	 * The View parameter gives this the signature a layout onClick handler needs. It shows a
	 * prompt only when at least one item is selected.
	 */
	public void delete(View v){
		Set itemsToDelete = adapter.getSelected();
		if(itemsToDelete.size() != 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.deletePrompt);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new MyDictConfirmListener(this, itemsToDelete));
			builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
			builder.show();
		}
	}

	/**
	 * No prompt is shown when the dictionary is empty.
	 */
	public void deleteAll(View v){
		if(entries.size() != 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.deletePrompt);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new MyDictDeleteAllListener(this));
			builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
			builder.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated views use
		// it.
		setTheme(ThemeHelper.getThemeStyle());
		ActivityHelper.prepare(this);

		setTitle(R.string.myDict);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dict);
		App.rememberActivity(this);

		listView = (ListView) findViewById(R.id.words);
		listView.setOnItemClickListener(this);
		// The adapter and dictFile must both be set before loadWords, which reads the file and
		// notifies the adapter.
		adapter = new DictAdapter(this, entries);
		listView.setAdapter(adapter);
		dictFile = new File(App.getMainActivity().getMediaDir() + "/cfg/MyDict.xml");
		loadWords();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.my_dict_menu, menu);

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.forgetActivity(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter's items are word keys, so each one is looked up in entries. The null check
		// skips a key that is no longer in the map.
		String key = (String) parent.getItemAtPosition(position);
		WordEntry we = (WordEntry) entries.get(key);
		if (we != null){
			new MyDictLauncher(this).openEditorFor(we);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean handled = true;
		switch (menuItem.getItemId()){
		case R.id.action_search_in_dict:
			showSearchDialog();
			break;
		case R.id.action_import_dict:
			importDict();
			break;
		case R.id.action_export_dict:
			exportDict();
			break;
		default:
			// Items not handled here are passed to the framework, and its answer is returned.
			handled = super.onOptionsItemSelected(menuItem);
		}
		return handled;
	}

	@Override
	public void onStart(){
		super.onStart();
		PlayerNotification.showMainNotification(this);
		AnalyticsReporter.registerActivity(this);
	}

	@Override
	public void onStop(){
		super.onStop();
		AnalyticsReporter.unregisterActivity(this);
	}

	/**
	 * Hides the return button and points the adapter back at the full map, replacing whatever data
	 * it showed before.
	 */
	public void searchReturn(View v){
		Button searchReturnBtn = (Button) findViewById(R.id.searchReturn);
		searchReturnBtn.setVisibility(View.GONE);
		adapter.setData(entries);
		adapter.notifyDataSetChanged();
	}
}
