/*
 * Replacement for the novoda image loader (com.novoda.imageloader.core), which no registry serves
 * at the version the project used: only the members the app calls. It holds the loader and the
 * file cache (in the context's cache dir).
 */
package com.novoda.imageloader.core;

import android.content.Context;

import com.novoda.imageloader.core.file.FileManager;
import com.novoda.imageloader.core.loader.Loader;

public class ImageManager {

	private final FileManager fileManager;
	private final Loader loader;

	public ImageManager(Context context) {
		fileManager = new FileManager(context);
		loader = new Loader(fileManager);
	}

	public Loader getLoader() {
		return loader;
	}

	public FileManager getFileManager() {
		return fileManager;
	}
}
