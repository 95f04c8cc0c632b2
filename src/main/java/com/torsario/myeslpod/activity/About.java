/*
 * Shows the installed version name and the text of a bundled release-note resource. Like the other
 * screens, it registers itself with App and the analytics reporter for as long as it exists.
 */
package com.torsario.myeslpod.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

public class About extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that it applies to the
		// inflated layout.
		setTheme(ThemeHelper.getThemeStyle());
		ActivityHelper.prepare(this);
		setTitle(R.string.about);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		//Get current version from AndroidManifest.xml
		TextView versionView = (TextView) findViewById(R.id.version);
		try {
			// If the package lookup fails, the view keeps its layout text and only a stack trace
			// is logged.
			versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView relNoteView = (TextView) findViewById(R.id.release_note);
		BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.release_note)));
		String line;
		StringBuffer contents = new StringBuffer();
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so a newline is added after each line, and the
				// text ends with one.
				contents.append(line).append("\n");
			}
			// An IOException skips close(), but any lines read before it are still shown.
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		relNoteView.setText(contents.toString());
		// Paired with forgetActivity in onDestroy, so App's activity map holds this screen only
		// while it exists.
		App.rememberActivity(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		App.forgetActivity(this);
	}

	public void onStart() {
        super.onStart();
        PlayerNotification.showMainNotification(this);
        AnalyticsReporter.registerActivity(this);
   	}

    public void onStop() {
    	super.onStop();
    	AnalyticsReporter.unregisterActivity(this);
    }

	@Override
	public void startActivity(Intent intent) {
		try {
			super.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.canNotFindApp), Toast.LENGTH_LONG).show();
		}
	}
}
