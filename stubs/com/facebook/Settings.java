/*
 * Stand-in: Settings of the Facebook SDK 3, a sign-in and sharing service that is not rebuilt
 * here. It keeps the application id; nothing leaves the machine.
 */
package com.facebook;

import android.content.Context;

public class Settings {
	private static String applicationId;

	public static void setApplicationId(String id) {
		applicationId = id;
	}

	public static String getApplicationId() {
		return applicationId;
	}

	public static void sdkInitialize(Context context) {
	}
}
