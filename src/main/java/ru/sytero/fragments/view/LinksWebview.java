package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.WebPages;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.WebViewChromeClient;

@SuppressLint("SetJavaScriptEnabled")
public class LinksWebview extends FragmentBase implements PososockInterface.OnWebPageChangeListner {
	/**
	 * Assigned in onCreateView; every click listener and onWebPageChangeListner reads it, so they
	 * rely on the view having been created.
	 */
	private WebView regionDetailWebView = null;
	/**
	 * These arguments are static; each instance reloads them from its arguments bundle when its
	 * view is created.
	 */
	private static String titleNameText;
	private static String parentTitles = "";
	private static String urlToLoad="";
	private RelativeLayout webViewLayout;
	/**
	 * Together these skip the early page callbacks: the first callback only clears
	 * isFirstTimeLoad, the second raises the count from 0 to 1 without touching the title, and
	 * from the third callback on the WebView's page title replaces the title label.
	 */
	private boolean isFirstTimeLoad = true;
	private int isFirstTimeLoadCount = 0;
	ActionItem nextItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stores the arguments in the fragment's arguments bundle as well as in the shared static
	 * fields.
	 */
	public static LinksWebview newInstance(String TitleName,String URL,String parentTitle) {
		LinksWebview pageFragment = new LinksWebview();
		Bundle args = new Bundle();
		args.putString("TitleName", TitleName);
		args.putString("URL", URL);
		args.putString("parentTitle", parentTitle);
		pageFragment.setArguments(args);
		titleNameText = TitleName;
		urlToLoad = URL;
		parentTitles = parentTitle;
		return pageFragment;
	}
	
	@Override
	public void onResume() {
		// onPause hides this button again, so it is visible only while this fragment is resumed; a
		// host that is not a BaseActivity throws, and the exception is swallowed.
		super.onResume();
		try {
			((BaseActivity) getActivity()).getButton(R.id.refreshWebView).setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The bundle overwrites the shared static fields, so a recreated fragment shows its own
		// page rather than whatever the latest newInstance call stored.
		if (getArguments() != null) {
			titleNameText = getArguments().getString("TitleName");
			urlToLoad = getArguments().getString("URL");
			parentTitles = getArguments().getString("parentTitle");
		}
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.webview_fragment);
		getTextView(R.id.tittleDivider).setVisibility(View.GONE);
		getTextView(R.id.parenttittle).setVisibility(View.GONE);
		// Login/logout and toolbar setup failures are caught so the WebView below is still
		// configured.
		try
		{
			FileUtil.setupLoginLogout(getButton(R.id.loginBtn), getButton(R.id.logoutBtn), getActivity());
		}
		catch(Exception e)
		{	
		}
		try
		{
			setUpToolBar();
		}
		catch(Exception e)
		{	
		}
		webViewLayout = (RelativeLayout) view.findViewById(R.id.webViewLayout);
		webViewLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		regionDetailWebView = (WebView) view.findViewById(R.id.webViewRegionDetail);
		
		regionDetailWebView.getSettings().setJavaScriptEnabled(true);
		
		regionDetailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Scale 1 with overview mode and a wide viewport makes the page start zoomed out to fit
		// the screen width.
		regionDetailWebView.setInitialScale(1);
		regionDetailWebView.getSettings().setLoadWithOverviewMode(true);
		regionDetailWebView.getSettings().setUseWideViewPort(true);
		
		regionDetailWebView.setHorizontalScrollBarEnabled(false);
		
		regionDetailWebView.getSettings().setBuiltInZoomControls(false);
		
		regionDetailWebView.getSettings().setSupportZoom(true);
		
		// 5 * 1024 * 1024 = 5,242,880 bytes of app cache, kept in the application's cache
		// directory.
		regionDetailWebView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
		regionDetailWebView.getSettings().setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
		regionDetailWebView.getSettings().setAllowFileAccess(true);
		regionDetailWebView.getSettings().setAppCacheEnabled(true);
		regionDetailWebView.getSettings().setLoadsImagesAutomatically(true);
		regionDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progessBar);
		regionDetailWebView.setWebViewClient(new WebViewChromeClient(this,getActivity(),progressBar));
		
		// Replaces the LOAD_DEFAULT set above, so cached resources are used whenever present, even
		// if expired, and the network only on a cache miss.
		regionDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		if(!FileUtil.isNetworkAvailable(getActivity()))
		{
			regionDetailWebView.getSettings().getCacheMode();
		}
		
		if(FileUtil.isNetworkAvailable(getActivity()))
		{
			// Both branches hide the activity's progress dialog; only the content loaded differs.
			try {
				((BaseActivity) getActivity()).hideProgressDialog();
			} catch (Exception e) {
			}
			regionDetailWebView.loadUrl(urlToLoad);
		}
		else
		{
			try {
				((BaseActivity) getActivity()).hideProgressDialog();
				
			} catch (Exception e) {
			}
			try {
				Configuration.WEB_VIEW.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			
			// Offline: show the stored snapshot image of the page instead
			regionDetailWebView.getSettings().setLoadWithOverviewMode(true);
			regionDetailWebView.getSettings().setUseWideViewPort(true);
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			String imagePath = "file:///" + "mnt/sdcard/syteroOffline/"+titleNameText+".jpg";
			String data = "<html><body><center><img width=\"" + width + "\" src=\"" + imagePath +"\" /></center></body></html>";
			regionDetailWebView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");
		}
		
		try
		{
			// Sets the title labels and clears mainLinearLayout; it runs after loading starts, and
			// a failure is only printed.
			setupWebVieView();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		getImageButton(R.id.backButtonWebView).setOnClickListener(new
		View.OnClickListener() {
		@Override
		public void onClick(View v) {
		// Once the WebView has no history left, the last entry of each of the three shared stack
		// lists is removed and the activity finishes; any exception there is swallowed and also
		// skips finish().
		if (regionDetailWebView.canGoBack()) {
			regionDetailWebView.goBack();
			} else {
			try
			{
			if(Configuration.BACKSTACK_ENTRIES.size()>0)
			{
			Configuration.BACKSTACK_ENTRIES.remove((Configuration.BACKSTACK_ENTRIES.size() - 1));
			Configuration.BACKSTACK_ENTRIES_ICON.remove((Configuration.BACKSTACK_ENTRIES_ICON.size() - 1));
			ContentActivity.quickAction = new QuickAction(getActivity());
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size()-1);
			}
			getActivity().finish();
			}
			catch(Exception e)
			{
			
			}
			}
			}
			});
		return view;
		}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onPause() {
		super.onPause();
		try {
			((BaseActivity) getActivity()).getButton(R.id.refreshWebView).setVisibility(View.GONE);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; the page
	 * data then comes from the arguments bundle.
	 */
	public LinksWebview() {
		
	}

	@Override
	public void setupView() {
}
	public void onBackPress() {
	
	}

	/**
	 * Tapping the parent title behaves like the system back key; tapping the title opens the
	 * back-stack dropdown.
	 */
	public void setupWebVieView()
	{
			getTextView(R.id.tittle).setText(titleNameText);
			getTextView(R.id.parenttittle).setText(parentTitles);
			getTextView(R.id.parenttittle).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((BaseActivity) getActivity()).onBackPressed();
				}
			});
			
			getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.v("","Back stack enti "+Configuration.BACKSTACK_ENTRIES.size());
					// The list is capped by dropping index 1 while keeping the first entry, e.g. 6
					// entries become 5; the dropdown is then rebuilt and shown anchored at the
					// title only if entries remain.
					if(Configuration.BACKSTACK_ENTRIES.size()>5)
					{
					Configuration.BACKSTACK_ENTRIES.remove(1);
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
					}
					FileUtil.setFragmentStackDropdown(getActivity());
					if(Configuration.BACKSTACK_ENTRIES.size()>0)
					ContentActivity.quickAction.show(v);
					
				}
			});

			
			getLinearLayout(R.id.mainLinearLayout).removeAllViews();
		}
		
	@Override
	public void onWebPageChangeListner(String title,WebView webView,ProgressBar progressBar) {
		if(!isFirstTimeLoad)
		{
			if(isFirstTimeLoadCount>=1)
			{
				if(regionDetailWebView.getTitle()!=null && !regionDetailWebView.getTitle().equals(""))
				{
					getTextView(R.id.tittle).setText(regionDetailWebView.getTitle());
				}
			}
			isFirstTimeLoadCount++;
		}
		else
		{
			isFirstTimeLoad = false;
		}
		// The progress bar is hidden on every callback, including the first ones that leave the
		// title alone.
		if(progressBar!=null)
		{
			try
			{
				progressBar.setVisibility(View.GONE);
			}
			catch(Exception e)
			{
				
			}
		}
		
	}
	/**
	 * Needs a BaseActivity host; the pin-board and toolbar-open listeners are set outside any try,
	 * so a failure there ends this method early, and onCreateView catches it.
	 */
	public void setUpToolBar()
	{
		((BaseActivity) getActivity()).getButton(R.id.mapViewBtn).setVisibility(View.GONE);
		((BaseActivity) getActivity()).getButton(R.id.shareButton).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.AddToPinBoard).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new page gets the next id, e.g. 3 saved pages give 4. If the title is already
				// stored, nothing is inserted and the stored page's id is used.
				long idOfPage = 1;
				// Starting from an empty list means a failed query falls into the insert branch
				// below.
				List<WebPages> webpages = new ArrayList<WebPages>();
				try {
					webpages = getHelper().getWebPageItemDao().queryBuilder()
							.where()
							.eq("TitleName", regionDetailWebView.getTitle())
							.query();
					if (webpages.size() > 0)
						idOfPage = Long.parseLong(String.valueOf(getHelper().getWebPageItemDao().extractId(webpages.get(0))));

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (webpages.size() == 0) {

					try {
						List<WebPages> webpagesAll = getHelper().getWebPageItemDao().queryForAll();
						if (webpagesAll != null)
							idOfPage = webpagesAll.size() + 1;
					} catch (SQLException e) {
						e.printStackTrace();
					}
					getHelper().addWebViewData(idOfPage,regionDetailWebView.getTitle(),regionDetailWebView.getUrl());
					
				}

				// A drawing-cache bitmap of view becomes the background of this image, which is
				// handed to the activity together with the WebView and page id.
				ImageView snapImage = getImageView(R.id.DummyTransperent);
				try {
					View temp = new View(getActivity());
					temp = view;
					temp.setDrawingCacheEnabled(true);
				    temp.buildDrawingCache();
				    Bitmap bm = temp.getDrawingCache();
					snapImage.setBackgroundDrawable(new BitmapDrawable(bm));
				} catch (Exception e) {

				}
				((BaseActivity) getActivity()).AddWebViewToPinBoard(
						regionDetailWebView, idOfPage,snapImage);
			}
		});

		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						((BaseActivity) getActivity())
								.showPinBoardZoomContent(getTextView(R.id.tittle).getText()
										.toString());
					}
				});
		try
		{
			((BaseActivity) getActivity()).getButton(R.id.refreshWebView).setVisibility(View.VISIBLE);
			((BaseActivity) getActivity()).getButton(R.id.refreshWebView).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							regionDetailWebView.reload();
						}
					});
			
			((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Configuration.copyrightList = new ArrayList<>();
						((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());
					}
				});
			((BaseActivity) getActivity()).getButton(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The attachment and email content are handed to the activity before
							// the share menu opens, so whichever option is picked already has the
							// current page's title and URL.
							String subject = "Sytero: "+regionDetailWebView.getTitle();
							((ActivityWithToolbar) getActivity()).sendAttachementContent(regionDetailWebView,"Sytero:attachement");
							((ActivityWithToolbar) getActivity()).sendWebPageEmailContent(subject,regionDetailWebView.getUrl());
							
							((ActivityWithToolbar) getActivity()).showShareMenu(v);
						} catch (Exception e) {

						}
					}
				});
		}
		catch(Exception e)
		{
			
		}
		
	}
}
