/*
 * Stand-in: LoginButton of the Facebook SDK 3 with the project's onLog, a sign-in service that is
 * not rebuilt here. onLog signs in at once (the active session opens for the user named by the
 * system property "sytero.facebook.user"); the user-info callback hears of each later sign-in.
 */
package com.facebook.widget;

import android.content.Context;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context) {
		super(context);
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}

	public void onLog(Context context, LoginButton button) {
		Session session = Session.getActiveSession();
		GraphUser user = session.open();
		if (userInfoChangedCallback != null) {
			userInfoChangedCallback.onUserInfoFetched(user);
		}
	}
}
