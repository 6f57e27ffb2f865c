/*
 * Shows a web page in a WebView inside a fragment. The title, URL and parent titles reach it
 * through fragment arguments set by newInstance. With a network connection the URL is loaded, with
 * cached copies preferred; without one, a local image named after the title is shown at screen
 * width instead. onWebPageChangeListner, the callback of the listener interface it implements,
 * hides the progress indicators and, after the first loads, copies the page title into the
 * activity title. If isToshowBottonMenu(true) runs before the view is created, a bottom toolbar
 * appears whose buttons pin the page to a pin board or share it.
 */
package ru.sytero.smarphones.Fragment.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.WebPages;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.WebViewChromeClient;

public class LinksWebPhones extends FragmentBase implements
		PososockInterface.OnWebPageChangeListner {
	/**
	 * The title, URL and parents are read from the fragment arguments in onCreate, so each
	 * instance keeps its own values.
	 */
	private String titleNameText;
	private String parentTitles = "";
	private WebView regionDetailWebView = null;
	private String urlToLoad = "";

	private RelativeLayout webViewLayout;
	private ImageView DummyTransperent = null;
	/**
	 * These two fields together delay title updates. The first callback only clears the flag, the
	 * second raises the count from 0 to 1, and from the third callback on the page title is
	 * copied.
	 */
	private boolean isFirstTimeLoad = true;
	private int isFirstTimeLoadCount = 0;
	ActionItem nextItem;
	/**
	 * Read only in onCreateView, so it must be set before the view is created to have any effect.
	 */
	private boolean isToShowBottomMenu = false;
	private RelativeLayout bottomLay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			titleNameText = args.getString("titleName");
			urlToLoad = args.getString("webUrl");
			parentTitles = args.getString("parentTitles");
		}

	}

	/**
	 * Storing the values in the argument Bundle lets them come back in onCreate when the system
	 * recreates the fragment.
	 */
	public static LinksWebPhones newInstance(String titleName, String webUrl,
			String parenttiles) {
		LinksWebPhones pageFragment = new LinksWebPhones(

		);
		Bundle args = new Bundle();
		args.putString("titleName", titleName);
		args.putString("webUrl", webUrl);
		args.putString("parentTitles", parenttiles);
		pageFragment.setArguments(args);

		return pageFragment;

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	public void isToshowBottonMenu(boolean isToshow) {
		this.isToShowBottomMenu = isToshow;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;

		view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.webview_fragment);

		webViewLayout = (RelativeLayout) view.findViewById(R.id.webViewLayout);
		webViewLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

		regionDetailWebView = (WebView) view
				.findViewById(R.id.webViewRegionDetail);
		regionDetailWebView.getSettings().setJavaScriptEnabled(true);
		regionDetailWebView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);

		// Scale 1 together with overview mode and a wide viewport makes the page start zoomed out
		// to fit the screen width.
		regionDetailWebView.setInitialScale(1);

		regionDetailWebView.getSettings().setLoadWithOverviewMode(true);
		regionDetailWebView.getSettings().setUseWideViewPort(true);
		regionDetailWebView.setHorizontalScrollBarEnabled(false);
		regionDetailWebView.getSettings().setBuiltInZoomControls(false);

		regionDetailWebView.getSettings().setSupportZoom(true);

		regionDetailWebView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB

		regionDetailWebView.getSettings().setAppCachePath(
				getActivity().getApplicationContext().getCacheDir()
						.getAbsolutePath());

		regionDetailWebView.getSettings().setAllowFileAccess(true);

		regionDetailWebView.getSettings().setAppCacheEnabled(true);

		regionDetailWebView.getSettings().setLoadsImagesAutomatically(true);

		regionDetailWebView.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);

		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progessBar);
		progressBar.setVisibility(View.VISIBLE);

		regionDetailWebView.setWebViewClient(new WebViewChromeClient(this,
				getActivity(), progressBar));

		// Replaces the LOAD_DEFAULT set above: a cached copy is used whenever one exists, even
		// when online, and the network only for pages not in the cache.
		regionDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		if (!FileUtil.isNetworkAvailable(getActivity())) {
			@SuppressWarnings("unused")
			int cacheOption = regionDetailWebView.getSettings()
					.getCacheMode();

		}
		if (FileUtil.isNetworkAvailable(getActivity())) {
			regionDetailWebView.loadUrl(urlToLoad);
		} else {

			// Each hide step has its own try, so a failure in the first one does not skip the
			// second.
			try {
				((BaseActivity) getActivity()).hideProgressDialog();
			} catch (Exception e) {

			}
			try {
				Configuration.WEB_VIEW.setVisibility(View.GONE);
			} catch (Exception e) {

			}
			/* Loading webiview In Offline mode Start */

			regionDetailWebView.getSettings().setLoadWithOverviewMode(true);
			regionDetailWebView.getSettings().setUseWideViewPort(true);

			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			int screenWidth = display.getWidth();

			String imgPath = "file:///mnt/sdcard/syteroOffline/" + titleNameText
					+ ".jpg";
			String data = "";
			data = "<html><body>"
					+ "<center>"

					+ "<img width=\"" + screenWidth + "\" src=\""
					+ imgPath + "\" /></center>" + "</body></html>";

			regionDetailWebView.loadDataWithBaseURL("", data, "text/html",
					"utf-8", "");
			/* Loading webiview In Offline mode END */

		}

		// This runs after loading starts. It casts the activity to BaseActivityPhones and prints
		// the exception if that fails.
		try {
			setupWebVieView();

		} catch (Exception e) {

			e.printStackTrace();
		}

		if (isToShowBottomMenu) {
			
				bottomLay = (RelativeLayout) view.findViewById(R.id.bottomLay);
				bottomLay.setVisibility(View.VISIBLE);
			
			try {
				setUpToolBar();

			} catch (Exception e) {

			}
		}
		return view;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onPause() {
		// Hides the activity's refresh button whenever this page leaves the foreground.
		super.onPause();
		try {
			((BaseActivity) getActivity()).getButton(R.id.refreshWebView)
					.setVisibility(View.GONE);
		} catch (Exception e) {
		}

	}

	public void setupWebVieView() {
		
		((BaseActivityPhones) getActivity()).setTitle(titleNameText);

		LinearLayout linearlayoutdetails = getLinearLayout(R.id.mainLinearLayout);
		// Clears everything in mainLinearLayout, so any views added there earlier are removed when
		// the page is set up.
		linearlayoutdetails.removeAllViews();

	}

	@Override
	public void setupView() {

	}

	public void onBackPress() {

	}

	@Override
	public void onWebPageChangeListner(String url, WebView view,
			ProgressBar bar) {
		
		if (!isFirstTimeLoad) {

			if ((isFirstTimeLoadCount >= 1)) {

				if ((regionDetailWebView.getTitle() != null)
						&& !regionDetailWebView.getTitle().equals("")) {

					

					((BaseActivityPhones) getActivity())
							.setTitle(regionDetailWebView.getTitle());
				}

				
			}
			isFirstTimeLoadCount++;
		} else {

			isFirstTimeLoad = false;
		}

		// This runs on every callback, including the first ones that do not touch the title.
		try {
			((BaseActivity) getActivity()).hideProgressDialog();
		} catch (Exception e) {

		}
		if (bar != null)
			try {
				bar.setVisibility(View.GONE);
			} catch (Exception e) {

			}

	}

	/**
	 * Shows only the share and pin buttons and hides the map and reader buttons, then attaches
	 * their click handlers.
	 */
	public void setUpToolBar() {
		getButton(R.id.mapViewBtn).setVisibility(View.GONE);
		getButton(R.id.shareButton).setVisibility(View.VISIBLE);
		getButton(R.id.AddToPinBoard).setVisibility(View.VISIBLE);
		getButton(R.id.readerView).setVisibility(View.GONE);
		getButton(R.id.AddToPinBoard).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							List<WebPages> webpages = new ArrayList<WebPages>();

							try {
								// Looks up an already stored page by the WebView's current title.
								// If the query fails, the list stays empty and the page is treated
								// as new.
								webpages = getHelper()
										.getWebPageItemDao()
										.queryBuilder()
										.where()
										.eq("TitleName",
												regionDetailWebView.getTitle())
										.query();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The new id is the number of stored pages plus one; for example, 3
							// stored pages give 4. It stays 1 if the count query fails. A page
							// already stored under this title keeps its stored id.
							int idOfPage = 1;
							if (webpages.size() > 0)
								idOfPage = webpages.get(0).getId().intValue();
							if (webpages.size() == 0) {
								try {
									List<WebPages> webpagesAll = getHelper()
											.getWebPageItemDao().queryForAll();
									
									if (webpagesAll != null)
										idOfPage = webpagesAll.size() + 1;
									
								} catch (SQLException e) {
									
									e.printStackTrace();
								}

								// Only a page whose title is not yet stored gets inserted; a known
								// title is pinned again under its stored id without a new row.
								getHelper().addWebViewData(
										(long) idOfPage,
										regionDetailWebView.getTitle(),
										regionDetailWebView.getUrl());

							

							}

							// A drawing-cache bitmap of the view becomes the background of the
							// DummyTransperent image, which is handed to the pin board with the
							// page. If the capture fails, the image is passed without it.
							ImageView snapImage = getImageView(R.id.DummyTransperent);
							try {
								View v1 = new View(getActivity());

								v1 = view;
								v1.setDrawingCacheEnabled(true);
								v1.buildDrawingCache();
								Bitmap bm = v1.getDrawingCache();
								snapImage
										.setBackgroundDrawable(new BitmapDrawable(
												bm));
							} catch (Exception ex) {

							}

							((BaseActivity) getActivity())
									.AddWebViewToPinBoard(
											regionDetailWebView,
											(long) idOfPage, snapImage);

						} catch (Exception e) {

						}

					}

				});
		getButton(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The attachment, the email and the share menu run in this order inside one try,
				// so a failure in one step skips the steps after it.
				try {
					String title = "Sytero: "+regionDetailWebView.getTitle();
					
					
					
					((BaseActivityPhones) getActivity()).sendAttachementContent(regionDetailWebView,
							"Sytero:attachement");
					
					((BaseActivityPhones) getActivity()).sendWebPageEmailPhones(title,
							regionDetailWebView.getUrl());
					
					((BaseActivityPhones) getActivity()).showShareMenu(v);
				} catch (Exception ex) {

				}

				
			}
		});
	}

	
}
