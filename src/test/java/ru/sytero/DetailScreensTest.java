/*
 * Drives the app's detail screens end to end under Robolectric, once with tablet qualifiers and
 * once with phone qualifiers, through AppHost, and checks both the shown text and the offline rows
 * written to the ORMLite database. Tablet tests chain open calls, each returning the next started
 * activity, so the home, region and detail screens are separate objects. Phone tests keep one
 * activity and click through the fragments it swaps in. The assert...Stored helpers let both forms
 * of a test check the same stored row. The offline tests pin items while online, then call
 * goOffline before reading them back.
 */
package ru.sytero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.OfflineEventContent;
import ru.sytero.database.model.OfflinePlacesContent;
import ru.sytero.database.model.OfflineProperty;
import ru.sytero.database.model.OfflineRegionContent;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.smarphones.Fragment.view.DetailsMapPhones;
import ru.sytero.stub.ApiStandIn;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Detail screens: a region guide, a hotel, a place and an event, each loaded in stages and stored for
 * offline reading; pinned items read offline; a Wikipedia link opened in the app and pinned. On the
 * tablet each detail is its own screen; on the phone it replaces the fragment of the one screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	/**
	 * JUnit runs this after every test, failed ones included, so AppHost.reset always runs before
	 * the next test builds its home screen.
	 */
	@After
	public void reset() {
		AppHost.reset();
	}

	/**
	 * Opening words of the Moscow Wikipedia text; it is checked on screen and inside the stored
	 * wiki data, so both the screen and the offline row must carry it.
	 */
	private static final String MOSCOW_WIKI = "Moscow is the capital and largest city of Russia";

	// ---------------------------------------------------------------- region guide

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void regionGuideTablet() throws Exception {
		// open returns the activity that the tap starts, so region is the separate region screen
		// and not the tablet home.
		Activity region = open(AppHost.home(AppHost.TABLET), "Moscow");
		assertShows(region, MOSCOW_WIKI, "Red Square", "Arbat Boutique Hotel", "Cafe Pushkin", "Moscow Jazz Evening");
		// The image column holds the third day's weather and the photo credit.
		assertTrue(AppHost.seen(region.findViewById(R.id.TittleTempNextOfNextText)));
		// assertInFull measures real text height, which needs the NATIVE graphics mode declared on
		// this test.
		assertInFull(region, R.id.byAutherText);
		// Every row is opened from the same region screen, which stays open underneath, and the
		// title of each started screen must match the row tapped, so each of the three rows leads
		// to its own hotel.
		for (String hotel : new String[] { "Kremlin View Hotel", "Arbat Boutique Hotel", "Sparrow Hills Hostel" }) {
			assertEquals(hotel, ((TextView) open(region, hotel).findViewById(R.id.tittle)).getText().toString());
		}
		assertRegionStored();
	}

	@Test
	public void regionGuidePhone() throws Exception {
		// On the phone every click swaps fragments inside this one activity, so each later
		// assertion reads the same phone object.
		Activity phone = AppHost.home(AppHost.PHONE);
		click(phone, "Moscow");
		assertShows(phone, MOSCOW_WIKI, "17°C");
		click(phone, "Nearby hotels");
		assertShows(phone, "Kremlin View Hotel", "Sparrow Hills Hostel");
		click(phone, "Other destinations");
		assertShows(phone, "Zamoskvorechye");
		assertRegionStored();
	}

	/**
	 * Loads the offline region row with id 10 and checks that each of its seven data columns holds
	 * text from its own loading stage: region, wiki, weather, points of interest, hotels, places
	 * and events. If the region was never stored, queryForId gives null and the test fails with a
	 * NullPointerException, not an assertion message.
	 */
	private static void assertRegionStored() throws Exception {
		OfflineRegionContent stored = db().getOfflineRegionItemDao().queryForId(10L);
		assertTrue(stored.getRegionData().contains("\"regionName\":\"Moscow\""));
		assertTrue(stored.getWikiData().contains(MOSCOW_WIKI));
		assertTrue(stored.getWhetherData().contains("forecast"));
		assertTrue(stored.getPoiData().contains("Red Square"));
		assertTrue(stored.getHotelData().contains("Kremlin View Hotel"));
		assertTrue(stored.getPlacesData().contains("Cafe Pushkin"));
		assertTrue(stored.getEventData().contains("Moscow Jazz Evening"));
	}

	// ---------------------------------------------------------------- hotel with rooms and rates

	@Test
	public void hotelTablet() throws Exception {
		// turned is the hotel screen before rotation, and AppHost.turn returns the activity that
		// replaces it.
		Activity turned = open(AppHost.home(AppHost.TABLET), "Kremlin View Hotel");
		// The screen turns: its hotel is restored once, and the new screen takes over the old one's entry.
		Activity hotel = AppHost.turn(turned);
		// Restoring after the turn must leave one content entry, not add the hotel a second time.
		assertEquals(1, AppHost.content(hotel).size());
		// ContentActivity.parentsActvity is a static list of screens; after the turn it must hold
		// the new screen exactly once and the old one not at all.
		assertEquals(1, Collections.frequency(ContentActivity.parentsActvity, hotel));
		assertFalse(ContentActivity.parentsActvity.contains(turned));
		assertShows(hotel, "Double room", "Kremlin suite", "Non-refundable");
		assertTrue(AppHost.seen(hotel.findViewById(R.id.aminities7)));
		click(hotel, "Kremlin suite");
		// The first-run stay is tonight; the stand-in prices Friday and Saturday nights 15% higher.
		DayOfWeek tonight = LocalDate.now().getDayOfWeek();
		// Worked numbers: the weekday suite rate is $291, and 291 × 1.15 = 334.65, which is shown
		// as $335 when tonight is Friday or Saturday.
		String price = tonight == DayOfWeek.FRIDAY || tonight == DayOfWeek.SATURDAY ? "$335" : "$291";
		// find searches only shown views of the whole window for a TextView whose text equals the
		// price exactly.
		assertTrue(find(hotel.getWindow().getDecorView(), TextView.class, price) != null);
		assertHotelStored();
	}

	@Test
	public void hotelPhone() throws Exception {
		Activity phone = AppHost.home(AppHost.PHONE);
		click(phone, "Kremlin View Hotel");
		assertShows(phone, "Kremlin View Hotel", "Rooms", "Double room");
		assertHotelStored();
	}

	private static void assertHotelStored() throws Exception {
		// The hotel row is keyed by property id 1001; its Expedia data must hold the room code
		// "rk-1001-ste", and its other columns hold the same neighbourhood lists as the region
		// row.
		OfflineProperty stored = db().getOfflinePropertyDao().queryForId(1001L);
		assertTrue(stored.getHotelRegionData().contains("Tverskaya 3"));
		assertTrue(stored.getExpediaData().contains("rk-1001-ste"));
		assertTrue(stored.getPoiData().contains("Red Square"));
		assertTrue(stored.getHotelData().contains("Arbat Boutique Hotel"));
		assertTrue(stored.getPlacesData().contains("Cafe Pushkin"));
		assertTrue(stored.getEventData().contains("Moscow Jazz Evening"));
	}

	// ---------------------------------------------------------------- place

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void placeTablet() throws Exception {
		// Three screens deep: tablet home, then the Moscow region, then the place opened from the
		// region.
		Activity place = open(open(AppHost.home(AppHost.TABLET), "Moscow"), "Cafe Pushkin");
		assertShows(place, "Restaurant in Moscow.", "Tverskoy Bulvar 26A", "Try the beef stroganoff.");
		assertInFull(place, R.id.description_region);
		assertPlaceStored();
	}

	@Test
	public void placePhone() throws Exception {
		Activity phone = AppHost.home(AppHost.PHONE);
		click(phone, "Moscow");
		click(phone, "Places nearby");
		click(phone, "Cafe Pushkin");
		assertShows(phone, "Place description", "Restaurant in Moscow.", "Tverskoy Bulvar 26A");
		assertPlaceStored();
		// Back on the region, its map marks the region's points, none of the place's.
		back(phone);
		click(phone, "Map");
		// The phone's region is the fragment in fragment_container. Its map tab is a child
		// fragment of type DetailsMapPhones, whose own child with id map is the SupportMapFragment
		// that carries the markers.
		Fragment region = ((FragmentActivity) phone).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		List<String> marked = new ArrayList<String>();
		for (Fragment tab : region.getChildFragmentManager().getFragments()) {
			if (tab instanceof DetailsMapPhones) {
				for (Marker marker : ((SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers()) {
					marked.add(marker.getTitle());
				}
			}
		}
		// The whole title list is passed as the message, so a failure shows every marker title.
		assertTrue(marked.toString(), marked.contains("Moscow"));
		assertFalse(marked.toString(), marked.contains("Curry 36"));
	}

	private static void assertPlaceStored() throws Exception {
		// Places and events are looked up by their string _id column, not by queryForId.
		// queryForFirst returns null when no row matches, so a missing row surfaces as a
		// NullPointerException on the next line.
		OfflinePlacesContent stored = db().getOfflinePlaceItemDao().queryBuilder().where().eq("_id", "pl-101").queryForFirst();
		assertTrue(stored.getRegionData().contains("Tverskoy Bulvar 26A"));
		assertTrue(stored.getPoiData().contains("Red Square"));
		assertTrue(stored.getEventData().contains("Moscow Jazz Evening"));
		assertTrue(stored.getHotelData().contains("Kremlin View Hotel"));
	}

	// ---------------------------------------------------------------- event

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eventTablet() throws Exception {
		Activity event = open(open(AppHost.home(AppHost.TABLET), "Moscow"), "Moscow Jazz Evening");
		assertShows(event, "7:00 PM : 11:00 PM", "An evening of jazz on Theatre Square.");
		assertInFull(event, R.id.tv_event_description);
		assertEventStored();
		// Add to calendar: the calendar's new event begins on the event's first day (tomorrow).
		View calendar = event.findViewById(R.id.eventButton);
		assertTrue(AppHost.seen(calendar));
		AppHost.tap(calendar);
		// getNextStartedActivity takes, from the application's queue, the intent that the calendar
		// tap started.
		Intent added = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Expected begin time is local midnight of tomorrow in the system zone, in epoch
		// milliseconds. If the extra is missing, the default 0 makes the check fail.
		assertEquals(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), added.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
	}

	@Test
	public void eventPhone() throws Exception {
		Activity phone = AppHost.home(AppHost.PHONE);
		click(phone, "Moscow");
		click(phone, "Events");
		click(phone, "Moscow Jazz Evening");
		assertShows(phone, "Event description", "7:00 PM : 11:00 PM");
		assertEventStored();
	}

	private static void assertEventStored() throws Exception {
		OfflineEventContent stored = db().getOfflineEventItemDao().queryBuilder().where().eq("_id", "ev-101").queryForFirst();
		assertTrue(stored.getRegionData().contains("An evening of jazz on Theatre Square."));
		assertTrue(stored.getHotelData().contains("Kremlin View Hotel"));
		assertTrue(stored.getPlacesData().contains("Cafe Pushkin"));
		assertTrue(stored.getPoiData().contains("Red Square"));
	}

	// ---------------------------------------------------------------- pinned items offline

	/** The tablet reads a pinned region and hotel offline (LoadOfflineRegionDetail, LoadOfflineHotelOfferDescription). */
	@Test
	public void pinnedOfflineTablet() throws Exception {
		// home is kept so that the hotel can be opened from it after backing out of the region
		// screen.
		Activity home = AppHost.home(AppHost.TABLET);
		Activity region = open(home, "Moscow");
		click(region, R.id.AddToPinBoard);
		back(region);
		Activity hotel = open(home, "Kremlin View Hotel");
		click(hotel, R.id.AddToPinBoard);
		// On the hotel screen ivOpenToolbar starts the pin board screen, which startNext returns.
		click(hotel, R.id.ivOpenToolbar);
		Activity board = AppHost.startNext();
		// The network goes down only after the board exists, so both opens that follow can show
		// only what pinning stored.
		goOffline(board);
		assertShows(open(board, "Moscow"), MOSCOW_WIKI, "Red Square", "Cafe Pushkin", "Moscow Jazz Evening");
		assertShows(open(board, "Kremlin View Hotel"), "Double room", "Kremlin suite");
	}

	/** The phone reads a pinned place and event offline (LoadOfflinePlacesDescription, LoadOfflineEventDetails). */
	@Test
	public void pinnedOfflinePhone() throws Exception {
		Activity phone = AppHost.home(AppHost.PHONE);
		click(phone, "Moscow");
		click(phone, "Places nearby");
		click(phone, "Cafe Pushkin");
		click(phone, "Pin");
		back(phone);
		click(phone, "Events");
		click(phone, "Moscow Jazz Evening");
		click(phone, "Pin");
		// Opens the drawer without animation so that the "Pinboard" entry is already shown when
		// clicked. With null text, find returns the first shown DrawerLayout.
		find(phone.getWindow().getDecorView(), DrawerLayout.class, null).openDrawer(GravityCompat.START, false);
		click(phone, "Pinboard");
		goOffline(phone);
		click(phone, "Cafe Pushkin");
		assertShows(phone, "Restaurant in Moscow.", "Tverskoy Bulvar 26A");
		back(phone);
		click(phone, "Moscow Jazz Evening");
		assertShows(phone, "Event description", "7:00 PM : 11:00 PM");
	}

	// ---------------------------------------------------------------- web link and pinned page

	@Test
	public void wikipediaLinkTablet() throws Exception {
		Activity web = open(open(AppHost.home(AppHost.TABLET), "Moscow"), "Wikipedia");
		// The Wikipedia tile on the tablet region screen must start WebViewActivity, not a detail
		// screen.
		assertEquals(WebViewActivity.class, web.getClass());
		String title = assertPagePinned(web);
		click(web, R.id.ivOpenToolbar);
		// The screen opened from the web page's toolbar is the pin board, and it must list the
		// pinned page under its title.
		assertShows(AppHost.startNext(), "My pinned items", title);
	}

	@Test
	public void wikipediaLinkPhone() throws Exception {
		Activity phone = AppHost.home(AppHost.PHONE);
		click(phone, "Moscow");
		// The second "more info" tile opens the region's first link in the phone's own web screen.
		click(phone, "Description");
		((ViewGroup) phone.findViewById(R.id.contentGridLinear)).getChildAt(1).performClick();
		AppHost.settle();
		// The expected URL is built from the API server's base address by swapping its "api/v3/"
		// path for the web page's path, so it follows whatever port the server uses.
		assertEquals(ApiStandIn.start().replace("api/v3/", "web/moscow-guide"), shadowOf(find(phone.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl());
		// The login button text must appear nowhere among the shown views, both on the region's
		// link page and on the Wikipedia page.
		assertNull(AppHost.find(phone.getWindow().getDecorView(), phone.getString(R.string.login_btn_text)));
		back(phone);
		click(phone, "Wikipedia");
		assertPagePinned(phone);
		assertNull(AppHost.find(phone.getWindow().getDecorView(), phone.getString(R.string.login_btn_text)));
	}

	/** The page shown is the region's Wikipedia link; pinning it (twice, the first pin of all) adds one "webpage" row named by the page title. */
	private static String assertPagePinned(Activity activity) throws Exception {
		WebView page = find(activity.getWindow().getDecorView(), WebView.class, null);
		String url = ApiStandIn.start().replace("api/v3/", "web/wiki-10");
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		click(activity, R.id.AddToPinBoard);
		click(activity, R.id.AddToPinBoard);
		// Only rows whose category column is "webpage" are counted, so earlier pins of other kinds
		// do not change the count.
		List<TravelBoard> pinned = db().getTravelBoardDao().queryForEq("category", "webpage");
		assertEquals(1, pinned.size());
		// The pinned row keeps the page title in its region name column.
		assertEquals(page.getTitle(), pinned.get(0).getRegionName());
		return page.getTitle();
	}

	// ---------------------------------------------------------------- helpers

	private static DatabaseHelper db() {
		// Each call asks OpenHelperManager for the application's DatabaseHelper, so the checks
		// read the same database the app wrote to.
		return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
	}

	/** Stops the API server and takes the device's networks down. */
	private static void goOffline(Context context) {
		// Both sides go down: the shadowed NetworkInfo entries report DISCONNECTED to code that
		// checks connectivity, and the server is stopped for any request made anyway.
		ApiStandIn.stop();
		for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	private static void assertShows(Activity activity, String... texts) {
		// All shown texts are joined with newlines, so each expected text may be a substring of
		// one entry, and a failure message lists everything shown.
		String shown = String.join("\n", AppHost.texts(activity));
		for (String text : texts) {
			assertTrue(text + " not in: " + shown, shown.contains(text));
		}
	}

	/** The text view is seen and tall enough for all its lines (as measured with the device's fonts: GraphicsMode NATIVE). */
	private static void assertInFull(Activity activity, int id) {
		TextView text = (TextView) activity.findViewById(id);
		// The seen check comes first, and && skips the layout read when it fails. Example: a view
		// 120 px tall with 10 px padding top and bottom leaves 100 px, so a 96 px layout passes
		// and a 104 px one fails.
		assertTrue(AppHost.seen(text) && text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
	}

	/** Taps the shown view with this text (or the list row holding it) and returns the screen the app opens. */
	private static Activity open(Activity activity, String text) throws Exception {
		// The tap must start a new activity, because startNext returns the one it started.
		click(activity, text);
		return AppHost.startNext();
	}

	private static void click(Activity activity, String text) throws Exception {
		AppHost.click(activity, text);
	}

	private static void back(Activity activity) throws Exception {
		activity.onBackPressed();
		// Settling after back lets the popped fragment or previous screen show before the next
		// lookup.
		AppHost.settle();
	}

	private static void click(Activity activity, int id) throws Exception {
		// A missing id makes findViewById return null, and the test fails here with a
		// NullPointerException.
		activity.findViewById(id).performClick();
		AppHost.settle();
	}

	private static <T extends View> T find(View view, Class<T> type, String text) {
		// Checks the view itself before its children, depth first, and returns the first match. A
		// null text matches any view of the type, while a non-null text casts to TextView. A
		// hidden group is skipped whole, so nothing beneath it is found, and null comes back when
		// nothing matches.
		if (type.isInstance(view) && view.isShown() && (text == null || ((TextView) view).getText().toString().equals(text))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup && view.isShown()) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
