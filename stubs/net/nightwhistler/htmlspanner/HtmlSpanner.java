/*
 * Replacement for HtmlSpanner (net.nightwhistler.htmlspanner), which no registry serves: only the
 * members the app calls. fromHtml hands on to android.text.Html, without the <style> blocks (the
 * library applies them and never shows them).
 */
package net.nightwhistler.htmlspanner;

import android.text.Html;
import android.text.Spanned;

public class HtmlSpanner {

	public HtmlSpanner() {
	}

	/**
	 * Turns the HTML text into styled text.
	 */
	public Spanned fromHtml(String html) {
		return Html.fromHtml(html.replaceAll("(?is)<style[^>]*>.*?</style>", ""));
	}
}
