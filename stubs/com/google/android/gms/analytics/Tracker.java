/*
 * Stand-in: Tracker of Google Analytics, a device service that is not rebuilt here. It keeps the
 * screen name, logs each hit it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

import android.util.Log;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Analytics", screenName + " " + hit);
	}
}
