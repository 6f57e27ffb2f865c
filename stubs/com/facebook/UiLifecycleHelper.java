/*
 * Stand-in: UiLifecycleHelper of the Facebook SDK 3, a sign-in and sharing service that is not
 * rebuilt here. It makes a (not yet opened) active session when there is none.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {

	public UiLifecycleHelper(Activity activity, Object callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session());
		}
	}
}
