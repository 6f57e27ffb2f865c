/*
 * Stand-in: Session of the Facebook SDK 3, a sign-in and sharing service that is not rebuilt
 * here. Signing in opens the active session at once for the user named by the system property
 * "sytero.facebook.user"; nothing leaves the machine.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

public class Session {
	private static Session activeSession;

	private GraphUser user;

	public static Session getActiveSession() {
		return activeSession;
	}

	static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isOpened() {
		return user != null;
	}

	public GraphUser getUser() {
		return user;
	}

	/** Signs in as the user that the setting names. */
	public GraphUser open() {
		final String name = System.getProperty("sytero.facebook.user", "Test User");
		user = new GraphUser() {
			public String getName() {
				return name;
			}
		};
		return user;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return isOpened();
	}
}
