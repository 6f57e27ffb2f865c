/*
 * Sets an already-decoded bitmap on an image wrapper's view through AsyncTask. doInBackground
 * ignores its parameters and hands back the constructor's bitmap, and onPostExecute then sets it
 * on the wrapper's ImageView on the UI thread.
 */
package com.novoda.imageloader.core.loader.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.novoda.imageloader.core.model.ImageWrapper;

public class ImageSettingClass extends AsyncTask<String, Void, Bitmap> {

	private ImageWrapper imageWrapperLate;
	private Bitmap finalBitmap;
	
	public ImageSettingClass(ImageWrapper imageWrapper, Bitmap b){
		imageWrapperLate=imageWrapper;
		finalBitmap=b;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		return finalBitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap b) {
	    
		imageWrapperLate.getImageView().setImageBitmap(b);
	}

}
