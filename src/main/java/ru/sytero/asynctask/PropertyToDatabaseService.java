/*
 * Saves a property response string to the offline board on the IntentService worker thread, keyed
 * by a property id and cache key taken from the Intent extras. It goes through the static database
 * helper on ContentActivity.
 */
package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;

import ru.sytero.ContentActivity;

public class PropertyToDatabaseService extends IntentService {

	String catcheKey;
	String dataToSave;
	Long propertyId = (long) 0;

	public PropertyToDatabaseService() {
		super("PropertyToDatabaseService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The id comes from the "extra_region" extra and defaults to 0 when absent.
		propertyId = intent.getLongExtra("extra_region", 0);
		catcheKey = intent.getStringExtra("catcheKey");
		dataToSave = intent.getStringExtra("responce");
		try {
			ContentActivity.databaseHelper.addPropertytoOfflineBoard(propertyId,
					catcheKey, dataToSave, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
