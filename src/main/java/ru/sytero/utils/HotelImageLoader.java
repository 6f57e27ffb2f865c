package ru.sytero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import ru.sytero.R;

/**
 * Loads images into ImageViews on one background thread, as LandingImageLoder and
 * BackroundImageLoader do for layout backgrounds. Results are cached in a memory map and in
 * files under external storage "sytero", or the app cache dir when storage is not mounted.
 * Callers must tag the view with the url first: a result is shown only while the tag still
 * equals its url.
 */
public class HotelImageLoader {

	// Filled by the loader thread and read on the UI thread.
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private File cacheDir;
	final int stub_id = R.drawable.default_image;
	private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
	PhotosLoader photoLoaderThread = new PhotosLoader();

	public HotelImageLoader(Context context) {
		// Runs below normal priority so downloads yield to the UI thread.
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "sytero");
		else
			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * A cached null means the last download failed, so it is retried while the stub is shown.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			queuePhoto(url, imageView);
			imageView.setImageResource(stub_id);
		}
	}

	private void queuePhoto(String url, ImageView imageView) {
		synchronized (photosToLoad) {
			// Any pending request for the same view is dropped first, so a recycled row waits
			// only for its latest url.
			for (int j = 0; j < photosToLoad.size();) {
				if (photosToLoad.get(j).imageView == imageView)
					photosToLoad.remove(j);
				else
					++j;
			}
			photosToLoad.push(new PhotoToLoad(url, imageView));
			photosToLoad.notifyAll();
		}

		// A Thread can be started only once.
		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	private Bitmap getBitmap(String url) {
		Bitmap b = null;
		try {
			// The file cache is tried first; its name is the decimal hashCode of the url.
			File f = new File(cacheDir, String.valueOf(url.hashCode()));
			b = BitmapFactory.decodeFile(f.getPath());
			if (b != null)
				return b;

			// from web: written to the file first, so the next call is served from it
			try (InputStream is = new URL(url).openStream();
					OutputStream os = new FileOutputStream(f)) {
				FileUtil.CopyStream(is, os);
			}
			b = BitmapFactory.decodeFile(f.getPath());
		} catch (Exception ex) {
			Log.v("Image Loader", "Not loaded: " + url);
		} catch (OutOfMemoryError e) {
		}
		return b;
	}

	class PhotosLoader extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					PhotoToLoad photoToLoad;
					synchronized (photosToLoad) {
						// Waits only when the queue is empty. The notifyAll in queuePhoto wakes it.
						while (photosToLoad.size() == 0)
							photosToLoad.wait();
						// A stack, so the most recently requested image is loaded first.
						photoToLoad = photosToLoad.pop();
					}
					Bitmap bmp = getBitmap(photoToLoad.url);
					// Null results are cached too, so DisplayImage retries them.
					cache.put(photoToLoad.url, bmp);
					if (photoToLoad.url.equals(photoToLoad.imageView.getTag()))
						photoToLoad.imageView.post(new BitmapDisplayer(bmp, photoToLoad));
				}
			} catch (InterruptedException e) {
				// allow thread to exit
			}
		}
	}

	// Shows the bitmap on the UI thread, if the view is still meant for this url.
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		@Override
		public void run() {
			if (!photoToLoad.url.equals(photoToLoad.imageView.getTag()))
				return;
			if (bitmap != null)
				photoToLoad.imageView.setImageBitmap(bitmap);
			else
				photoToLoad.imageView.setImageResource(stub_id);
		}
	}

	private class PhotoToLoad {
		public String url;
		public ImageView imageView;

		public PhotoToLoad(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}
	}
}
