/*
 * Loads the signed-in user's profile in the background and shows it across three pages of a
 * ViewPager, with save and change-password buttons. onCreate clears the shared static profile and
 * session id, then starts LoadUserProfileAsyncTask with this fragment as its listener. When the
 * load succeeds, onProfileLoadListner stores both values and pushes the profile to all three
 * pages. Any failure logs the user out and shows an error dialog. The adapter's instantiateItem
 * keeps the page fields pointing at the fragments the child manager actually shows, so callbacks
 * and button clicks reach the visible pages.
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

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadUserProfileAsyncTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.dialog.ChangePasswordDialog;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.view.UserAddress;
import ru.sytero.smarphones.Fragment.view.UserBookingHistory;
import ru.sytero.smarphones.Fragment.view.UserProfile;
import ru.sytero.utils.FileUtil;

public class Parent_UserFragment extends FragmentBase implements
		PososockInterface.OnProfileLoadListner {

	View rootView;
	Configuration configuration;
	private RelativeLayout rlImageLayer;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter pagerAdapter;
	/**
	 * Static and set by newInstance, so the last newInstance call decides the starting page for
	 * every instance.
	 */
	private static int bookingState = 0;
	private RelativeLayout bottomLay;
	private Button changePwd, saveInfo;

	private ArrayList<String> titleList = new ArrayList<String>();

	private UserProfile profileFragment = null;
	private UserAddress addressFragment = null;
	private UserBookingHistory bookingHistoryFragment = null;

	private List<Fragment> fragmentsList = new ArrayList<Fragment>();

	/**
	 * Both values are static and shared by all instances. onCreate resets them, and only a
	 * successful load sets them again.
	 */
	static UserProfileDAO userProfile;

	private  static String sessionId = "";

	public static Parent_UserFragment newInstance(int indicationBooking) {
		Parent_UserFragment f = new Parent_UserFragment();
		// The value goes into a static field, not into the fragment's arguments.
		bookingState = indicationBooking;

		return f;
	}

	/**
	 * Page 1 maps to pager item 2, the third page; any other value maps to item 0. pager exists
	 * only after onCreateView.
	 */
	public void setPageNumber(int page) {

		if (page == 1)
			pager.setCurrentItem(2);
		else
			pager.setCurrentItem(0);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Cleared before the load starts, so a resume that happens before the result arrives
		// passes null to the profile page.
		userProfile = null;
		sessionId = "";
		// The first two entries of getUserDetail are passed to the task in that order.
		new LoadUserProfileAsyncTask(getActivity(),new Configuration(getActivity()).getUserDetail().get(0),new Configuration(getActivity()).getUserDetail().get(1), this)
		.execute();
		super.onCreate(savedInstanceState);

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
		rlImageLayer.setBackgroundResource(R.drawable.bg_userprofile);

		setupView();
		setUpToolBarviews();
		return rootView;
	}

	@Override
	public void setupView() {

		try {

			if (titleList.size() == 0) {

				titleList.add(getString(R.string.profile_info_Title));
				titleList.add(getString(R.string.profile_address_Title));
				titleList.add(getString(R.string.profile_booking_Title));

				// userProfile is whatever the load has stored so far, which is null until
				// onProfileLoadListner succeeds. The pages get the data later through
				// setAllDeatails.
				profileFragment = UserProfile.newInstance(0,userProfile);
				fragmentsList.add(profileFragment);
				
				bookingHistoryFragment = UserBookingHistory
						.newInstance(1,userProfile);
				fragmentsList.add(bookingHistoryFragment);

				addressFragment = UserAddress
						.newInstance(2,userProfile);
				fragmentsList.add(addressFragment);

				pagerAdapter = new MyPagerAdapter(
						getChildFragmentManager());
				pager.setAdapter(pagerAdapter);

				// 4 dp
				final int pageMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
				pager.setPageMargin(pageMargin);
				pager.setOffscreenPageLimit(2);
				tabs.setViewPager(pager);

				// Selects the third page, the same as setPageNumber(1).
				if (bookingState == 1)
					pager.setCurrentItem(2);

			} else {

				// The view was rebuilt for the same instance: the kept adapter is attached to the
				// new pager.
				pager.setAdapter(pagerAdapter);
				tabs.setViewPager(pager);

			}

		} catch (Exception e) {

		}

	}

	/**
	 * changePwd and saveInfo are kept in fields for setUpToolBarComponent; the other buttons are
	 * hidden.
	 */
	public void setUpToolBarviews() {

		changePwd = (Button) rootView.findViewById(R.id.changePwd);
		saveInfo = (Button) rootView.findViewById(R.id.saveInfo);

		Button share = (Button) rootView.findViewById(R.id.shareButton);
		share.setVisibility(View.GONE);

		Button map = (Button) rootView.findViewById(R.id.mapViewBtn);
		map.setVisibility(View.GONE);

		Button pinIt = (Button) rootView.findViewById(R.id.AddToPinBoard);
		pinIt.setVisibility(View.GONE);

		Button reader = (Button) rootView.findViewById(R.id.readerView);
		reader.setVisibility(View.GONE);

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
			return titleList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		/**
		 * On a restored screen, super returns the fragment found under the page's tag instead of
		 * the one from getItem. For example, position 0 yields the restored UserProfile, which
		 * then replaces both the list entry and profileFragment.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragment != fragmentsList.get(position)) {
				fragmentsList.set(position, fragment);
				if (fragment instanceof UserProfile)
					profileFragment = (UserProfile) fragment;
				else if (fragment instanceof UserAddress)
					addressFragment = (UserAddress) fragment;
				else if (fragment instanceof UserBookingHistory)
					bookingHistoryFragment = (UserBookingHistory) fragment;
			}
			return fragment;
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		((BaseActivityPhones) getActivity()).setTitle(getResources().getString(
				R.string.profile_screen_Title));

		try {

			setUpToolBarComponent();

			// Refreshes the profile page with the current static data on each resume.
			if (profileFragment != null)
				profileFragment.setAllDeatails(userProfile);
		} catch (Exception e) {

		}

		FileUtil.googleAnalytics(getActivity(),
				Configuration.GOOGLE_ANALYTICS_USER_PROFILE_SCREEN,
				getResources().getString(R.string.profile_screen_Title));

	}

	@Override
	public void onProfileLoadListner(UserProfileDAO responce, String sessionID) {
		// The result can arrive after this fragment has left its activity; in that case it is
		// dropped.
		if (getActivity() == null)
			return;
		if (responce != null) {

			if (responce.getCallStatus().equals("success")) {

				userProfile =  responce;
				sessionId = sessionID;

				// All three page fields must be set, which requires onCreateView to have run
				// before the result arrives.
				profileFragment.setAllDeatails(responce);
				bookingHistoryFragment.setAllDeatails(responce);
				addressFragment.setAllDeatails(responce);

			} else if (responce.getAlertMessage().equals(
					"Session not exist")) {
				((BaseActivity) getActivity())
						.logoutOnError();
				// The cast or the call may throw; any exception is ignored, and the dialog is
				// still shown.
				try {
					
					
					((BaseActivityPhones) getActivity())
							.clearTheSession();
				} catch (Exception e) {
				}

				FileUtil.CustomDialogWithFinishFragment(
						getActivity(), "Error",
						responce.getAlertMessage(),
						getActivity());

			} else {

				((BaseActivity) getActivity())
						.logoutOnError();
				try {
					
					
					((BaseActivityPhones) getActivity())
							.clearTheSession();
				} catch (Exception e) {
				}

				// Same steps as the missing-session branch, using the server's alert message.
				FileUtil.CustomDialogWithFinishFragment(
						getActivity(), "Error",
						responce.getAlertMessage(),
						getActivity());
			}

		} else {

			((BaseActivity) getActivity())
					.logoutOnError();


			// A null response shows the parse_error text instead of a server message.
			FileUtil.CustomDialogWithFinishFragment(getActivity(),
					"Error",
					getString(R.string.parse_error),
					getActivity());
		}
	}

	public void setUpToolBarComponent() {

		bottomLay.setVisibility(View.VISIBLE);
		changePwd.setVisibility(View.VISIBLE);
		saveInfo.setVisibility(View.VISIBLE);

		// sessionId stays empty until a load succeeds, and each resume replaces the listeners set
		// before.
		saveInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				profileFragment.checkForInputandSubmit(bookingHistoryFragment, pager,
						sessionId);

			}

		});

		changePwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog uses this fragment's own fragment manager, not the child manager that
				// holds the pages.
				FragmentManager fm = Parent_UserFragment.this
						.getFragmentManager();
				ChangePasswordDialog pdDialog = new ChangePasswordDialog();
				pdDialog.show(fm, "changePawword");

			}
		});
	}

}
