/*
 * Callers pass a URL and a RelativeLayout; a stub background shows while the request is pushed
 * onto a shared stack that one worker thread drains newest first. The worker takes each URL from
 * the file cache or the network and stores the bitmap in the memory map. It posts the bitmap to
 * the view only if the view's tag still equals that URL, so a reused view shows just its latest
 * image. stopThread interrupts the worker and makes later posts show the stub, and DisplayImage
 * clears that flag again.
 */
package ru.sytero.view.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

/**
 * Loads images into RelativeLayout backgrounds on one background thread. Results are cached in a
 * memory map and in files under external storage "sytero", or the app cache dir when storage is
 * not mounted.
 */
public class BackroundImageLoader {

	/**
	 * Synchronized because the worker writes entries while DisplayImage reads them; a failed
	 * download stores null under its URL.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private File cacheDir;
	final int stub_id = R.drawable.background;
	/**
	 * Set by stopThread and cleared by each DisplayImage; while it is set, BitmapDisplayer shows
	 * the stub instead of the bitmap.
	 */
	private boolean isStopThread=false;
	
	/**
	 * Its stack is both the lock and the wait/notify monitor shared by queuePhoto and the worker.
	 */
	PhotosQueue photosQueue =new PhotosQueue();
	PhotosLoader photoLoaderThread = new PhotosLoader();
	
	public BackroundImageLoader(Context context) {

		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		// The chosen directory holds one file per URL, named by the URL's hashCode, so URLs with
		// equal hash codes share a file.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))

			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "sytero");

		else

			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())

			cacheDir.mkdirs();
	}

	public void DisplayImage(String url, Activity activity, RelativeLayout imageView)
	{
		
		isStopThread=false;
		if (cache.containsKey(url)) {
			Bitmap bitmap = cache.get(url);
			// A null entry records an earlier failed download, so the image is queued again while
			// the stub shows.
			if (bitmap == null) {
				queuePhoto(url, activity, imageView);
				try{
				imageView.setBackgroundResource(stub_id);
				}
				catch(Exception e){}
			} else {
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}

		} else {

			queuePhoto(url, activity, imageView);
			imageView.setBackgroundResource(stub_id);

		}

	}

	private void queuePhoto(String url, Activity activity, RelativeLayout imageView) {
		
		// Drops older pending requests for the same view, so only its newest URL stays queued.
		photosQueue.Clean(imageView);

		PhotoToLoad p = new PhotoToLoad(url, imageView);
		synchronized (photosQueue.photosToLoad) {

			photosQueue.photosToLoad.push(p);
			// Wakes the worker if it is waiting on an empty stack.
			photosQueue.photosToLoad.notifyAll();
		}

		// The thread is started on the first request, and a new one replaces it after it has
		// ended, because a Thread can be started only once.
		if (photoLoaderThread.getState() == Thread.State.TERMINATED) {
			photoLoaderThread = new PhotosLoader();
			photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		}
		if (photoLoaderThread.getState() == Thread.State.NEW) {

			
			photoLoaderThread.start();
		}
	}

	public Bitmap getBitmap(String url) {
		Bitmap b = null;
		String filename = String.valueOf(url.hashCode());

		File f = new File(cacheDir, filename);

		// from the file cache

		try 
		{
		    // A missing or undecodable file makes decodeFile return null, so the method goes on to
		    // the network.
		    b = decodeFile(f); 
        } 
		catch (Exception e) 
		{


		}

		if (b != null)

			return b;

		// from web
		try {

			// The download is written to the cache file and then decoded from it, so the next call
			// finds it on disk; any failure returns null.
			try (InputStream is = new URL(url).openStream();
					OutputStream os = new FileOutputStream(f)) {

				FileUtil.CopyStream(is, os);
			}
			b = decodeFile(f);
		} catch (Exception ex) {
			b = null;
			ex.printStackTrace();

		}

		return b;
	}

	private Bitmap decodeFile(File f) {

		Bitmap b = null;
		try { 
		//Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        o.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(f)) {
            BitmapFactory.decodeStream(in, null, o);
        }
		 final int REQUIRED_SIZE=200;
        int width_tmp=o.outWidth, height_tmp=o.outHeight;
        int scale=1;
        // Doubles the scale while both sides stay at least 200 after one more halving. Example:
        // 1600x1200 passes at scales 1 and 2, but at scale 4 the height gives 150, which is under
        // 200, so the image decodes at scale 4 to 400x300.
        while(true){
            if(width_tmp/scale/2<REQUIRED_SIZE || height_tmp/scale/2<REQUIRED_SIZE) 
                break;
            scale*=2;
        }

        //decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize=scale;

        try {
			 try (FileInputStream in = new FileInputStream(f)) {
				 b = BitmapFactory.decodeStream(in, null, o2);
			 }
		} catch (OutOfMemoryError e) {
		}

		} catch (OutOfMemoryError | FileNotFoundException e) {
		}catch (Exception ex) {
		}

		return b;
	}
	
	public void stopThread(){
		isStopThread=true;
		// Interrupting wakes a waiting worker, which ends run through the InterruptedException
		// catch; a busy worker stops at the Thread.interrupted check after its current item.
		photoLoaderThread.interrupt();
	}


	public void clearCache() {
		cache.clear();

		File[] files = cacheDir.listFiles();

		for (File f : files)

			f.delete();

	}

	class PhotosQueue
	{

		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
	
		
		public void Clean(RelativeLayout image) {

			synchronized (photosToLoad) {
			// The index advances only when nothing is removed, because remove shifts the next
			// element into slot j.
			for (int j = 0; j < photosToLoad.size();) {
				if (photosToLoad.get(j).imageView == image)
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

				synchronized (photosQueue.photosToLoad) {
					// The size is checked again below after waking, before anything is popped.
					if (photosQueue.photosToLoad.size() == 0)
						photosQueue.photosToLoad.wait();

					}


				if (photosQueue.photosToLoad.size() != 0) {
// downloading the images

					PhotoToLoad photoToLoad;

					synchronized (photosQueue.photosToLoad) {

						photoToLoad = photosQueue.photosToLoad.pop();
					}



						Bitmap bmp = getBitmap(photoToLoad.url);

						cache.put(photoToLoad.url, bmp);

						// The caller must set the view's tag to the URL; a view whose tag is null
						// or another URL is not updated, though the bitmap is still cached.
						String tag = (String) photoToLoad.imageView.getTag();

						if (tag != null && tag.equals(photoToLoad.url)) {

							BitmapDisplayer bd = new BitmapDisplayer(bmp,
									photoToLoad.imageView);

							// The view's own context is cast to Activity to reach the main thread.
							Activity activity = (Activity) photoToLoad.imageView.getContext();

							activity.runOnUiThread(bd);
					

						}
				
					}
				// Reads and clears the interrupt flag; when it was set, the loop ends and the stop
				// is logged.
				if (Thread.interrupted())
					break;

			}
			Log.v("Image Loader", "Thread Stop:: Yes Stop");
			}
			catch (InterruptedException e) {
			}
			catch (OutOfMemoryError e) {
			}
			catch (Exception e) {
			}
		}

	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;

		RelativeLayout imageView;

		public BitmapDisplayer(Bitmap bmp, RelativeLayout view) {

			bitmap = bmp;
			imageView = view;
		}

		public void run() {
			// A null bitmap from a failed download, or a stopped loader, gives the stub
			// background.
			if (bitmap != null && !isStopThread){
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			else {
				 imageView.setBackgroundResource(stub_id);
			}
		}

	}

	private class PhotoToLoad {

		public String url;

		public RelativeLayout imageView;

		public PhotoToLoad(String url, RelativeLayout imageView) {

			this.url = url;

			this.imageView = imageView;

		}

	}


}
