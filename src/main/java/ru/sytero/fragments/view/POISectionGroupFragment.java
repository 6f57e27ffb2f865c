/*
 * Builds a titled list of places or destinations, one inflated row per Item, showing name,
 * category label, distance, an optional number badge and an image. Distance is measured from the
 * current region's centre, or from the property's location when no region is set. Callers set the
 * items, title, region or property, clickability and POI list through setters; onCreateView and
 * setData then start SetUpViewTask, which runs setupView on the UI thread. setupView picks the
 * distance origin, shows or hides the section, wires the see-all button to the filtered POI screen
 * and calls getGroupView to rebuild the rows. Tapping a region or property row records back-stack
 * state and opens its detail screen through the host activity.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

@SuppressLint("InflateParams")
public class POISectionGroupFragment extends FragmentBase {
	
	/**
	 * The items drawn as rows, one row each; setRegions stores the caller's list itself.
	 */
	private List<Item>	regions			= new ArrayList<>();
	private TextView	title;
	private String		tittle			= "";
	private boolean		isClickable		= false;
	private boolean		blackTitle		= false;
	private Region		currentRegion	= null;
	private Property	currentProperty	= null;
	private List<Item>	itemList		= new ArrayList<>();
	private boolean		isCountShow		= false;
	/**
	 * Type codes for showPOIFilterContent: a region-based list uses 1 when its first item is a
	 * "Point of Interest", otherwise OTHERDESTINATIONS; a property-based list uses POIS.
	 */
	private final int	OTHERDESTINATIONS = 4;
	private final int	POIS = 2;
	List<OfferRequestRelatedPOI>	poiListMain = new ArrayList<>();
	private RelativeLayout	layoutContainer;
	private LinearLayout	mainLinear;
	private String	screenTitle = "";
	/**
	 * Origin for row distances, set by setupView from the region centre or the property location.
	 */
	private double latTodistance = 0;
	private double longToDistance = 0;
	
	public POISectionGroupFragment() {
		
	}
	
	/**
	 * isCount turns on the numbered badge on each row.
	 */
	public POISectionGroupFragment(boolean isCount) {
		isCountShow = isCount;
	}
	
	public void setScreenTitle(String ScreenName){
		screenTitle = ScreenName;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.places_scroll);
		layoutContainer = this.getRelativeLayout(R.id.placesColoumn);
		// Hidden until setupView knows whether there are any items.
		try{
		layoutContainer.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
		title = (TextView) view.findViewById(R.id.groupName);
		mainLinear = (LinearLayout) view.findViewById(R.id.addListItem);
		
		new SetUpViewTask().execute();
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void setData() {
		new SetUpViewTask().execute();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void setParentRegionID(Long id) {
	}
	
	@Override
	public void setupView() {
		
		// Either currentRegion or currentProperty must be set first; with neither, this throws,
		// SetUpViewTask discards the exception and the rest of setup is skipped.
		if(currentRegion != null){
			latTodistance = currentRegion.getCenterLatitude();
			longToDistance =currentRegion.getCenterLongtitude();
		}else{
			latTodistance = currentProperty.getLatitude();
			longToDistance =currentProperty.getLongtitude();
		}
		if (regions.size() > 0) {
			title.setVisibility(View.VISIBLE);
			layoutContainer.setVisibility(View.VISIBLE);
		} else {	
			title.setVisibility(View.GONE);
			layoutContainer.setVisibility(View.GONE);
		}
		// Spaces become non-breaking spaces, so the title is not split between words.
		title.setText(Html.fromHtml(getTittle().replace(" ", "&nbsp;")));
		if (blackTitle) {
			((TextView) view.findViewById(R.id.groupName)).setTextColor(getResources().getColor(android.R.color.black));
		}
		
		// The button is shown only when there are 9 or more items, so regions.get(0) has an
		// element when it is tapped. Navigation happens only with a network; otherwise an error
		// dialog is shown.
		this.getButton(R.id.btn_see_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FileUtil.isNetworkAvailable(getActivity())) {
					try {
						if (currentRegion != null) {
							
							// Pushes the current screen title as a back-stack entry before opening
							// the filtered list.
							FileUtil.setBackStackEntryUI(screenTitle.toString(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							
							int type = 1;
							if(!regions.get(0).getCategory().equals("Point of Interest")){
								type = OTHERDESTINATIONS;
							}
							try{
							((BaseActivity) getActivity()).showPOIFilterContent(currentRegion.getRegionID(), currentRegion.getRegionID(), currentRegion.getName(), type, poiListMain,currentRegion,currentProperty);
							} catch (Exception ex) {
								
							}
						} else if (currentProperty != null) {
							// Property case: passes the property id and its region id with the
							// POIS type.
							FileUtil.setBackStackEntryUI(screenTitle.toString(), "", 0, getActivity());
							FileUtil.setFragmentStackDropdown(getActivity());
							try{
							((BaseActivity) getActivity()).showPOIFilterContent(currentProperty.getId(), currentProperty.getRegionId(), currentProperty.getName(), POIS, poiListMain,currentRegion,currentProperty);
							} catch (Exception ex) {
								
							}
						}
						
						
					} catch (Exception ex) {
						ex.printStackTrace();
						
					}
				} else {
					FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
				}
			}
		});
		
		getGroupView();
		
	}
	
	public List<Item> getRegions() {
		return regions;
	}
	
	public void setListOfItemsOfPOI(List<OfferRequestRelatedPOI> poiList) {
		poiListMain  = poiList;
	}
	
	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}
	
	/**
	 * Appends rather than replaces, so repeated calls add up.
	 */
	public void setAllItemList(List<Item> listItems) {
		itemList.addAll(listItems);
	}
	
	/**
	 * The see-all button follows the item count: 8 items hide it, 9 show it.
	 */
	public void getGroupView() {
		int num = regions.size();
		
		try {
		if (num < 9) {
			this.getButton(R.id.btn_see_gallery).setVisibility(View.GONE);
		} else {
			this.getButton(R.id.btn_see_gallery).setVisibility(View.VISIBLE);
		}
		} catch (Exception ex) {
			
		}
		// Old rows are removed first, so rebuilding on setData or a configuration change does not
		// duplicate them.
		mainLinear.removeAllViews();
		for (int i = 0; i < num; i++) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View inflaterview = layoutInflater.inflate(R.layout.poi_section_image, null);
			// add cell children
			try {
				((TextView) inflaterview.findViewById(R.id.contentTitle)).setText(regions.get(i).getName());
				
				// Places use their subclass mapped to a string resource; other items have brackets
				// stripped from the category before mapping. If mapping fails, the label keeps its
				// layout text.
				if (regions.get(i).getCategory().equals("Point of Interest")) {
					try {
						String subclass = getString(FileUtil.getStringRelatedToType(getActivity(), regions.get(i).getSubclass()));
						((TextView) inflaterview.findViewById(R.id.contentCategory)).setText(subclass);
						
					} catch (Exception ex) {
						
					}
					
				} else {
					String type = regions.get(i).getCategory();
					try {
						type = FileUtil.getStringwithoutBracket(getActivity(), type);
						type = getString(FileUtil.getStringRelatedToType(getActivity(), type));
						((TextView) inflaterview.findViewById(R.id.contentCategory)).setText(type);
					} catch (Exception ex) {
						
					}
					
				}
				
				
				// Keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14", 2.5
				// gives "2.5" and 4.0 gives "4"; the unit string is then appended.
				DecimalFormat f = new DecimalFormat("#0.##");
				float distanceValue = (float) FileUtil.calculateDistance(latTodistance, longToDistance, regions.get(i).getCenterLatitudeSmall(), regions.get(i).getCenterLongtitudeSmall(), "K");
				((TextView) inflaterview.findViewById(R.id.tv_distace)).setText(f.format(distanceValue) + " " + getString(R.string.distance_unit));
				
			} catch (Exception e) {
				
			}
			// Badges count from 1, so row i shows i+1. Non-place items get the violet background
			// and the other-destination colour; places get the place pin colour.
			if (isCountShow) {
				((TextView) inflaterview.findViewById(R.id.contentCount)).setText("" + (i + 1));
				((TextView) inflaterview.findViewById(R.id.contentCount)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				if(!regions.get(i).getCategory().equals("Point of Interest")){
				((TextView) inflaterview.findViewById(R.id.contentCount)).setBackgroundResource(R.drawable.voilet_destination);
					int colorOfText = getResources().getColor(R.color.otherDestination_pin_color);
					((TextView) inflaterview.findViewById(R.id.contentCount)).setTextColor(colorOfText);
				}else{
					int colorOfText= getResources().getColor(R.color.poimap_pin_color);
					((TextView) inflaterview.findViewById(R.id.contentCount)).setTextColor(colorOfText);
				}
			} else {
				((TextView) inflaterview.findViewById(R.id.contentCount)).setVisibility(View.GONE);
			}
			
			ImageView img = (ImageView) inflaterview.findViewById(R.id.contentImage);
			final ImageView arrowImage = (ImageView) inflaterview.findViewById(R.id.arrowImage);
			
			regions.get(i).getType();
			// Starts every row on the dummy_poi icon; a place with a non-blank subclass gets its
			// subclass icon instead.
			img.setImageResource(R.drawable.dummy_poi);

			if (regions.get(i).getCategory().equals("Point of Interest")) {
				if ((regions.get(i).getSubclass() != null) && !regions.get(i).getSubclass().trim().equals("")) {
					try {
						img.setImageResource(FileUtil.getImageRelatedToFileType(getActivity(), regions.get(i).getSubclass()));
					} catch (Exception exce) {
						
					}
				}
			}
			
			try {
			// The spinner is shown only while an image download runs.
			final ProgressBar progess = (ProgressBar) inflaterview.findViewById(R.id.imageProgress);
			progess.setVisibility(View.GONE);
			// A blank URL skips loading and keeps the spinner hidden. Otherwise Picasso shows
			// default_image while loading and on failure, and either callback hides the spinner.
			if (!regions.get(i).getImage().trim().equalsIgnoreCase("")) {
				progess.setVisibility(View.VISIBLE);
				String imgUrl = regions.get(i).getImage();
				
				Picasso pica = Picasso.with(this.getActivity().getApplicationContext());

				pica.load(imgUrl).placeholder(R.drawable.default_image).error(R.drawable.default_image).into( (ImageView) inflaterview.findViewById(R.id.iv_PoiImage), new Callback(){

					@Override
						public void onSuccess() {
							progess.setVisibility(View.GONE);
						}

					@Override
						public void onError() {
							progess.setVisibility(View.GONE);
						}

				});
			}
			} catch (Exception ex) {
			}
			
			
			
			
			
			// Rows without an id get no arrow, since a tap on them does nothing.
			if ((regions.get(i).getId() == null) && (regions.get(i).getId() == null)) {
				arrowImage.setVisibility(View.INVISIBLE);
			} else {
				arrowImage.setVisibility(View.VISIBLE);
			}
			
			// Copied into finals because the listener runs later, after i has moved on.
			final String nameTosave = regions.get(i).getName();
			final Long regionId = regions.get(i).getId();
			final ItemType iType = regions.get(i).getType();
			// Taps need a network and a non-null id. A REGION row pushes the screen title, or
			// "Home" when the back stack is empty, saves the name and id as the last search,
			// clears the current-location flag and opens the region detail. A PROPERTY row opens
			// only when currentProperty has a subclass.
			if (isClickable) {
				inflaterview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (FileUtil.isNetworkAvailable(getActivity())) {
							if (regionId != null) {
								if (iType.equals(ItemType.REGION)) {
									if (regionId != null) {
										if(Configuration.BACKSTACK_ENTRIES.size()>0){
											FileUtil.setBackStackEntryUI(screenTitle.toString(), "", 0, getActivity());
											FileUtil.setFragmentStackDropdown(getActivity());
										}else{
											FileUtil.setBackStackEntryUI("Home", "", 0, getActivity());
											FileUtil.setFragmentStackDropdown(getActivity());
										}
										ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
										try {
											Configuration conf = new Configuration(getActivity());
											conf.setLastSearchText(nameTosave);
											conf.setLastSearchPid(regionId);
											conf.setIsCurrentLocation(false);
										} catch (Exception ex) {
											
										}
										
										try {
											((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(regionId, false);
										} catch (Exception ex) {
											
										}
										
									}
								} else if (iType.equals(ItemType.PROPERTY)) {
									if (currentProperty != null && currentProperty.getSubclass() != null) {
										if(Configuration.BACKSTACK_ENTRIES.size()>0 && currentProperty != null){
											FileUtil.setBackStackEntryUI(screenTitle.toString(), "", 0, getActivity());
											FileUtil.setFragmentStackDropdown(getActivity());
										}
										try {
											
											((ContentActivity) getActivity()).showRegionOfferDetailFragmentContent(regionId, false);
										} catch (Exception ex) {
											
										}
									}
								}
							}
						} else {
							FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
						}
					}
				});
			}
			try {
				mainLinear.addView(inflaterview);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
	}
	
	public void setClickable(boolean flag) {
		isClickable = flag;
	}
	
	public String getTittle() {
		return tittle;
	}
	
	public void setTittle(String tittle) {
		this.tittle = tittle;
		
	}
	
	public void setBlackTitle(boolean flag) {
		blackTitle = flag;
	}
	
	public void setCurrentRegion(Region region) {
		currentRegion = region;
		
	}
	public void setCurrentProperty(Property property) {
		currentProperty = property;
		
	}
	
	/**
	 * Clears the contentGrid layout, then rebuilds the rows.
	 */
	public void refreshView() {
		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
		
	}
	
	/**
	 * Rows are rebuilt after a configuration change.
	 */
	@Override
	  public void onConfigurationChanged(android.content.res.Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    getGroupView();
	  }
	/**
	 * The background step does nothing; onPostExecute runs setupView on the UI thread after the
	 * caller returns, and any exception from it is discarded.
	 */
	private class SetUpViewTask extends AsyncTask<String, Void, String>{

	    @Override
	    protected String doInBackground(String... resp) {
	        return "";
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	try {
				  setupView();
			  } catch (Exception ex) {
		    }
	    }
	}
}
