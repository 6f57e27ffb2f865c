/*
 * Shows the details of one event. onCreateView reads an EventDetailsMaster from the fragment
 * arguments, then setupView fills the screen. It loads the image, renders the title, description
 * and categories from HTML through HtmlSpanner, and builds the performers, date range, time range
 * and address strings. It also wires link buttons that record a back-stack entry and open a page
 * through BaseActivity.showWebViewContent. setupView runs again on every configuration change, and
 * linkString keeps those reruns from adding a link type's dynamically created button twice.
 */
package ru.sytero.fragments.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.util.ArrayList;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.EventDetailsMaster;
import ru.sytero.database.model.EventMainList;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.utils.FileUtil;

public class EventDescriptionTextFragment extends FragmentBase {

	private EventDetailsMaster eventDetails;
	private EventMainList eventDescription;
	private ArrayList<String> linkString = new ArrayList<String>();

	/**
	 * The details go into the arguments under "extra_region", and onCreateView reads them back
	 * under the same key. The two keys must stay equal, and the fragment must be built through
	 * this method, or getArguments() is null there.
	 */
	public static EventDescriptionTextFragment newInstance(
			EventDetailsMaster details) {
		EventDescriptionTextFragment pageFragment = new EventDescriptionTextFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_region", details);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.event_description_section);
		eventDetails = (EventDetailsMaster) getArguments().getSerializable(
				"extra_region");
		// Clearing here lets a freshly inflated layout get a dynamic button for every non-Tickets
		// link type again.
		linkString.clear();
		setupView();
		return view;
	}

	@Override
	public void setupView() {
		// Needs eventDetails, which onCreateView sets first, so setupView can only run after the
		// view has been created.
		eventDescription = eventDetails.getEventData().getEventListObj()
				.getEventDetails();
		getButton(R.id.btn_see_event).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Keeps BACKSTACK_ENTRIES and BACKSTACK_ENTRIES_ICON parallel. With more
						// than five entries, the one at index 1 is dropped from both lists and
						// index 0 is kept, so a list of 6 shrinks to 5 and then grows back to 6.
						// The list therefore never exceeds six after a click.
						if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
							Configuration.BACKSTACK_ENTRIES.remove(1);
							Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
						}
						Configuration.BACKSTACK_ENTRIES.add(eventDescription.getEventTitle());
						Configuration.BACKSTACK_ENTRIES_ICON.add(0);
						((BaseActivity) getActivity()).showWebViewContent(
								eventDescription.getEventTitle(), "",
								eventDescription.getEventUrl());
					}
				});
		try {
			// If building or loading the image throws, only the image is skipped and the text
			// setup below still runs.
			ImageTag tag = imageTagFactory.build(
					eventDescription.getImageUrl(), getActivity());
			getImageView(R.id.iv_event_image).setTag(tag);
			TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.iv_event_image));
		} catch (Exception e) {

		}
		HtmlSpanner spaner = new HtmlSpanner();
		try {
			getTextView(R.id.tv_event_title).setText(
					spaner.fromHtml(eventDescription.getEventTitle()));
			getTextView(R.id.tv_event_description).setText(
					spaner.fromHtml(eventDescription.getDescription()));
			// Performers are joined with ", ", so ["A", "B"] becomes "A, B". A null or empty list
			// hides tv_event_performer instead.
			if (eventDescription.getPerformers() != null) {
				String performers = "";
				if (eventDescription.getPerformers().size() > 0) {
					for (int i = 0; i < eventDescription.getPerformers().size(); i++) {
						// The separator is skipped while the text built so far is still empty, so
						// an empty first performer means the second one gets no leading comma.
						if (performers.equals("")) {
							performers = performers
									+ eventDescription.getPerformers().get(i);
						} else {
							performers = performers
									+ ", "
									+ eventDescription.getPerformers().get(i);
						}
					}
					getTextView(R.id.tv_event_performer_auther).setText(
							"" + spaner.fromHtml(performers));
				} else {
					getTextView(R.id.tv_event_performer).setVisibility(View.GONE);
				}
			} else {
				getTextView(R.id.tv_event_performer).setVisibility(
						View.GONE);
			}
			String eventCategory = "";
			// A null category list throws here, and the outer catch then skips everything below,
			// including dates, address and links.
			for (int i = 0; i < eventDescription.getEventCategories().size(); i++) {
				if (!eventCategory.equals("")) {
					eventCategory = eventCategory+", ";
				}
				eventCategory = eventCategory+""+ eventDescription.getEventCategories().get(i);
			}
			getTextView(R.id.tv_event_category).setText(
					spaner.fromHtml(eventCategory));

			String dateString = "";
			String endDateString = "";

			// If the start date converts but the end date throws, dateString is kept and
			// endDateString stays "", so only the start date is shown.
			try {
				dateString = Configuration.convertStringDateToLocaleFormat(
						eventDescription.getEventStartDate(), getActivity());
				endDateString = Configuration.convertStringDateToLocaleFormat(
						eventDescription.getEventStopDate(), getActivity());
			} catch (Exception e) {
			}
			String timeString = "";
			try {
				// Expects "from-to", for example "10:00-12:00", which gives two converted times
				// joined as "10:00 : 12:00". A value without "-" throws on separated[1], and
				// timeString stays "".
				if (eventDescription.getEventTimeFromTo() != null && !eventDescription.getEventTimeFromTo().equals("")) {
					String[] separated = eventDescription.getEventTimeFromTo().split("-");
					String timeString1 = Configuration.convertStringTimeToLocaleFormat(separated[0],getActivity());
					String timeString2 = Configuration.convertStringTimeToLocaleFormat(separated[1],getActivity());
					timeString = timeString1 + " : " + timeString2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A range is shown only when an end date exists and differs from the start. Start "1
			// May" with end "3 May" shows "1 May — 3 May"; equal dates show just "1 May".
			if (!endDateString.equals("")
					&& !endDateString.equals(dateString)) {
				getTextView(R.id.tv_event_date).setText(
						"" + dateString + " — " + endDateString);
			} else {
				getTextView(R.id.tv_event_date).setText(dateString);
			}
			getTextView(R.id.tv_event_time).setText(
					timeString + "\n" + eventDescription.getRecurrence());
			// The address is built as address, " city", ", region", ", country", ", postal." and
			// blank parts are skipped. For example "Main 1", "Paris", no region, "France", "75001"
			// gives "Main 1 Paris, France, 75001.".
			String completeAddress = "";
			try {
				if (eventDescription.getAddress() != null
						&& !eventDescription.getAddress().equals("")) {
					completeAddress = completeAddress
							+ eventDescription.getAddress();
				}
			} catch (Exception e) {

			}
			try {
				if (eventDescription.getCity() != null
						&& !eventDescription.getCity().equals("")) {
					completeAddress = completeAddress + " "
							+ eventDescription.getCity();
				}
			} catch (Exception e) {

			}
			try {
				if (eventDescription.getRegion() != null
						&& !eventDescription.getRegion().equals("")) {
					completeAddress = completeAddress + ", "
							+ eventDescription.getRegion();
				}
			} catch (Exception e) {

			}
			try {
				if (eventDescription.getCountry() != null
						&& !eventDescription.getCountry().equals("")) {
					completeAddress = completeAddress + ", "
							+ eventDescription.getCountry();
				}
			} catch (Exception e) {
			}
			try {
				if (eventDescription.getPostalCode() != null
						&& !eventDescription.getPostalCode().equals("")) {
					completeAddress = completeAddress + ", "
							+ eventDescription.getPostalCode() + ".";
				}
			} catch (Exception e) {

			}

			getTextView(R.id.tv_event_date2).setText(completeAddress);
			// The empty text set here is what the Tickets check below compares against when it
			// picks between the two fixed views.
			getTextView(R.id.tv_brite_com).setText("");
			if (eventDescription.getEventLinksArray() != null) {
				for (int i = 0; i < eventDescription.getEventLinksArray()
						.size(); i++) {
					// A link whose type is null throws here, and the outer catch then drops this
					// link and every later one.
					if (eventDescription.getEventLinksArray().get(i).getEventLinktype().equals("Tickets")) {
						// The first Tickets link goes to tv_brite_com while its text still equals
						// ""; each later Tickets link rewrites tv_amby_com, so the last such link
						// is the one kept there.
						if (getTextView(R.id.tv_brite_com).getText().equals("")) {
							getTextView(R.id.tv_brite_com)
									.setText(
											eventDescription
													.getEventLinksArray()
													.get(i).getEventLinktype());
							getTextView(R.id.tv_brite_com).setVisibility(View.VISIBLE);
							// The URL and description are copied into finals so that each listener
							// keeps the values of its own link rather than reading the list again.
							final String urlToDisplay = eventDescription.getEventLinksArray().get(i).getEventLinkurl();
							final String descriptionToDisplay = eventDescription.getEventLinksArray().get(i)
									.getEventLinkDescription();
							getTextView(R.id.tv_brite_com).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// On click, a back-stack entry with the event title
											// and icon 0 is recorded and the stack dropdown is
											// updated before the page opens. The link description
											// becomes the first argument and the event title the
											// second.
											FileUtil.setBackStackEntryUI(
													eventDescription
															.getEventTitle()
															.toString(), "", 0,
													getActivity());
											FileUtil.setFragmentStackDropdown(getActivity());
											((BaseActivity) getActivity()).showWebViewContent(
													descriptionToDisplay,eventDescription.getEventTitle(),urlToDisplay);
											
										}
									});
						} else {
							getTextView(R.id.tv_amby_com)
									.setText(
											eventDescription
													.getEventLinksArray()
													.get(i).getEventLinktype());
							getTextView(R.id.tv_amby_com).setVisibility(View.VISIBLE);
							final String urlToDisplay = eventDescription.getEventLinksArray().get(i).getEventLinkurl();
							final String descriptionToDisplay = eventDescription
									.getEventLinksArray().get(i)
									.getEventLinkDescription();
							getTextView(R.id.tv_amby_com).setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FileUtil.setBackStackEntryUI(
													eventDescription
															.getEventTitle()
															.toString(), "", 0,
													getActivity());
											FileUtil.setFragmentStackDropdown(getActivity());
											((BaseActivity) getActivity()).showWebViewContent(
													descriptionToDisplay,eventDescription.getEventTitle(),urlToDisplay);
										}
									});
						}
					}else{
						// linkString is cleared only when a new view is created. On a repeated setupView
						// call, a link type seen earlier adds no new view. Within one call, only
						// the first link of each type gets a button.
						if(!linkString.contains(eventDescription.getEventLinksArray().get(i).getEventLinktype())){
							TextView tvText = new TextView(getActivity());
							tvText.setText(
									eventDescription
											.getEventLinksArray()
											.get(i).getEventLinktype());
							linkString.add(eventDescription
									.getEventLinksArray()
									.get(i).getEventLinktype());
							// Padding uses evnt_dim_padding2 on all sides, and the margins below
							// use evnt_dim_padding1 on the left and evnt_dim_padding3 on top. All
							// three resources are converted to pixels for the current screen.
							int scaledSize10 = getResources().getDimensionPixelSize(R.dimen.evnt_dim_padding2);
						    tvText.setPadding(scaledSize10, scaledSize10, scaledSize10, scaledSize10);
							tvText.setTextAppearance(getActivity(), R.style.ChildAgeTitleTextStyle);
							tvText.setBackgroundColor(getResources().getColor(R.color.hotel_list_select_text));
							tvText.setGravity(Gravity.CENTER_HORIZONTAL);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							int scaledSize2 = getResources().getDimensionPixelSize(R.dimen.evnt_dim_padding1);
						    int scaledSize15 = getResources().getDimensionPixelSize(R.dimen.evnt_dim_padding3);
							lp.setMargins(scaledSize2,scaledSize15,0,0);
							tvText.setLayoutParams(lp);
							final String urlToDisplay = eventDescription.getEventLinksArray().get(i)
									.getEventLinkurl();
							final String descriptionToDisplay = eventDescription.getEventLinksArray().get(i)
									.getEventLinkDescription();
							tvText
							.setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FileUtil.setBackStackEntryUI(
													eventDescription
															.getEventTitle()
															.toString(), "", 0,
													getActivity());
											FileUtil.setFragmentStackDropdown(getActivity());
											((BaseActivity) getActivity()).showWebViewContent(
													descriptionToDisplay,
													eventDescription.getEventTitle(),urlToDisplay);

										}
									});
							// Added buttons are never removed by setupView, so a rerun relies on
							// linkString to avoid adding duplicates to ln_btnLayout.
							getLinearLayout(R.id.ln_btnLayout).addView(tvText);
						}
						
					}
				}
			} else {
				// When there is no link list, both fixed Tickets views are hidden.
				getTextView(R.id.tv_brite_com).setVisibility(View.GONE);
				getTextView(R.id.tv_amby_com).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		// Runs before super, so all listeners and texts are set again for the new configuration
		// while the dynamic link buttons already added stay in place.
		setupView();
		super.onConfigurationChanged(newConfig);
	}
}
