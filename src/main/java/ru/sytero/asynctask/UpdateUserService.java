/*
 * Starts a profile update from an Intent on the IntentService worker thread. The field list and
 * session id come from the extras. The update task is bound to the static ContentActivity
 * reference and runs in booking mode, so no result dialogs are shown.
 */
package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.ContentActivity;

public class UpdateUserService extends IntentService {

	List<String> userParams = new ArrayList<String>();
	String sessionId;

	public UpdateUserService() {
		super("UpdateUserService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			userParams = intent.getStringArrayListExtra("UserList");
			sessionId = intent.getStringExtra("SessionID");

			// An empty string fills the Locale slot. Passing true suppresses the success and error
			// dialogs, but the task still tries to show its progress dialog on that activity.
			new UpdateProfileAsyncTask(ContentActivity.contentActivityRef,
					sessionId, userParams, "", true).execute();
		} catch (Exception ex) {

		}
	}

}
