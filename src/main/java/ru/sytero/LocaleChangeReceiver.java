package ru.sytero;

import ru.sytero.configuration.Configuration;
import ru.sytero.smarphones.SmartContentActivity;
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
		// Opens the device's own content screen, as LauncherActivity chooses it, so it is rebuilt with
		// the new locale's resources.
		Intent currentIntent = new Intent(context, Configuration.isTablet(context) ? ContentActivity.class
				: SmartContentActivity.class);
		currentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(currentIntent);
	}

}
