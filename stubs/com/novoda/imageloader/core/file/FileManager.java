/*
 * Replacement for the novoda image loader's file cache (not served): each image URL is kept in
 * one file under the context's cache dir, named by the MD5 of the URL.
 */
package com.novoda.imageloader.core.file;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileManager {

	private final File dir;

	public FileManager(Context context) {
		dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
	}

	/**
	 * The cached file of the URL, or null when the image has not been downloaded yet.
	 */
	public File getFile(String url) {
		File file = fileFor(url);
		return file.exists() ? file : null;
	}

	/**
	 * Where the URL's image is (or will be) cached.
	 */
	public File fileFor(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return new File(dir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
