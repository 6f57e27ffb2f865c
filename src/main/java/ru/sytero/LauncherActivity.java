package ru.sytero;

import ru.sytero.configuration.Configuration;
import ru.sytero.smarphones.SmartContentActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the tablet UI on a tablet and the phone UI on a phone, handing on the
 * action and the link that started the app.
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, Configuration.isTablet(this) ? ContentActivity.class
				: SmartContentActivity.class);
		intent.putExtra("extra_action", getIntent().getAction());
		intent.putExtra("extra_uri_intent", getIntent().getDataString());
		startActivity(intent);
		finish();
	}
}
