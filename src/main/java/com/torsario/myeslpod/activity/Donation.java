/*
 * Shows a two-tab screen: a payment tab and an acknowledgments tab filled from a bundled raw text
 * resource. It registers with App and the analytics reporter in the same way as the other screens.
 */
package com.torsario.myeslpod.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.torsario.myeslpod.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.ActivityHelper;
import unnamed.AnalyticsReporter;
import unnamed.App;
import unnamed.PlayerNotification;
import unnamed.ThemeHelper;

public class Donation extends Activity {
	private TabHost tabHost;
	
	private void setupTabs() {
		tabHost = (TabHost) findViewById(R.id.titles);
		tabHost.setup();
		
		// The tag and the indicator use the same label text for each tab.
		TabHost.TabSpec imgSpec = tabHost.newTabSpec(getString(R.string.aliPay));
		imgSpec.setContent(R.id.imgLayout);
		imgSpec.setIndicator(getString(R.string.aliPay));
		tabHost.addTab(imgSpec);
		
		TabHost.TabSpec personSpec = tabHost.newTabSpec(getString(R.string.acknowledgments));
		personSpec.setContent(R.id.personsLayout);
		personSpec.setIndicator(getString(R.string.acknowledgments));
		tabHost.addTab(personSpec);

	}

	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeHelper.getThemeStyle());
		ActivityHelper.prepare(this);
		setTitle(R.string.donation);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donation);
		App.rememberActivity(this);
		// Tabs are set up first so that the acknowledgments text view sits inside a tab when it is
		// filled.
		setupTabs();
		loadAcknowledgments();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Paired with rememberActivity in onCreate.
		App.forgetActivity(this);
	}

	private void loadAcknowledgments() {
		TextView personsView = (TextView) findViewById(R.id.persons);
		BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.acknowledgments)));
		String line;
		StringBuffer persons = new StringBuffer();
		try {
			while ((line = reader.readLine()) != null) {
				// readLine drops line endings, so each line is given one back; an IOException
				// keeps the lines read so far and skips close().
				persons.append(line).append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		personsView.setText(persons.toString());
	}

	public void onStart() {
        super.onStart();
        PlayerNotification.showMainNotification(this);
        // The main notification is shown and the screen registered for analytics on every start;
        // onStop unregisters it.
        AnalyticsReporter.registerActivity(this);
   	}

    public void onStop() {
    	super.onStop();
    	AnalyticsReporter.unregisterActivity(this);
    }
    
	@Override
	public void startActivity(Intent intent) {
		// A missing handler app gives a toast instead of ActivityNotFoundException.
		try {
			super.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.canNotFindApp), Toast.LENGTH_LONG).show();
		}
	}
}
