package ru.sytero.smarphones.Fragment.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.WebViewChromeClient;

/*
 * Fragment class to show webview browser.
 */
public class WebViewfragmentPhones extends FragmentBase implements PososockInterface.OnWebPageChangeListner {

    /**
     * Read from the arguments in onCreate; setupWebVieView dereferences it without a null check,
     * so a null region throws there and the throw is caught in onCreateView.
     */
    private Region region;
    private String titleNameText;
    private String urlToLoad = "";
    ActionItem nextItem;
    /**
     * Stays null until onCreateView runs, and every click listener and callback below reads it.
     */
    private WebView regionDetailWebView = null;
    /**
     * Replaced in setupWebVieView by the rows whose _id equals the region's parent id, or by an
     * empty list when there is no parent or the query fails.
     */
    private List<Region> parentRegions = new ArrayList<Region>();
    /**
     * Together with the count below, this delays taking titles from the WebView: the 1st
     * page-change callback only clears this flag, the 2nd raises the count from 0 to 1, and from
     * the 3rd on the WebView's title is set.
     */
    private boolean isFirstTimeLoad = true;
    private int isFirstTimeLoadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was not built through newInstance there is no bundle, so the fields
        // keep their defaults.
        Bundle args = getArguments();
        if (args != null) {
            titleNameText = args.getString("titleName");
            region = (Region) args.getSerializable("region");
            urlToLoad = args.getString("url");
        }
    }

    /*
     * overloaded function to create the fragment
     * param titleName: For the fragment title name
     * param regionObj: region shown by the page
     * param url: url of the webpages
     */
    public static WebViewfragmentPhones newInstance(String titleName , Region regionObj , String url ) {
        // Use this factory rather than the constructor so that onCreate finds the values in the
        // arguments.
        WebViewfragmentPhones pageFragment = new WebViewfragmentPhones();
        // The arguments are kept in the fragment's bundle, so each instance keeps its own.
        Bundle args = new Bundle();
        args.putString("titleName", titleName);
        args.putSerializable("region", regionObj);
        args.putString("url", url);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * This function is to create the fragment view
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	View view =  super.onCreateView(inflater, container, savedInstanceState , R.layout.webview_fragment);
    	regionDetailWebView= (WebView)view. findViewById(R.id.webViewRegionDetail);
    	regionDetailWebView.getSettings().setJavaScriptEnabled(true);
    	regionDetailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    	// Scale 1 together with overview mode and a wide viewport starts the page zoomed out to
    	// fit the screen width.
    	regionDetailWebView.setInitialScale(1);
    	regionDetailWebView.getSettings().setLoadWithOverviewMode(true);
    	regionDetailWebView.getSettings().setUseWideViewPort(true);
    	regionDetailWebView.setHorizontalScrollBarEnabled(false); //Set horizontal scroll bar hidden
    	regionDetailWebView.getSettings().setBuiltInZoomControls(false);
    	regionDetailWebView.getSettings().setSupportZoom(true);    	
    	
    	// Caps the app cache at 5 × 1024 × 1024 = 5,242,880 bytes, stored in the application's
    	// cache directory.
    	regionDetailWebView.getSettings().setAppCacheMaxSize(1024*1024*5);
    	regionDetailWebView.getSettings().setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
    	regionDetailWebView.getSettings().setAllowFileAccess(true);
    	regionDetailWebView.getSettings().setAppCacheEnabled(true);
    	regionDetailWebView.getSettings().setLoadsImagesAutomatically(true);
    	regionDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  //Default setting
    	ProgressBar progressBar= (ProgressBar)view.findViewById(R.id.progessBar);
    	// The client receives this fragment and the progress bar, which lets it call
    	// onWebPageChangeListner and hide the bar.
    	regionDetailWebView.setWebViewClient(new WebViewChromeClient(this ,getActivity() ,progressBar));

    	// Replaces the LOAD_DEFAULT set above, so cached copies are used whenever present, even
    	// while online.
    	regionDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	
    	if(!FileUtil.isNetworkAvailable(getActivity())){
    		regionDetailWebView.getSettings().getCacheMode();
    	}
    	
    	// Both branches hide the activity's progress dialog; the empty catch absorbs the failure
    	// if the activity is not a BaseActivity.
    	if(FileUtil.isNetworkAvailable(getActivity())){
    			
        		try{
    					((BaseActivity)getActivity()).hideProgressDialog();
    			}catch (Exception e) {
    			}
    		
            	 regionDetailWebView.loadUrl(urlToLoad);
    	} else {  
			try{
					((BaseActivity)getActivity()).hideProgressDialog();
			}catch (Exception e) {
			}  
    		try {
				// Offline only, the shared static WEB_VIEW is hidden; a null field just raises an
				// exception that is swallowed.
				Configuration.WEB_VIEW.setVisibility(View.GONE);
			} catch (Exception e) {
			}
    		
    		//Load the snapshot				
			regionDetailWebView.getSettings().setLoadWithOverviewMode(true);
			regionDetailWebView.getSettings().setUseWideViewPort(true);
			
			// The snapshot is scaled to the display width in pixels; with a title of "Moscow" and
			// a 1080 px screen, the page shows syteroOffline/Moscow.jpg at width 1080.
			Display display = getActivity().getWindowManager().getDefaultDisplay(); 
			int width = display.getWidth();			
			String imagePath = "file:///mnt/sdcard/syteroOffline/" + titleNameText+".jpg";
			String data = "<html><body><center><img width=\"" + width + "\" src=\"" + imagePath +"\" /></center></body></html>";
			
			regionDetailWebView.loadDataWithBaseURL("", data, "text/html", "utf-8", "");	
			      		 
    	}
    	try{
			// Registers this WebView and region with the shared listener; onPause later clears it
			// by passing nulls.
			Configuration.onLoadWebView.onWebViewLoadListner(regionDetailWebView, region);
		}catch (Exception e) {
			
		}
		try {
			// Any failure inside, such as a null region, is only printed, so the view is still
			// returned.
			setupWebVieView();
		} catch (Exception e) {
			e.printStackTrace();
			  
		}
		

        
		//Listener of imagebutton to track backbutton so that pressing backbutton can load previous page
        try {
			getImageButton(R.id.backButtonWebView).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Page history comes first; only when none is left does the button leave
						// the screen.
						if(regionDetailWebView.canGoBack()) {
							regionDetailWebView.goBack();
	        			} else {
	        				try {
	        					// The last entries are popped together from three parallel lists,
	        					// and quickAction is reset; an exception here skips finish().
	        					if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
	        						Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size()-1);
	        						Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size()-1);	        						
	        						ContentActivity.quickAction = new QuickAction(getActivity());
	        						ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size()-1);
	        					}

								// Runs even when the back-stack lists are already empty.
								getActivity().finish();
		        				
	        				} catch (Exception e) {
							}
	        			}
					}
			});
		} catch (Exception e) {
		} 
		
      return view;
    } 
    
    /*
     * This function is to perform function while moving to pause state
     */
	@SuppressLint("ResourceAsColor") 
	@Override 
    public void onPause() { 
        super.onPause(); 
        try{
			// Passing nulls stops the shared listener from holding on to this WebView while
			// paused.
			Configuration.onLoadWebView.onWebViewLoadListner(null, null);
		}catch (Exception e) {
			
		}
	}
    
	/*
     * Stores the pinboard item data, sets the title and loads the parent region
     */
    public void setupWebVieView() {
		
    	try{
    		// A new map replaces any previous pinboard data, and both region values are stored as
    		// strings.
    		Configuration.pinboardItemsStatic =  new HashMap<String, String>();  
    		Configuration.pinboardItemsStatic.put("ItemID", String.valueOf(region.getRegionID()));
			Configuration.pinboardItemsStatic.put("ItemCategory", String.valueOf(region.getCategory()));
	    }
    	catch (Exception e) {
    	}  
    	 
 		((BaseActivityPhones) getActivity()).setTitle(titleNameText);
    	
		parentRegions = new ArrayList<Region>();
		// Array to collect the parent region associated to the given region
		
		if(region.getParentRegionId() != null){	
			try {
				parentRegions = getHelper().getRegionDao().queryBuilder().where().eq("_id", region.getParentRegionId()).query();
				 
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
  
        // Clears whatever mainLinearLayout holds each time setup runs.
        getLinearLayout(R.id.mainLinearLayout).removeAllViews();
    }
    
    @Override
    public void  setupView() {
    	
    }
    
    public void onBackPress() {
    	
    }
     
	@Override
	public void onWebPageChangeListner(String title , WebView view  , ProgressBar bar) {
		// See the field comment for the order in which titles start being applied.
		if(!isFirstTimeLoad){
				if(isFirstTimeLoadCount >=1)
					((BaseActivityPhones) getActivity()).setTitle(regionDetailWebView.getTitle());
					 								  
				isFirstTimeLoadCount++;
		}else{
			isFirstTimeLoad = false;
		} 
		
		try{
			Configuration.onLoadWebView.onWebViewLoadListner(view, region);
		}catch (Exception e) {
			
		}
		// The bar is hidden once the page-change callback has run.
		if(bar != null) {
			try {
				bar.setVisibility(View.GONE); 
			} catch (Exception e) {  
			}
		}
		
	} 
	
	/**
	 * Must run after onCreateView, because every listener here uses regionDetailWebView.
	 */
	public void setUpToolBar(){
		((BaseActivity)getActivity()). getButton(R.id.mapViewBtn).setVisibility(View.GONE);
		((BaseActivity)getActivity()). getButton(R.id.shareButton).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()). getButton(R.id.AddToPinBoard).setVisibility(View.VISIBLE); 
		((BaseActivity)getActivity()). getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()). getImageView(R.id.ivOpenToolbar).setVisibility(View.VISIBLE);
    	
		((BaseActivity)getActivity()). getButton(R.id.AddToPinBoard).setOnClickListener(new View.OnClickListener() { 
			  
			@Override
			public void onClick(View v) {
 				// Pages are matched by their current title; if the query fails the list stays
 				// empty and the page is treated as new.
 				List<WebPages> webpages = new ArrayList<WebPages>();
 				try {  		   			   					
					webpages = getHelper().getWebPageItemDao().queryBuilder().where().eq("TitleName",regionDetailWebView.getTitle()).query();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// New pages get the number of stored pages plus one; with 4 stored, the id is 5.
				// When a page with this title is already stored, the stored page's id is used.
				long idOfPage = 1;  
				if (webpages.size() > 0)
					idOfPage = webpages.get(0).getId();
				// If no webpage with this title is stored yet, add it as a new one
    			if(webpages.size() == 0){
    				 
    					try {
    						List<WebPages> webpagesAll = getHelper().getWebPageItemDao().queryForAll();  
    						if(webpagesAll != null)
    							idOfPage = webpagesAll.size()+1;     						
    					} catch (SQLException e) {
    						e.printStackTrace();
    					}   
    					
    					// The new row stores the computed id with the page's current title and
    					// URL.
    					getHelper().addWebViewData(idOfPage,  regionDetailWebView.getTitle(), regionDetailWebView.getUrl()); 
    			}	 
				
				// The drawing cache of view becomes the background of this image, which is handed
				// to AddWebViewToPinBoard with the page id; if the capture fails, the image is
				// passed unchanged.
				ImageView snapImage = getImageView(R.id.DummyTransperent);
				try{
					 				 			
					View viewCapture = new View(getActivity());
					viewCapture = view;  
					viewCapture.setDrawingCacheEnabled(true);
					viewCapture.buildDrawingCache();
					
					Bitmap bm = viewCapture.getDrawingCache();  
					snapImage .setBackgroundDrawable(new BitmapDrawable(bm));
				}catch (Exception e) {
				} 
				((BaseActivity)getActivity()).AddWebViewToPinBoard(regionDetailWebView, idOfPage, snapImage);
				
				
			}
		});
		
		((BaseActivity)getActivity()). getImageView(R.id.ivOpenToolbar).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) {
				((BaseActivity)getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString()); 
			}
		}); 
			
		
		try{
			((BaseActivity)getActivity()). getButton(R.id.refreshWebView).setVisibility(View.VISIBLE);
			((BaseActivity)getActivity()). getButton(R.id.refreshWebView).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reloads whatever page the WebView currently shows, including pages reached
					// through links.
					regionDetailWebView.reload();
					 					
				}
			});
		
			((BaseActivity)getActivity()). getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Configuration.copyrightList =  new ArrayList<>();
					((BaseActivity)getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());
					
				}
			});
			((BaseActivity)getActivity()). getButton(R.id.shareButton).setOnClickListener(new View.OnClickListener() {		
				
				@Override
				public void onClick(View v) {
					
					// The attachment and the email subject and URL are set before the menu
					// appears, so the menu has them when shown; the activity must be an
					// ActivityWithToolbar, and any error is swallowed.
					try {
						
						// For a page titled "Moscow" the subject is "Sytero: Moscow".
						String subject =  "Sytero" + ": " + regionDetailWebView.getTitle();
						((ActivityWithToolbar)getActivity()).sendAttachementContent(regionDetailWebView , "Sytero" + ":" + "attachement");
						((ActivityWithToolbar)getActivity()).sendWebPageEmailContent(  subject , regionDetailWebView.getUrl());
						((ActivityWithToolbar)getActivity()).showShareMenu(v);
						
					} catch (Exception e) {
							
					}						
				}
			});
		}catch (Exception e) {
			
		} 
					
	}
}
