package ru.sytero.view.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.sytero.interfaces.PososockInterface;

/**
 * The 3-D Secure page's client: links open in the same WebView, and each loaded page is reported
 * to the listener, which reads the bank's answer from it. There is no progress bar.
 */
public class SequreWebViewCromeClient extends WebViewClient {

	private PososockInterface.OnWebPageChangeListner listner;

	public SequreWebViewCromeClient(PososockInterface.OnWebPageChangeListner listner) {
		this.listner = listner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		listner.onWebPageChangeListner(url, view, null);
	}
}
