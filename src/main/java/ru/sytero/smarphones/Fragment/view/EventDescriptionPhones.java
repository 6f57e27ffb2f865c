/*
 * Shows one event's details on a phone screen. The event object arrives serialized in the fragment
 * arguments and is read back in onCreateView. setupView then fills the image, title, description,
 * performers, categories, dates, time, address and link views from it. Ticket links go to two
 * fixed text views, while other link types get generated text views, one per type, tracked in
 * linkString. Each click handler records the event title for back navigation and opens the link
 * through the hosting BaseActivityPhones, so the fragment must be attached to an activity of that
 * type.
 */
package ru.sytero.smarphones.Fragment.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.util.ArrayList;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.EventDetailsMaster;
import ru.sytero.database.model.EventMainList;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

public class EventDescriptionPhones extends FragmentBase {

    private EventMainList eventDescription;
    private EventDetailsMaster eventDetails;
    /**
     * Link types that already have a generated view in the current link pass. It is cleared before
     * the pass so each non-ticket type gets at most one view.
     */
    private ArrayList<String> linkString = new ArrayList<String>();

    /**
     * The details are stored under the "extra_region" key, and onCreateView reads the same key, so
     * the two must change together.
     */
    public static EventDescriptionPhones newInstance(EventDetailsMaster eventDetails) {
        EventDescriptionPhones pageFragment = new EventDescriptionPhones();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_region", eventDetails);
        pageFragment.setArguments(bundle);

        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.event_description_section);
        // Arguments are read after the base class has inflated the layout. getArguments() returns
        // null for an instance not built through newInstance, and the cast fails if another type
        // is stored under the key.
        eventDetails = (EventDetailsMaster) getArguments().getSerializable("extra_region");
        setupView();
        return view;
    }

    @Override
    public void setupView() {
        // This chain sits outside any try, so a null anywhere in it aborts view creation.
        eventDescription = eventDetails.getEventData().getEventListObj().getEventDetails();
        getButton(R.id.btn_see_event).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps the two parallel lists bounded by dropping index 1 from both while keeping
                // index 0. For example, with 6 entries one is removed (5) and one is added (6), so
                // the lists never grow past 6 here and stay index-aligned.
                if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
                    Configuration.BACKSTACK_ENTRIES.remove(1);
                    Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
                }
                Configuration.BACKSTACK_ENTRIES.add(eventDescription.getEventTitle());
                // The icon entry is added together with the title so the indexes of both lists
                // keep matching.
                Configuration.BACKSTACK_ENTRIES_ICON.add(0);
                ((BaseActivityPhones) getActivity()).showWebViewLinksContent(eventDescription.getEventTitle(), "", eventDescription.getEventUrl(), true);
            }
        });
        // Image loading errors are swallowed, and the image view keeps its layout default.
        try {
            ImageTag tag = imageTagFactory.build(eventDescription.getImageUrl(), getActivity());
            getImageView(R.id.iv_event_image).setTag(tag);
            TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.iv_event_image));
        } catch (Exception e) {
        }
        HtmlSpanner spaner = new HtmlSpanner();
        try {
            // Most of the population below sits in one outer try, so the first exception stops
            // filling every later view and is only printed.
            getTextView(R.id.tv_event_title).setText(spaner.fromHtml(eventDescription.getEventTitle()));
            getTextView(R.id.tv_event_description).setText(spaner.fromHtml(eventDescription.getDescription()));
            // Performers are joined with ", ", so ["A", "B"] becomes "A, B". The joined text goes
            // to tv_event_performer_auther, while a null or empty list hides tv_event_performer
            // instead.
            if (eventDescription.getPerformers() != null) {
                String performers = "";
                if (eventDescription.getPerformers().size() > 0) {
                    for (int i = 0; i < eventDescription.getPerformers().size(); i++) {
                        if (performers.equals(""))
                            performers = performers + eventDescription.getPerformers().get(i);
                        else
                            performers = performers + ", " + eventDescription.getPerformers().get(i);
                    }
                    // Concatenating with "" turns the spanned HTML result into a plain String,
                    // which drops any styling.
                    getTextView(R.id.tv_event_performer_auther).setText(""+spaner.fromHtml(performers));
                } else
                    getTextView(R.id.tv_event_performer).setVisibility(View.GONE);
            } else
                getTextView(R.id.tv_event_performer).setVisibility(View.GONE);
            String eventCategory = "";
            // There is no null check on the category list here, so a null list ends population
            // through the outer catch. The join is built the same way as for performers.
            for (int i = 0; i < eventDescription.getEventCategories().size(); i++) {
                if (!eventCategory.equals(""))
                    eventCategory = eventCategory + ", ";
                eventCategory = eventCategory + eventDescription.getEventCategories().get(i);
            }
            getTextView(R.id.tv_event_category).setText(spaner.fromHtml(eventCategory));
            String dateString = "";
            String endDateString = "";
            // If the start date fails to convert, the end date is not attempted and both stay
            // empty. If only the end date fails, the start date is kept.
            try {
                dateString = Configuration.convertStringDateToLocaleFormat(eventDescription.getEventStartDate(), getActivity());
                endDateString = Configuration.convertStringDateToLocaleFormat(eventDescription.getEventStopDate(), getActivity());
            } catch (Exception e) {
            }
            String timeString = "";
            try {
                // The time range is expected as "from-to" and split on '-'. For example,
                // "10:00-12:00" yields "10:00" and "12:00", which are converted and joined with "
                // : ". A value with no hyphen throws on separated[1] and leaves timeString empty.
                if (eventDescription.getEventTimeFromTo() != null && !eventDescription.getEventTimeFromTo().equals("")) {
                    String[] separated = eventDescription.getEventTimeFromTo().split("-");
                    String fromTime = Configuration.convertStringTimeToLocaleFormat(separated[0], getActivity());
                    String toTime = Configuration.convertStringTimeToLocaleFormat(separated[1], getActivity());
                    timeString = fromTime + " : " + toTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A single date is shown when the end date is empty or equal to the start date.
            // Otherwise the text reads "start — end".
            if (endDateString.equals("") || endDateString.equals(dateString))
                getTextView(R.id.tv_event_date).setText(dateString);
            else
                getTextView(R.id.tv_event_date).setText("" + dateString + " — " + endDateString);
            // The recurrence text goes on a second line under the time. String concatenation
            // renders a null recurrence as "null".
            getTextView(R.id.tv_event_time).setText(timeString + "\n" + eventDescription.getRecurrence());
            // The address is built from the non-empty parts only. The city follows a space,
            // region, country and postal code each follow ", ", and the postal code is closed with
            // ".". For example, "1 Main St", "Moscow", "", "Russia", "101000" gives "1 Main St
            // Moscow, Russia, 101000.". Each part has its own try, so a failing getter skips only
            // that part.
            String completeAddress = "";
            try {
                if (eventDescription.getAddress() != null && !eventDescription.getAddress().equals(""))
                    completeAddress = completeAddress + eventDescription.getAddress();
            } catch (Exception e) {

            }
            try {
                if (eventDescription.getCity() != null && !eventDescription.getCity().equals(""))
                    completeAddress = completeAddress + " " + eventDescription.getCity();
            } catch (Exception e) {
            }
            try {
                if (eventDescription.getRegion() != null && !eventDescription.getRegion().equals(""))
                    completeAddress = completeAddress + ", " + eventDescription.getRegion();
            } catch (Exception e) {

            }
            try {
                if (eventDescription.getCountry() != null && !eventDescription.getCountry().equals(""))
                    completeAddress = completeAddress + ", " + eventDescription.getCountry();
            } catch (Exception e) {
            }
            try {
                if (eventDescription.getPostalCode() != null && !eventDescription.getPostalCode().equals(""))
                    completeAddress = completeAddress + ", " + eventDescription.getPostalCode() + ".";
            } catch (Exception e) {

            }
            getTextView(R.id.tv_event_date2).setText(completeAddress);
            // The text is reset here because an empty tv_brite_com is how the loop recognises the
            // first "Tickets" link.
            getTextView(R.id.tv_brite_com).setText("");
            linkString.clear();
            if (eventDescription.getEventLinksArray() != null) {
                for (int i = 0; i < eventDescription.getEventLinksArray().size(); i++) {
                    // The first "Tickets" link fills tv_brite_com. Every later one overwrites
                    // tv_amby_com, so the last of them wins there.
                    if (eventDescription.getEventLinksArray().get(i).getEventLinktype().equals("Tickets")) {
                        if (getTextView(R.id.tv_brite_com).getText().equals("")) {

                            getTextView(R.id.tv_brite_com).setText(eventDescription.getEventLinksArray().get(i).getEventLinktype());
                            getTextView(R.id.tv_brite_com).setVisibility(View.VISIBLE);
                            // Final copies let the click listener capture this link's values,
                            // since the loop index cannot be captured.
                            final String urlToDisplay = eventDescription.getEventLinksArray().get(i).getEventLinkurl();
                            final String descriptionToDisplay = eventDescription.getEventLinksArray().get(i).getEventLinkDescription();
                            getTextView(R.id.tv_brite_com).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    FileUtil.setBackStackEntryUI(eventDescription.getEventTitle().toString(), "", 0, getActivity());
                                    FileUtil.setFragmentStackDropdown(getActivity());
                                    ((BaseActivityPhones) getActivity()).showWebViewLinksContent(descriptionToDisplay, eventDescription.getEventTitle(), urlToDisplay, true);
                                }
                            });
                        } else {
                            getTextView(R.id.tv_amby_com).setText(eventDescription.getEventLinksArray().get(i).getEventLinktype());
                            getTextView(R.id.tv_amby_com).setVisibility(View.VISIBLE);
                            final String urlToDisplay = eventDescription.getEventLinksArray().get(i).getEventLinkurl();
                            final String descriptionToDisplay = eventDescription.getEventLinksArray().get(i).getEventLinkDescription();
                            getTextView(R.id.tv_amby_com).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    FileUtil.setBackStackEntryUI(eventDescription.getEventTitle().toString(), "", 0, getActivity());
                                    FileUtil.setFragmentStackDropdown(getActivity());
                                    ((BaseActivityPhones) getActivity()).showWebViewLinksContent(descriptionToDisplay, eventDescription.getEventTitle(), urlToDisplay, true);
                                }
                            });
                        }
                    } else if (!linkString.contains(eventDescription.getEventLinksArray().get(i).getEventLinktype())) {
                        // Non-ticket link types each get one styled, centred text view appended to
                        // ln_btnLayout. The views are only added here, never removed.
                        TextView tvText = new TextView(getActivity());
                        tvText.setText(eventDescription.getEventLinksArray().get(i).getEventLinktype());
                        linkString.add(eventDescription.getEventLinksArray().get(i).getEventLinktype());
                        // Padding and margins come from dimension resources converted to pixels.
                        // The margins set only left and top.
                        int scaledSize10 = getResources().getDimensionPixelSize(R.dimen.evnt_dim_padding2);
                        tvText.setPadding(scaledSize10, scaledSize10, scaledSize10, scaledSize10);
                        tvText.setTextAppearance(getActivity(), R.style.ChildAgeTitleTextStyle);
                        tvText.setBackgroundColor(getResources().getColor(R.color.hotel_list_select_text));

                        tvText.setGravity(Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int scaledSize2 = getResources().getDimensionPixelSize(R.dimen.evnt_dim_padding1);
                        int scaledSize15 = getResources().getDimensionPixelSize(R.dimen.evnt_dim_padding3);
                        lp.setMargins(scaledSize2, scaledSize15, 0, 0);
                        tvText.setLayoutParams(lp);
                        final String urlToDisplay = eventDescription.getEventLinksArray().get(i).getEventLinkurl();
                        final String descriptionToDisplay = eventDescription.getEventLinksArray().get(i).getEventLinkDescription();
                        tvText.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                FileUtil.setBackStackEntryUI(eventDescription.getEventTitle().toString(), "", 0, getActivity());
                                FileUtil.setFragmentStackDropdown(getActivity());
                                ((BaseActivityPhones) getActivity()).showWebViewLinksContent(descriptionToDisplay, eventDescription.getEventTitle(), urlToDisplay, true);
                            }
                        });
                        getLinearLayout(R.id.ln_btnLayout).addView(tvText);
                    }
                }
            } else {
                // Without a links array both ticket views are hidden, and no generated views are
                // added.
                getTextView(R.id.tv_brite_com).setVisibility(View.GONE);
                getTextView(R.id.tv_amby_com).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
