/*
 * Shows a small, fixed map of one property with numbered markers for related points of interest
 * and colored markers for up to six related hotels, and opens a full-screen map when the map, a
 * button or the subtitle is tapped. newInstance packs the property and the two lists into the
 * arguments; onCreate reads the lists back and onCreateView reads the property. onActivityCreated
 * finds or adds the child SupportMapFragment. When myMap is null, onResume takes the map, calls
 * setupView to add markers and collect boundsForPoints, then fits the camera and turns gestures
 * off. onDestroyView clears myMap so the next onResume rebuilds the markers on the new view.
 */
package ru.sytero.fragments.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

public class DetailBookingConfirmationMap extends FragmentBase{
	/**
	 * Read in onCreate from the arguments that newInstance stored, like the property, so each
	 * instance keeps its own, also when it is restored.
	 */
	private List<OfferRequestRelatedHotels> relatedHotelsProperty = new ArrayList<OfferRequestRelatedHotels>();
	private List<OfferRequestRelatedPOI> relatedPoiProperty = new ArrayList<OfferRequestRelatedPOI>();
	/**
	 * Static, so one list is shared by every instance; nothing in this class adds to it, and it is
	 * only passed on to getFullScreenMap.
	 */
	private static List<Places> relatedPlaces = new ArrayList<Places>();
	final int RQS_GooglePlayServices = 1;
	private Property property;
	private GoogleMap myMap;
	private SupportMapFragment mySupportMapFragment;
	private ActionItem nextItem;
	/**
	 * Created fresh by each setupView run and read by onResume right after. It stays null if Play
	 * Services is unavailable, so build() throws and the catch in onResume skips the camera move.
	 */
	private LatLngBounds.Builder boundsForPoints = null;

	/**
	 * The property travels in the arguments under "extra_region", beside the hotel and POI lists.
	 */
	public static DetailBookingConfirmationMap newInstance(Property property,List<OfferRequestRelatedHotels> relatedHotelsProperty2,List<OfferRequestRelatedPOI> relatedPoiProperty2) {
		DetailBookingConfirmationMap pageFragment = new DetailBookingConfirmationMap();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", property);
		bundle.putSerializable("relatedHotels", (Serializable) relatedHotelsProperty2);
		bundle.putSerializable("relatedPoi", (Serializable) relatedPoiProperty2);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relatedHotelsProperty = (List<OfferRequestRelatedHotels>) getArguments().getSerializable("relatedHotels");
		relatedPoiProperty = (List<OfferRequestRelatedPOI>) getArguments().getSerializable("relatedPoi");
	}
	@Override
	public void onDestroyView() {	
		super.onDestroyView();
		// Because this is cleared, the myMap == null test in onResume passes again after the view
		// is recreated, so markers and listeners are set on the new map.
		myMap = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// reuse the map fragment if it already exists, otherwise create it
		FragmentManager fm = getChildFragmentManager();
		// A map fragment restored by the child manager after recreation is reused, so a second one
		// is not stacked into R.id.map.
		mySupportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
		if (mySupportMapFragment == null) {
			mySupportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, mySupportMapFragment).commit();
		}	 
	}

	@Override
	public void onResume() {
		super.onResume();

		if(myMap == null ){

			myMap = mySupportMapFragment.getMap();

			// Added as the last child of the map fragment's view, so it is drawn over the whole
			// map area.
			FrameLayout f1 = new FrameLayout(getActivity());
			f1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			((ViewGroup)mySupportMapFragment.getView()).addView(f1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));			  
			setupView();
			CameraUpdate cu = null;

			// fit the camera to all added markers
			try {
				// Width and height are both the fragment_descr_Width dimension plus 50 px, with
				// 100 px padding on each side. If the dimension is 300 px, the bounds are fitted
				// into a 350 x 350 px box, which leaves 150 x 150 px for the markers.
				cu = CameraUpdateFactory.newLatLngBounds(boundsForPoints.build(), (int)getResources().getDimension(R.dimen.fragment_descr_Width)+50, (int)getResources().getDimension(R.dimen.fragment_descr_Width)+50, 100);
				myMap.moveCamera(cu);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With scroll and zoom off the map stays a fixed preview, but taps still reach the
			// OnMapClickListener set in setupView.
			if (myMap != null) {  
				myMap.getUiSettings().setScrollGesturesEnabled(false);
				myMap.getUiSettings().setZoomControlsEnabled(false);
				myMap.getUiSettings().setZoomGesturesEnabled(false);
			}
		} 
	}

	/**
	 * Inflates the layout and opens the full screen map on button or subtitle click
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.booking_conf_map_fragment); 
		// Read here rather than in onCreate. setupView, called from onResume, relies on it, and
		// onCreateView always runs before onResume.
		property = (Property)getArguments().getSerializable("extra_region");
		TextView groupNameSubTitle = (TextView) view.findViewById(R.id.groupNameSubTitle);
		
		getButton(R.id.btn_map_full).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, a dialog is shown instead of the full-screen map.
				if(FileUtil.isNetworkAvailable(getActivity())){	
					FileUtil.setBackStackEntryUI(property.getName().toString(),"",0,getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					// Passes the current camera zoom so the full-screen map opens at the same
					// zoom. Any exception, such as myMap being null, is swallowed and the tap does
					// nothing.
					try {
						((BaseActivity)getActivity()).getFullScreenMap(null,property,1,relatedHotelsProperty,relatedPoiProperty,relatedPlaces,myMap.getCameraPosition().zoom,0.0);	
					} catch (Exception e) {
					}}else{ 
						FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
					}
			}
		});

		groupNameSubTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// BACKSTACK_ENTRIES and BACKSTACK_ENTRIES_ICON are kept in step: each tap adds one
				// item to each, and trimming removes index 1 from both. Index 0 is never removed.
				// With six entries [A..F], B is dropped and the new name is appended, so the list
				// stays at six.
				if(Configuration.BACKSTACK_ENTRIES.size()>5){
					Configuration.BACKSTACK_ENTRIES.remove(1); 
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
				}
				Configuration.BACKSTACK_ENTRIES.add(property.getName());
				// An icon value of 0 means no icon. A null or blank subclass, or a failed lookup,
				// stores 0 so the two lists keep the same length.
				if(property.getSubclass()!=null ){
					if(!property.getSubclass().trim().equals("")){
						try {
							Configuration.BACKSTACK_ENTRIES_ICON.add(FileUtil.getImageRelatedToFileType(getActivity(), property.getSubclass()));
						} catch (Exception e) {
							Configuration.BACKSTACK_ENTRIES_ICON.add(0);
						}
					}else{
						Configuration.BACKSTACK_ENTRIES_ICON.add(0);	
					}
				}else{
					Configuration.BACKSTACK_ENTRIES_ICON.add(0);
				}
				ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
				// The loop walks from newest to oldest, so the menu lists the latest entry first,
				// and item ids are one-based positions. With three entries the items go in as ids
				// 3, 2 and 1, and only id 2 (index 1) gets divider value 2.
				for(int i=Configuration.BACKSTACK_ENTRIES.size()-1; i>=0; i--){
					int showDivider = 0;
					if(i==1 && Configuration.BACKSTACK_ENTRIES.size()>1)
						showDivider = 2;
					// A non-zero icon is treated as a drawable resource id; for 0 the constructor
					// without a drawable is used.
					if(Configuration.BACKSTACK_ENTRIES_ICON.get(i)!= 0){
						nextItem = new ActionItem( (i + 1), Configuration.BACKSTACK_ENTRIES.get(i), (getResources().getDrawable(Configuration.BACKSTACK_ENTRIES_ICON.get(i))),showDivider);
					}else{
						nextItem = new ActionItem( (i + 1), Configuration.BACKSTACK_ENTRIES.get(i),showDivider);}
					ContentActivity.quickAction.addActionItem(nextItem);
				}
				ContentActivity.quickAction.setOnActionItemClickListener((ContentActivity)ContentActivity.contentActivityRef); 
				try {
					((BaseActivity)getActivity()).getFullScreenMap(null,property,1,relatedHotelsProperty,relatedPoiProperty,relatedPlaces,myMap.getCameraPosition().zoom,0.0);	
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

/**
* Adds the property, related POI and hotel markers to the map
*/
@Override
public void setupView() {
		// Markers and listeners are added only when Play Services reports SUCCESS. Otherwise its
		// error dialog is shown with request code 1.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

		if (status == ConnectionResult.SUCCESS) {
			Log.i(getClass().getSimpleName(),"Google Play Service available");
			
			try {
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(getClass().getSimpleName(),mySupportMapFragment==null?"null":"not null");

			myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			MarkerOptions optionsMyMaret = null;
			optionsMyMaret = new MarkerOptions();
			// A new builder per call keeps bounds from an earlier view out of the camera fit.
			boundsForPoints = new LatLngBounds.Builder();
			// The property marker is only prepared here. It is added last, after the POI and hotel
			// markers, and its info window is opened.
			optionsMyMaret.position(new LatLng(property.getLatitude(), property.getLongtitude()));
			boundsForPoints.include(new LatLng(property.getLatitude(),property.getLongtitude()));
			optionsMyMaret.icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel("",getActivity(), true)));
			// Anchors the bottom center of the pin bitmap on the coordinate.
			optionsMyMaret.anchor(0.5f, 1);
			optionsMyMaret.title(property.getName());

			// Only the hotel markers use this hue; POI markers use the numbered bitmap instead.
			float clorPOI = BitmapDescriptorFactory.HUE_AZURE;
			// POIs are labeled from 1, so index 0 shows "1". A POI whose getters or marker
			// creation throws is skipped and left out of the bounds.
			for (int i = 0; i < relatedPoiProperty.size(); i++) {
				double lat = 0;
				double lng = 0;
				try {
					lat = relatedPoiProperty.get(i).getCenterLatitudeSmall();
					lng = relatedPoiProperty.get(i).getCenterLongtitudeSmall();
					myMap.addMarker(new MarkerOptions().position(
							new LatLng(lat,lng)).title(relatedPoiProperty.get(i).getName()).icon(BitmapDescriptorFactory.fromBitmap(getMapMarkerLabel(String.valueOf(i+1),getActivity(), false))));
					boundsForPoints.include(new LatLng(lat,lng));
				} catch (Exception e) {
				}

			}
			try {
				for (int i = 0; i < relatedHotelsProperty.size(); i++) {
					try {
						// The hue is worked out for every hotel, but only indexes 0 to 5 reach the
						// marker code below.
						int category = relatedHotelsProperty.get(i).getPropertyCategory();
						// Categories 1 to 6 pick a hue. Any other category gets HUE_AZURE.
						switch (category) {
						case 1: clorPOI = BitmapDescriptorFactory.HUE_RED;
						break;
						case 2:clorPOI = BitmapDescriptorFactory.HUE_CYAN; 
						break;
						case 3:clorPOI = BitmapDescriptorFactory.HUE_GREEN;
						break;
						case 4:clorPOI = BitmapDescriptorFactory.HUE_ORANGE;
						break;
						case 5:clorPOI = BitmapDescriptorFactory.HUE_BLUE;
						break;
						case 6:clorPOI = BitmapDescriptorFactory.HUE_MAGENTA;
						break;
						default:clorPOI = BitmapDescriptorFactory.HUE_AZURE;
					}
						// only the first six hotels get a marker
						if(i<6){
							double lat = relatedHotelsProperty.get(i).getLatitude();
							double lng = relatedHotelsProperty.get(i).getLongitude();
							myMap.addMarker(new MarkerOptions().position(
									new LatLng(lat,lng)).title(relatedHotelsProperty.get(i).getName()).icon(BitmapDescriptorFactory.defaultMarker(clorPOI)));
							boundsForPoints.include(new LatLng(lat,lng));
						}} catch (Exception e) {
						}

				}
			} catch (Exception e) {
			}
			// Returning true consumes the click, so the map's default response is suppressed and
			// only the tapped marker's info window opens.
			myMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					marker.showInfoWindow();
					return true;
				}
			});
			// Only one info window is open at a time. Opening this one last leaves the property's
			// title showing.
			myMap.addMarker(optionsMyMaret).showInfoWindow();
			myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() { 

				@Override
				public void onInfoWindowClick(Marker marker) {
				}
			});

			myMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng arg0) {
					// Follows the same back-stack and QuickAction steps as the subtitle click, but
					// only when the network is available; otherwise an error dialog is shown.
					if(FileUtil.isNetworkAvailable(getActivity())){	
						if(Configuration.BACKSTACK_ENTRIES.size()>5){
							Configuration.BACKSTACK_ENTRIES.remove(1); 
							Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
						}
						Configuration.BACKSTACK_ENTRIES.add(property.getName());
						if(property.getSubclass()!=null ){
							if(!property.getSubclass().trim().equals("")){
								try {
									Configuration.BACKSTACK_ENTRIES_ICON.add(FileUtil.getImageRelatedToFileType(getActivity(), property.getSubclass()));
								} catch (Exception e) {
									Configuration.BACKSTACK_ENTRIES_ICON.add(0);
								}
							}else{
								Configuration.BACKSTACK_ENTRIES_ICON.add(0);	
							}
						}else{
							Configuration.BACKSTACK_ENTRIES_ICON.add(0);
						}
						ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
						for(int i=Configuration.BACKSTACK_ENTRIES.size()-1; i>=0; i--){
							int showDivider = 0;
							if(i==1 && Configuration.BACKSTACK_ENTRIES.size()>1)
								showDivider = 2;
							if(Configuration.BACKSTACK_ENTRIES_ICON.get(i)!= 0){
								nextItem = new ActionItem( (i + 1), Configuration.BACKSTACK_ENTRIES.get(i), (getResources().getDrawable(Configuration.BACKSTACK_ENTRIES_ICON.get(i))),showDivider);
							}else{
								nextItem = new ActionItem( (i + 1), Configuration.BACKSTACK_ENTRIES.get(i),showDivider);}
							ContentActivity.quickAction.addActionItem(nextItem);
						}
						ContentActivity.quickAction.setOnActionItemClickListener((ContentActivity)ContentActivity.contentActivityRef); 
						try {
							((BaseActivity)getActivity()).getFullScreenMap(null,property,1,relatedHotelsProperty,relatedPoiProperty,relatedPlaces,myMap.getCameraPosition().zoom,0.0);	
						} catch (Exception e) {
						}}else{ 
							FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
						}
				}
			});


		} else {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status,getActivity(), 1);
			if (errorDialog != null) {
				errorDialog.show();
			}
			Log.w(getClass().getSimpleName(), "Google Play Services unavailable");
		}
}
	/**
	 * @param text
	 *            text for creating label
	 * @param context
	 *            activity context
	 * @param isCurrentLocation
	 * @return new bitmap with label
	 */
	private Bitmap getMapMarkerLabel(String text, Context context,
			boolean isCurrentLocation) {
		Bitmap bitmap = null;
		try {
			Canvas canvas;
			Paint paint;
			Typeface tf;
			Resources resources = context.getResources();
			if (isCurrentLocation) {
				bitmap = BitmapFactory.decodeResource(resources,
						R.drawable.current);

			} else {
				bitmap = BitmapFactory.decodeResource(resources,
						R.drawable.poi_blank);
			}
			// The bitmap is copied as mutable ARGB_8888 because Canvas needs a mutable bitmap to
			// draw the label on.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

			canvas = new Canvas(bitmap);
			paint = new Paint();

			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);

			tf = Typeface.DEFAULT_BOLD;
			paint.setTypeface(tf);
			// Color and text size come from the fragment's resources, not from the context
			// argument.
			paint.setColor(getResources().getColor(R.color.poimap_pin_color));
			int fsize = getResources().getDimensionPixelSize(R.dimen.mappincount);
			paint.setTextSize(fsize);

			// With CENTER alignment the text is centered on the horizontal middle. The baseline
			// sits at height/3 + textSize/3: for a 60 px tall pin and 24 px text, that is 20 + 8 =
			// 28 px from the top.
			canvas.drawText(String.valueOf(text), bitmap.getWidth() / 2,
					(bitmap.getHeight() / 3) + paint.getTextSize() / 3, paint);
		} catch (Exception e) {
		}
		// If any step throws, the result is what was reached so far: null if decoding failed,
		// otherwise the pin without its label.
		return bitmap;
	}

}
