package ru.sytero.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ru.sytero.interfaces.PososockInterface;

/**
 * The in-app browser's client: links open in the same WebView, the progress bar shows while a
 * page loads, and each loaded page is reported to the listener with the bar, which the listener
 * hides. The context is not needed for this.
 */
public class WebViewChromeClient extends WebViewClient {

	private PososockInterface.OnWebPageChangeListner listner;
	private ProgressBar progressBar;

	public WebViewChromeClient(PososockInterface.OnWebPageChangeListner listner, Context context, ProgressBar progressBar) {
		this.listner = listner;
		this.progressBar = progressBar;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		listner.onWebPageChangeListner(url, view, progressBar);
	}
}
