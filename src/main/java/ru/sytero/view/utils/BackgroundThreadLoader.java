/*
 * Sets downloaded images as the backgrounds of FrameLayouts and caches each decoded drawable by
 * URL behind a soft reference, so memory pressure can reclaim it. loadImage uses a cached drawable
 * while it is still held. Otherwise it starts an AsyncTask that downloads on a worker thread,
 * stores a non-null result in the cache and sets it on the view back on the main thread.
 */
package ru.sytero.view.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

public class BackgroundThreadLoader {

	/**
	 * Keyed by URL; because values are soft references, a key can remain after its drawable has
	 * been reclaimed, which loadImage checks.
	 */
	private final HashMap<String, SoftReference<Drawable>> imagecache;
	
	
	public BackgroundThreadLoader() {
		imagecache =new HashMap<String,SoftReference<Drawable>>();




	}
	public void loadImage(String imageurl, FrameLayout imageview,String name) {
		if(imagecache.containsKey(imageurl)){

		SoftReference<Drawable> drawable=imagecache.get(imageurl);
		// A cleared reference leaves its key in place, so this starts a new download whose result
		// overwrites the entry.
		if(drawable.get()!=null)
		{

		imageview.setBackgroundDrawable(drawable.get());
		}
		else{

			DrawableDownLoaderTask imagetask=new DrawableDownLoaderTask(imageview);
			imagetask.execute(imageurl);


		}

		}
		else{



			DrawableDownLoaderTask imagetask=new DrawableDownLoaderTask(imageview);
			imagetask.execute(imageurl);

		}

	}


	/**
	 * This blocks on the network. An IOException when opening the stream gives null, which is not
	 * cached.
	 */
	public static Drawable loadImageFromUrl(String url) {
		InputStream is;
		try {
			is = new URL(url).openStream();
		} catch (IOException e) {
			return null;
		}
		Drawable d;
		try {
		    Bitmap bitmap = BitmapFactory.decodeStream(is);
		    // Each decoded image is scaled to exactly 250 by 200 pixels without filtering,
		    // whatever its aspect ratio.
		    bitmap = Bitmap.createScaledBitmap(bitmap, 250, 200, false);
		    d = new BitmapDrawable(bitmap);
		} catch (Exception ie) {
		    // If decoding or scaling throws, for example because undecodable data gave a null
		    // bitmap, Drawable.createFromStream is tried on the same stream.
		    d = Drawable.createFromStream(is, "src");
		}
		return d;
	}
	class DrawableDownLoaderTask extends AsyncTask<String, Void, Drawable> {
		private String url;
		/**
		 * A weak reference, so a pending download does not keep the view alive.
		 */
		private final WeakReference<FrameLayout> imageviewreference;
		public DrawableDownLoaderTask(FrameLayout imageview) {
		imageviewreference=new WeakReference<FrameLayout>(imageview);
		}
		@Override
		protected Drawable doInBackground(String... params) {
		  url=params[0];
		
		
		    Drawable drawable=BackgroundThreadLoader.loadImageFromUrl(url);
		    // Only non-null drawables are cached, so a failed download is tried again on the next
		    // loadImage for that URL.
		    if(drawable!=null ){
		    SoftReference<Drawable> imgDrawable=new SoftReference<Drawable>(drawable);
		
		    imagecache.put(url, imgDrawable);
		
		    }
		     return drawable;
		}
		
		@Override
		protected void onPostExecute(Drawable drawable) {
		     FrameLayout imageview=imageviewreference.get();
		     // the view may have been collected while loading
		     if (imageview != null)
		         imageview.setBackgroundDrawable(drawable);
		
		}

	}	
	
}
