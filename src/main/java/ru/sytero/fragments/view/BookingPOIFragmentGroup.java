/*
 * A fragment that shows a titled list of points of interest and their distance from a current
 * property, built from lists and flags set before the view is created. onCreateView inflates the
 * section layout and calls setupView, which sets the title and attaches a POIListAdapter over
 * regions. The adapter reads the flag fields and currentProperty each time it builds a row, so
 * setters take effect when setupView or refreshView next runs. When clicking is enabled, tapping a
 * row with an id checks the network and opens a detail screen through the hosting BaseActivity.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import ru.sytero.database.model.Property;
import ru.sytero.database.model.UserProfileHotelBookingDates;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

@SuppressLint("InflateParams")
public class BookingPOIFragmentGroup extends FragmentBase {
	/**
	 * Items shown as rows; the adapter holds this list directly, so replacing it with setRegions
	 * only shows after getGroupView runs again.
	 */
	private List<Item> regions = new ArrayList<Item>();
	private String tittle = "";
	private boolean isClickable = false;
	private boolean blackTitle = false;
	/**
	 * Origin for every row's distance; it must be set before rows are drawn, or the distance text
	 * stays empty.
	 */
	private Property currentProperty = null;
	private List<Item> itemList = new ArrayList<Item>();
	private TextView title;
	/**
	 * Only the constructor sets this, so it stays false for fragments built with the no-argument
	 * constructor.
	 */
	private boolean isCountShow = false;

	public BookingPOIFragmentGroup() {

	}

	public  BookingPOIFragmentGroup(boolean isCountShowParam) {
		isCountShow = isCountShowParam;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.booking_poi_section_fragment);
		// Reads the inherited view field rather than the returned v, so it relies on
		// super.onCreateView having filled that field with the inflated layout.
		title = (TextView) view.findViewById(R.id.groupName);
		setupView();	
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setupView() {
		// Spaces become &nbsp; entities so Html.fromHtml yields non-breaking spaces and the title
		// does not wrap between words.
		title.setText(Html.fromHtml(getTittle().replace(" ", "&nbsp;")));
		if (blackTitle) {
			((TextView) view.findViewById(R.id.groupName)).setTextColor(getResources().getColor(android.R.color.black));
		}
		getGroupView();
	}

	public List<Item> getRegions() {
		return regions;
	}

	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}

	public void setAllItemList(List<Item> listItems) {
		this.itemList.addAll(listItems);
	}

	/**
	 * Builds a new adapter on every call, so it also serves to redraw the list after regions or
	 * the flags change.
	 */
	public void getGroupView() {
		ListView lv_poiList = (ListView) view.findViewById(R.id.lv_poiList);
		POIListAdapter mAdapter = new POIListAdapter(getActivity(),	R.layout.poi_section, this.regions);
		lv_poiList.setAdapter(mAdapter);
	}

	public void setClickable(boolean clickable) {
		this.isClickable = clickable;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public void setBlackTitle(boolean isBlack) {
		blackTitle = isBlack;
	}

	public void setCurrentProperty(Property currentProperty) {
		this.currentProperty = currentProperty;
	}

	/**
	 * Clears the contentGrid container, then rebinds the list with the current regions.
	 */
	public void refreshView() {
		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}

	@SuppressLint("ViewHolder")
	class POIListAdapter extends ArrayAdapter<Item> {
		int layoutResourceId;
		List<Item> data = null;
		Context mContext;
		List<UserProfileHotelBookingDates> bookingDatelistdone = new ArrayList<UserProfileHotelBookingDates>();
		List<UserProfileHotelBookingDates> bookingcancellistdone = new ArrayList<UserProfileHotelBookingDates>();

		public POIListAdapter(Context mContext, int layoutResourceId,
				List<Item> data) {
			super(mContext, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = data;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Every row is inflated afresh from poi_section and convertView is not reused, so each
			// row starts with the layout's default texts and visibility.
			final LayoutInflater inflater = LayoutInflater
					.from(BookingPOIFragmentGroup.this.getActivity());
			View relative = inflater.inflate(
					R.layout.poi_section, null);

			((TextView) relative.findViewById(R.id.contentTitle))
					.setText(data.get(position).getName());
			// With counting on, rows are numbered from one, e.g. position 0 shows 1 in 18sp text
			// in the pin color; otherwise the count view is removed from layout.
			if (isCountShow) {
				((TextView) relative.findViewById(R.id.contentCount))
						.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				int colorOfText = getResources().getColor(R.color.poimap_pin_color);
				((TextView) relative.findViewById(R.id.contentCount))
						.setTextColor(colorOfText);
				((TextView) relative.findViewById(R.id.contentCount))
						.setText(position + 1 + "");
			}else {
				((TextView) relative.findViewById(R.id.contentCount)).setVisibility(View.GONE);
			}
			ImageView img = (ImageView) relative
					.findViewById(R.id.contentImage);
			ImageView arrowImage = (ImageView) relative
					.findViewById(R.id.arrowImage);
			TextView divider = (TextView) relative.findViewById(R.id.poiDivider);
			divider.setVisibility(View.GONE);
			// set icon ---

			data.get(position).getType();

			// The default icon stays whenever the subclass is null or blank or the icon lookup
			// throws.
			img.setImageResource(R.drawable.dummy_poi);
			if (data.get(position).getSubclass() != null
					&& !data.get(position).getSubclass().trim().equals("")) {
				try {
					img.setImageResource(FileUtil.getImageRelatedToFileType(
							BookingPOIFragmentGroup.this.getActivity(), data.get(position).getSubclass()));
				} catch (Exception e) {
				}
			}

			try {
				// Points of interest show their subclass as the category label; any other item
				// shows its category.
				if (data.get(position).getCategory().equals("Point of Interest")) {
					((TextView) relative.findViewById(R.id.contentCategory)).setText(data.get(position).getSubclass());
				}else {
					((TextView) relative.findViewById(R.id.contentCategory)).setText(data.get(position).getCategory());
				}

				// Distances are in kilometres ("K") and keep at most two decimals, e.g. 3.14159
				// becomes "3.14" followed by the unit string.
				DecimalFormat f = new DecimalFormat("#0.##");
				float distanceValue = (float) FileUtil.calculateDistance(
						currentProperty.getLatitude(),
						currentProperty.getLongtitude(), data.get(position)
								.getCenterLatitudeSmall(), data.get(position)
								.getCenterLongtitudeSmall(), "K");

				// A distance of exactly zero leaves the distance text unset; any exception in this
				// block, such as a null category or currentProperty, leaves category and distance
				// as inflated.
				if (distanceValue != 0) {
					((TextView) relative.findViewById(R.id.tv_distace))
							.setText(f.format(distanceValue) + " "
									+ getString(R.string.distance_unit));
				}
			} catch (Exception e) {
			}

			// The arrow shows only for items that have an id, which matches the click handler
			// doing nothing for id-less items.
			if (data.get(position).getId() == null) {
				if (data.get(position).getId() == null) {
					arrowImage.setVisibility(View.INVISIBLE);
				}
			} else {
				arrowImage.setVisibility(View.VISIBLE);
			}
			// Captured as finals because the click listener runs later and reads these values, not
			// the adapter position.
			final String regionTosave = data.get(position).getName();
			final Long regionId = data.get(position).getId();
			final ItemType iType = data.get(position).getType();

			if (isClickable) {
				relative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Without a network connection the click only shows an error dialog.
						if (FileUtil
								.isNetworkAvailable(BookingPOIFragmentGroup.this
										.getActivity())) {
							if (!(regionId == null)) {
								// For a region, the name and id are saved as the last search, with
								// current-location search switched off, before its detail screen
								// opens.
								if (iType.equals(ItemType.REGION)) {

									if (!(regionId == null)) {
										FileUtil
												.setBackStackEntryUI(
														getString(R.string.billing_conf_title),
														"", 0,
														BookingPOIFragmentGroup.this
																.getActivity());
										FileUtil
												.setFragmentStackDropdown(BookingPOIFragmentGroup.this
														.getActivity());
										ContentActivity.quickAction = new QuickAction(
												ContentActivity.contentActivityRef);
										try {
											Configuration conf = new Configuration(
													BookingPOIFragmentGroup.this
															.getActivity());
											conf.setLastSearchText(regionTosave);
											conf.setLastSearchPid(regionId);
											conf.setIsCurrentLocation(false);
										} catch (Exception e) {
										}

										try {
											((BaseActivity) BookingPOIFragmentGroup.this
													.getActivity())
													.showRegionOfferDetailFragmentContent(
															regionId, false);
										} catch (Exception e) {
										}
									}

								} else if (iType.equals(ItemType.PROPERTY)) {

									FileUtil
											.setBackStackEntryUI(
													getString(R.string.billing_conf_title),
													"", 0,
													BookingPOIFragmentGroup.this
															.getActivity());
									FileUtil
											.setFragmentStackDropdown(BookingPOIFragmentGroup.this
													.getActivity());
									// A property item opens only when the current property's
									// subclass is non-null; the item's id is passed to the same
									// detail screen used for regions.
									if (currentProperty.getSubclass() != null) {
										try {
											((BaseActivity) BookingPOIFragmentGroup.this
													.getActivity())
													.showRegionOfferDetailFragmentContent(
															regionId, false);
										} catch (Exception e) {
										}
									}
								}
							}
						} else {
							FileUtil.CustomDialog(
									BookingPOIFragmentGroup.this.getActivity(),
									"Error", getResources().getString(
											R.string.internetError));
						}
					}
				});
			}

			return relative;
		}
	}
}
