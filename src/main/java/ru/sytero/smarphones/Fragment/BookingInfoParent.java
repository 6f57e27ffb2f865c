/*
 * Hosts the two-page booking screen: a tab strip over a ViewPager whose pages show room details
 * and the user's billing information. newInstance packs the room list, property, profile and hotel
 * description into the arguments, and onCreate unpacks them. setupView then hands the same four
 * objects to both pages and attaches the pages through the child fragment manager. The pages and
 * titles are built once per instance and reused when the view is recreated. Payment types that
 * arrive through the listener go to the details page, which exists only after setupView has run.
 */
package ru.sytero.smarphones.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferPaymentTypes;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.view.BookingInfoDetails;
import ru.sytero.smarphones.Fragment.view.BookingInfoUser;
import ru.sytero.utils.FileUtil;

public class BookingInfoParent extends FragmentBase implements PososockInterface.OnPaymentTypesCompletedListner {

	private ViewPager pager;
	private MyPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabs;
	private RelativeLayout rlImageLayer;
	/**
	 * Read in onCreate from the arguments that newInstance stored, so each instance keeps its own,
	 * also when it is restored; setupView hands them to both pages.
	 */
	private Property selectedProperty = null;
	OfferHotelRoomList roomListItems = null;
	private OfferRequestHotelSubResponce wholeDescription;
	private BookingInfoDetails bookingInfoDetails = null;

	private UserProfileDAO profileResponce;
	View rootView;
	Configuration configuration;
	/**
	 * Page titles, kept in step with fragmentsList: index 0 is the room page and index 1 the
	 * billing page. An empty list tells setupView that the pages have not been built yet.
	 */
	private ArrayList<String> titleList = new ArrayList<String>();
	static PososockInterface.OnShowRoomListListner roomListner;
	private BookingInfoUser userInfo = null;
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();

	public BookingInfoParent() {

	}

	/**
	 * The data is put in the fragment's arguments, which onCreate reads.
	 */
	public static BookingInfoParent newInstance(OfferHotelRoomList roomList,
			Property property, UserProfileDAO responce,
			OfferRequestHotelSubResponce descriptionHotel) {
		BookingInfoParent fragment = new BookingInfoParent();

		fragment.setArguments(bookingArguments(roomList, property, responce, descriptionHotel));
		return fragment;
	}

	/**
	 * The arguments of this screen and of its two pages, which read them under the same keys.
	 */
	public static Bundle bookingArguments(OfferHotelRoomList roomList, Property property,
			UserProfileDAO responce, OfferRequestHotelSubResponce descriptionHotel) {
		// A null argument is stored as null, and onCreate reads it back as null.
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomList", roomList);
		bundle.putSerializable("property", property);
		bundle.putSerializable("profile", responce);
		bundle.putSerializable("description", descriptionHotel);
		return bundle;
	}

	/**
	 * Any value other than 1 returns to the room page at index 0. The pager is set only in
	 * onCreateView, so this must not be called before the view exists.
	 */
	public void setPageNumber(int page) {
		if (page == 1)
			pager.setCurrentItem(2);
		else
			pager.setCurrentItem(0);
	}

	/**
	 * Also rewrites the arguments, so a recreated instance reads this property in onCreate. Pages
	 * already built keep the property they were given in setupView.
	 */
	public void setPPropertyId(Property property) {
		selectedProperty = property;
		getArguments().putSerializable("property", property);
	}

	/**
	 * Serves pages from the two parallel lists, so getCount and getPageTitle match getItem as long
	 * as both lists grow together.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}

		@Override
		public int getCount() {

			return titleList.size();
		}

		@Override
		public Fragment getItem(int position) {

			return fragmentsList.get(position);
		}
	}

	@Override
	public void onResume() {
		// A failure to set the title, for example when the host is not a BaseActivityPhones, is
		// ignored so that the analytics call below still runs.
		try {
			((BaseActivityPhones) getActivity()).setTitle(Html
					.fromHtml(getString(R.string.billing_info_section)));
		} catch (Exception e) {
		}
		FileUtil.googleAnalytics(getActivity(),
				Configuration.GOOGLE_ANALYTICS_HOTEL_SCREEN,
				getString(R.string.billing_info_section));
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, so the fragment has to be created through newInstance or
		// be given bookingArguments. A missing key leaves its field null.
		roomListItems = (OfferHotelRoomList) getArguments().getSerializable("roomList");
		selectedProperty = (Property) getArguments().getSerializable("property");
		profileResponce = (UserProfileDAO) getArguments().getSerializable("profile");
		wholeDescription = (OfferRequestHotelSubResponce) getArguments().getSerializable("description");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.landingscreen, container, false);
		configuration = new Configuration(getActivity());

		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		rlImageLayer = (RelativeLayout) rootView
				.findViewById(R.id.rlImageLayer);
		rlImageLayer.setBackgroundResource(R.color.white);
		rlImageLayer.setVisibility(View.GONE);
		setupView();
		return rootView;
	}

	@Override
	public void setupView() {
		try {
			// True only on the first view creation for this instance. The lists, pages and adapter
			// outlive a destroyed view, so a later onCreateView only reattaches them to the new
			// pager and tabs.
			if (titleList.size() == 0) {
				titleList.add(getString(R.string.billing_room_title));
				titleList.add(getString(R.string.billing_info_title));

				bookingInfoDetails = new BookingInfoDetails();
				bookingInfoDetails.setInitialData(roomListItems,
						selectedProperty, profileResponce, wholeDescription);
				fragmentsList.add(bookingInfoDetails);

				userInfo = new BookingInfoUser();
				userInfo.setInitialData(roomListItems, selectedProperty,
						profileResponce, wholeDescription);
				fragmentsList.add(userInfo);
				pagerAdapter = new MyPagerAdapter(getChildFragmentManager());

				pager.setAdapter(pagerAdapter);
				// Converts four density-independent pixels to pixels for the current screen, for
				// example 8 px at density 2.0.
				final int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
				pager.setPageMargin(pageMargin);

				tabs.setViewPager(pager);
				// Opens on index 1, the billing page with the user's data, rather than on the room
				// page.
				pager.setCurrentItem(1);
			} else {
				pager.setAdapter(pagerAdapter);
				tabs.setViewPager(pager);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPaymentTypesCompletedListner(
			OfferPaymentTypes offerPaymentTypes) {
		// bookingInfoDetails is set only in setupView, so this callback must arrive after the view
		// has been created.
		bookingInfoDetails.paymentTypesSupport(offerPaymentTypes);

	}
}
