/*
 * Starts MainService and finishes at once, with overridePendingTransition(0, 0) suppressing the
 * exit animation so this activity never shows anything.
 */
package com.torsario.myeslpod.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torsario.myeslpod.MainService;

public class Start extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, MainService.class));
		finish();
		// disable animation
		overridePendingTransition(0, 0);
	}
}
