/*
 * Downloads an image from the URL given at construction and shows it in an ImageView as a 50x50
 * drawable. doInBackground fetches and decodes on a worker thread and stores the result in the
 * drawable field. onPostExecute reads that field on the UI thread and ignores the fixed string it
 * is passed.
 */
package net.londatiga.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadImageDrawable extends AsyncTask<String, Void, String> {
	String urlImg=null;
	boolean emailString=false;
	Drawable drawable=null;
	private	ImageView flagBtn=null;
	
	public LoadImageDrawable(String profileThumbnailImageRef,ImageView flagBtn) {
		urlImg=profileThumbnailImageRef;
		this.flagBtn=flagBtn;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Download the image and scale it down to a 50x50 drawable
		HttpURLConnection conn=null;
		InputStream is=null;
		try {
			conn=(HttpURLConnection)new URL(urlImg).openConnection();
		    conn.connect();
		    is=conn.getInputStream();
		    Bitmap b=BitmapFactory.decodeStream(is);
		    // Scaling ignores aspect ratio, so a 200x100 image also becomes 50x50. If decoding
		    // fails, b is null, this call throws, and drawable stays null for onPostExecute.
		    b=Bitmap.createScaledBitmap(b, 50, 50, false);
		    drawable=new BitmapDrawable(b);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			if (is!=null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn!=null) {
				conn.disconnect();
			}
		}
		return "Executed";		
	}
	
	@Override
	protected void onPostExecute(String result) {
		try
		{
			flagBtn.setImageDrawable(drawable);
		}
		catch(Exception e){}
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {

	}
}
