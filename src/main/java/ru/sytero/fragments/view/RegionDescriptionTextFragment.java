/*
 * Shows a region's wiki text as HTML under a heading, a button that opens the wiki link in a web
 * view, and three image tiles that open URLs from regionOtherIfoDataAll. The region comes from the
 * fragment arguments set by newInstance, or from setData or setDescriptionObj. setDescriptionObj
 * only stores its values, which setupView in onCreateView then uses, while setData also schedules
 * setupView through SetUpViewTask for a view that already exists. setupView builds the tiles
 * through getGroupView and sets the text through setTextViewHTML, whose links are changed so that
 * tapping them does nothing.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.database.model.RegionOtherIfoData;
import ru.sytero.database.model.WikiDataDAO;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

@SuppressLint("InflateParams")
public class RegionDescriptionTextFragment extends FragmentBase{

	RelativeLayout descrptionLayout;
	private WikiDataDAO region;
	private TextView textViewDescription;
	private String screenName = "";
	private String screenNameLong = "";
	/**
	 * Built in setupView and read by the runnable posted to the UI thread.
	 */
	String htmlString = null;
	LinearLayout grid;
	/**
	 * The tiles read the items at indices 0, 2 and 3.
	 */
	List<RegionOtherIfoData> regionOtherIfoDataAll = new ArrayList<RegionOtherIfoData>();	
	
	/**
	 * The region is stored in the arguments so onCreate can read it back when the fragment is
	 * recreated.
	 */
	public static RegionDescriptionTextFragment newInstance(WikiDataDAO wiki) {
		RegionDescriptionTextFragment pageFragment = new RegionDescriptionTextFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", wiki);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A region already set through a setter is not replaced by the one in the arguments.
		if (region == null && getArguments() != null) {
			region = (WikiDataDAO) getArguments().getSerializable("extra_region");
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.detail_region_desrc_text);
		descrptionLayout = getRelativeLayout(R.id.descrptionLayout);
		textViewDescription = (TextView) view.findViewById(R.id.description_region);
		grid = (LinearLayout)view.findViewById(R.id.contentGridLinear);
		getImageView(R.id.wikipedia).setVisibility(View.VISIBLE);
		getButton(R.id.btn_see_place).setVisibility(View.VISIBLE);
		
		
		 try {
			// region stays null unless the arguments, setData or setDescriptionObj set it. In that case the
			// exception is caught and the layout's visibility is left unchanged.
			if(region.getWikiText()!=null){
				descrptionLayout.setVisibility(View.VISIBLE);
			}else{
				descrptionLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			
		}
		 
		try{
			// Runs directly here because the views have just been found, and any failure is
			// swallowed.
			setupView();
		}catch(Exception e){
			
		}
	
		return view;
	}

	/**
	 * Same as setDescriptionObj, but it also schedules setupView, so the shown content refreshes.
	 */
	public void setData(WikiDataDAO description, String screenNameToset,String longName,List<RegionOtherIfoData> OtherIfoDataAll){
		this.screenName = screenNameToset;
		this.screenNameLong = longName;
		region = description;
		this.regionOtherIfoDataAll = OtherIfoDataAll;
		new SetUpViewTask().execute();
	}
	
	public void setDescriptionObj(WikiDataDAO description, String screenNameToset,String longName,List<RegionOtherIfoData> OtherIfoDataAll){
		this.screenName = screenNameToset;
		this.screenNameLong = longName;
		this.regionOtherIfoDataAll = OtherIfoDataAll;
		this.region = description;
	}
	
	public void setupView(){
		try{
			this.getGroupView();
		}catch(Exception e){
			
		}
		// The padding values are pixels on every side.
		textViewDescription.setPadding(10, 10, 10, 10);
		// Uses screenName for both title arguments, whatever the long name is.
		getButton(R.id.btn_see_place).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					 	FileUtil.setBackStackEntryUI(screenName,"",0,getActivity());
					    FileUtil.setFragmentStackDropdown(getActivity());
					  ((BaseActivity)getActivity()).showWebViewContent(screenName,screenName,region.getWikiLink());
				}catch(Exception e){
					
				}
			}
		});
		
		  try {
				if(region.getWikiText()!=null){
					getImageView(R.id.wikipedia).setVisibility(View.VISIBLE);
					descrptionLayout.setVisibility(View.VISIBLE);
					    // The long name is preferred for the heading when it is not empty. For
					    // example, screenName "X" with an empty longName gives "<h5>X</h5><br />"
					    // followed by the wiki text.
					    if(screenNameLong.equals("")){
					    	htmlString = "<h5>"+screenName+"</h5><br />"+region.getWikiText();
					    }else{
					    	htmlString = "<h5>"+screenNameLong+"</h5><br />"+region.getWikiText();
					    }
				
					    // The text is set on the UI thread. LinkMovementMethod is needed for the
					    // clickable spans to receive taps.
					    getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								  try{
									setTextViewHTML(textViewDescription, htmlString);
							        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
								  }
								  catch(Exception e){
									  
								  }
							}
					    });

				}else{
					descrptionLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				
			}
	}
	    
	/**
	 * Replaces a URLSpan with a ClickableSpan over the same range and flags, whose onClick is
	 * empty. Links still look tappable, but tapping does not open the URL.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
	{
		try{
		    int start = strBuilder.getSpanStart(span);
		    int end = strBuilder.getSpanEnd(span);
		    int flags = strBuilder.getSpanFlags(span);
		    ClickableSpan clickable = new ClickableSpan() {
		          public void onClick(View view) {
		        	  // do nothing
		          }
		    };
		    strBuilder.setSpan(clickable, start, end, flags);
		    strBuilder.removeSpan(span);
		}catch(Exception e){
			
		}
	}

	protected void setTextViewHTML(TextView text, String html)
	{
	    // The HtmlSpanner result is copied into a SpannableStringBuilder so its spans can be
	    // swapped.
	    CharSequence sequence = new HtmlSpanner().fromHtml(html);
	    SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
	    URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);   
	    for(URLSpan span : urls) {
	        makeLinkClickable(strBuilder, span);
	    }
	    text.setText(strBuilder);
	}
	
	public void getGroupView(){
		// Clearing first keeps repeated setupView calls from stacking tiles.
		grid.removeAllViews();
		
		// Builds three tiles. Position 0 shows the Bing image, 1 the Google image and 2 the Yandex
		// image.
		for(int i=0;i<3;i++){
			
			View relative = LayoutInflater.from(getActivity()).inflate(R.layout.description_search_section, null);
			ImageView img = (ImageView)relative.findViewById(R.id.contentImage);
			switch(i){
				case 0 : try {
							img.setImageResource(R.drawable.bing);
						 }catch (Exception e) {
							
						 }
						break; 
				case 1 : try {
							img.setImageResource(R.drawable.google);
						}catch (Exception e) {
							
						}
						break; 	 
				case 2 : try {
							img.setImageResource(R.drawable.yandex);
						 }catch (Exception e) {
							
						}
						 break;
			}
			
			// define a final variable.The idea is that you can make a copy of the specified variable, which will never be modified
			final int positionClickable = i;
			relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						String link = "";
						// Maps tile positions to list indices as 0→3, 1→0 and 2→2. With fewer than
						// 4 items, the first tile's get(3) throws, the catch swallows it and
						// nothing opens.
						switch(positionClickable){
							case 0 : link = regionOtherIfoDataAll.get(3).getUrl();
									 break;
							case 1 : link = regionOtherIfoDataAll.get(0).getUrl();
									 break;
							case 2 : link = regionOtherIfoDataAll.get(2).getUrl();
									 break;
						}
						FileUtil.setBackStackEntryUI(screenName,"",0,getActivity());
					    FileUtil.setFragmentStackDropdown(getActivity());
						((BaseActivity) getActivity()).showWebViewContent(screenName,screenName,link);
					}catch(Exception e){
						
					}
				}
			});
			
			grid.addView(relative);
			
		}
	}
	
	/**
	 * The background step does nothing. The task only posts setupView to the UI thread, and any
	 * exception it throws is swallowed.
	 */
	private class SetUpViewTask extends AsyncTask<String, Void, String> {
		@Override
	    protected String doInBackground(String... resp) {
	    	return "";
	    }
	    @Override
	    protected void onPostExecute(String result) {
	    	try{
	    		setupView();
	    	  }
	    	 catch(Exception e){
	    		
	    	}
	    }
	}
	
}
