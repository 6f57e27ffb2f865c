package ru.sytero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.net.URLConnection;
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

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.GuestList;
import ru.sytero.database.model.MyBookings;
import ru.sytero.stub.ApiStandIn;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Booking on both UIs, from the home page's top hotel: booking a room (guest, address and card
 * fields, the e-mail check, 3-D Secure), the confirmation and its status, the refund quote and the
 * cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@After
	public void reset() {
		AppHost.reset();
	}

	/** Opens the Kremlin View Hotel from the home page (for the rooms, if given) and taps its first room's Book now; returns the screen with the form. */
	private static Activity bookingForm(String qualifiers, GuestList... rooms) throws Exception {
		// A new process starts with this flag unset; an earlier test's booking screen is never paused.
		Configuration.isBookingProfile = false;
		Activity home = AppHost.home(qualifiers);
		if (rooms.length > 0) {
			new Configuration(home).setRooms(home, new ArrayList<GuestList>(Arrays.asList(rooms)));
		}
		AppHost.click(home.getWindow().getDecorView(), "Kremlin View Hotel");
		Activity hotel = qualifiers.equals(AppHost.TABLET) ? AppHost.startNext() : home;
		AppHost.click(hotel.getWindow().getDecorView(), "Book now");
		return qualifiers.equals(AppHost.TABLET) ? AppHost.startNext() : home;
	}

	/** The form's page (on the phone, the pager page that holds it). */
	private static View form(Activity screen) {
		View view = screen.findViewById(R.id.etFirstName);
		while (!(view.getParent() instanceof ViewPager) && view.getId() != android.R.id.content) {
			view = (View) view.getParent();
		}
		return view;
	}

	private static void type(View form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	/** Types into a picker and taps the first entry that it offers. */
	private static void pick(View form, int id, String text) throws Exception {
		AutoCompleteTextView picker = (AutoCompleteTextView) form.findViewById(id);
		picker.setText(text);
		AppHost.settle();
		picker.showDropDown();
		AppHost.settle();
		ListView offered = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		offered.performItemClick(offered.getChildAt(0), 0, offered.getItemIdAtPosition(0));
		AppHost.settle();
	}

	/** Fills the guest, address (in Ontario, Canada) and card fields, accepts the terms and taps Book now. */
	private static void book(View form, String email, String card) throws Exception {
		book(form, email, card, "Canada", "Ont");
	}

	/** As book, for a guest from this country (and state, if given). */
	private static void book(View form, String email, String card, String country, String state) throws Exception {
		type(form, R.id.etFirstName, "Anna");
		type(form, R.id.etLastName, "Petrova");
		type(form, R.id.etEmail, email);
		type(form, R.id.etPhNo, "+1 416 5550100");
		type(form, R.id.etCCNo, card);
		type(form, R.id.etCCExpiryMonth, "12");
		type(form, R.id.etCCExpiryYear, "2030");
		type(form, R.id.etCCSecurity, "123");
		type(form, R.id.etPostalCode, "M5V 2T6");
		type(form, R.id.etAddress, "100 King Street West");
		type(form, R.id.etCity, "Toronto");
		pick(form, R.id.spCountry, country);
		if (state != null) {
			pick(form, R.id.spState, state);
		}
		((CheckBox) form.findViewById(R.id.itemCheckedTerms)).setChecked(true);
		form.findViewById(R.id.BookNowLayout).performClick();
		AppHost.settle();
	}

	/** The shown view with this id (the phone keeps the screens below in its tree). */
	private static View shown(View root, int id) {
		View found = root.getId() == id && root.isShown() ? root : null;
		for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found = shown(((ViewGroup) root).getChildAt(i), id);
		}
		return found;
	}

	private static String texts(Activity screen) {
		return AppHost.texts(screen).toString();
	}

	/**
	 * Books a room as a new guest (the e-mail check creates the account), sees the confirmation
	 * with its numbers, stored in MyBookings, and its reader (bookconfirm templates), then gets the
	 * refund quote, which on the tablet is back when the screen turns, and cancels.
	 */
	private void bookViewAndCancel(String qualifiers, String email) throws Exception {
		Activity screen = bookingForm(qualifiers);
		book(form(screen), email, "4111111111111111");
		Activity confirmation = qualifiers.equals(AppHost.TABLET) ? AppHost.startNext() : screen;
		List<MyBookings> bookings = ((BaseActivity) confirmation).getHelper().getmyBookingsDao().queryForAll();
		MyBookings stored = bookings.get(bookings.size() - 1);
		String itinerary = String.valueOf(stored.getRegionId());
		assertEquals("Kremlin View Hotel", stored.getBookName());
		assertEquals(email, new Configuration(confirmation).getUserEmailSaved());
		String shown = texts(confirmation);
		assertTrue(shown, shown.contains("Your booking is confirmed, Confirmation number: " + itinerary + "1, Itinerary number: " + itinerary + ", Kremlin View Hotel, Tverskaya 3, Tverskoy, Moscow, 125009,"));
		assertTrue(shown, !shown.contains("margin:"));
		assertTrue(shown, shown.contains("Reserved for Anna Petrova, Double room, 1 adult, Bed type requested: One king bed"));
		shown(confirmation.getWindow().getDecorView(), R.id.readerView).performClick();
		AppHost.settle();
		WebView reader = (WebView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_info_detail2);
		String page = shadowOf(reader).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h2>Kremlin View Hotel</h2>") && page.contains("Anna Petrova") && !page.contains("---"));
		ShadowDialog.getLatestDialog().dismiss();

		AppHost.click(confirmation.getWindow().getDecorView(), "Cancel booking");
		String rooms = texts(confirmation);
		assertTrue(rooms, rooms.contains(itinerary + "1, Confirmed, Cancel, Cancel all rooms"));
		AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel all rooms");
		String quote = texts(confirmation);
		assertTrue(quote, quote.contains("Refund amount: $0.00, Refund 0.00 USD: Free cancellation until 2 day(s) before arrival"));
		// The screen turns while the quote is shown: the quote is back with its amount, and Yes still
		// cancels. (The phone's home screen, made anew, opens its landing page on top.)
		if (qualifiers.equals(AppHost.TABLET)) {
			confirmation.recreate();
			AppHost.settle();
			confirmation = ShadowDialog.getLatestDialog().getOwnerActivity();
			quote = texts(confirmation);
			assertTrue(quote, quote.contains("Refund amount: $0.00, Refund 0.00 USD: Free cancellation until 2 day(s) before arrival"));
		}
		AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
		String cancelled = texts(confirmation);
		assertTrue(cancelled, cancelled.contains("Your booking is cancelled, Cancellation number: CX" + itinerary + "-"));
	}

	@Test
	public void bookViewAndCancelTablet() throws Exception {
		bookViewAndCancel(AppHost.TABLET, "anna@mail.example");
	}

	@Test
	public void bookViewAndCancelPhone() throws Exception {
		bookViewAndCancel(AppHost.PHONE, "anna.p@mail.example");
	}

	/** A second booking's confirmation leaves the first one's, shown below it, cancelling its own rooms. */
	@Test
	public void firstOfTwoConfirmationsTablet() throws Exception {
		Configuration.isBookingProfile = false;
		Activity home = AppHost.home(AppHost.TABLET);
		AppHost.click(home.getWindow().getDecorView(), "Kremlin View Hotel");
		Activity hotel = AppHost.startNext();
		AppHost.click(hotel.getWindow().getDecorView(), "Book now");
		book(form(AppHost.startNext()), "first@mail.example", "4111111111111111");
		Activity first = AppHost.startNext();
		// Booked again from the same hotel screen.
		Configuration.isBookingProfile = false;
		AppHost.click(hotel.getWindow().getDecorView(), "Book now");
		book(form(AppHost.startNext()), "second@mail.example", "4111111111111111");
		AppHost.startNext();
		String itinerary = String.valueOf(((BaseActivity) first).getHelper().getmyBookingsDao().queryForAll().get(0).getRegionId());
		AppHost.click(first.getWindow().getDecorView(), "Cancel booking");
		String rooms = texts(first);
		assertTrue(rooms, rooms.contains(itinerary + "1, Confirmed, Cancel, Cancel all rooms"));
	}

	/** The phone turns on a booking confirmation; back on it (the home screen opens its landing page on top), the reader opens. */
	@Test
	public void readerTurnedPhone() throws Exception {
		Activity screen = bookingForm(AppHost.PHONE);
		book(form(screen), "turn@mail.example", "4111111111111111");
		screen.recreate();
		AppHost.settle();
		for (Activity made : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			screen = made.getClass() == screen.getClass() ? made : screen;
		}
		screen.onBackPressed();
		AppHost.settle();
		shown(screen.getWindow().getDecorView(), R.id.readerView).performClick();
		AppHost.settle();
		WebView reader = (WebView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_info_detail2);
		assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("<h2>Kremlin View Hotel</h2>"));
	}

	/** The country and state codes ("IT/") that the stand-in holds for the guest, sent by the app with the new guest's profile after the booking. */
	private static String guestPlace(Activity screen) throws Exception {
		Configuration configuration = new Configuration(screen);
		URLConnection profile = new URL(System.getProperty(ApiStandIn.PROPERTY) + "user/profile?email=" + configuration.getUserEmailSaved()).openConnection();
		profile.setRequestProperty("sessionId", configuration.getUserDetail().get(1));
		JsonObject guest = JsonParser.parseString(new String(profile.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("data")
				.getAsJsonObject("userDetails");
		return guest.get("countryCode").getAsString() + "/" + guest.get("stateProvinceCode").getAsString();
	}

	/** A guest from Italy (no state): the stand-in holds IT for the guest. */
	@Test
	public void guestFromItalyTablet() throws Exception {
		Activity screen = bookingForm(AppHost.TABLET);
		book(form(screen), "marco@mail.example", "4111111111111111", "Italy", null);
		assertEquals("IT/", guestPlace(AppHost.startNext()));
	}

	/** A guest from Ohio (the state picker of the United States): the stand-in holds US/OH for the guest. */
	@Test
	public void guestFromOhioPhone() throws Exception {
		Activity screen = bookingForm(AppHost.PHONE);
		book(form(screen), "jane@mail.example", "4111111111111111", "United States", "Ohio");
		assertEquals("US/OH", guestPlace(screen));
	}

	/** The "Country" entry at the top of the country picker (it has no code) is taken as picked. */
	@Test
	public void countryPlaceholderTablet() throws Exception {
		View form = form(bookingForm(AppHost.TABLET));
		pick(form, R.id.spCountry, "Country");
		assertEquals("Country", ((TextView) form.findViewById(R.id.spCountry)).getText().toString());
	}

	/** The room's price breakdown, opened from the form, is back with the same prices and room count when the screen turns. */
	@Test
	public void priceBreakdownTurnedTablet() throws Exception {
		Activity screen = bookingForm(AppHost.TABLET);
		AppHost.tap(screen.findViewById(R.id.totalPrice));
		String shown = breakdown();
		Activity turned = AppHost.turn(screen);
		assertEquals(shown, breakdown());
		// The form is restored once, the screen's fragment is that one, and the new screen takes over the old one's entry.
		assertEquals(Arrays.asList(BookingInfoActivity.getFragment()), AppHost.content(turned));
		assertEquals(1, Collections.frequency(ContentActivity.parentsActvity, turned));
		assertFalse(ContentActivity.parentsActvity.contains(screen));
	}

	/** The total, the nightly total and the room count in the price breakdown on top. */
	private static String breakdown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String shown = "";
		for (int id : new int[] { R.id.tv_totalCost, R.id.tv_nightly_rate_total, R.id.TextView04 }) {
			shown += ((TextView) dialog.findViewById(id)).getText() + "; ";
		}
		return shown;
	}

	/** The fragment with this tag, also among child fragments (the phone's form is one). */
	private static Fragment fragment(FragmentManager manager, String tag) {
		Fragment found = manager.findFragmentByTag(tag);
		for (Fragment child : manager.getFragments()) {
			found = found != null || child == null ? found : fragment(child.getChildFragmentManager(), tag);
		}
		return found;
	}

	/** The host's WebView: loads the stand-in's 3-D Secure page and returns its HTML, JSON-encoded, to the app's evaluateJavascript; the page's scripts find no native bridge. */
	private static void secureStep(Activity screen) throws Exception {
		DialogFragment secure = (DialogFragment) fragment(((FragmentActivity) screen).getSupportFragmentManager(), "3dSequer");
		WebView web = (WebView) secure.getView().findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertNull(shadowOf(web).getJavascriptInterface("HTMLOUT"));
		shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(html));
		AppHost.settle();
	}

	/**
	 * A required field left empty is marked and nothing is sent; the e-mail of a known user opens
	 * the login; the MasterCard asks for 3-D Secure, whose answer re-posted books the room.
	 */
	private void secureBookingAsKnownUser(String qualifiers) throws Exception {
		Activity screen = bookingForm(qualifiers);
		View form = form(screen);
		ApiStandIn.requests.clear();
		form.findViewById(R.id.BookNowLayout).performClick();
		AppHost.settle();
		assertEquals("This field is required.", String.valueOf(((TextView) form.findViewById(R.id.etFirstName)).getError()));
		assertTrue(ApiStandIn.requests.toString(), ApiStandIn.requests.isEmpty());

		book(form, "anna@example.com", "5555555555554444");
		View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		type(login, R.id.etEmail, "anna@example.com");
		type(login, R.id.etPassword, "travel1");
		AppHost.click(login, "Log in");
		if (qualifiers.equals(AppHost.PHONE)) {
			// The phone's login is not the booking's: logged in, the guest taps Book now again.
			form.findViewById(R.id.BookNowLayout).performClick();
			AppHost.settle();
		}
		secureStep(screen);
		Activity confirmation = qualifiers.equals(AppHost.TABLET) ? AppHost.startNext() : screen;
		String shown = texts(confirmation);
		assertTrue(shown, shown.contains("Reserved for Anna Petrova, Double room, 1 adult, Bed type requested: One king bed"));
		assertEquals("anna@example.com", new Configuration(confirmation).getUserEmailSaved());
		assertEquals(2, Collections.frequency(ApiStandIn.requests, "hotel/reservation?null"));
	}

	@Test
	public void secureBookingAsKnownUserTablet() throws Exception {
		secureBookingAsKnownUser(AppHost.TABLET);
	}

	@Test
	public void secureBookingAsKnownUserPhone() throws Exception {
		secureBookingAsKnownUser(AppHost.PHONE);
	}

	private static GuestList room(int adults) {
		GuestList room = new GuestList();
		room.setNoOfAdults(String.valueOf(adults));
		room.setNoOfChild("0");
		return room;
	}

	/** Two rooms booked in one booking; the first cancelled, the second kept. */
	private void twoRoomsCancelOne(String qualifiers, String email) throws Exception {
		Activity screen = bookingForm(qualifiers, room(1), room(2));
		book(form(screen), email, "4111111111111111");
		Activity confirmation = qualifiers.equals(AppHost.TABLET) ? AppHost.startNext() : screen;
		String itinerary = String.valueOf(((BaseActivity) confirmation).getHelper().getmyBookingsDao().queryForAll().get(0).getRegionId());
		String shown = texts(confirmation);
		assertTrue(shown, shown.contains("2 rooms , Reserved for Anna Petrova, Double room, 3 adults"));

		AppHost.click(confirmation.getWindow().getDecorView(), "Cancel booking");
		String rooms = texts(confirmation);
		assertTrue(rooms, rooms.contains("1 adult,  1, " + itinerary + "1, Confirmed, Cancel, 2 adults,  2, " + itinerary + "2, Confirmed, Cancel, Cancel all rooms"));
		AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
		AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
		String cancelled = texts(confirmation);
		assertTrue(cancelled, cancelled.contains("Your booking is cancelled, Itinerary number: " + itinerary));
		// The server keeps the second room.
		String status = new String(new URL(System.getProperty(ApiStandIn.PROPERTY) + "reservation/status?id=" + itinerary).openStream().readAllBytes(), "UTF-8");
		assertTrue(status, status.matches(".*\"confirmationStatus\":\"CF\".*\"cancellationNumber\":\"CX" + itinerary + "-\\d+\".*"));
	}

	@Test
	public void twoRoomsCancelOneTablet() throws Exception {
		twoRoomsCancelOne(AppHost.TABLET, "ivan@mail.example");
	}

	@Test
	public void twoRoomsCancelOnePhone() throws Exception {
		twoRoomsCancelOne(AppHost.PHONE, "ivan.p@mail.example");
	}
}
