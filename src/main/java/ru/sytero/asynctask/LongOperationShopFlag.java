/*
 * Downloads an image from a URL on a background thread and sets it on the given ImageView on the
 * UI thread. The drawable is passed between the two steps through a field.
 */
package ru.sytero.asynctask;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import ru.sytero.utils.FileUtil;

public class LongOperationShopFlag extends AsyncTask<String, Void, String> {

	String urlImg = null;
	boolean emailString = false;
	Drawable drawable = null;
	private ImageView flagBtn = null;

	public LongOperationShopFlag(String urlImg, ImageView button) {
		this.urlImg = urlImg;
		this.flagBtn = button;
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			drawable = FileUtil.drawableFromUrl(urlImg);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fixed return value tells nothing about success. On failure the drawable stays null,
		// and setImageDrawable(null) then clears the view.
		return "Executed";

	}

	@Override
	protected void onPostExecute(String result) {
		try {
			flagBtn.setImageDrawable(drawable);
		} catch (Exception ex) {

		}
	}

}
