package ru.sytero;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.novoda.imageloader.core.ImageManager;

/**
 * The application named in the manifest. It holds the one image manager that every screen loads
 * images with, and the analytics tracker.
 */
public class TravelApplication extends Application {

	private static ImageManager imageManager;
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		imageManager = new ImageManager(this);
	}

	public static ImageManager getImageLoader() {
		return imageManager;
	}

	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}
}
