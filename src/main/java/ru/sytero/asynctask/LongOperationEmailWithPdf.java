/*
 * Saves a snapshot image with a title on a background thread through FileUtil. It then opens an
 * email compose action on the UI thread, with the saved file attached as a stream. No intent is
 * started when the snapshot fails or gives an empty path.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ScrollView;

import ru.sytero.utils.FileUtil;

public class LongOperationEmailWithPdf extends
		AsyncTask<String, Void, String> {

	ScrollView mScrollView = null;
	Context context;
	String titleName = "";
	Bitmap screenCaptureBitmap;

	public LongOperationEmailWithPdf(ScrollView scrollView, String title, Context con,
			Bitmap screenshotBitmap) {

		this.mScrollView = scrollView;
		context = con;
		titleName = title;
		this.screenCaptureBitmap = screenshotBitmap;
	}

	@Override
	protected String doInBackground(String... params) {
		String filePath = null;
		try {
			// Stays null if the snapshot throws.
			filePath = FileUtil.takeSnapOfLayout(titleName, screenCaptureBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	@Override
	protected void onPostExecute(String result) {

		// A null or empty path means nothing is launched.
		if (result != null && !result.equalsIgnoreCase("")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				// The mailto URI has no recipient, a fixed subject and an empty body.
				Uri data = Uri.parse("mailto:?subject=It's amazing.. have a look&body=");
				intent.setData(data);

				Uri screenshotUri = Uri.parse("file:///" + result);
				intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				// Any exception, such as no activity handling the intent, is ignored.
				context.startActivity(intent);
			} catch (Exception ex) {

			}
		}

	}
}
