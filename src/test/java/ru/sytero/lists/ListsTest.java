package ru.sytero.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import ru.sytero.AppHost;
import ru.sytero.ContentActivity;
import ru.sytero.PropertyActivity;
import ru.sytero.R;
import ru.sytero.stub.ApiStandIn;
import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Lists, filters and the map from the app's start, on the tablet and the phone: a region's hotels, points of
 * interest and sub-regions, places and events with their filters, and the full-screen map.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@After
	public void reset() {
		AppHost.reset();
	}

	private static final List<String> MOSCOW_HOTELS = Arrays.asList("Kremlin View Hotel", "Arbat Boutique Hotel", "Sparrow Hills Hostel");
	private static final List<String> SPB_HOTELS = Arrays.asList("Neva Palace Hotel", "Pavlovsk Park Guesthouse", "Kronstadt Harbour Inn");

	/** Home on the tablet, then Moscow's guide, then the section's link to its list. */
	private static Activity tabletList(String section, String link) throws Exception {
		return tabletList("Moscow", section, link);
	}

	private static Activity tabletList(String name, String section, String link) throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		click(home, name);
		return open(AppHost.startNext(), section, link);
	}

	/** On a region's guide (tablet), the section's link to its list; returns the list. */
	private static Activity open(Activity region, String section, String link) throws Exception {
		View group = AppHost.find(region.getWindow().getDecorView(), section);
		int id = region.getResources().getIdentifier(link, "id", region.getPackageName());
		while (group.findViewById(id) == null) {
			group = (View) group.getParent();
		}
		group.findViewById(id).performClick();
		AppHost.settle();
		return AppHost.startNext();
	}

	@Test
	public void hotelsOnTablet() throws Exception {
		Activity turned = tabletList("Nearby hotels", "btn_see_all");
		// The screen turns: its list is restored once, and the new screen takes over the old one's entry.
		Activity hotels = AppHost.turn(turned);
		assertEquals(1, AppHost.content(hotels).size());
		assertEquals(1, Collections.frequency(ContentActivity.parentsActvity, hotels));
		assertFalse(ContentActivity.parentsActvity.contains(turned));
		assertTrue(AppHost.texts(hotels).containsAll(MOSCOW_HOTELS));
		assertTrue(listedAndMapped(hotels, "Kremlin View Hotel"));
		click(hotels, "Name");
		List<String> texts = AppHost.texts(hotels);
		assertTrue(texts.indexOf("Arbat Boutique Hotel") < texts.indexOf("Kremlin View Hotel"));
		click(hotels, "Pay at hotel");
		click(hotels, "Pay at hotel");
		click(hotels, "Pay now");
		assertEquals(Arrays.asList("Arbat Boutique Hotel"), shown(hotels, MOSCOW_HOTELS));
		EditText name = (EditText) hotels.findViewById(hotels.getResources().getIdentifier("etSearchNameHotel", "id", hotels.getPackageName()));
		name.setText("Ritz");
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppHost.settle();
		assertEquals(0, shown(hotels, MOSCOW_HOTELS).size());
	}

	/** Saint Petersburg's second page of hotels holds only a pay-at-hotel hotel. */
	@Test
	public void payAtHotelPageOnTablet() throws Exception {
		Activity hotels = tabletList("Saint Petersburg", "Nearby hotels", "btn_see_all");
		assertEquals(3, shown(hotels, SPB_HOTELS).size());
	}

	@Test
	public void pointsOfInterestOnTablet() throws Exception {
		Activity pois = tabletList("Nearby points of interest", "btn_see_gallery");
		List<String> names = Arrays.asList("Red Square", "Pushkin Museum", "Gorky Park");
		assertEquals(names, shown(pois, names));
		assertTrue(listedAndMapped(pois, "Pushkin Museum"));
		// The map's "Full map" button takes the markers shown to the full-screen map.
		pois.findViewById(R.id.btn_map_full).performClick();
		AppHost.settle();
		assertTrue(markers(AppHost.startNext()).containsAll(names));
		click(pois, "All (3)");
		assertEquals(0, shown(pois, names).size());
		click(pois, "Museum (1)");
		assertEquals(Arrays.asList("Pushkin Museum"), shown(pois, names));
	}

	@Test
	public void placesOnTablet() throws Exception {
		Activity places = tabletList("Places nearby", "btn_see_gallery");
		List<String> names = Arrays.asList("Tretyakov Gallery", "Cafe Pushkin", "Zaryadye Park", "Bar Strelka");
		assertEquals(names, shown(places, names));
		assertTrue(listedAndMapped(places, "Tretyakov Gallery"));
		click(places, "All (5)");
		assertEquals(0, shown(places, names).size());
		click(places, "Food (1)");
		assertEquals(Arrays.asList("Cafe Pushkin"), shown(places, names));
	}

	@Test
	public void eventsOnTablet() throws Exception {
		Activity events = tabletList("Events", "btn_see_gallery");
		List<String> names = Arrays.asList("Moscow Jazz Evening", "Arbat Street Theatre");
		assertEquals(names, shown(events, names));
		assertTrue(listedAndMapped(events, "Moscow Jazz Evening"));
		// One category taken out, then All: every event again.
		click(events, "Music (1)");
		assertEquals(Arrays.asList("Arbat Street Theatre"), shown(events, names));
		click(events, "All (2)");
		assertEquals(names, shown(events, names));
		click(events, "All (2)");
		assertEquals(0, shown(events, names).size());
		click(events, "Theatre (1)");
		assertEquals(Arrays.asList("Arbat Street Theatre"), shown(events, names));
	}

	/**
	 * From a list on the tablet, the search opens Arbat's guide and its same list; both closed, the
	 * first list is back, and a stay closed as it is reloads it.
	 */
	private static void otherRegionThenNewStay(Activity list, String section, String link) throws Exception {
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		list.findViewById(R.id.et_searchText).performClick();
		AppHost.settle();
		View search = ((DialogFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("searchPopup")).getView();
		search.findViewById(R.id.iv_clearTextPopup).performClick();
		AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.et_searchTextPopup);
		field.setText("Mos");
		AppHost.settle();
		search.findViewById(R.id.btn_searchPopupRegion).performClick();
		AppHost.settle();
		field.setListSelection(1);
		field.performCompletion();
		search.findViewById(R.id.btn_searchPopupRegion).performClick();
		AppHost.settle();
		host.callActivityOnPause(list);
		Activity region = AppHost.startNext();
		for (Activity screen : new Activity[] { open(region, section, link), region }) {
			screen.onBackPressed();
			host.callActivityOnPause(screen);
		}
		AppHost.settle();
		host.callActivityOnResume(list);
		AppHost.settle();
		list.findViewById(R.id.et_searchDateText).performClick();
		AppHost.settle();
		((DialogFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT")).getDialog().cancel();
		AppHost.settle();
	}

	/** Moscow's hotel list, reloaded after Arbat's was open, shows Moscow's hotels around Moscow. */
	@Test
	public void hotelsAfterAnotherRegionOnTablet() throws Exception {
		Activity hotels = tabletList("Nearby hotels", "btn_see_all");
		otherRegionThenNewStay(hotels, "Nearby hotels", "btn_see_all");
		assertEquals(MOSCOW_HOTELS, shown(hotels, MOSCOW_HOTELS));
		assertNotNull(markerView(hotels.getWindow().getDecorView(), "Moscow"));
	}

	/** Moscow's event list, reloaded after Arbat's was open, asks for the events around Moscow. */
	@Test
	public void eventsAfterAnotherRegionOnTablet() throws Exception {
		Activity events = tabletList("Events", "btn_see_gallery");
		otherRegionThenNewStay(events, "Events", "btn_see_gallery");
		String reload = ApiStandIn.requests.get(ApiStandIn.requests.size() - 1);
		assertTrue(reload, reload.startsWith("event/all?") && reload.endsWith("&lat=55.7558&lng=37.6173"));
	}

	@Test
	public void fullScreenMapOnTablet() throws Exception {
		Activity turned = tabletList("Full map", "groupNameSubTitle");
		// The screen turns: its map is restored once, and the new screen takes over the old one's entry.
		Activity map = AppHost.turn(turned);
		assertEquals(1, AppHost.content(map).size());
		assertEquals(1, Collections.frequency(ContentActivity.parentsActvity, map));
		assertFalse(ContentActivity.parentsActvity.contains(turned));
		List<String> markers = markers(map);
		assertTrue(markers.containsAll(MOSCOW_HOTELS));
		assertTrue(markers.contains("Red Square"));
		map.findViewById(map.getResources().getIdentifier("handler2", "id", map.getPackageName())).performClick();
		frame();
		click(map, "Hotels (6)");
		assertFalse(markers(map).contains("Kremlin View Hotel"));
		assertTrue(markers(map).toString(), markers(map).toString().contains("Clustering ("));
		click(map, "Hotels (6)");
		// The first move after a filter reloads around Moscow; the user pans on to Saint Petersburg.
		googleMap(map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(59.9398, 30.2146), 11));
		AppHost.settle();
		googleMap(map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(59.9398, 30.3146), 11));
		AppHost.settle();
		frame();
		assertTrue(markers(map).contains("Neva Palace Hotel"));
		openInfoWindow(map, "Neva Palace Hotel");
		assertEquals(PropertyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Home on the phone, then the region's guide, then the tab of its list. */
	private static Activity phoneList(String region, String tab) throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		click(home, region);
		click(home, tab);
		frame();
		return home;
	}

	/** Taps the Sort or Filter button under the phone's list; returns the dialog it opens. */
	private static View open(Activity activity, int button) throws Exception {
		activity.findViewById(button).performClick();
		AppHost.settle();
		frame();
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Types a name into the phone hotel filter, presses Enter and Done. */
	private static void filterByName(Activity region, String name) throws Exception {
		View filter = open(region, R.id.btnCategoryFilter);
		EditText field = (EditText) filter.findViewById(R.id.etSearchNameHotel);
		field.setText(name);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		click(filter, "Done");
	}

	@Test
	public void hotelsOnPhone() throws Exception {
		Activity region = phoneList("Moscow", "Nearby hotels");
		assertEquals(MOSCOW_HOTELS, shown(region, MOSCOW_HOTELS));
		// A name, under the default rating sort, keeps only its hotel; cleared, all are back.
		filterByName(region, "Kremlin");
		assertEquals(Arrays.asList("Kremlin View Hotel"), shown(region, MOSCOW_HOTELS));
		filterByName(region, "");
		assertEquals(MOSCOW_HOTELS, shown(region, MOSCOW_HOTELS));
		View sort = open(region, R.id.btnSortFilter);
		click(sort, "Name: A to Z");
		click(sort, "Done");
		assertEquals(Arrays.asList("Arbat Boutique Hotel", "Kremlin View Hotel", "Sparrow Hills Hostel"), shown(region, MOSCOW_HOTELS));
		// Pay now taken out of the list, then back in with stars from 3 (the bar's middle), then
		// prices from 99 (the mark at three quarters of 0-134), then a name that nothing has.
		View filter = open(region, R.id.btnCategoryFilter);
		click(filter, "Pay now");
		click(filter, "Done");
		assertEquals(Arrays.asList("Arbat Boutique Hotel"), shown(region, MOSCOW_HOTELS));
		filter = open(region, R.id.btnCategoryFilter);
		click(filter, "Pay now");
		dragMin(((ViewGroup) filter.findViewById(R.id.progressstarLayout)).getChildAt(0), 0.5);
		click(filter, "Done");
		assertEquals(Arrays.asList("Arbat Boutique Hotel", "Kremlin View Hotel"), shown(region, MOSCOW_HOTELS));
		filter = open(region, R.id.btnCategoryFilter);
		dragMin(((ViewGroup) filter.findViewById(R.id.progressPiceLayout)).getChildAt(0), 0.75);
		click(filter, "Done");
		assertEquals(Arrays.asList("Kremlin View Hotel"), shown(region, MOSCOW_HOTELS));
		filterByName(region, "Ritz");
		assertEquals(0, shown(region, MOSCOW_HOTELS).size());
	}

	@Test
	public void payAtHotelPageOnPhone() throws Exception {
		Activity region = phoneList("Saint Petersburg", "Nearby hotels");
		assertEquals(3, shown(region, SPB_HOTELS).size());
	}

	@Test
	public void pointsOfInterestAndSubregionsOnPhone() throws Exception {
		Activity region = phoneList("Saint Petersburg", "Nearby points of interest");
		List<String> names = Arrays.asList("Hermitage Museum", "Summer Garden");
		assertEquals(2, shown(region, names).size());
		// By category, each category under its own header.
		View sort = open(region, R.id.btnSortFilter);
		click(sort, "Category");
		click(sort, "Done");
		assertEquals(Arrays.asList("Museum", "Park"), headers(region));
		View filter = open(region, R.id.btnCategoryFilter);
		click(filter, "All (2)");
		assertEquals(0, shown(region, names).size());
		click(filter, "Museum (1)");
		click(filter, "Done");
		assertEquals(Arrays.asList("Hermitage Museum"), shown(region, names));
		// All checked, Museum unchecked, All unchecked and checked again, then Museum unchecked.
		filter = open(region, R.id.btnCategoryFilter);
		click(filter, "All (2)");
		click(filter, "Museum (1)");
		click(filter, "All (2)");
		click(filter, "All (2)");
		click(filter, "Museum (1)");
		click(filter, "Done");
		assertEquals(Arrays.asList("Summer Garden"), shown(region, names));
		region.onBackPressed();
		AppHost.settle();
		click(region, "Moscow");
		click(region, "Other destinations");
		names = Arrays.asList("Arbat", "Zamoskvorechye");
		assertEquals(names, shown(region, names));
		sort = open(region, R.id.btnSortFilter);
		click(sort, "Name: Z to A");
		click(sort, "Done");
		assertEquals(Arrays.asList("Zamoskvorechye", "Arbat"), shown(region, names));
		// By category, other destinations keep their own colour of number.
		sort = open(region, R.id.btnSortFilter);
		click(sort, "Category");
		click(sort, "Done");
		View row = AppHost.find(region.getWindow().getDecorView(), "Arbat");
		while (row.findViewById(R.id.contentCount) == null) {
			row = (View) row.getParent();
		}
		assertEquals(region.getResources().getColor(R.color.otherDestination_pin_color), ((TextView) row.findViewById(R.id.contentCount)).getCurrentTextColor());
		click(region, "Nearby points of interest");
		names = Arrays.asList("Red Square", "Pushkin Museum", "Gorky Park");
		assertEquals(3, shown(region, names).size());
	}

	@Test
	public void placesOnPhone() throws Exception {
		Activity region = phoneList("Moscow", "Places nearby");
		List<String> names = Arrays.asList("Tretyakov Gallery", "Cafe Pushkin", "Zaryadye Park", "Bar Strelka");
		assertTrue(shown(region, names).size() > 1);
		View filter = open(region, R.id.btnCategoryFilter);
		click(filter, "All (5)");
		assertEquals(0, shown(region, names).size());
		click(filter, "Food (1)");
		click(filter, "Done");
		assertEquals(Arrays.asList("Cafe Pushkin"), shown(region, names));
		// The bottom bar's Filter opens the filter too.
		AppHost.views(region.getWindow().getDecorView()).stream().filter(v -> v.getId() == R.id.filter && AppHost.seen(v)).findFirst().get().performClick();
		AppHost.settle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eventsOnPhone() throws Exception {
		Activity region = phoneList("Moscow", "Events");
		List<String> names = Arrays.asList("Moscow Jazz Evening", "Arbat Street Theatre");
		assertEquals(names, shown(region, names));
		View sort = open(region, R.id.btnSortFilter);
		click(sort, "Date: earliest first");
		click(sort, "Done");
		assertEquals(Arrays.asList("Arbat Street Theatre", "Moscow Jazz Evening"), shown(region, names));
		sort = open(region, R.id.btnSortFilter);
		click(sort, "Popularity: high to low");
		click(sort, "Done");
		assertEquals(names, shown(region, names));
		sort = open(region, R.id.btnSortFilter);
		click(sort, "Popularity: low to high");
		click(sort, "Done");
		assertEquals(Arrays.asList("Arbat Street Theatre", "Moscow Jazz Evening"), shown(region, names));
		View filter = open(region, R.id.btnCategoryFilter);
		click(filter, "All (2)");
		assertEquals(0, shown(region, names).size());
		click(filter, "Music (1)");
		click(filter, "Done");
		assertEquals(Arrays.asList("Moscow Jazz Evening"), shown(region, names));
	}

	@Test
	public void fullScreenMapOnPhone() throws Exception {
		Activity map = phoneList("Moscow", "Map");
		click(map, "Full map");
		frame();
		assertTrue(markers(map).containsAll(MOSCOW_HOTELS));
		map.findViewById(R.id.handler2).performClick();
		frame();
		click(map, "Hotels (5)");
		assertFalse(markers(map).contains("Kremlin View Hotel"));
		assertTrue(markers(map).toString(), markers(map).toString().contains("Clustering ("));
		click(map, "Hotels (5)");
		ApiStandIn.requests.clear();
		// The first move after a filter reloads around Moscow; the user pans on to Saint Petersburg,
		// far enough out that only hotels and points (not places and events) are asked for.
		googleMap(map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.9558, 37.6173), 11));
		AppHost.settle();
		assertFalse(markers(map).contains("Neva Palace Hotel"));
		googleMap(map).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(59.9398, 30.3146), 11));
		for (int i = 0; i < 100 && !markers(map).contains("Neva Palace Hotel"); i++) {
			AppHost.settle();
		}
		assertTrue(ApiStandIn.requests.toString(), ApiStandIn.requests.toString().contains("map/points?lat=59.9398&lon=30.3146"));
		frame();
		openInfoWindow(map, "Neva Palace Hotel");
		frame();
		assertTrue(AppHost.texts(map).containsAll(Arrays.asList("Neva Palace Hotel", "Rooms", "Book now")));
	}

	// ------------------------------------------------------------------ helpers

	/** Lets a frame pass, so that views just shown are laid out, as a device draws them. */
	static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Clicks the view that shows the text, as a user taps it: its clickable parent, or its list row. */
	static void click(Activity activity, String text) throws Exception {
		click(activity.getWindow().getDecorView(), text);
	}

	static void click(View root, String text) throws Exception {
		View view = AppHost.find(root, text);
		while (!view.isClickable()) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				AppHost.settle();
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
		AppHost.settle();
	}

	/** Drags a range bar's lower thumb from its start to the given part (0 to 1) of the bar. */
	static void dragMin(View bar, double to) {
		float radius = bar.getHeight() / 2f;
		float x = (float) (radius + to * (bar.getWidth() - 2 * radius));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, radius, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, radius, 0));
	}

	/** Which of the names the screen shows, in the order shown. */
	static List<String> shown(Activity activity, List<String> names) {
		List<String> shown = new ArrayList<String>();
		for (String text : AppHost.texts(activity)) {
			if (names.contains(text) && !shown.contains(text)) {
				shown.add(text);
			}
		}
		return shown;
	}

	/** The headers that a sorted list shows, in the order shown. */
	static List<String> headers(Activity activity) {
		List<String> headers = new ArrayList<String>();
		for (View view : AppHost.views(activity.getWindow().getDecorView())) {
			if (view.getId() == R.id.name && AppHost.seen(view) && !headers.contains(((TextView) view).getText().toString())) {
				headers.add(((TextView) view).getText().toString());
			}
		}
		return headers;
	}

	/** Whether a user sees the name both in the list (a row of some size) and as a marker inside the map. */
	static boolean listedAndMapped(Activity activity, String name) {
		View root = activity.getWindow().getDecorView();
		return AppHost.find(root, name) != null && markerView(root, name).getGlobalVisibleRect(new Rect());
	}

	static com.google.android.gms.maps.GoogleMap googleMap(Activity activity) {
		for (android.support.v4.app.Fragment screen : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			for (android.support.v4.app.Fragment child : screen.getChildFragmentManager().getFragments()) {
				if (child instanceof SupportMapFragment && child.isVisible()) {
					return ((SupportMapFragment) child).getMap();
				}
			}
		}
		return null;
	}

	/** The titles of the markers that the map shows. */
	static List<String> markers(Activity activity) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : googleMap(activity).getMarkers()) {
			if (marker.isVisible()) {
				titles.add(marker.getTitle());
			}
		}
		return titles;
	}

	/** Taps the marker's view on the map, then the info window that opens. */
	static void openInfoWindow(Activity activity, String title) throws Exception {
		markerView(activity.getWindow().getDecorView(), title).performClick();
		AppHost.settle();
		View window = AppHost.find(activity.getWindow().getDecorView(), title);
		while (!window.isClickable()) {
			window = (View) window.getParent();
		}
		window.performClick();
		AppHost.settle();
	}

	static View markerView(View view, String title) {
		if (view instanceof ImageView && title.equals(String.valueOf(view.getContentDescription())) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = markerView(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
