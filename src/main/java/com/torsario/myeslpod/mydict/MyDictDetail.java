/*
 * Runs the screen for adding a word to the user's dictionary or editing one already in it. Its
 * input comes from default SharedPreferences: MY_DICT_WORD, MY_DICT_CONTEXT, MY_DICT_NOTES and
 * ADD_TO_MY_DICT, which defaults to add mode. Add mode puts the current episode title in front of
 * the context and merges in any entry already in MyDict.xml, found with findWord. Edit mode shows
 * the word as read-only text. OK stores the entry through saveWord, which replaces the VOCABULARY
 * element holding the same word or appends a new one. In edit mode, OK also updates MyDict's
 * shared map.
 */
package com.torsario.myeslpod.mydict;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsario.myeslpod.R;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.ActivityHelper;
import unnamed.AnalyticsReporter;
import unnamed.App;
import unnamed.NetworkUtils;
import unnamed.PlayerManager;
import unnamed.PlayerNotification;
import unnamed.ThemeHelper;
import unnamed.WordEntry;

public class MyDictDetail extends Activity {

	private boolean addMode;
	private String word, notes, context;
	private EditText wordField, notesField, contextField;
	private SharedPreferences prefs;
	
	/**
	 * Reads the file on every call and returns the first VOCABULARY whose WORD text matches
	 * exactly, case included. It returns null when the file is missing, when no word matches, or
	 * when parsing fails. notes or context stays unset if that child element is absent.
	 */
	static WordEntry findWord(String word){
		WordEntry result = null;
		File dictFile = new File(App.getMainActivity().getMediaDir() + "/cfg/MyDict.xml");
		
		if (dictFile.exists()){
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			try {
				Document doc = dbf.newDocumentBuilder().parse(dictFile);
				NodeList wordsNL = doc.getElementsByTagName("WORD");
				
				for(int i=0; i<wordsNL.getLength(); i++){
					if (wordsNL.item(i).getTextContent().equals(word)){
						result = new WordEntry();
						result.word = word;
						NodeList wordChildrenNL = wordsNL.item(i).getParentNode().getChildNodes();
						for(int j=0; j<wordChildrenNL.getLength(); j++){
							String nodeName = wordChildrenNL.item(j).getNodeName();
							if(nodeName.equals("NOTES")){
								result.notes = wordChildrenNL.item(j).getTextContent();
							}
							else if(nodeName.equals("CONTEXT")){
								result.context = wordChildrenNL.item(j).getTextContent();
							}
						}
						break;
					}
				}
			}
			catch(ParserConfigurationException e){e.printStackTrace();} 
			catch (SAXException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}
		}
		return result;
	}
	
	private void populateEditFields(){
		// In edit mode the notes come from preferences, not from the file.
		notes = prefs.getString("MY_DICT_NOTES", "");
		// The hidden field still holds the word because OK reads the word from it.
		wordField.setText(word);
		wordField.setVisibility(View.GONE);
		TextView newWordTV = (TextView) findViewById(R.id.newWordTV);
		newWordTV.setText(word);
		newWordTV.setVisibility(View.VISIBLE);

		// Html.fromHtml collapses raw newlines, so they become <br/>. The converted strings are
		// kept in notes and context, which are the values isModified compares against.
		notes = notes.trim().replace("\n", "<br/>");
		notesField.setText(Html.fromHtml(notes));

		context = context.trim().replace("\n", "<br/>");
		contextField.setText(Html.fromHtml(App.boldKeyword(context, word)));
	}
	
	/**
	 * A missing cfg folder is created first. When the file does not exist, a new document with a
	 * Vocabularies root is built.
	 */
	private void saveWord(String word, String notes, String context){
		File dictDir = new File(App.getMainActivity().getMediaDir() + "/cfg");
		if (!dictDir.exists()){
			dictDir.mkdirs();
		}
		
		File dictFile = new File(dictDir + "/MyDict.xml");
		
		try {
			Document doc;
			Element vocabulariesEl;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			if (dictFile.exists()){
				doc = db.parse(dictFile);
				vocabulariesEl = doc.getDocumentElement();
			}
			else{
				doc = db.newDocument();
				vocabulariesEl = doc.createElement("Vocabularies");
				doc.appendChild(vocabulariesEl);
			}
			
			Element vocabularyEl = doc.createElement("VOCABULARY");
			Element wordEl = doc.createElement("WORD");
			wordEl.setTextContent(word);
			vocabularyEl.appendChild(wordEl);
			Element notesEl = doc.createElement("NOTES");
			notesEl.setTextContent(notes);
			vocabularyEl.appendChild(notesEl);
			Element contextEl = doc.createElement("CONTEXT");
			contextEl.setTextContent(context);
			vocabularyEl.appendChild(contextEl);
			
			// Replace an existing entry for the same word, otherwise append
			Node wordToReplace = null;
			// The new element is not yet in the document, so this search cannot match it. Only the
			// first VOCABULARY with the same word is replaced.
			NodeList wordsNL = doc.getElementsByTagName("WORD");
			for(int i=0; i<wordsNL.getLength(); i++){
				if(wordsNL.item(i).getTextContent().equals(word)){
					wordToReplace = wordsNL.item(i).getParentNode();
					break;
				}
			}
			if (wordToReplace != null){
				vocabulariesEl.replaceChild(vocabularyEl, wordToReplace);
			}
			else{
				vocabulariesEl.appendChild(vocabularyEl);
			}
			NetworkUtils.saveDocument(dictFile, doc);
		} 
		catch (ParserConfigurationException e) {e.printStackTrace();}
		catch (SAXException e) {e.printStackTrace();} 
		catch (IOException e) {e.printStackTrace();}
	}

	/**
	 * Changes we in place: its newlines become <br/> so that it can be compared with the fields
	 * set by populateEditFields. The edit-mode save that follows therefore writes the <br/> form.
	 * Example: a notes field of "a" then a newline then "b" becomes "a<br/>b". That equals the
	 * stored notes, so nothing counts as changed.
	 */
	private boolean isModified(WordEntry we){
		we.notes = we.notes.replace("\n", "<br/>");
		we.context = we.context.replace("\n", "<br/>");
		return !(we.notes.equals(notes) && we.context.equals(context));
	}
	
	private void populateAddFields(){
		wordField.setText(word);
		String episodeTitle = PlayerManager.getCurrentEpisode();
		if (episodeTitle != null){
			// Example: with the episode "Ep 5" and the context "see it", the context becomes "Ep
			// 5:<br/>see it".
			context = episodeTitle + ":<br/>" + context;
		}
		WordEntry we = MyDictDetail.findWord(word);
		if (we != null){
			String existingContext = we.context.trim().replace("\n", "<br/>");
			// An entry already in the file keeps its context in front, with a blank line between.
			// Identical text is not added twice.
			if(!context.trim().equals(existingContext)){
				context = existingContext + "<br/><br/>" + context.trim();
			}
			if (we.notes.trim().length() > 0){
				String existingNotes = we.notes.trim().replace("\n", "<br/>");
				// The existing notes plus two breaks are put in the field, so that new notes go
				// after them.
				notesField.setText(Html.fromHtml(existingNotes + "<br/><br/>"));
			}
		}
		contextField.setText(Html.fromHtml(App.boldKeyword(context, word)));
		// The cursor starts in notes, the field the user is most likely to fill in.
		notesField.requestFocus();
	}

	public void OK(View v){
		WordEntry we = new WordEntry();
		// All three values are trimmed before they are compared or saved.
		we.word = wordField.getText().toString().trim();
		we.notes = notesField.getText().toString().trim();
		we.context = contextField.getText().toString().trim();

		// Both modes write the file; edit mode does so, and updates the shared list, only when
		// notes or context changed. The screen closes either way.
		if (addMode){
			saveWord(we.word, we.notes, we.context);
			Toast.makeText(this, R.string.newWordOK, Toast.LENGTH_LONG).show();
			AnalyticsReporter.sendSimple(this, "MY_DICT", we.word);
		}
		else if (isModified(we)){
			saveWord(we.word, we.notes, we.context);
			Toast.makeText(this, R.string.editWordOK, Toast.LENGTH_LONG).show();
			AnalyticsReporter.sendSimple(this, "MY_DICT", we.word);
			MyDict.addWord(we);
		}
		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeHelper.getThemeStyle());
		ActivityHelper.prepare(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dict_detail);
		App.rememberActivity(this);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		wordField = (EditText) findViewById(R.id.newWord);
		notesField = (EditText) findViewById(R.id.newWordNotes);
		contextField = (EditText) findViewById(R.id.newWordContext);
		word = prefs.getString("MY_DICT_WORD", "");
		// With no word in preferences there is nothing to show, so the screen closes before any
		// field is filled.
		if (word.length() == 0){
			finish();
			return;
		}
		context = prefs.getString("MY_DICT_CONTEXT", "");
		addMode = prefs.getBoolean("ADD_TO_MY_DICT", true);
		if (addMode){
			setTitle(R.string.addToMyDict);
			populateAddFields();
		}
		else{
			setTitle(R.string.editWord);
			populateEditFields();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.forgetActivity(this);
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
}
