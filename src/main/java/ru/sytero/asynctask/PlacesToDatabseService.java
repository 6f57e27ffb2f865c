/*
 * Saves a places response string to the offline board on the IntentService worker thread, keyed by
 * a region id and cache key taken from the Intent extras. It goes through the static database
 * helper on ContentActivity.
 */
package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;

import ru.sytero.ContentActivity;

public class PlacesToDatabseService extends IntentService {

	String regionId = "";
	String catcheKey = "";
	String dataToSave = "";

	public PlacesToDatabseService() {
		super("RegionToDatabaseService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Read as a string here, while the region and property services read the same extra as a
		// long.
		regionId = intent.getStringExtra("extra_region");
		catcheKey = intent.getStringExtra("catcheKey");
		dataToSave = intent.getStringExtra("responce");
		try {
			// A null static helper throws here, and the exception is only printed.
			ContentActivity.databaseHelper.addPlacestoOfflineBoard(regionId, catcheKey,
					dataToSave, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
