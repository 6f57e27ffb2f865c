package ru.sytero.view.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import ru.sytero.R;
import ru.sytero.utils.FileUtil;

public class LandingImageLoder {
	
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private File cacheDir;
	final int stub_id = R.drawable.default_image;
	private boolean isStopThread = false;
	PhotosQueue photosQueue = new PhotosQueue();

	PhotosLoader photoLoaderThread = new PhotosLoader();

	// Task for the queue
	private class PhotoToLoad {
		public String url;
		public RelativeLayout imageView;

		public PhotoToLoad(String u, RelativeLayout i) {
			url = u;
			imageView = i;
		}
	}

	public LandingImageLoder(Context context) {
		// Make background thread low priority, to avoid affecting UI
		// performance
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		// Find the dir to save cached images
		String sdState = android.os.Environment.getExternalStorageState();
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			cacheDir = new File(sdDir, "sytero");
		} else
			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * Callers must set the view's tag to url first. The loader displays a result only when the tag
	 * still equals its url. A cached null means the last download failed, so it is retried.
	 */
	public void DisplayImage(String url, Activity activity,
			RelativeLayout imageView) {

		isStopThread = false;
		if (cache.containsKey(url)) {

			Bitmap bitmap = cache.get(url);
			if (bitmap == null) {
				queuePhoto(url, activity, imageView);
				
				try {
					imageView.setBackgroundResource(R.drawable.default_image);
				} catch (Exception e) {
				}
			} else {
			
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			

		}

		else {
			queuePhoto(url, activity, imageView);
			imageView.setBackgroundResource(R.drawable.default_image);
		}
	}

	/**
	 * Clean drops older tasks for this view, so a recycled view loads only its newest url. The
	 * stack serves the latest request first.
	 */
	private void queuePhoto( String url,
			Activity activity, RelativeLayout imageView) {
		// This view might have been used for other images, so we clear
		// the queue of old tasks before starting.
		photosQueue.Clean(imageView);
		PhotoToLoad p = new PhotoToLoad(url, imageView);
		synchronized (photosQueue.photosToLoad) {
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}

		// start thread if it's not started yet, or a new one if stopThread has ended it
		if (photoLoaderThread.getState() == Thread.State.TERMINATED) {
			photoLoaderThread = new PhotosLoader();
			photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		}
		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	public Bitmap getBitmap(String url) {
		// from SD cache
		// if the file is not in the cache, decoding yields null
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		Bitmap b = null;
		try {
			b = decodeFile(f);
		} catch (Exception e) {

		}
		if (b != null)
			return b;

		// from web
		try {
			// The download goes to disk before decoding, so the next call is served from the file.
			try (InputStream is = new URL(url).openStream();
					OutputStream os = new FileOutputStream(f)) {
				FileUtil.CopyStream(is, os);
			}
			return decodeFile(f);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// decodes image; returns null if it can't be read or doesn't fit in memory
	private Bitmap decodeFile(File f) {
		Bitmap bitmap = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A bounds-only pass reads the size without allocating pixels.
			o.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(f)) {
				BitmapFactory.decodeStream(in, null, o);
			}

			// Find the scale value as a power of 2
			final int REQUIRED_SIZE = 200;
			// REQUIRED Image size
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;
			// For 1000x800: 500/400 pass, so scale is 2. Then 250/200 pass, so scale is 4. At 125
			// the loop stops, giving scale 4.
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE
						|| height_tmp / scale / 2 < REQUIRED_SIZE)
					break;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			try (FileInputStream in = new FileInputStream(f)) {
				bitmap = BitmapFactory.decodeStream(in, null, o2);
			}

		} catch (FileNotFoundException e) {
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}

		return bitmap;
	}

	// stores list of images to download
	class PhotosQueue {
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		// Clean all queue from particular image view
		public void Clean(RelativeLayout view) {
			// j advances only when nothing was removed, because removal shifts later entries down.
			synchronized (photosToLoad) {
				for (int j = 0; j < photosToLoad.size();) {
					if (photosToLoad.get(j).imageView == view)
						photosToLoad.remove(j);
					else
						++j;
				}
			}
		}
	}

	class PhotosLoader extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					// thread waits until there are images in the queue to be
					// retrieved
					synchronized (photosQueue.photosToLoad) {
						if (photosQueue.photosToLoad.size() == 0)
							photosQueue.photosToLoad.wait();

					}
					if (photosQueue.photosToLoad.size() != 0) {
						PhotoToLoad photoToLoad;
						synchronized (photosQueue.photosToLoad) {
							photoToLoad = photosQueue.photosToLoad.pop();
						}
						Bitmap bmp = getBitmap(photoToLoad.url);
						cache.put(photoToLoad.url, bmp);
						Object tag = photoToLoad.imageView.getTag();

						// Only display if the view is still meant for this url
						if (tag != null
								&& ((String) tag).equals(photoToLoad.url)) {
							BitmapDisplayer bd = new BitmapDisplayer(bmp,
									photoToLoad.imageView);

							Activity a = (Activity) photoToLoad.imageView
									.getContext();
							a.runOnUiThread(bd);
						}
					}

					// Interrupts are checked once per pass. wait() also ends the loop via
					// InterruptedException.
					if (Thread.interrupted()) {
						break;
					}
				}
				Log.v("Image Loader", "Thread Stop:: Yes Stop");
			} catch (InterruptedException e) {
				// allow thread to exit
			}

			catch (OutOfMemoryError e) {
				// allow thread to exit
			} catch (Exception e) {

			}
		}
	}

	// Used to display bitmap in the UI thread

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		RelativeLayout imageView;

		public BitmapDisplayer(Bitmap b, RelativeLayout i) {
			bitmap = b;
			imageView = i;
		}

		@Override
		public void run() {
			// After stopThread, pending displays show the stub instead.
			if (bitmap != null && !isStopThread)
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			else
				imageView.setBackgroundResource(R.drawable.default_image);
			
		}
	}

	public void stopThread() {
		
		isStopThread = true;

		// The interrupted thread ends; the next queuePhoto starts a new one.
		photoLoaderThread.interrupt();
	}

	public void clearCache() {
		cache.clear();
		File[] files = cacheDir.listFiles();
		for (File f : files)
			f.delete();
	}

}
