/*
 * Replaces register and unregister of the hidden platform PackageMonitor with empty methods under
 * Robolectric, so code that registers a monitor can run without that support.
 */
package com.torsario.myeslpod;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric's package manager lacks package-monitor callbacks (ShareActionProvider registers one). */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {
	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}

	@Implementation
	protected void unregister() {
	}
}
