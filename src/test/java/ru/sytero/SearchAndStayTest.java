package ru.sytero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belneza.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.DateGridFragment;

import ru.sytero.configuration.Configuration;
import ru.sytero.stub.ApiStandIn;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Search a destination by name, search near the device's location, and set the stay
 * dates and rooms/guests, on the tablet UI (LandingSearchSection, the screens' search fields and
 * SearchPopOver) and the phone UI (SearchSectionView).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndStayTest {

	@After
	public void reset() {
		AppHost.reset();
	}

	/**
	 * Search by name (tablet): a match picked on the home page, then another in a region's search
	 * pop-over, which is back and still sets the region's search field when the screen turns.
	 */
	@Test
	public void searchDestinationTablet() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		// A text with "&" is asked for whole.
		((TextView) find(home, R.id.et_searchText)).setText("Rock&Roll");
		AppHost.settle();
		assertEquals(1, requests("places/search?q=Rock%26Roll&").size());
		search(home, R.id.et_searchText, R.id.btn_search, "Mos", 1);
		assertEquals(11L, regionOpened());
		assertEquals("Arbat, Moscow, Russia", new Configuration(home).getLastSearch());

		Activity region = AppHost.startNext();
		assertTrue(shows(region, "Arbat, Moscow, Russia"));
		region.findViewById(R.id.et_searchText).performClick();
		AppHost.settle();
		// The screen turns while the pop-over is open: it is made anew from its class and arguments.
		region.recreate();
		AppHost.settle();
		region = ShadowDialog.getLatestDialog().getOwnerActivity();
		// The region's parts are shown once, not beside empty restored copies.
		assertEquals(1, Collections.frequency(AppHost.texts(region), "Full map"));
		View pop = dialog(region, "searchPopup").getView();
		find(pop, R.id.iv_clearTextPopup).performClick();
		search(pop, R.id.et_searchTextPopup, R.id.btn_searchPopupRegion, "Saint", 0);
		assertEquals(20L, regionOpened());
		assertEquals("Saint Petersburg, Russia", ((TextView) region.findViewById(R.id.et_searchText)).getText().toString());
	}

	/** Search by name (phone): the search view's drop-down of matches; the one picked opens. */
	@Test
	public void searchDestinationPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		shadowOf(home).clickMenuItem(R.id.action_search);
		View view = dialog(home, "searchPopup").getView();
		search(view, R.id.et_searchTextPopup, R.id.btn_searchPopupRegion, "Mos", 2);
		assertTrue(shows(home, "Zamoskvorechye, Moscow, Russia"));
	}

	/** Search near me (tablet): the device's location (Moscow) is sent to city/near and the nearest city opens. */
	@Test
	public void searchNearMeTablet() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		home.findViewById(R.id.tv_cLocation).performClick();
		ApiStandIn.requests.clear();
		home.findViewById(R.id.btn_search).performClick();
		AppHost.settle();
		assertEquals(1, requests("city/near?lat=55.7558&long=37.6173&shopId=1").size());
		assertEquals(10L, regionOpened());
		assertTrue(new Configuration(home).getIsCurrentLocation());
	}

	/** Search near me (phone): a device in Saint Petersburg gets Saint Petersburg. */
	@Test
	public void searchNearMePhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(59.9343);
		here.setLongitude(30.3351);
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf(home).clickMenuItem(R.id.action_search);
		View view = dialog(home, "searchPopup").getView();
		view.findViewById(R.id.tv_cLocation).performClick();
		ApiStandIn.requests.clear();
		view.findViewById(R.id.btn_searchPopupRegion).performClick();
		AppHost.settle();
		assertEquals(1, requests("city/near?lat=59.9343&long=30.3351").size());
		assertTrue(shows(home, "Saint Petersburg, Russia"));
	}

	/** Stay and rooms (tablet): a new stay and two rooms set on an open region reload it with them. */
	@Test
	public void stayTablet() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		search(home, R.id.et_searchText, R.id.btn_search, "Moscow", 0);
		Activity region = AppHost.startNext();
		// The first run's stay starts today, at that run's time of day: the calendar closed as it is takes it.
		ApiStandIn.requests.clear();
		region.findViewById(R.id.et_searchDateText).performClick();
		dialog(region, "CALDROID_DIALOG_FRAGMENT").getDialog().cancel();
		AppHost.settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(requests("region/details?id=10&").get(0).endsWith("&arrivalDate=" + Configuration.stringToDate(day(0)) + "&departureDate=" + Configuration.stringToDate(day(1)) + "&room1=1"));
		ApiStandIn.requests.clear();
		region.findViewById(R.id.et_searchDateText).performClick();
		pickStay(region, 3, 5);
		assertEquals(text(day(3)) + " - " + text(day(5)), ((TextView) region.findViewById(R.id.et_searchDateText)).getText().toString());
		assertEquals(2, Configuration.getNoOfNights());
		String stay = "&arrivalDate=" + Configuration.stringToDate(day(3)) + "&departureDate=" + Configuration.stringToDate(day(5));
		assertTrue(requests("region/details?id=10&").get(0).endsWith(stay + "&room1=1"));

		ApiStandIn.requests.clear();
		region.findViewById(R.id.et_searchAdults).performClick();
		addRoom(region, 2, 1, 7, false);
		assertEquals("3 adults, 1 child  (2 rooms)", ((TextView) region.findViewById(R.id.et_searchAdults)).getText().toString());
		assertTrue(requests("region/details?id=10&").get(0).endsWith(stay + "&room1=1&room2=2,7"));
	}

	/** Stay and rooms (phone): the search view's stay and rooms are saved and shown, also when the screen turns while the rooms are set. */
	@Test
	public void stayPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		shadowOf(home).clickMenuItem(R.id.action_search);
		View view = dialog(home, "searchPopup").getView();
		view.findViewById(R.id.et_searchDateTextPopup).performClick();
		pickStay(home, 1, 4);
		assertEquals(text(day(1)) + " - " + text(day(4)), ((TextView) view.findViewById(R.id.et_searchDateTextPopup)).getText().toString());
		assertEquals(3, Configuration.getNoOfNights());
		view.findViewById(R.id.et_searchAdultsPopup).performClick();
		home = addRoom(home, 1, 2, 4, true);
		view = dialog(home, "searchPopup").getView();
		assertEquals("2 adults, 2 children", ((TextView) view.findViewById(R.id.et_searchAdultsPopup)).getText().toString());
		assertEquals(2, Configuration.getNoOfRooms(home).size());
		assertEquals(4, Configuration.getNoOfRooms(home).get(1).getChildAge2());
	}

	/** An empty search asks nothing and opens nothing; a stay starting yesterday is refused. */
	@Test
	public void emptySearchAndPastStartRefused() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		ApiStandIn.requests.clear();
		home.findViewById(R.id.btn_search).performClick();
		AppHost.settle();
		assertEquals(0, requests("places/search").size());
		assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());

		List<Long> stay = Configuration.getStartDate();
		ShadowToast.reset();
		home.findViewById(R.id.et_searchDateText).performClick();
		pickStay(home, -1, 1);
		assertEquals(home.getString(R.string.dateAlert), ShadowToast.getTextOfLatestToast());
		assertEquals(stay, Configuration.getStartDate());
	}

	/** Types a text, searches, picks a match in the drop-down of several and searches again. */
	private static void search(Object screen, int field, int button, String text, int match) throws Exception {
		AutoCompleteTextView input = (AutoCompleteTextView) find(screen, field);
		input.setText(text);
		AppHost.settle();
		find(screen, button).performClick();
		AppHost.settle();
		assertTrue(input.isPopupShowing() && input.getAdapter().getCount() > 1);
		input.setListSelection(match);
		input.performCompletion();
		find(screen, button).performClick();
		AppHost.settle();
	}

	/** The view with this id on the screen or in the dialog, which a user must see (AppHost.seen) to type or tap in it. */
	private static View find(Object screen, int id) {
		View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		assertTrue(view + " is not seen", AppHost.seen(view));
		return view;
	}

	private static long regionOpened() {
		Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(RegionActivity.class.getName(), next.getComponent().getClassName());
		return next.getLongExtra("RegionID", 0);
	}

	/** In the open calendar, taps the first and the last day (days from today), then closes it. */
	private static void pickStay(Activity screen, int first, int last) throws Exception {
		AppHost.settle();
		CaldroidFragment calendar = (CaldroidFragment) dialog(screen, "CALDROID_DIALOG_FRAGMENT");
		for (int days : new int[] { first, last }) {
			calendar.moveToDate(day(days));
			AppHost.settle();
			DateGridFragment page = calendar.getFragments().get(calendar.getCurrentVirtualPosition() % CaldroidFragment.NUMBER_OF_PAGES);
			int cell = page.getGridAdapter().getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(day(days)));
			page.getGridView().performItemClick(page.getGridView(), cell, cell);
		}
		calendar.getDialog().cancel();
		AppHost.settle();
	}

	/**
	 * In the open rooms picker, adds a room of the given adults and children (all aged age) and
	 * saves; if turn, the screen turns once the room's guest picker is open. Returns the screen.
	 */
	private static Activity addRoom(Activity screen, int adults, int children, int age, boolean turn) throws Exception {
		AppHost.settle();
		View rooms = dialog(screen, "roomPicker").getView();
		rooms.findViewById(R.id.increment).performClick();
		ViewGroup rows = (ViewGroup) rooms.findViewById(R.id.layout_guest);
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.et_searchAdultsPopup).performClick();
		AppHost.settle();
		if (turn) {
			// The screen and its dialogs are made anew from their saved state, with the rooms being set.
			int count = rows.getChildCount();
			screen.recreate();
			AppHost.settle();
			screen = ShadowDialog.getLatestDialog().getOwnerActivity();
			rooms = dialog(screen, "roomPicker").getView();
			assertEquals(count, ((ViewGroup) rooms.findViewById(R.id.layout_guest)).getChildCount());
		}
		View picker = dialog(screen, "adultPicker").getView();
		// A user scrolls the pickers; the wheel is the device's part.
		Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		scroll.setAccessible(true);
		scroll.invoke(picker.findViewById(R.id.adult), adults - 1, true);
		scroll.invoke(picker.findViewById(R.id.children), children, true);
		AppHost.settle();
		for (int spinner : new int[] { R.id.spiner1, R.id.spiner2, R.id.spiner3 }) {
			if (children-- > 0) {
				((Spinner) picker.findViewById(spinner)).setSelection(age - 1);
			}
		}
		AppHost.settle();
		picker.findViewById(R.id.search).performClick();
		AppHost.settle();
		rooms.findViewById(R.id.done).performClick();
		AppHost.settle();
		return screen;
	}

	private static boolean shows(Activity screen, String text) {
		for (String shown : AppHost.texts(screen)) {
			if (shown.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static DialogFragment dialog(Activity activity, String tag) throws Exception {
		AppHost.settle();
		return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static List<String> requests(String start) {
		List<String> found = new ArrayList<String>();
		for (String request : ApiStandIn.requests) {
			if (request.startsWith(start)) {
				found.add(request);
			}
		}
		return found;
	}

	private static Date day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		return day.getTime();
	}

	private static String text(Date day) {
		return Configuration.convertDateToLocaleFormat(day, RuntimeEnvironment.getApplication());
	}
}
