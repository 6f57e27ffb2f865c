/*
 * Shows a list of places as inflated rows, sorted by rating from highest to lowest, with an
 * optional rank number, a price shown as dollar signs, a distance, an image, a title, a category
 * and a tip. The distance is measured from a reference point, which is the current region's centre
 * if one is set and otherwise the current property's coordinates. onCreateView reads that point
 * and starts SetUpViewTask. The task's onPostExecute calls setupView, which sets the visibility of
 * the header and container, wires the "see all" button and calls getGroupView to rebuild the rows.
 * setRegions and setCurrentRegion or setCurrentProperty must be called before the view is created;
 * setData runs the same setup again later.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.HotelImageLoader;

@SuppressLint("InflateParams")
public class PlacesSectionGroup extends FragmentBase{

	/**
	 * setRegions keeps the caller's list object, and getGroupView sorts it in place, so the
	 * caller's list is reordered too.
	 */
	private List<Places> regions = new ArrayList<Places>();
	private LinearLayout mainLinear;
	private TextView titleTextView;
	private String tittle = "";
	private RelativeLayout layoutContainer;
	private Region currentRegion = null;
	private Property currentProperty = null;
	private HotelImageLoader trImageLoader = null;
	/**
	 * When true, each row shows its 1-based position in the sorted list.
	 */
	private boolean isCountShown = false;
	private String screenTitle = "";
	/**
	 * Reference coordinates for row distances, filled in onCreateView from the region or the
	 * property.
	 */
	private double latTodistance = 0;
	private double longToDistance = 0;

	
	public PlacesSectionGroup(){
		super();
	}
	
	public PlacesSectionGroup(boolean isCountShowParam){
		super();
		this.isCountShown = isCountShowParam;
	}
	
	public void setScreenTitle(String ScreenName){
		this.screenTitle = ScreenName;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,R.layout.places_scroll);
		this.layoutContainer = getRelativeLayout(R.id.placesColoumn);
		this.getImageView(R.id.foursqare).setVisibility(View.VISIBLE);
		this.getImageView(R.id.foursqare).setImageResource(R.drawable.four_square_header);
		
		try{
		// The region takes precedence. If neither is set, reading from the null property throws,
		// the outer catch swallows it and no setup task is started.
		if(this.currentRegion!=null){
			this.latTodistance = this.currentRegion.getCenterLatitude();
			this.longToDistance = this.currentRegion.getCenterLongtitude();
		}
		else {
			this.latTodistance = this.currentProperty.getLatitude();
			this.longToDistance = this.currentProperty.getLongtitude();
		}
		
		try{
			// The container stays hidden until setupView sees whether there are any places.
			this.layoutContainer.setVisibility(View.GONE);
		}catch(Exception e){
		}
			this.titleTextView = getTextView(R.id.groupName);
			this.mainLinear = getLinearLayout(R.id.addListItem);
			// The background step does nothing, so this only defers setupView to onPostExecute on
			// the UI thread.
			new SetUpViewTask().execute();
		}
		catch(Exception e){
		
		}
		
		return v;
	}
	
	
	/**
	 * Use this after setRegions when the view already exists, so the rows are rebuilt from the new
	 * list.
	 */
	public void setData(){
		new SetUpViewTask().execute();
	}
	
	public void setupView(){
					// An empty list hides both the header and the row container.
					if(this.regions.size()>0){
						this.titleTextView.setVisibility(View.VISIBLE);
						layoutContainer.setVisibility(View.VISIBLE);
					}else{
						this.titleTextView.setVisibility(View.GONE);
						layoutContainer.setVisibility(View.GONE);
					}
					
					 // Using &nbsp; stops the HTML parser from collapsing the title's spaces or
					 // breaking lines at them.
					 this.titleTextView.setText(Html.fromHtml(getTittle().replace(" ", "&nbsp;")));
					 
					 // Opens the filter screen with the full place list, but only when a network
					 // is available.
					 this.getTextView(R.id.btn_see_gallery).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									 	if(FileUtil.isNetworkAvailable(getActivity())){
											FileUtil.setBackStackEntryUI(screenTitle.toString(),"",0,getActivity());
											FileUtil.setFragmentStackDropdown(getActivity());
											ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
											String name = "";
											String regionIDString = "";
											
											if(currentRegion!=null){
												// For a property, its numeric id is turned into the
												// string that stands in for the region id.
												name = currentRegion.getName();
												regionIDString = currentRegion.getRegionIDString();
											}else{
												name = currentProperty.getName();
												regionIDString = String.valueOf(currentProperty.getId());
											}
								 			((BaseActivity)getActivity()).showPlacesFilterFragmentContent(name, regionIDString,currentRegion,currentProperty,regions);
									 	}else{
											FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
										}
									
								}
							});
					// show UI
					getGroupView();
	}
	
	
	public List<Places> getRegions() {
		return regions;
	}

	public void setRegions(List<Places> regions) {
		this.regions = regions;
	}

	/**
	 * Rebuilds every row from regions. It is called from setupView, refreshView and configuration
	 * changes.
	 */
	public void getGroupView(){
		LayoutInflater layoutInflater;
		int num = regions.size();
		ViewHolder holder = null;
		try{
			// The "see all" button appears only from 9 places upward. For example, 8 places hide
			// it and 9 show it.
			if(num<9){
				getButton(R.id.btn_see_gallery).setVisibility(View.GONE);
			}else{
				getButton(R.id.btn_see_gallery).setVisibility(View.VISIBLE);
			}
				
		}catch(Exception e){
			
		}
			// The comparator's arguments are reversed, so the order is descending. For example,
			// ratings 7.2 and 9.1 are ordered 9.1, 7.2.
			Collections.sort(this.regions, new Comparator<Places>(){
				public int compare(Places s1, Places s2) {
					return Double.compare(s2.getPlaceRating(), s1.getPlaceRating());
			    }
			});
		// Clearing first keeps repeated calls from stacking duplicate rows.
		mainLinear.removeAllViews();
		
		// One holder is reused, and its fields are overwritten for each row. It only points at the
		// row being built in the current iteration.
		holder = new ViewHolder();
		trImageLoader = new HotelImageLoader(getActivity());
		
		for (int i = 0; i < num; i++) {
			
			layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View inflaterview = layoutInflater.inflate(
					R.layout.places_row, null);
			
			holder.tv_placeTitle = (TextView)inflaterview.findViewById(R.id.tv_placeTitle);
			holder.contentCount = (TextView)inflaterview.findViewById(R.id.contentCount);
			holder.tv_placeCategory = (TextView)inflaterview.findViewById(R.id.tv_placeCategory);
			holder.tv_placeDesc = (TextView)inflaterview.findViewById(R.id.tv_placeDesc);
			holder.contentCountNumber = (TextView)inflaterview.findViewById(R.id.contentCountNumber);
			holder.iv_PlaceImage = (ImageView)inflaterview.findViewById(R.id.iv_PlaceImage);
			holder.tv_placePrice = (TextView) inflaterview.findViewById(R.id.tv_placeRate);
			holder.tv_placeDistance = (TextView) inflaterview.findViewById(R.id.tv_placeDistance);
			
			 int colorOfText = getResources().getColor(R.color.placesmap_pin_color);
			 holder.contentCountNumber.setTextColor(colorOfText);
			 holder.contentCountNumber.setTextColor(colorOfText);
			 
			if(this.isCountShown){
				holder.contentCountNumber.setVisibility(View.VISIBLE);
				// Because the list was sorted first, the number matches rating rank. The top-rated
				// place shows "1".
				holder.contentCountNumber.setText(""+(i+1));
			}
			else{
				holder.contentCountNumber.setVisibility(View.GONE);
			}
				
				try{
					String price = "";
					// Price levels 1 to 4 become one to four dollar signs, and any other level
					// leaves the text empty. A null price throws, and the catch skips setting the
					// text.
					if(regions.get(i).getPlacePrice().longValue()==1){
						price = "$";
					}else if(regions.get(i).getPlacePrice().longValue()==2){
						price = "$$";
					}else if(regions.get(i).getPlacePrice().longValue()==3){
						price = "$$$";
					}else if(regions.get(i).getPlacePrice().longValue()==4){
						price = "$$$$";
					}
					holder.tv_placePrice.setText(price);
				}catch(Exception e){
					
				}
				
				holder.tv_placeDistance.setVisibility(View.VISIBLE);
				holder.tv_placePrice.setVisibility(View.VISIBLE);
				DecimalFormat distanceformater = new DecimalFormat("#0.##");
				// A zero result leaves the distance text as inflated. The "#0.##" format keeps at
				// most two decimals, so 12.5 gives "12.5" and 3.0 gives "3".
				float distanceValue = (float) FileUtil.calculateDistance(this.latTodistance, this.longToDistance,regions.get(i).getPlaceLatitude(), regions.get(i).getPlaceLongitude(), "K");
				if(distanceValue!=0){
					holder.tv_placeDistance.setText(distanceformater.format(distanceValue)+" "+getString(R.string.distance_unit));
				}
				
				try{
				// An empty or blank image URL loads nothing. A "/200x200/" path segment is swapped
				// for "/100x100/" before loading.
				if(!regions.get(i).getPlaceImage().trim().equalsIgnoreCase("")){
					String imgUrl = regions.get(i).getPlaceImage();
					 if(imgUrl.contains("/200x200/")){
					 imgUrl = imgUrl.replaceAll("/200x200/", "/100x100/");
					}
					 holder.iv_PlaceImage.setTag(imgUrl);
					 trImageLoader.DisplayImage(imgUrl, holder.iv_PlaceImage);
				}
				}catch(Exception e){
					
				}
				
				holder.tv_placeTitle.setText(regions.get(i).getPlaceName());
				double placesRate = (regions.get(i).getPlaceRating());
				/* CHECK for decimal point rating*/
				double placeRateFormated = Configuration.round(placesRate, 1);
				DecimalFormat f = new DecimalFormat("#0.0");
				try{
					holder.contentCount.setText(""+f.format(placeRateFormated));
				}catch(Exception e){
					holder.contentCount.setText(""+placesRate);
				}
				
				holder.tv_placeCategory.setText(regions.get(i).getPlaceCategory());
				holder.tv_placeDesc.setText(regions.get(i).getPlaceTip());
				// The id is copied into a final local so the click listener can use it. With a
				// null id, a click does nothing.
				final String placeId = regions.get(i).getPlaceId();
				
				 inflaterview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(FileUtil.isNetworkAvailable(getActivity())){
								if(placeId!=null){
									FileUtil.setBackStackEntryUI(screenTitle.toString(),"",0,getActivity());
									FileUtil.setFragmentStackDropdown(getActivity());
						 			ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
						 			((BaseActivity)getActivity()).showPlacesDetailFragmentContent(placeId,currentRegion,false);
					 			}
							 	}else{
								FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
							}
						}
					});
		
			try{
				// An addView failure is printed and the loop moves on to the next row.
				mainLinear.addView(inflaterview);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
				
	}
	
	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}
	
	
	public void setCurrentRegion(Region currentRegion) {
		this.currentRegion = currentRegion;
	}

	public void setCurrentProperty(Property currentProperty) {
		this.currentProperty = currentProperty;
	}
	
	
	/**
	 * The background step returns at once. Running the task only moves setupView onto the UI
	 * thread after the current work finishes, and any exception it throws is swallowed.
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
	
	public void refreshView(){

		// Clears the grid held by the base class's view, then rebuilds the place rows in
		// mainLinear.
		GridLayout grid = (GridLayout)view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}
		
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rows are rebuilt from scratch. getGroupView removes the old ones first.
		this.getGroupView();
	}
	
	/**
	 * Holds the views of the row being filled in getGroupView's current iteration.
	 */
	class ViewHolder{
		TextView contentCount;
		TextView contentCountNumber;
		ImageView iv_PlaceImage;
		TextView tv_placeDesc;
		TextView tv_placeCategory;
		TextView tv_placeTitle;
		TextView tv_placePrice;
		TextView tv_placeDistance;
	   }
}
