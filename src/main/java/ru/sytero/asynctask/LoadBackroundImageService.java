/*
 * Downloads the drawable named by the "detail_default_iMage" extra on the worker thread and hands
 * it to Configuration's static image listener. When the download throws, the field keeps the
 * previous intent's drawable, or null for the first intent.
 */
package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import ru.sytero.configuration.Configuration;
import ru.sytero.utils.FileUtil;

public class LoadBackroundImageService extends IntentService{
	
	String imgUrl="";
	private Drawable drawable = null; 

	public LoadBackroundImageService() {
		super("LoadBackroundImageService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// This throws when the intent carries no extras, and nothing here catches it.
		imgUrl = intent.getExtras().getString("detail_default_iMage");
		
		try {
			drawable = FileUtil.drawableFromUrl(imgUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Configuration.onBackroundImageLoad.onBackroundImageLoadListner(drawable);
	}

}
