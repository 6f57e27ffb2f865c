package ru.sytero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Restarts the main content screen when the device locale changes.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Locale", "Changed");
		// Opens the content screen on every locale-change broadcast so it is rebuilt with the new
		// locale's resources.
		Intent currentIntent = new Intent(context, ContentActivity.class);
		currentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(currentIntent);
	}

}
