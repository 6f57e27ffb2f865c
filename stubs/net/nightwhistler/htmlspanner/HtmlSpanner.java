/*
 * Replacement for HtmlSpanner (net.nightwhistler.htmlspanner), which no registry serves: only the
 * members the app calls. fromHtml hands on to android.text.Html.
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
		return Html.fromHtml(html);
	}
}
