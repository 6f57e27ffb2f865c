/*
 * Fragment that shows a titled section of tiles, one per Item, each with its name, an optional
 * position number and an image loaded by HotelImageLoader. Callers set the data through the
 * setters, then either create the view or call setData. Both paths run SetUpViewTask, whose
 * background step does nothing, so setupView always runs later on the UI thread. setupView sets
 * section visibility and the title, wires the "see all" button, and calls getGroupView.
 * getGroupView places at most six tiles across a top and a bottom row, and can open an offer
 * description when tiles are clickable.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.HotelImageLoader;

public class HotelsandSubregionFragment extends FragmentBase {
	/**
	 * Items to draw as tiles; setRegions stores the caller's list reference as is.
	 */
	private List<Item> regions = new ArrayList<Item>();
	private String tittle = "";
	private boolean isClickable = false;
	private boolean blackTitle = false;
	private TextView title;
	/**
	 * Filled only by setAllItemList, which appends on each call instead of replacing.
	 */
	private List<Item> itemList = new ArrayList<Item>();
	private boolean isLastseen = false;
	private Region currentRegion = null;
	private List<OfferRequestRelatedHotels> allHotelsToSend = new ArrayList<OfferRequestRelatedHotels>();
	private RelativeLayout hotelsLayout;
	/**
	 * When there are six or more items, holds the fifth tile so it can be added to the bottom
	 * right row after the sixth.
	 */
	private View relativeLast = null;
	/**
	 * Together with topRightRowStart, these are the layout params from the first getGroupView
	 * call, later restored when more than three items are shown.
	 */
	private ViewGroup.LayoutParams gridStart;
	private ViewGroup.LayoutParams topRightRowStart;
	private String screenTitle = "";
	private Configuration configuration;
	/**
	 * Acts as a flag: zero until the first getGroupView call has captured gridStart and
	 * topRightRowStart.
	 */
	private int startValue = 0;
	private HotelImageLoader hotelImageLoader;
	private boolean isCountToShown = false;

	/**
	 * Set Screen title
	 */
	public void setScreenTitle(String ScreenName) {
		screenTitle = ScreenName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.hotels_and_subregions);
		title = (TextView) view.findViewById(R.id.groupName);
		hotelsLayout = getRelativeLayout(R.id.hotelsLayout);
		if (regions != null && regions.size() > 0) {
			title.setVisibility(View.VISIBLE);
			hotelsLayout.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
			hotelsLayout.setVisibility(View.GONE);
		}

		configuration = new Configuration(getActivity());
		// execute posts the work, so onPostExecute calls setupView only after this method has
		// returned the view.
		new SetUpViewTask().execute();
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

	/**
	 * Set Data to view
	 */
	@Override
	public void setupView() {
		if (this.regions.size() > 0) {
			title.setVisibility(View.VISIBLE);
			hotelsLayout.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
			hotelsLayout.setVisibility(View.GONE);
		}
		// The title is parsed as HTML, so markup in tittle is rendered rather than shown as text.
		title.setText(Html.fromHtml(getTittle()));
		if (blackTitle) {
			((TextView) view.findViewById(R.id.groupName)).setTextColor(getResources()
					.getColor(android.R.color.black));
		}

		// The "see all" button passes currentRegion and allHotelsToSend on, so setCurrentRegion
		// and setOfferHotels must be called first; any exception here is only printed.
		getButton(R.id.btn_see_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (FileUtil.isNetworkAvailable(getActivity())) {
					try {
						((BaseActivity) getActivity())
								.showHotelFilterFragmentContent(currentRegion
										.getName(), currentRegion.getId(),
										currentRegion, allHotelsToSend);
						// The back stack entry is recorded after the filter screen is requested,
						// using screenTitle as its label.
						FileUtil.setBackStackEntryUI(screenTitle.toString(), "", 0,
								getActivity());
						FileUtil.setFragmentStackDropdown(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					FileUtil.CustomDialog(
							getActivity(),
							"Error",
							getResources()
									.getString(R.string.internetError));
				}
			}
		});
		
		try {
			if (regions.size() > 0) {
				getGroupView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class SetUpViewTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... resp) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Any exception from setupView is caught and dropped with no log.
			try {
				setupView();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Rebuilds the section after the setters have changed the data; the view must already exist.
	 */
	public void setData() {
		new SetUpViewTask().execute();
	}

	public List<Item> getRegions() {
		return regions;
	}

	public void setLastSeen(boolean isLastseenItem) {
		this.isLastseen = isLastseenItem;

	}

	public void setAllItemList(List<Item> listItems) {
		itemList.addAll(listItems);
	}

	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}

	/**
	 * Hide title and hotels layout
	 */
	public void hideSection() {
		title.setVisibility(View.GONE);
		hotelsLayout.setVisibility(View.GONE);
	}

	public void isCountToshown(boolean isShown) {
		this.isCountToShown = isShown;
	}

	/**
	 * Lay out up to six region tiles across the top and bottom rows
	 */
	@SuppressLint("InflateParams")
	public void getGroupView() {
		// The "see all" button appears only with six or more items, e.g. five items hide it and
		// six show it.
		int num = regions.size();
		
		if (num<6) {
			getButton(R.id.btn_see_all).setVisibility(View.GONE);
		}
		else
		{
			getButton(R.id.btn_see_all).setVisibility(View.VISIBLE);
		}

		hotelImageLoader = new HotelImageLoader(getActivity());
		RelativeLayout layoutDestination = (RelativeLayout) view
				.findViewById(R.id.topDestination);
		RelativeLayout bottomlayoutDestination = (RelativeLayout) view
				.findViewById(R.id.BottomRowDestination);
		RelativeLayout grid = (RelativeLayout) view
				.findViewById(R.id.topRowDestination);
		LinearLayout topLeftRow = (LinearLayout) view
				.findViewById(R.id.topRowLeftDestination);
		LinearLayout topRightRow = (LinearLayout) view
				.findViewById(R.id.topRowRightDestination);

		// Captures the original params only once, so later calls can restore the original shape
		// after a one-item or two-item layout replaced them.
		if (startValue == 0)
		{
			this.gridStart = grid.getLayoutParams();
			this.topRightRowStart = topRightRow.getLayoutParams();
			startValue++;
		}
		// Rows are cleared before tiles are added, so repeated calls don't stack old tiles.
		topLeftRow.removeAllViews();
		topRightRow.removeAllViews();

		// More than three items restores the captured two-row shape. Exactly one item gives both
		// the grid and the right row the destination's width at full height. Anything else, such
		// as two or three items, widens only the grid. Every layout except the first one hides the
		// bottom row.
		if (regions.size() > 3) {

			grid.setLayoutParams(this.gridStart);
			topRightRow.setLayoutParams(this.topRightRowStart);
			bottomlayoutDestination.setVisibility(View.VISIBLE);


		} else if (regions.size() == 1) {

			RelativeLayout.LayoutParams paramsLinear = new RelativeLayout.LayoutParams(
					layoutDestination.getLayoutParams().width,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			RelativeLayout.LayoutParams paramsRelative = new RelativeLayout.LayoutParams(
					layoutDestination.getLayoutParams().width,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			
			grid.setLayoutParams(paramsRelative);
			topRightRow.setLayoutParams(paramsLinear);
			bottomlayoutDestination.setVisibility(View.GONE);



		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					layoutDestination.getLayoutParams().width,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			grid.setLayoutParams(params);
			topRightRow.setLayoutParams(this.topRightRowStart);
			bottomlayoutDestination.setVisibility(View.GONE);
		

		}

		layoutDestination.setVisibility(View.VISIBLE);


		LinearLayout bottomRightRow = (LinearLayout) view
				.findViewById(R.id.BottomRowRightDestination);
		LinearLayout bottomLeftRow = (LinearLayout) view
				.findViewById(R.id.BottomRowLeftDestination);
		bottomRightRow.removeAllViews();
		bottomLeftRow.removeAllViews();
		// Position of the current tile; it picks both the row slot and the shown number.
		int i = 0;

		for (Item region : regions) {
			grid.setVisibility(View.VISIBLE);
			View relative = LayoutInflater.from(getActivity()).inflate(
					R.layout.hotel_content_tiles, null);
			((TextView) relative.findViewById(R.id.contentTitle)).setText(Html
					.fromHtml(region.getName()));
			ImageView img = (ImageView) relative
					.findViewById(R.id.contentImage);
			TextView count = (TextView) relative
					.findViewById(R.id.hotelCount);
			
			if (isCountToShown) {
				// Shows a 1-based position, e.g. the third tile (i = 2) shows "3".
				count.setText("" + (i + 1));
			}
			else
			{
				count.setVisibility(View.GONE);
			}
			// Failures while loading an image are ignored, so the tile is still added without it.
			try {
				if (region.getCategory().equalsIgnoreCase(
						"Hotels")) {

					if (region.getImage() != null
							&& (!region.getImage().trim()
									.equalsIgnoreCase(""))) {
						String imageUrl = region.getImage();
						// For the "Hotels" category, every "t.jpg" in the URL becomes "b.jpg",
						// e.g. ".../12t.jpg" loads ".../12b.jpg".
						if (imageUrl.contains("t.jpg")) {
							imageUrl = imageUrl.replace("t.jpg",
									"b.jpg");
						}
						// The tag is set to the URL that is being requested for this ImageView.
						img.setTag(imageUrl);
						hotelImageLoader.DisplayImage(
								 imageUrl,
								img);

					}
				} else {
					if (region.getImage() != null
							&& (!region.getImage().trim()
									.equalsIgnoreCase(""))) {
						img.setTag(region
								.getImage());
						hotelImageLoader.DisplayImage(
								region.getImage(), img);

					}
				}
			} catch (Exception e) {
			}
			// Copied to a final local so the click listener can capture it.
			final Long regionId = region.getId();

			if (isClickable) {
				relative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (FileUtil.isNetworkAvailable(getActivity())) {
							try {
								// A tile whose id is 0 does nothing when clicked.
								if (regionId != 0) {
									FileUtil.setBackStackEntryUI(
											screenTitle.toString(), "", 0,
											getActivity());
									// The first and second entries of configuration.getStartDate()
									// become the start and end dates passed together with the id
									// and isLastseen.
									FileUtil.setFragmentStackDropdown(getActivity());((BaseActivity) getActivity())
											.showofferDescriptionContent(
													regionId,
													configuration
															.stringToDate(new Date(
																	configuration.getStartDate()
																			.get(0))),
													configuration.stringToDate(new Date(
																	configuration.getStartDate()
																			.get(1))),
													isLastseen);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							FileUtil.CustomDialog(
									getActivity(),
									"Error",
									getResources()
											.getString(
													R.string.internetError));
						}
					}
				});
			}

			// Weight 1 with MATCH_PARENT makes tiles that share a row split its space equally.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// Index 0 goes to the top right row, 1 and 2 to the top left row, and 3 to the bottom
			// left row. Indexes 4 and 5 go to the bottom right row. Tiles past the sixth are
			// inflated but never added.
			switch (i) {

			case 0:
				topRightRow.setVisibility(View.VISIBLE);
				topRightRow.addView(relative);
				break;
			case 1:
				relative.setLayoutParams(param);
				topLeftRow.setVisibility(View.VISIBLE);
				topLeftRow.addView(relative);
				break;
			case 2:
				relative.setLayoutParams(param);
				topLeftRow.setVisibility(View.VISIBLE);
				topLeftRow.addView(relative);

				break;
			case 3:
				bottomLeftRow.setVisibility(View.VISIBLE);
				bottomLeftRow.addView(relative);
				break;
			case 4:
				// With exactly five items the fifth tile is added here. With six or more it waits
				// in relativeLast, and case 5 adds it after the sixth, so the sixth appears first
				// in that row.
				if (regions.size() < 6) {
					relative.setLayoutParams(param);
					bottomRightRow.setVisibility(View.VISIBLE);
					bottomRightRow.addView(relative);
				}

				else {
					relative.setLayoutParams(param);
					bottomRightRow.setVisibility(View.VISIBLE);

					relativeLast = relative;
				}
				break;
			case 5:
				relative.setLayoutParams(param);
				bottomRightRow.setVisibility(View.VISIBLE);
				bottomRightRow.addView(relative);
				bottomRightRow.addView(relativeLast);

				break;

			default:
				break;
			}
			i++;

		}

	}

	public void setClickable(boolean clickable) {
		isClickable = clickable;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	/**
	 * Clears the contentGrid GridLayout, then rebuilds the tiles; getGroupView itself clears the
	 * four row layouts.
	 */
	public void refreshView() {

		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}

	/**
	 * Keeps the caller's list, which the "see all" button later hands to
	 * showHotelFilterFragmentContent.
	 */
	public void setOfferHotels(List<OfferRequestRelatedHotels> allHotels) {
		allHotelsToSend = allHotels;
	}

	public void setCurrentRegion(Region currentRegion) {
		this.currentRegion = currentRegion;
	}

}
