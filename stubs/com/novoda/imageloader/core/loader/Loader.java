/*
 * Replacement for the novoda image loader's loader (not served): load(view) fetches the image
 * that the view's ImageTag names off the UI thread, keeps it in the FileManager's cache file, and
 * sets it on the UI thread (through loader.util.ImageSettingClass). Meanwhile the tag's default
 * image (and a ProgressBar, if given) is shown; on failure the tag's error image.
 */
package com.novoda.imageloader.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.novoda.imageloader.core.file.FileManager;
import com.novoda.imageloader.core.loader.util.ImageSettingClass;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Loader {

	private final FileManager fileManager;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService workers = Executors.newFixedThreadPool(3);

	public Loader(FileManager fileManager) {
		this.fileManager = fileManager;
	}

	public void load(ImageView view) {
		load(view, null);
	}

	/**
	 * The bar is shown until loading ends. A view whose tag was changed meanwhile (a reused list
	 * row) is left to its new load.
	 */
	public void load(final ImageView view, final ProgressBar bar) {
		final ImageTag tag = (ImageTag) view.getTag();
		if (tag.getDefaultImageResId() != 0) {
			view.setImageResource(tag.getDefaultImageResId());
		}
		if (bar != null) {
			bar.setVisibility(View.VISIBLE);
		}
		workers.execute(new Runnable() {
			@Override
			public void run() {
				if (tag.isUsePreview() && tag.getPreviewUrl() != null && fileManager.getFile(tag.getUrl()) == null) {
					show(view, tag, fetch(tag.getPreviewUrl(), tag.getPreviewWidth(), tag.getPreviewHeight()));
				}
				final Bitmap bitmap = fetch(tag.getUrl(), tag.getWidth(), tag.getHeight());
				show(view, tag, bitmap);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bar != null) {
							bar.setVisibility(View.GONE);
						}
						if (bitmap == null && view.getTag() == tag && tag.getErrorImageId() != 0) {
							view.setImageResource(tag.getErrorImageId());
						}
					}
				});
			}
		});
	}

	private void show(ImageView view, ImageTag tag, Bitmap bitmap) {
		if (bitmap != null && view.getTag() == tag) {
			new ImageSettingClass(new ImageWrapper(view), bitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * The image at the URL, from the cache file (downloaded into it first if missing), decoded at
	 * about the given size (0 for full size); null when it can't be had.
	 */
	private Bitmap fetch(String url, int width, int height) {
		try {
			File file = fileManager.fileFor(url);
			if (!file.exists()) {
				download(url, file);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int sample = 1;
			while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
					&& options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Written to a temporary file first, so that a broken download never stands as the cache
	 * file.
	 */
	private void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		File part = File.createTempFile("part", null, file.getParentFile());
		try {
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			part.renameTo(file);
		} finally {
			part.delete();
			conn.disconnect();
		}
	}
}
