/*
 * Stores a region id, cache key and response string from the intent in the offline board through
 * ContentActivity's database helper, on the service's worker thread. Missing extras arrive as
 * null. Any failure is printed and the intent is dropped.
 */
package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;

import ru.sytero.ContentActivity;

public class EventToDatabaseservice extends IntentService {
	
	String regionId = "";
	String catcheKey = "";
	String dataToSave ="";

	public EventToDatabaseservice() {
		super("RegionToDatabaseService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		regionId = intent.getStringExtra("extra_region");
		catcheKey = intent.getStringExtra("catcheKey");
		dataToSave = intent.getStringExtra("responce");
		
		try{
			ContentActivity.databaseHelper.addEventtoOfflineBoard(regionId, catcheKey, dataToSave, this);
			
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	

}
