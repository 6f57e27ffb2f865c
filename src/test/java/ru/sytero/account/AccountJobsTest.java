/*
 * Drives account flows on both UIs against the HTTP API that ApiStandIn serves, and checks each
 * result in the UI (alert messages, field errors, visibility) and, through api(), on the server
 * itself. Dialogs are found by fragment tag, then filled with type() and tapped by id or visible
 * text; alert() reads the message of the alert that is showing. The login, sign-up and
 * forgot-password helpers need the login dialog already opened: the tablet's loginBtn or the
 * phone's drawer group 1 comes first. The server's changes (new accounts, passwords, profile
 * edits, bookings) are read back later in the same test, and freshServer calls AppHost.reset after
 * each one.
 */
package ru.sytero.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ru.sytero.AppHost;
import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.smarphones.Fragment.view.UserBookingHistory;
import ru.sytero.stub.ApiStandIn;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The account: sign up, log in, forgot password; view and edit the profile with a photo, change
 * the password; see my bookings and open one, log out. Tablet: the header's login button and the
 * logout popover. Phone: the drawer and its user header.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Runs after every test, passed or failed, so AppHost.reset() always follows a test.
	 */
	@After
	public void freshServer() {
		AppHost.reset();
	}

	// ---------------------------------------------------------------- log in, sign up, forgot password

	@Test
	public void tabletForgotPasswordAndSignUp() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		home.findViewById(R.id.loginBtn).performClick();
		forgotPassword(home);
		home.findViewById(R.id.loginBtn).performClick();
		signUp(home);
		// A visible logout button shows that the sign-up left the user logged in.
		assertEquals(View.VISIBLE, home.findViewById(R.id.logoutBtn).getVisibility());
	}

	@Test
	public void phoneForgotPasswordAndSignUp() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		// On the phone, clicking drawer group 1 while logged out is what brings up the login
		// dialog that forgotPassword expects.
		drawer(home, 1);
		forgotPassword(home);
		drawer(home, 1);
		signUp(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.logoutBtn).getVisibility());
	}

	/**
	 * Compared exactly against the trimmed message of the alert that is showing.
	 */
	private static final String RESET_SENT = "Please check your email to access the link to reset your password.";

	/** From the login dialog: a reset link for the demo user's e-mail. */
	private static void forgotPassword(Activity home) throws Exception {
		AppHost.settle();
		// Tapping this text in the login dialog must put the "forgot" dialog in the fragment
		// manager.
		click(dialog(home, "login"), "Forgot password?");
		Dialog forgot = dialog(home, "forgot");
		type(forgot, R.id.etEmail, "anna@example.com");
		assertTrue(forgot.findViewById(R.id.sendEmail) instanceof Button);
		forgot.findViewById(R.id.sendEmail).performClick();
		AppHost.settle();
		assertEquals(RESET_SENT, alert());
		// On success the forgot dialog closes; with an unknown e-mail (see dialogsRefuseMistakes)
		// it stays open.
		assertFalse(forgot.isShowing());
	}

	/** From the login dialog: a new account, which is then logged in. */
	private static void signUp(Activity home) throws Exception {
		AppHost.settle();
		click(dialog(home, "login"), "Create an account");
		Dialog signUp = dialog(home, "signup");
		type(signUp, R.id.etEmail, "boris@example.com");
		type(signUp, R.id.etPassword, "secret9");
		type(signUp, R.id.etConfirmPassword, "secret9");
		signUp.findViewById(R.id.signUp).performClick();
		AppHost.settle();
		assertEquals(home.getString(R.string.register_welcome_msg), alert());
		// Entry 0 of the stored user detail holds the e-mail, and entry 1 the session; when logged
		// out both hold the string "NULL".
		assertEquals("boris@example.com", new Configuration(home).getUserDetail().get(0));
		// Logging in directly against the server proves it stored the account with this password.
		assertEquals("success", api("user/login", "email=boris@example.com&password=secret9", null).get("callStatus").getAsString());
	}

	/** Login, sign-up and forgot-password dialogs answer an empty field, a bad e-mail, a wrong password, a taken e-mail, an unknown e-mail. */
	@Test
	public void dialogsRefuseMistakes() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		home.findViewById(R.id.loginBtn).performClick();
		AppHost.settle();
		Dialog login = dialog(home, "login");
		// Each field error is checked right after the click, before AppHost.settle, so the
		// validation must run on the click itself.
		login.findViewById(R.id.Login).performClick();
		assertEquals(home.getString(R.string.error_input_field), error(login, R.id.etEmail));
		type(login, R.id.etEmail, "anna.example.com");
		type(login, R.id.etPassword, "travel1");
		login.findViewById(R.id.Login).performClick();
		assertEquals(home.getString(R.string.error_input_field_email), error(login, R.id.etEmail));
		type(login, R.id.etEmail, "anna@example.com");
		type(login, R.id.etPassword, "travel2");
		login.findViewById(R.id.Login).performClick();
		AppHost.settle();
		assertEquals("Wrong e-mail address or password", alert());
		// A failed login must leave no stored user: the e-mail entry keeps the "NULL" string.
		assertEquals("NULL", new Configuration(home).getUserDetail().get(0));
		click(login, "Create an account");
		Dialog signUp = dialog(home, "signup");
		type(signUp, R.id.etEmail, "anna@example.com");
		type(signUp, R.id.etPassword, "secret9");
		type(signUp, R.id.etConfirmPassword, "secret8");
		// A confirmation that differs from the password is refused on the form, before any
		// request.
		signUp.findViewById(R.id.signUp).performClick();
		assertEquals(home.getString(R.string.error_input_field_confirmPass), error(signUp, R.id.etConfirmPassword));
		type(signUp, R.id.etConfirmPassword, "secret9");
		signUp.findViewById(R.id.signUp).performClick();
		AppHost.settle();
		// The demo user's e-mail already exists on the server, so this sign-up must be refused.
		assertEquals("This e-mail address is already registered", alert());
		click(signUp, "Already registered? Log in");
		click(dialog(home, "login"), "Forgot password?");
		Dialog forgot = dialog(home, "forgot");
		type(forgot, R.id.etEmail, "nobody@example.com");
		forgot.findViewById(R.id.sendEmail).performClick();
		AppHost.settle();
		// The server's error message is compared word for word.
		assertEquals("Error occoured, try again", alert());
		assertTrue(forgot.isShowing());
		assertEquals("NULL", new Configuration(home).getUserDetail().get(0));
	}

	// ---------------------------------------------------------------- profile and password

	@Test
	public void tabletProfileWithCameraPhotoAndPassword() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		home.findViewById(R.id.loginBtn).performClick();
		logIn(home);
		home.findViewById(R.id.logoutBtn).performClick();
		// When logged in, the tablet's header logout button opens a popover, and its "My profile"
		// item starts the profile activity.
		popover(home, "My profile");
		Activity profile = AppHost.startNext();
		assertTrue(AppHost.texts(profile).containsAll(Arrays.asList("Anna", "Ivanova", "anna@example.com", "Moscow")));
		profile.findViewById(R.id.iv_profileImage).performClick();
		// A null URI answers the picker as the camera would: the picture goes to the file the app
		// named.
		answerPicker(profile, null);
		View form = profile.findViewById(R.id.contentFrame);
		type(form, R.id.etFirstName, "Anja");
		type(form, R.id.etAddress, "Tverskaya 1");
		type(form, R.id.etPostalCode, "125009");
		type(form, R.id.etPhNoHome, "+7 495 123 4567");
		profile.findViewById(R.id.updateProfile).performClick();
		AppHost.settle();
		assertEquals(profile.getString(R.string.profile_update), alert());
		profile.findViewById(R.id.changePwd).performClick();
		// changePassword also checks that the profile edits above reached the server, because it
		// reads them back with the new password.
		changePassword(profile);
	}

	@Test
	public void phoneProfileWithGalleryPhotoAndPassword() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		logIn(home);
		home.findViewById(R.id.rl_user).performClick();
		AppHost.settle();
		assertTrue(AppHost.texts(home).containsAll(Arrays.asList("Anna", "Ivanova", "anna@example.com", "Moscow")));
		Fragment user = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The logged-in user fragment must show neither the login button's text nor an "Update
		// profile" label.
		assertNull(AppHost.find(user.getView(), home.getString(R.string.login_btn_text)));
		assertNull(AppHost.find(user.getView(), "Update profile"));
		user.getView().findViewById(R.id.iv_profileImage).performClick();
		answerPicker(home, Uri.parse("content://media/external/images/media/7"));
		// Keeps the last child fragment that is a UserBookingHistory; the address fields live in
		// its view. If there is none, address stays null and type() throws.
		View address = null;
		for (Fragment tab : user.getChildFragmentManager().getFragments()) {
			address = tab instanceof UserBookingHistory ? tab.getView() : address;
		}
		type(user.getView(), R.id.etFirstName, "Anja");
		type(address, R.id.etAddress, "Tverskaya 1");
		type(address, R.id.etPostalCode, "125009");
		// The phone's form uses etPhoneHome where the tablet's uses etPhNoHome.
		type(address, R.id.etPhoneHome, "+7 495 123 4567");
		user.getView().findViewById(R.id.saveInfo).performClick();
		AppHost.settle();
		assertEquals(home.getString(R.string.profile_update), alert());
		user.getView().findViewById(R.id.changePwd).performClick();
		changePassword(home);
	}

	/** The profile form refuses an empty name; the password dialog a mismatched confirmation and a wrong old password. */
	@Test
	public void tabletProfileRefusesMistakes() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		home.findViewById(R.id.loginBtn).performClick();
		logIn(home);
		home.findViewById(R.id.logoutBtn).performClick();
		popover(home, "My profile");
		Activity profile = AppHost.startNext();
		EditText firstName = (EditText) profile.findViewById(R.id.etFirstName);
		// A name of one space must count as empty, so the validation has to ignore blanks.
		firstName.setText(" ");
		profile.findViewById(R.id.updateProfile).performClick();
		AppHost.settle();
		assertEquals(profile.getString(R.string.error_input_field), firstName.getError().toString());
		// No alert may show: the refusal must not reach the update request's reply.
		assertNull(alert());
		profile.findViewById(R.id.changePwd).performClick();
		AppHost.settle();
		// The tag is used exactly as the app registers it.
		Dialog change = dialog(profile, "changePawword");
		type(change, R.id.etoldPasswod, "travel9");
		type(change, R.id.etnewPassword, "travel2");
		type(change, R.id.etConfirmPassword, "travel3");
		change.findViewById(R.id.changePwd).performClick();
		assertEquals(profile.getString(R.string.error_input_field_confirmPass), error(change, R.id.etConfirmPassword));
		type(change, R.id.etConfirmPassword, "travel2");
		change.findViewById(R.id.changePwd).performClick();
		AppHost.settle();
		// A wrong old password must keep the dialog open and the server unchanged; logging in with
		// the first password still returns the original first name.
		assertEquals("The old password is not correct", alert());
		assertTrue(change.isShowing());
		assertEquals("Anna", api("user/login", "email=anna@example.com&password=travel1", null).getAsJsonObject("data").get("firstName").getAsString());
	}

	/** The phone's profile tabs refuse an empty name and go back to the tab that has it. */
	@Test
	public void phoneProfileRefusesEmptyName() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		logIn(home);
		drawer(home, 1);
		Fragment user = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		ViewPager tabs = (ViewPager) user.getView().findViewById(R.id.pager);
		// After the login, the phone's user fragment opens on page 2 of its pager; an empty name
		// must send it back to page 0, where the name field is.
		assertEquals(2, tabs.getCurrentItem());
		EditText firstName = (EditText) user.getView().findViewById(R.id.etFirstName);
		firstName.setText("");
		user.getView().findViewById(R.id.saveInfo).performClick();
		AppHost.settle();
		assertEquals(home.getString(R.string.error_input_field), firstName.getError().toString());
		assertEquals(0, tabs.getCurrentItem());
		assertNull(alert());
	}

	/** The host answers the picker with a small picture: the camera writes it to the file it was given, the gallery serves it for the picked URI. */
	private static void answerPicker(Activity activity, Uri picked) throws Exception {
		// Consumes the one activity started for a result. It must be a chooser whose EXTRA_INTENT
		// carries EXTRA_INITIAL_INTENTS, with the camera capture intent first.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		Intent choices = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		Intent camera = (Intent) choices.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8x8 picture keeps the upload small; PNG is lossless, so the quality value of 100 has
		// no effect.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		if (picked == null) {
			// Camera path: the bytes are written to the EXTRA_OUTPUT file, and the result below
			// carries no data intent.
			Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), png.toByteArray());
		} else {
			// Gallery path: the content resolver is made to serve the picture when the app opens
			// the picked URI.
			shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		}
		// The result is delivered for the same intent the app started, with RESULT_OK; data is
		// null for the camera and holds the picked URI for the gallery.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked == null ? null : new Intent().setData(picked));
		AppHost.settle();
	}

	/** Changes the password in the dialog that is showing; the server then knows the new password and the edited profile. */
	private static void changePassword(Activity activity) throws Exception {
		AppHost.settle();
		Dialog change = dialog(activity, "changePawword");
		type(change, R.id.etoldPasswod, "travel1");
		type(change, R.id.etnewPassword, "travel2");
		type(change, R.id.etConfirmPassword, "travel2");
		change.findViewById(R.id.changePwd).performClick();
		AppHost.settle();
		assertEquals(activity.getString(R.string.change_pw_message), alert());
		// Logging in with the new password proves that the change reached the server.
		JsonObject anna = api("user/login", "email=anna@example.com&password=travel2", null).getAsJsonObject("data");
		assertEquals("Anja", anna.get("firstName").getAsString());
		assertEquals("Tverskaya 1", anna.get("address1").getAsString());
		// A profile image path under /img/profile-501- shows that the server received and stored
		// the uploaded photo.
		assertTrue(anna.get("profileImage").getAsString(), anna.get("profileImage").getAsString().contains("/img/profile-501-"));
	}

	// ---------------------------------------------------------------- my bookings and logging out

	@Test
	public void tabletBookingsAndLogOut() throws Exception {
		// The booking is made on the server before the app starts, so that the login shows it in
		// the user's bookings.
		book();
		Activity home = AppHost.home(AppHost.TABLET);
		home.findViewById(R.id.loginBtn).performClick();
		logIn(home);
		// The session is kept from before the logout, so assertLoggedOut can check that the server
		// no longer accepts it.
		String session = syncedSession(home);
		home.findViewById(R.id.logoutBtn).performClick();
		popover(home, "My bookings");
		Activity profile = AppHost.startNext();
		assertTrue(AppHost.texts(profile).containsAll(Arrays.asList("100100", "Kremlin View Hotel", "Confirmed")));
		TextView hotel = (TextView) AppHost.find(profile.getWindow().getDecorView(), "Kremlin View Hotel");
		// The hotel name's text color must have a contrast ratio of at least 4.5 against the list
		// background; the background must be a ColorDrawable, or the cast throws.
		assertTrue(ColorUtils.calculateContrast(hotel.getCurrentTextColor(), ((ColorDrawable) profile.findViewById(R.id.bookingList).getBackground()).getColor()) >= 4.5);
		AppHost.click(profile, "Kremlin View Hotel");
		Activity confirmation = AppHost.startNext();
		assertTrue(AppHost.texts(confirmation).contains("Confirmation number: 1001001"));
		confirmation.findViewById(R.id.logoutBtn).performClick();
		// The logout is done from the confirmation screen, and its effects are then checked on the
		// home activity.
		popover(confirmation, "Log out");
		assertLoggedOut(home, session);
		assertEquals(home.getString(R.string.login_btn_text), ((TextView) home.findViewById(R.id.loginBtn)).getText().toString());
	}

	@Test
	public void phoneBookingsAndLogOut() throws Exception {
		book();
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		logIn(home);
		String session = syncedSession(home);
		drawer(home, 1);
		assertTrue(AppHost.texts(home).containsAll(Arrays.asList("100100", "Kremlin View Hotel", "Confirmed")));
		((StickyListHeadersListView) home.findViewById(R.id.bookingList)).getWrappedList().performItemClick(null, 0, 0);
		AppHost.settle();
		assertTrue(AppHost.texts(home).contains("Confirmation number: 1001001"));
		home.findViewById(R.id.logoutBtn).performClick();
		assertLoggedOut(home, session);
		assertEquals(View.GONE, home.findViewById(R.id.logoutBtn).getVisibility());
	}

	/** The user's session; the login has synced the user's pinboards into the local pinboard. */
	private static String syncedSession(Activity home) throws Exception {
		// The login must have stored at least one travel board row in the local database.
		assertTrue(((BaseActivity) home).getHelper().getTravelBoardDao().countOf() > 0);
		return new Configuration(home).getUserDetail().get(1);
	}

	/** The stored user and the local pinboard are gone, and so is the session on the server. */
	private static void assertLoggedOut(Activity home, String session) throws Exception {
		DatabaseHelper db = ((BaseActivity) home).getHelper();
		AppHost.settle();
		assertEquals(Arrays.asList("NULL", "NULL"), new Configuration(home).getUserDetail());
		assertEquals(0, db.getTravelBoardDao().countOf());
		// After the logout exactly one pinboard group row remains.
		assertEquals(1, db.getPinboardGroupDao().countOf());
		// The old session sent to the profile endpoint must get "fail", so the server ended it.
		assertEquals("fail", api("user/profile", "email=anna@example.com", session).get("callStatus").getAsString());
	}

	/** Books a night at the Kremlin View Hotel for the demo user through the stand-in's booking endpoint (itinerary 100100). */
	private static void book() throws Exception {
		// book() runs before AppHost.home, so it starts ApiStandIn itself before its first api()
		// call.
		ApiStandIn.start();
		api("session", "", null);
		String session = api("user/login", "email=anna@example.com&password=travel1", null).getAsJsonObject("data").get("sessionId").getAsString();
		// TemporalAdjusters.next is strictly after today, so the arrival is 1 to 7 days ahead and
		// never today; on a Monday it gives the Monday a week later.
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
		// A one-night stay: departure is arrival plus one day, and both go out in LocalDate's
		// yyyy-MM-dd form.
		api("hotel/reservation", "hotelId=1001&rateKey=rk-1001-dbl&arrivalDate=" + monday + "&departureDate=" + monday.plusDays(1)
				+ "&room1FirstName=Anna&room1LastName=Ivanova&email=anna@example.com&firstName=Anna&lastName=Ivanova&homePhone=1234567&address1=Tverskaya 1"
				+ "&city=Moscow&countryCode=RU&postalCode=125009&creditCardType=VI&creditCardNumber=x&creditCardIdentifier=x&creditCardExpirationMonth=12"
				+ "&creditCardExpirationYear=2030&chargeableRate=134.40", session);
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in as the stand-in's demo user through the login dialog that is showing. */
	private static void logIn(Activity home) throws Exception {
		AppHost.settle();
		Dialog login = dialog(home, "login");
		type(login, R.id.etEmail, "anna@example.com");
		type(login, R.id.etPassword, "travel1");
		login.findViewById(R.id.Login).performClick();
		AppHost.settle();
	}

	/** Clicks a group of the phone's drawer. */
	private static void drawer(Activity home, int group) throws Exception {
		((ExpandableListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, group, 0);
		AppHost.settle();
	}

	private static Dialog dialog(Activity activity, String tag) {
		Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
		// Fails with the tag as its message when no fragment has that tag; the returned dialog can
		// still be null if the fragment shows none.
		assertNotNull(tag, f);
		return ((DialogFragment) f).getDialog();
	}

	private static void type(Dialog dialog, int id, String text) {
		type(dialog.getWindow().getDecorView(), id, text);
	}

	private static void type(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static void click(Dialog dialog, String text) throws Exception {
		// The view is found by its visible text; if no view has that text, AppHost.find's result
		// is null and performClick throws.
		AppHost.find(dialog.getWindow().getDecorView(), text).performClick();
		AppHost.settle();
	}

	private static String error(Dialog dialog, int id) {
		CharSequence error = ((EditText) dialog.findViewById(id)).getError();
		// Returns null when the field has no error set.
		return error == null ? null : error.toString();
	}

	/** The message of the alert on top. */
	private static String alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Only a showing alert counts; if the latest alert has been dismissed, this returns null,
		// which tests use to assert that no alert is up.
		return alert != null && alert.isShowing() ? shadowOf(alert).getMessage().toString().trim() : null;
	}

	/** Clicks a button of the popover that the header's logout button opened. */
	private static void popover(Activity activity, String text) throws Exception {
		// The popover is taken to be the last child of Configuration.mainContent, the static
		// container it is added to.
		AppHost.click(Configuration.mainContent.getChildAt(Configuration.mainContent.getChildCount() - 1), text);
	}

	/** Asks the stand-in directly (a POST with a device token), to see what the server holds. */
	private static JsonObject api(String path, String body, String session) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(ApiStandIn.PROPERTY) + path).openConnection();
		c.setRequestMethod("POST");
		// The device token headers use fixed test values on every request.
		c.setRequestProperty("TOKEN", "test");
		c.setRequestProperty("ROW-ID", "test");
		if (session != null) {
			// The session header is sent only when a session is given, as for the session and
			// login calls, which come before there is one.
			c.setRequestProperty("sessionId", session);
		}
		// setDoOutput must be set before getOutputStream, or the body cannot be written.
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		// getInputStream throws on an HTTP error status, so the test fails there rather than at an
		// assert.
		JsonElement reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// A reply that is not a JSON object gives null, and callers that chain get() on it will
		// then throw.
		return reply.isJsonObject() ? reply.getAsJsonObject() : null;
	}
}
