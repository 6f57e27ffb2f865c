package ru.sytero.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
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

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.WebPages;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.WebViewChromeClient;

public class RegionDetailWebView extends FragmentBase implements PososockInterface.OnWebPageChangeListner {
	private WebView regionDetailWebView = null;
	private Region region =null;
	private String titleNameText = null;
	private String urlToLoad = "";
	ActionItem nextItem = null;
	private List<Region> parentRegions = new ArrayList<Region>();
	/**
	 * Together with the counter below, this skips the title update on the first two page-change
	 * callbacks: the first only clears this flag, the second raises the count from 0 to 1, and
	 * from the third callback on the title shows the page title.
	 */
	private boolean isFirstTimeLoad = true;
	private int isFirstTimeLoadCount=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects arguments set through newInstance; without them getArguments returns null and
		// these reads throw.
		titleNameText = getArguments().getString("title");
		region = (Region) getArguments().getSerializable("region");
		urlToLoad = getArguments().getString("url");
	}

	/**
	 * The arguments go into the Bundle, which onCreate reads, so each instance shows its own.
	 */
	public static RegionDetailWebView newInstance(String title,
			Region regionObj, String urlToLoads) {
		RegionDetailWebView pageFragment = new RegionDetailWebView();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putSerializable("region", regionObj);
		bundle.putString("url", urlToLoads);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Failures are swallowed, for example when Configuration.TOOLBAR has not yet been assigned
		// by ToolbarFragment.onCreateView.
		try{
			Configuration.TOOLBAR.setVisibility(View.VISIBLE);
			// Runs after setupWebVieView has put titleNameText into the title view, so the
			// recorded screen name is the region title rather than the layout's text.
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();

		((BaseActivity) getActivity()).getButton(R.id.refreshWebView).setVisibility(View.VISIBLE);
		
		
		}catch(Exception e){}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base class overload inflates webview_fragment; the getTextView and getButton lookups
		// below rely on it.
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.webview_fragment);
		try {
			FileUtil.setupLoginLogout(getButton(R.id.loginBtn),
					getButton(R.id.logoutBtn), getActivity());
		} catch (Exception e) {
		}
		
				try {
			setUpToolBar();

		} catch (Exception e) {
		}
		getTextView(R.id.tittleDivider).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);
		Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
		


		regionDetailWebView = (WebView) view
				.findViewById(R.id.webViewRegionDetail);
		regionDetailWebView.getSettings().setJavaScriptEnabled(true);
		regionDetailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Scale 1, together with overview mode and a wide viewport, starts the page zoomed out so
		// its full width fits the screen.
		regionDetailWebView.setInitialScale( 1 );
		regionDetailWebView.getSettings().setLoadWithOverviewMode(true);
		regionDetailWebView.getSettings().setUseWideViewPort(true);
		regionDetailWebView.setHorizontalScrollBarEnabled(false); // Scroll
		// Bar
		 regionDetailWebView.getSettings().setBuiltInZoomControls(false);
		regionDetailWebView.getSettings().setSupportZoom(true);
		// 1024 * 1024 * 5 = 5,242,880 bytes, a 5 MB application cache limit.
		regionDetailWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);

		regionDetailWebView.getSettings().setAppCachePath(
				getActivity().getApplicationContext().getCacheDir()
						.getAbsolutePath());
		regionDetailWebView.getSettings().setAllowFileAccess(true);
		regionDetailWebView.getSettings().setAppCacheEnabled(true);
		regionDetailWebView.getSettings().setLoadsImagesAutomatically(true);
		regionDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progessBar);
		regionDetailWebView.setWebViewClient(new WebViewChromeClient(this,getActivity(),progressBar));
		// This replaces the LOAD_DEFAULT mode set above, so a cached copy is used even when stale
		// and the network is used only on a cache miss.
		regionDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		if (!FileUtil.isNetworkAvailable(getActivity())) {
			regionDetailWebView.getSettings().getCacheMode();
		}

		
		// The network check is made separately in each branch; the progress dialog is hidden
		// either way before content loads.
		if (FileUtil.isNetworkAvailable(getActivity())) {
			try {
				((BaseActivity)getActivity()).hideProgressDialog();
			} catch (Exception e) {	
			}

			regionDetailWebView.loadUrl(urlToLoad);
		} else {
			try {
				((BaseActivity)getActivity()).hideProgressDialog();
			} catch (Exception e) {	
			}

			try {
				Configuration.WEB_VIEW.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			regionDetailWebView.getSettings().setLoadWithOverviewMode(true);
			regionDetailWebView.getSettings().setUseWideViewPort(true);
			// The screen width in pixels becomes the image width, so the offline picture fills the
			// screen horizontally.
			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int width = display.getWidth();

 String  image = "file:///mnt/sdcard/syteroOffline/" + titleNameText
   + ".jpg";
 String html="<html><body><center><img width=\""+width+"\" "
   + "src=\"" + image + "\" /></center></body></html>";

 regionDetailWebView.loadDataWithBaseURL("", html,
   "text/html", "utf-8", "");
		}
		// Publishes this WebView and region to the shared listener; onPause passes nulls so the
		// listener does not keep this screen.
		Configuration.onLoadWebView.onWebViewLoadListner(regionDetailWebView,region);
	
if(Configuration.pinBoardTitleVisibility!=null){
	Configuration.pinBoardTitleVisibility.setVisibility(View.VISIBLE);	
}
		// If the pin board button is not set, the exception skips setupWebVieView, so the title
		// and parent link are not filled in.
		try {
			ActivityWithToolbar.AddtoPinBoard.setVisibility(View.VISIBLE);
			setupWebVieView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		getImageButton(R.id.backButtonWebView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back first walks the WebView history, and only leaves the screen when no earlier
				// page remains.
				if (regionDetailWebView.canGoBack()) {
					regionDetailWebView.goBack();	
				} else {
					try {

						// Drops the last entry from the three parallel lists together so they stay
						// the same length, and replaces the dropdown with a fresh QuickAction.
						if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
							Configuration.BACKSTACK_ENTRIES
									.remove(Configuration.BACKSTACK_ENTRIES
											.size() - 1);
							Configuration.BACKSTACK_ENTRIES_ICON
									.remove(Configuration.BACKSTACK_ENTRIES_ICON
											.size() - 1);
							ContentActivity.quickAction = new QuickAction(
									getActivity());
							ContentActivity.parentsActvity
									.remove(ContentActivity.parentsActvity
											.size() - 1);

						}
						// The activity is finished even when the back stack was already empty.
						getActivity().finish();

					} catch (Exception e) {
					}
				}
				
			}
		});
		// Runs after setupWebVieView, so these two keys replace the region id and category it
		// stored with the id and subclass.
		Configuration.pinboardItemsStatic=new HashMap<String, String>();
		Configuration.pinboardItemsStatic.put("ItemID",String.valueOf( region.getId()));
		Configuration.pinboardItemsStatic.put("ItemCategory", String.valueOf(region.getSubclass()));
		return view;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onPause() {
		super.onPause();
		try{
			((BaseActivity)getActivity()).getButton(R.id.refreshWebView).setVisibility(View.GONE);
		}catch(Exception e){}
		Configuration.onLoadWebView.onWebViewLoadListner(null,null);
	}

	/**
	 * Sets the pin board control visibility, writes the region title into the title row with a
	 * back-stack dropdown, and links the parent region's name when one is found.
	 */
	public void setupWebVieView() {
		// The organise and add-group controls are hidden only when both exist; the share and add
		// buttons are shown only if their views are set.
		if (Configuration.pinboardOrganise != null
				&& Configuration.pinboardAddGroup != null) {
			Configuration.pinboardOrganise.setVisibility(View.GONE);
			if (Configuration.sharedButtonVisibility != null) {
				Configuration.sharedButtonVisibility.setVisibility(View.VISIBLE);
			}
			if (Configuration.addtoPinboardVisibility != null) {
				Configuration.addtoPinboardVisibility
						.setVisibility(View.VISIBLE);
			}
			Configuration.pinboardAddGroup.setVisibility(View.GONE);
		}
		ActivityWithToolbar.shareButton
				.setVisibility(View.VISIBLE);
		Configuration.pinboardItemsStatic=new HashMap<String, String>();
		Configuration.pinboardItemsStatic.put("ItemID",String.valueOf( region.getRegionID()));
		Configuration.pinboardItemsStatic.put("ItemCategory", String.valueOf(region.getCategory()));
		
	getTextView(R.id.tittle).setText(titleNameText);
		getTextView(R.id.tittle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Caps the stack: with 6 entries, index 1 is removed from both lists,
						// leaving 5 and keeping the first entry. Only one entry is dropped per
						// click.
						if (Configuration.BACKSTACK_ENTRIES.size() > 5) {

							Configuration.BACKSTACK_ENTRIES.remove(1);
							Configuration.BACKSTACK_ENTRIES_ICON.remove(1);

						}
						FileUtil.setFragmentStackDropdown(getActivity());
						if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
							ContentActivity.quickAction.show(v);
						}
					}
				});
		// Reset before the query, so a failed query leaves an empty list and the parent title
		// stays untouched.
		parentRegions = new ArrayList<Region>();
		if(region.getParentRegionId()!=null){
			try {
				parentRegions = getHelper().getRegionDao()
						.queryBuilder().where()
						.eq("_id", region.getParentRegionId()).query();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only the first matching region is used as the parent.
		if(parentRegions.size()>0){
				getTextView(R.id.parenttittle).setText(parentRegions.get(0).getName());
			getTextView(R.id.parenttittle).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Pushes the current region name onto the back-stack UI with an empty
							// icon and 0, then rebuilds the dropdown and points its clicks at the
							// content activity.
							FileUtil.setBackStackEntryUI(
									region.getRegionName(),
									"", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							Log.v("ActivityName",
									"Activity Name::: "
											+ getActivity()
													.getClass()
													.getSimpleName());
							ContentActivity.quickAction
									.setOnActionItemClickListener((ContentActivity) ContentActivity.contentActivityRef);
						}
					});
		}
		// Empties mainLinearLayout each time the view is set up.
		getLinearLayout(R.id.mainLinearLayout).removeAllViews();
	}

	@Override
	public void setupView() {
	}

	public void onBackPress() {	
	}

	@Override
	public void onWebPageChangeListner(String url,WebView view,ProgressBar progressBar) {
		// See the field comments above for how these flags delay the title update.
		if(!isFirstTimeLoad) {
			if(isFirstTimeLoadCount >=1)	getTextView(R.id.tittle).setText(regionDetailWebView.getTitle());
			isFirstTimeLoadCount++;
		}else {
			isFirstTimeLoad = false;
		}
		
		// The progress bar may be null; it is hidden only when given.
		if(progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		// Republishes the view that reported the change, so the listener holds the WebView that is
		// currently showing.
		Configuration.onLoadWebView.onWebViewLoadListner(view,region);
	}

	
	public void setUpToolBar() {
		((BaseActivity)getActivity()).getButton(R.id.mapViewBtn).setVisibility(View.GONE);
		((BaseActivity)getActivity()).getButton(R.id.shareButton).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getButton(R.id.AddToPinBoard).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getImageView(R.id.ivOpenToolbar).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getButton(R.id.AddToPinBoard).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				List<WebPages> webpages = new ArrayList<WebPages>();
				try{
					// Looks for a stored page with the current page title.
					webpages =  getHelper().getWebPageItemDao().queryBuilder().where().eq("TitleName",regionDetailWebView.getTitle() ).query();
				}catch(Exception e){
					e.printStackTrace();
				}
				// With 3 stored pages, a new page gets id 4. When a page with this title already
				// exists, nothing is added and the stored page's id is used.
				long idOfPage = 1;
				if(webpages.size()>0){
					idOfPage = webpages.get(0).getId();
				}
				if(webpages.size()==0){
					try {
						List<WebPages> webpagesAll =  getHelper().getWebPageItemDao().queryForAll();
						if(webpagesAll!=null){
							idOfPage = webpagesAll.size()+1; 
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Only pages not found by title are stored, using the id computed above.
					getHelper().addWebViewData(idOfPage, regionDetailWebView.getTitle(), regionDetailWebView.getUrl());
				}
				ImageView snapImage = getImageView(R.id.DummyTransperent);

				try {
					
					Bitmap bm = null;
					// The new View is replaced at once by the fragment's view, whose drawing cache
					// is captured as a bitmap and set as the background of the DummyTransperent
					// image.
					View temp = new View(getActivity());
					temp = view;
					temp.setDrawingCacheEnabled(true);
					temp.buildDrawingCache();
					bm = temp.getDrawingCache();
					
					snapImage.setBackgroundDrawable(new BitmapDrawable(bm));
					
				} catch (Exception e) {
				}
				
				
				
				((BaseActivity)getActivity()).AddWebViewToPinBoard(regionDetailWebView,idOfPage,snapImage);
			}
		});
		((BaseActivity)getActivity()).getImageView(R.id.ivOpenToolbar).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity)getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());
			}
		});
		
		try{
		
		((BaseActivity)getActivity()).getButton(R.id.refreshWebView).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getButton(R.id.refreshWebView).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads whatever page is shown, not the URL the fragment started with.
				regionDetailWebView.reload();
				
			}
		});
		
		
		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Configuration.copyrightList =new ArrayList<>();
				((BaseActivity)getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());
			}
		});
		((BaseActivity)getActivity()).getButton(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Prepares the attachment and then the email subject and URL before showing the
				// menu; any failure is swallowed and no menu appears.
				try{
					String subject="Sytero: "+regionDetailWebView.getTitle();	
					((ActivityWithToolbar)getActivity()).sendAttachementContent(regionDetailWebView,"Sytero:attachement");
					((ActivityWithToolbar)getActivity()).sendWebPageEmailContent(subject,regionDetailWebView.getUrl());
					((ActivityWithToolbar)getActivity()).showShareMenu(v);
				}catch(Exception e){}
			}
		});
		
		}catch(Exception e){}
	}
}
