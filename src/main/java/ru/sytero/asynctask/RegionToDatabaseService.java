/*
 * Saves a region response string to the offline board on the IntentService worker thread, keyed by
 * a region id and cache key taken from the Intent extras. It goes through the static database
 * helper on ContentActivity.
 */
package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;

import ru.sytero.ContentActivity;

public class RegionToDatabaseService extends IntentService {

	Long regionId = (long) 0;
	String catcheKey = "";
	String dataToSave = "";

	public RegionToDatabaseService() {
		super("RegionToDatabaseService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Defaults to 0 when the extra is missing. Missing string extras give null.
		regionId = intent.getLongExtra("extra_region", 0);
		catcheKey = intent.getStringExtra("catcheKey");
		dataToSave = intent.getStringExtra("responce");
		try {
			ContentActivity.databaseHelper.addRegiontoOfflineBoard(regionId,
					catcheKey, dataToSave, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
