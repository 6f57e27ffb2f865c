/*
 * Lists events as tappable rows under a header. The caller supplies the events through setRegions
 * and a region or property through the setters. onCreateView then starts SetUpViewTask, whose
 * empty background step makes setupView run on the UI thread once onCreateView has returned.
 * setupView sets the header and its visibility and wires the "see more" button to the event filter
 * screen, and getGroupView inflates one event_section_row per event into mainLinear. Each row
 * opens that event's detail screen, and configuration changes or refreshView rebuild the rows.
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

import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.HotelImageLoader;

@SuppressLint("InflateParams")
public class EventSectionGroup extends FragmentBase {

	/**
	 * setRegions stores a copy of the caller's list, while getRegions hands out this internal list
	 * itself, so changes made through the getter do reach the rows on the next rebuild.
	 */
	private ArrayList<EventMainList> regions = new ArrayList<EventMainList>();
	private RelativeLayout layoutContainer;
	private String tittle = "";
	private boolean blackTitle = false;
	private TextView title;
	private LinearLayout mainLinear;
	private String screenTitle = "";
	/**
	 * The "see more" click reads currentRegion first and falls back to currentProperty. At least
	 * one of the two must be set before that click, or currentProperty.getName() throws. Row
	 * clicks pass only currentRegion.
	 */
	private Region currentRegion = null;
	private Property currentProperty = null;
	private HotelImageLoader trImageLoader = null;

	public void setScreenTitle(String ScreenName) {
		screenTitle = ScreenName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.places_scroll);
		layoutContainer = getRelativeLayout(R.id.placesColoumn);
		getImageView(R.id.foursqare).setVisibility(View.VISIBLE);
		getImageView(R.id.foursqare).setImageResource(
				R.drawable.eventful_header);
		try {
			// The container stays hidden until setupView finds at least one event.
			layoutContainer.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		// Both views must be found here, before the task runs, because setupView and getGroupView
		// use them without checking.
		title = (TextView) view.findViewById(R.id.groupName);
		mainLinear = (LinearLayout) view.findViewById(R.id.addListItem);
		// AsyncTask delivers onPostExecute on the UI thread, so setupView touches views only after
		// this method has returned the layout.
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
	 * A new task is created on every call because one AsyncTask instance can execute only once.
	 */
	public void setData() {
		new SetUpViewTask().execute();
	}

	@Override
	public void setupView() {
		if (regions.size() > 0) {
			title.setVisibility(View.VISIBLE);
			layoutContainer.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
			layoutContainer.setVisibility(View.GONE);
		}
		title.setText(Html.fromHtml(getString(R.string.text_tilte_eventHeader)));
		if (blackTitle) {
			((TextView) view.findViewById(R.id.groupName)).setTextColor(getResources().getColor(android.R.color.black));
		}
		getTextView(R.id.btn_see_gallery).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a network connection, no back-stack entry is recorded and only
						// an error dialog is shown.
						if (FileUtil.isNetworkAvailable(getActivity())) {
							FileUtil.setFragmentStackDropdown(getActivity());
							FileUtil.setBackStackEntryUI(screenTitle.toString(), "", 0, getActivity());
							// A new QuickAction is stored in ContentActivity's static field before
							// the filter screen opens, and it receives the full event list.
							ContentActivity.quickAction = new QuickAction(
									ContentActivity.contentActivityRef);
							String name = "", regionIDString = "";
							if (currentRegion != null) {
								name = currentRegion.getName();
								regionIDString = currentRegion.getRegionIDString();
							} else {
								name = currentProperty.getName();
								regionIDString = String.valueOf(currentProperty.getId());
							}
							((BaseActivity) getActivity()).showEventFilterFragmentContent(name, regionIDString, currentRegion, currentProperty, regions);
						} else {
							FileUtil.CustomDialog(
									getActivity(),
									"Error",
									EventSectionGroup.this
											.getResources()
											.getString(R.string.internetError));
						}
					}
				});
		getGroupView();
	}

	public List<EventMainList> getRegions() {
		return regions;
	}

	public void setRegions(List<EventMainList> regions) {
		this.regions = new ArrayList<EventMainList>(regions);
	}

	public void getGroupView() {
		int num = regions.size();
		try {
			// The button is shown only from 9 events on: 8 events hide it and 9 show it. Every
			// event still gets a row whatever the count.
			if (num < 9) {
				getButton(R.id.btn_see_gallery).setVisibility(View.GONE);
			} else {
				getButton(R.id.btn_see_gallery).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		// One holder is reused for every row, and its fields are overwritten on each pass. Per-row
		// data must therefore be captured in finals, as eventId is, not read from the holder
		// later.
		ViewHolder holder = new ViewHolder();
		trImageLoader = new HotelImageLoader(getActivity());
		// Clearing first lets each rebuild replace the rows instead of appending a second copy.
		mainLinear.removeAllViews();
		for (int i = 0; i < num; i++) {
			// Inflated with a null parent, so layout parameters on the row's root element are
			// dropped and addView below applies the container's default parameters.
			View inflaterview = ((LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.event_section_row, null);
			holder.tv_placeTitle = (TextView) inflaterview
					.findViewById(R.id.tv_placeTitle);
			holder.contentCount = (TextView) inflaterview
					.findViewById(R.id.contentCount);
			holder.tv_placeCategory = (TextView) inflaterview
					.findViewById(R.id.tv_placeCategory);
			holder.tv_placeDesc = (TextView) inflaterview
					.findViewById(R.id.tv_placeDesc);
			holder.iv_PlaceImage = (ImageView) inflaterview
					.findViewById(R.id.iv_PlaceImage);
			holder.tv_eventTime = (TextView) inflaterview
					.findViewById(R.id.tv_eventTime);
			holder.tv_placeDistance = (TextView) inflaterview
					.findViewById(R.id.tv_placeDistance);

			try {
				// A null, blank or whitespace URL loads no image; the rest of the row is still
				// set up.
				if (regions.get(i).getImageUrl() != null
						&& !regions.get(i).getImageUrl().trim().equalsIgnoreCase("")) {
					holder.iv_PlaceImage.setTag(regions.get(i).getImageUrl());
					trImageLoader.DisplayImage(regions.get(i).getImageUrl(),
							holder.iv_PlaceImage);
				}
				String eventCategory = "";
				// Categories are joined with ", ", so ["Music", "Jazz"] gives "Music, Jazz".
				for (int k = 0; k < regions.get(i).getEventCategories().size(); k++) {
					if (!eventCategory.equals("")) {
						eventCategory = eventCategory + ", ";
					}
					eventCategory = eventCategory
							+ regions.get(i).getEventCategories().get(k);
				}
				try {
					holder.tv_placeCategory.setText(""
							+ Html.fromHtml(eventCategory));

					holder.tv_placeDistance.setVisibility(View.VISIBLE);
					String dateString = "";
					String endDateString = "";

					// A failed conversion leaves the string empty. An empty end date, or one equal
					// to the start, shows the start date alone.
					try {
						dateString = Configuration
								.convertStringDateToLocaleFormat(regions.get(i)
										.getEventStartDate(), getActivity());
						endDateString = Configuration
								.convertStringDateToLocaleFormat(regions.get(i)
										.getEventEndDate(), getActivity());
					} catch (Exception e) {
					}
					String timeString = "";
					try {
						// A single time is converted here, unlike the detail screen, which splits
						// a from-to range.
						if (regions.get(i).getEventTime() != null && !regions.get(i).getEventTime().equals("")) {
							timeString = Configuration
									.convertStringTimeToLocaleFormat(regions
											.get(i).getEventTime(),getActivity());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!endDateString.equals("")
							&& !endDateString.equals(dateString)) {
						holder.tv_placeDesc.setText(dateString + " - "
								+ endDateString);
					} else {
						holder.tv_placeDesc.setText("" + dateString);
					}
					holder.tv_placeDistance.setText("" + timeString);
					holder.tv_placeTitle.setText(Html.fromHtml(regions.get(i)
							.getEventTitle()));
				} catch (Exception e) {
				}

				holder.contentCount.setVisibility(View.GONE);
				// A null id leaves the row tappable but does nothing on click.
				final String eventId = regions.get(i).getEventId();
				inflaterview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (eventId != null) {
							if (FileUtil.isNetworkAvailable(getActivity())) {
								FileUtil.setBackStackEntryUI(screenTitle
										.toString(), "", 0, getActivity());
								FileUtil
										.setFragmentStackDropdown(getActivity());
								ContentActivity.quickAction = new QuickAction(
										ContentActivity.contentActivityRef);
								((BaseActivity) getActivity())
										.showEventDetailFragmentContent(
												eventId,
												currentRegion, false);
							} else {
								FileUtil.CustomDialog(
										getActivity(),
										"Error",
										EventSectionGroup.this
												.getResources()
												.getString(R.string.internetError));
							}
						}
					}
				});

			} catch (Exception e) {
			}
			try {
				// The row is added even when filling it threw part-way, so a failing event can
				// appear with only some of its fields set.
				mainLinear.addView(inflaterview);
			} catch (Exception e) {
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

	/**
	 * @param currentProperty
	 *            the currentProperty to set
	 */
	public void setCurrentProperty(Property currentProperty) {
		this.currentProperty = currentProperty;
	}

	/**
	 * Its background step only returns "". The task exists so that setupView runs on the UI thread
	 * after the current call has finished.
	 */
	private class SetUpViewTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... resp) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				setupView();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Groups the lookups for one row; getGroupView refills a single instance for every row.
	 */
	class ViewHolder {
		TextView tv_placeTitle, contentCount, tv_placeDistance,
				tv_placeCategory, tv_placeDesc, tv_eventTime;
		ImageView iv_PlaceImage;
	}

	public void refreshView() {
		// Clears the contentGrid GridLayout; getGroupView empties and refills mainLinear itself.
		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds only the rows; the header and button listeners set by setupView are left as
		// they are.
		getGroupView();
	}
}
