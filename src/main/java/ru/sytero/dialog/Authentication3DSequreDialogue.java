/*
 * Dialog fragment that runs a card-authentication page in a WebView and reports the authentication
 * result value back to a listener. onCreateView configures the WebView, installs
 * SequreWebViewCromeClient with this fragment as its page-change listener, and loads
 * authUrlString. Each onWebPageChangeListner call reads the current page markup through
 * evaluateJavascript and passes it to LoadListener.processHTML. When that markup contains an input
 * named PaRes, its value goes to authCompleteListner and the dialog closes. authUrlString and
 * authCompleteListner are set only by the two-argument constructor, so that constructor must be
 * used before the dialog is shown.
 */
package ru.sytero.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import ru.sytero.R;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.view.utils.SequreWebViewCromeClient;

public class Authentication3DSequreDialogue extends DialogFragment implements
		PososockInterface.OnWebPageChangeListner {

	static String html = "<html><head>"
			+ "<script src=\"http://code.jquery.com/jquery-1.11.0.min.js\"></script>"
			+ "<script type=\"text/javascript\">$(document).ready(function(){$('form').submit();})</script>"
			+ "</head><body><form action=\"www.google.com\" method=\"post\" name=\"acsUrlForm\"><input type=\"hidden\"  name=\"PaReq\"  value=\"abc\"><input type=\"hidden\" name=\"TermUrl\" value=\"\"></form></body></html>";

	String resp = "{\"callStatus\":\"success\",\"presentationMessage\":\"Secure authentication required\",\"data\":{\"hotelImages\":{\"image\":\"http://media.expedia.com/hotels/2000000/1360000/1351900/1351876/1351876_153_b.jpg\",\"thumbNail\":\"http://media.expedia.com/hotels/2000000/1360000/1351900/1351876/1351876_153_t.jpg\"},\"expedia\":{\"moreAuthRequired\":true,\"callStatus\":\"Fail\",\"provider\":\"Expedia.com\",\"responseData\":{\"ACS_URL\":\"http://203.0.113.46:8090/?dtc=eJw1MlfZs8CIUj5ofqFG9QMGkst4LboWsaVmv7Y4XC+UeCjB5mnyMt/wEmdPDLylMLoXPn7+AaGSLWw\",\"PA_REQ\":\"eJxVUttuwjAM/ZWKD2WXTn8+WfK9LNLJZgTEv4BMWhSc0bAWW6wVM4SX3ogwPO+KtE3AXnEQJbgpxTOtu1XfTvF/wB3amwkw\"}}}}";

	/**
	 * Stays empty when the no-argument constructor is used, and onCreateView then loads this empty
	 * string.
	 */
	private String authUrlString = "";

	/**
	 * Stays null unless the two-argument constructor ran; a call on null in processHTML is caught
	 * and logged there like any other failure.
	 */
	private PososockInterface.OnAuthCompletedListner authCompleteListner = null;

	public Authentication3DSequreDialogue() {
	}

	public Authentication3DSequreDialogue(String authUrl,
			PososockInterface.OnAuthCompletedListner authComplete) {
		authUrlString = authUrl;
		authCompleteListner = authComplete;
	}

	EditText etGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Window features must be requested before the dialog's content is set, so this runs ahead
		// of the inflate.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = inflater
				.inflate(R.layout.fragment_sequre, container);

		WebView webview = (WebView) view.findViewById(R.id.webview);
		// The loaded authentication pages rely on their own scripts, such as forms that submit
		// themselves, so JavaScript stays on.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// A scale of 1 together with overview mode and a wide viewport fits the whole page width
		// on screen instead of showing it at 100%.
		webview.setInitialScale(1);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.setHorizontalScrollBarEnabled(false);

		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
		webview.getSettings().setAppCachePath(
				getActivity().getApplicationContext().getCacheDir()
						.getAbsolutePath());
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		// Only the later setCacheMode call takes effect, so pages are always fetched from the
		// network.
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		// The client receives this fragment as its OnWebPageChangeListner, which is how
		// onWebPageChangeListner gets called.
		webview.setWebViewClient(new SequreWebViewCromeClient(this));
		webview.loadUrl(authUrlString);
		return view;
	}

	class LoadListener {
		Context context;
		
		public LoadListener(Context con) {
			context = con;
		}

		/**
		 * Any exception, such as a missing field, a null markup string or a null listener, is
		 * caught below, and the dialog stays open for the next page.
		 */
		public void processHTML(String htmlString) {
			try {
				final Document document = Jsoup.parse(htmlString.toString());

				// get(0) throws when no PaRes input exists, so pages without it end in the catch
				// block and are ignored.
				Elements metaElems = document
						.select("input[name=PaRes]");
				String value = metaElems.get(0).attr("value");
				// value was read from htmlString itself, so this holds whenever the field exists,
				// even when its value is empty.
				if (htmlString.contains(value)) {
					String paresValue = html.substring(html.lastIndexOf("=") + 2,
							html.length() - 2);
					Log.e("PaRes", "\n \n" + paresValue);
					// The listener runs before dismiss, so it receives the value while the dialog
					// is still attached.
					authCompleteListner.onAuthCompletedListner(value);
					dismiss();
				}
			} catch (Exception e) {
				Log.e("Auth3DSequre", "processHTML failed", e);
			}

		}
	}

	@Override
	public void onWebPageChangeListner(String url, WebView webView,
			ProgressBar progressBar) {
		// Hands the page markup to LoadListener.processHTML. It is read with evaluateJavascript, so
		// no native bridge is exposed to the page's scripts.
		webView.evaluateJavascript("'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'",
				new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String markup) {
						// evaluateJavascript delivers the script result as a JSON literal, for
						// example "\"<html>...\"" with escaped quotes; Gson turns it back into
						// plain markup, or into null when the script returned null.
						new LoadListener(getActivity()).processHTML(new Gson().fromJson(markup, String.class));
					}
				});

	}

}
