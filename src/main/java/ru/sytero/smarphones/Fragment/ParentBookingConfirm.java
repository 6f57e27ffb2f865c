/*
 * Shows a booking confirmation and a map of the booked property as two tabbed pages of a
 * ViewPager. onCreate reads the booking inputs from the arguments, and setupView passes them to
 * both child pages. setUpToolBarviews hides the toolbar buttons except the reader button, which
 * onResume wires to the confirmation page's showReader. Because of this order, onCreateView must
 * run before onResume.
 */
package ru.sytero.smarphones.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.view.BooikingMaPhones;

/**
 * Hosts two tabs, booking confirmation and map, in a ViewPager with a tab strip. Its input lives
 * in its arguments, so each instance keeps its own, also when it is restored.
 */
public class ParentBookingConfirm extends FragmentBase {

	View rootView;
	private BookingConfirmationResponce responce = null;
	private BookingRateInfo selectedroomListItems = null;
	Configuration configuration;
	private RelativeLayout rlImageLayer;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Static, so one value is shared by every instance of this screen; setupView reads it only
	 * when it first builds the pages.
	 */
	private static int bookingState = 0;
	private RelativeLayout bottomLay;
	private Button reader;
	private Property property = null;
	private boolean isFromPinBoard = false;
	public String cancellationStatus = null;

	/**
	 * Its size is the adapter's page count, and it also marks whether the pages are built:
	 * setupView fills it and fragmentsList only while it is empty.
	 */
	private ArrayList<String> titleList = new ArrayList<String>();

	private BookingConfirmationPhones bookingConfirm = null;
	private BooikingMaPhones mapFragment = null;
	/**
	 * Index order must match titleList: 0 is the confirmation page and 1 is the map page.
	 */
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();

	/**
	 * Arguments go into the Bundle, which onCreate reads. setupView hands them on when it builds
	 * the child fragments.
	 */
	public static ParentBookingConfirm newInstance(
			BookingConfirmationResponce resp, Property prop, String status,
			BookingRateInfo rateInformation, boolean isFromPinBoardNavi) {
		ParentBookingConfirm pageFragment = new ParentBookingConfirm();
		pageFragment.setArguments(confirmationArguments(resp, prop, status, rateInformation, isFromPinBoardNavi));

		return pageFragment;

	}

	/**
	 * The arguments of this screen and of its confirmation page, which reads them under the same
	 * keys.
	 */
	public static Bundle confirmationArguments(BookingConfirmationResponce resp, Property prop,
			String status, BookingRateInfo rateInformation, boolean isFromPinBoardNavi) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("responce", resp);
		bundle.putSerializable("property", prop);
		bundle.putString("status", status);
		bundle.putSerializable("rateInformation", rateInformation);
		bundle.putBoolean("isFromPinBoard", isFromPinBoardNavi);
		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// getArguments() is only non-null when the instance was made through newInstance or given
		// confirmationArguments.
		responce = (BookingConfirmationResponce) getArguments().getSerializable("responce");
		property = (Property) getArguments().getSerializable("property");
		cancellationStatus = getArguments().getString("status");
		selectedroomListItems = (BookingRateInfo) getArguments().getSerializable("rateInformation");
		// getBoolean returns false when the key is missing.
		isFromPinBoard = getArguments().getBoolean("isFromPinBoard");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.landingscreen, container, false);
		configuration = new Configuration(getActivity());
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		bottomLay = (RelativeLayout) rootView.findViewById(R.id.bottomLay);
		rlImageLayer = (RelativeLayout) rootView
				.findViewById(R.id.rlImageLayer);
		rlImageLayer.setBackgroundResource(R.color.white);
		rlImageLayer.setVisibility(View.GONE);
		// setupView runs before setUpToolBarviews, and both run before onResume.
		// setUpToolBarComponent depends on reader and bookingConfirm being set here.
		setupView();
		setUpToolBarviews();

		return rootView;
	}

	@Override
	public void setupView() {

		// Any exception during setup is caught and ignored, so the pager can be left without an
		// adapter or tabs.
		try {

			if (titleList.size() == 0) {

				titleList.add(getString(R.string.billing_conf_title));
				titleList.add(getString(R.string.map_link));

				// A restored screen's pager shows the page that the child fragment manager restored
				// under the adapter's tag, so the reader button must use that one.
				bookingConfirm = (BookingConfirmationPhones) getChildFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
				// The tag is null on a fresh screen, so a new page is built from the fields
				// onCreate read.
				if (bookingConfirm == null)
					bookingConfirm = BookingConfirmationPhones.newInstance(
							responce, property, cancellationStatus,
							selectedroomListItems, isFromPinBoard);
				fragmentsList.add(bookingConfirm);

				// The POI list is read through several nested getters of the response. If any link
				// is null, no POI list is passed to the map.
				mapFragment = BooikingMaPhones.newInstance(property, null,
						responce != null
								&& responce.getConfirmationResponce() != null
								&& responce.getConfirmationResponce()
										.getResponseData() != null ? responce
								.getConfirmationResponce().getResponseData()
								.getPoiList() : null);
				// The map page is always built new. FragmentPagerAdapter looks for a restored
				// fragment under its tag before calling getItem, so this instance is only shown
				// when none is found.
				fragmentsList.add(mapFragment);
				pagerAdapter = new MyPagerAdapter(
						getChildFragmentManager());
				// The adapter uses the child fragment manager, so the pages are saved and restored
				// with this fragment.
				pager.setAdapter(pagerAdapter);

				// 4 dp
				final int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
				// applyDimension multiplies by screen density and the cast truncates: at density
				// 1.5, 4 dp gives 6 px.
				pager.setPageMargin(pageMargin);
				// With only two pages, a limit of 2 keeps both pages alive while the user swipes.
				pager.setOffscreenPageLimit(2);
				tabs.setViewPager(pager);

				if (bookingState == 1)
					pager.setCurrentItem(2);

			} else {

				// The view was rebuilt for the same instance: the existing lists and adapter are
				// reused on the new pager.
				pager.setAdapter(pagerAdapter);
				tabs.setViewPager(pager);

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Hides share, pin and map. reader stays visible and is kept in a field for
	 * setUpToolBarComponent.
	 */
	public void setUpToolBarviews() {

		Button share = (Button) rootView.findViewById(R.id.shareButton);

		reader = (Button) rootView.findViewById(R.id.readerView);

		Button pinIt = (Button) rootView.findViewById(R.id.AddToPinBoard);
		pinIt.setVisibility(View.GONE);
		Button map = (Button) rootView.findViewById(R.id.mapViewBtn);

		share.setVisibility(View.GONE);
		map.setVisibility(View.GONE);

	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {

			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Generate title based on item position
			return titleList.get(position);
		}

		@Override
		public int getCount() {
			// Titles and fragments are indexed together, so both lists must keep the same length.
			return titleList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		((BaseActivityPhones) getActivity()).setTitle(getResources().getString(
				R.string.billing_conf_title));

		try {

			// Exceptions are ignored here, for example when onResume runs before the toolbar views
			// were found.
			setUpToolBarComponent();
		} catch (Exception e) {

		}

	}

	public void setUpToolBarComponent() {

		bottomLay.setVisibility(View.VISIBLE);

		// Each resume sets a new listener, which replaces the previous one.
		reader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// bookingConfirm is either the page restored by the child fragment manager or the
				// one setupView built.
				bookingConfirm.showReader();

			}
		});
	}

}
