/*
 * Keeps app-wide state in two forms: static fields in memory for views, listeners, breadcrumbs and
 * flags that screens hand to each other, and SharedPreferences entries for the user, shop, search
 * and stay. The constructor stores the preferences in a static field that every instance getter
 * and the static stay getters read, so a Configuration must be built before any of them is called.
 * Date helpers parse the API's patterns in Locale.US and reformat them for the device. Price
 * helpers format with the device locale and a given currency code. Toolbar buttons are held
 * through weak references and pruned on each access.
 */
package ru.sytero.configuration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ru.sytero.R;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.GuestList;
import ru.sytero.interfaces.PososockInterface;

/**
 * State shared by every screen. The static fields live only in memory. The getters and setters
 * keep the user, shop, search and stay in SharedPreferences; the text "NULL" means no value.
 * Each constructor call points the static stay getters at the given context's preferences.
 */
public class Configuration {

	/**
	 * Screen names for the analytics tracker, fixed English labels rather than resources, so they
	 * stay the same in every language.
	 */
	public static final String GOOGLE_ANALYTICS_EVENT_SCREEN = "Event Screen";
	public static final String GOOGLE_ANALYTICS_HOME_LANDING_SCREEN = "Home Landing Screen";
	public static final String GOOGLE_ANALYTICS_HOTEL_SCREEN = "Hotel Screen";
	public static final String GOOGLE_ANALYTICS_INFO_SCREEN = "Info Screen";
	public static final String GOOGLE_ANALYTICS_PINBOARD_SCREEN = "Pinboard Screen";
	public static final String GOOGLE_ANALYTICS_PLACE_DETAIL_SCREEN = "Place Detail Screen";
	public static final String GOOGLE_ANALYTICS_REGIONDETAIL_SCREEN = "Region Detail Screen";
	public static final String GOOGLE_ANALYTICS_USER_PROFILE_SCREEN = "User Profile Screen";

	/** Folder for the PDF and image attachments, made by makeDirectoryOnSDCard. */
	public static final String SDCARD_PATH_PDF = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/travelappOffline";

	// Breadcrumbs: a title and its drawable id (0 for none) at the same position.
	public static ArrayList<String> BACKSTACK_ENTRIES = new ArrayList<String>();
	/**
	 * Push to and pop from this list together with BACKSTACK_ENTRIES: a title and its icon are
	 * matched only by index, so one list changing alone pairs every later title with the wrong
	 * icon.
	 */
	public static ArrayList<Integer> BACKSTACK_ENTRIES_ICON = new ArrayList<Integer>();
	public static ArrayList<CopyRightInfoDAO> copyrightList = new ArrayList<CopyRightInfoDAO>();
	public static ArrayList<CopyRightInfoDAO> copyrightListActivities = new ArrayList<CopyRightInfoDAO>();
	public static ArrayList<CopyRightInfoDAO> copyrightListLanding = new ArrayList<CopyRightInfoDAO>();
	// "ItemID" and "ItemCategory" of the item that the pin button adds.
	public static HashMap<String, String> pinboardItemsStatic = new HashMap<String, String>();

	/**
	 * These flags and positions are plain static memory: each new process starts them at these
	 * values, and nothing here saves them.
	 */
	public static String CURRENTSCREEN = "";
	public static int bookinglistPosition = 0;
	public static boolean CHANGEINPINBOARD = false;
	public static boolean ISINPINBOARD = false;
	public static boolean IS_ON_HOME_SCREEN = false;
	public static boolean bookingCancelDone = false;
	public static boolean eventFilterReloadFlag = false;
	public static boolean hotelFilterReloadFlag = false;
	public static boolean isBookingProfile = false;
	public static boolean isShopChangedFromPinBoardItem = false;
	public static boolean logOutwithBack = false;
	public static boolean onPinBoardClosed = false;
	public static boolean propertyReloadFlag = false;
	public static boolean regionReloadFlag = false;

	/**
	 * Views of whichever screen set them last; the landing and web view activities set mainContent
	 * again in both onCreate and onResume so it belongs to the screen in front.
	 */
	public static Button MAP_VIEW;
	public static Button READER_VIEW;
	public static Button WEB_VIEW;
	public static RelativeLayout TOOLBAR;
	public static RelativeLayout mainContent;
	public static View addtoPinboardVisibility;
	public static View pinBoardTitleVisibility;
	public static View pinboardAddGroup;
	public static View pinboardOrganise;
	public static View sharedButtonVisibility;
	public static Activity pinboardActivity;

	/**
	 * Callbacks set by screens; each assignment replaces the previous one, so only one listener of
	 * each kind is reached.
	 */
	public static PososockInterface.OnBackroundImageLoadListner onBackroundImageLoad;
	public static PososockInterface.OnEmailSendingTextListner onEmailSendingListner;
	public static PososockInterface.OnWebViewLoadListner onLoadWebView;
	public static PososockInterface.OnShowReaderViewListner onSHowReaderView;
	public static PososockInterface.OnShowRegionLoadListner regionLoadListner;

	/**
	 * Weak references let a destroyed screen's buttons be garbage-collected even though these
	 * lists are static; live() drops the cleared references.
	 */
	private static ArrayList<WeakReference<Button>> copyInfoButtons = new ArrayList<WeakReference<Button>>();
	private static ArrayList<WeakReference<Button>> loginButtons = new ArrayList<WeakReference<Button>>();
	private static ArrayList<WeakReference<Button>> logoutButtons = new ArrayList<WeakReference<Button>>();
	private static ArrayList<WeakReference<Button>> shopButtons = new ArrayList<WeakReference<Button>>();
	private static ArrayList<WeakReference<ImageView>> shopImages = new ArrayList<WeakReference<ImageView>>();

	/**
	 * Shared by all instances and by the static getters, and replaced by each constructor call.
	 */
	private static SharedPreferences preferences;

	/**
	 * Must run before any getter here, static ones included, because they all read preferences,
	 * which is null until the first call.
	 */
	public Configuration(Context context) {
		preferences = context.getSharedPreferences("Configuration", Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new Editor; puts are chained on it, and apply() writes them to memory at
	 * once and to disk in the background.
	 */
	private static SharedPreferences.Editor edit() {
		return preferences.edit();
	}

	// User

	/** Index 0 is the e-mail and index 1 the session id, "NULL" when logged out. */
	public List<String> getUserDetail() {
		// A new list on each call, so a caller can change it without touching the stored values.
		return new ArrayList<String>(Arrays.asList(preferences.getString("userEmail", "NULL"),
				preferences.getString("sessionId", "NULL")));
	}

	public void setUserDetail(String email, String sessionId) {
		// Both values go in one apply, so a reader never sees a new e-mail with the old session
		// id.
		edit().putString("userEmail", email).putString("sessionId", sessionId).apply();
	}

	public String getUserIdSaved() {
		return preferences.getString("userIdSaved", "NULL");
	}

	public void setUserIdSaved(String userId) {
		edit().putString("userIdSaved", userId).apply();
	}

	public String getUserEmailSaved() {
		return preferences.getString("userEmailSaved", "NULL");
	}

	public void setUserEmailSaved(String email) {
		edit().putString("userEmailSaved", email).apply();
	}

	/**
	 * Thirteen entries: e-mail 1 and 2, first and last name, address lines 1-3, city, postal code,
	 * country, state, home phone, and the "True"/"False" synced flag. All "NULL" when cleared.
	 */
	public ArrayList<String> getUserRegisteredUserInfo() {
		ArrayList<String> info = new ArrayList<String>();
		for (int i = 0; i < 13; i++) {
			// Keys "userInfo0" to "userInfo12" follow the parameter order of
			// setUserRegisteredUserInfo; reordering either side shifts every field.
			info.add(preferences.getString("userInfo" + i, "NULL"));
		}
		return info;
	}

	public void setUserRegisteredUserInfo(String email1, String email2, String firstName,
			String lastName, String address1, String address2, String address3, String city,
			String postalCode, String countryCode, String stateCode, String homePhone,
			String synced) {
		// The array order fixes each key's index; for example, city is the eighth entry and is
		// stored under "userInfo7".
		String[] info = { email1, email2, firstName, lastName, address1, address2, address3,
				city, postalCode, countryCode, stateCode, homePhone, synced };
		SharedPreferences.Editor editor = edit();
		for (int i = 0; i < info.length; i++) {
			editor.putString("userInfo" + i, info[i]);
		}
		// One apply covers all thirteen keys, so the record is written as a whole.
		editor.apply();
	}

	public void setUserRegisteredUserInfoClear() {
		// Writes "NULL" to every slot instead of removing the keys, so getUserRegisteredUserInfo
		// returns the same value whether the record was cleared or never set.
		setUserRegisteredUserInfo("NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL",
				"NULL", "NULL", "NULL", "NULL", "NULL", "NULL");
	}

	public String getProfileImage() {
		return preferences.getString("profileImage", "NULL");
	}

	public void setProfileImage(String url) {
		edit().putString("profileImage", url).apply();
	}

	public int getMessageCounter() {
		// -1 means no count was ever stored, which a caller can tell apart from a real zero.
		return preferences.getInt("messageCounter", -1);
	}

	public void setMessageCounter(int counter) {
		edit().putInt("messageCounter", counter).apply();
	}

	public boolean isFirstTimeRunning() {
		// True until setFirstTimeRunning(false) runs, so a fresh install or cleared app data
		// counts as a first run.
		return preferences.getBoolean("firstTimeRunning", true);
	}

	public void setFirstTimeRunning(boolean firstTime) {
		edit().putBoolean("firstTimeRunning", firstTime).apply();
	}

	public boolean isFirstTimePinned() {
		return preferences.getBoolean("firstTimePinned", true);
	}

	public void setFirstTimePinned(boolean firstTime) {
		edit().putBoolean("firstTimePinned", firstTime).apply();
	}

	public void setISDatabaseUpdated(boolean updated) {
		edit().putBoolean("databaseUpdated", updated).apply();
	}

	// Shop

	public void setCurrentShop(long shopId, String locale, String name, String image) {
		// All four shop fields change in one apply, so id, locale, name and image always describe
		// the same shop once any shop has been set.
		edit().putLong("shopId", shopId).putString("shopLocale", locale)
				.putString("shopName", name).putString("shopImage", image).apply();
	}

	/** 0 until a shop is chosen. */
	public Long getCurrentShopId() {
		// Boxed from the stored long, so it is never null.
		return preferences.getLong("shopId", 0);
	}

	public String getCurrentShopLocale() {
		return preferences.getString("shopLocale", "NULL");
	}

	public String getCurrentShopName() {
		return preferences.getString("shopName", "NULL");
	}

	public String getCurrentShopImage() {
		// Empty rather than "NULL" when unset, unlike the other shop strings, so a check against
		// "NULL" does not catch a missing image.
		return preferences.getString("shopImage", "");
	}

	public void setShopBackround(String url) {
		edit().putString("shopBackround", url).apply();
	}

	public String getShopBackround() {
		return preferences.getString("shopBackround", "");
	}

	public String getCurrentShopBG() {
		// Returns the same value as getShopBackround.
		return getShopBackround();
	}

	public String getLastLanguage() {
		return preferences.getString("lastLanguage", "NULL");
	}

	public void setLastLanguage(String locale) {
		edit().putString("lastLanguage", locale).apply();
	}

	/** "(null)" until the landing data of the shop has been loaded once. */
	public String getLastUpdateDate() {
		return preferences.getString("lastUpdateDate", "(null)");
	}

	public void setLastUpdateDate(String date) {
		edit().putString("lastUpdateDate", date).apply();
	}

	// Search and stay

	public String getLastSearch() {
		// Empty, not "NULL", when nothing has been searched, so the result can go straight into a
		// text field.
		return preferences.getString("lastSearchText", "");
	}

	public void setLastSearchText(String text) {
		edit().putString("lastSearchText", text).apply();
	}

	public Long getLastSearchPid() {
		return preferences.getLong("lastSearchPid", 0);
	}

	public void setLastSearchPid(long pid) {
		edit().putLong("lastSearchPid", pid).apply();
	}

	public boolean getIsCurrentLocation() {
		return preferences.getBoolean("isCurrentLocation", false);
	}

	public void setIsCurrentLocation(boolean currentLocation) {
		edit().putBoolean("isCurrentLocation", currentLocation).apply();
	}

	public void setNoOfNights(int nights, long start, long end) {
		// The night count is stored as given and is not derived from start and end; callers must
		// keep the three values consistent.
		edit().putInt("noOfNights", nights).putLong("startDate", start).putLong("endDate", end)
				.apply();
	}

	public static int getNoOfNights() {
		// 1 until a stay is saved. This is a static method, so it relies on a constructor having
		// set preferences.
		return preferences.getInt("noOfNights", 1);
	}

	/** Start and end of the stay in epoch milliseconds; both 0 until a stay is saved. */
	public static ArrayList<Long> getStartDate() {
		return new ArrayList<Long>(Arrays.asList(preferences.getLong("startDate", 0),
				preferences.getLong("endDate", 0)));
	}

	/** Guests of the last search; -1 for both until a choice is made. */
	public void setNoOfAdult(int adults, int children) {
		// Adults and children are stored in one apply, so the two counts always change together.
		edit().putInt("noOfAdult", adults).putInt("noOfChild", children).apply();
	}

	public static int getNoOfAdult() {
		return preferences.getInt("noOfAdult", -1);
	}

	public static int getNoOfChild() {
		return preferences.getInt("noOfChild", -1);
	}

	public void setChildAge(int age1, int age2, int age3, int age4) {
		edit().putInt("childAge1", age1).putInt("childAge2", age2).putInt("childAge3", age3)
				.putInt("childAge4", age4).apply();
	}

	/** The four ages of the last child picker, 0 for none. */
	public ArrayList<Integer> getChildAge() {
		ArrayList<Integer> ages = new ArrayList<Integer>();
		for (int i = 1; i <= 4; i++) {
			// Reads keys "childAge1" to "childAge4", so index 0 of the list holds childAge1.
			ages.add(preferences.getInt("childAge" + i, 0));
		}
		return ages;
	}

	/** Saves the rooms in order; the guest counts become the totals over all rooms. */
	public void setRooms(Context context, ArrayList<GuestList> rooms) {
		int adults = 0, children = 0;
		for (GuestList room : rooms) {
			// The counts are strings in GuestList and are parsed here; a non-numeric count throws
			// NumberFormatException before anything is saved. For example, rooms of 2 adults and 1
			// child, and 1 adult and 0 children, give totals of 3 adults and 1 child.
			adults += Integer.parseInt(room.getNoOfAdults());
			children += Integer.parseInt(room.getNoOfChild());
		}
		// The totals are saved first, so getNoOfAdult and getNoOfChild return the sums over all
		// rooms rather than one room's counts.
		setNoOfAdult(adults, children);
		// Stored as Gson JSON under "rooms"; getNoOfRooms reads it back with the same element
		// type.
		edit().putString("rooms", new Gson().toJson(rooms)).apply();
	}

	/** The saved rooms, empty until setRooms has run. */
	public static ArrayList<GuestList> getNoOfRooms(Context context) {
		// Reads the file through the given context instead of the static field, so this works even
		// before any Configuration has been built.
		String json = context.getSharedPreferences("Configuration", Context.MODE_PRIVATE)
				.getString("rooms", "[]");
		// The anonymous TypeToken keeps the ArrayList<GuestList> element type, which erasure would
		// otherwise lose, so Gson builds GuestList objects rather than maps.
		Type type = new TypeToken<ArrayList<GuestList>>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	/** Fills the search text, stay and guest fields of a screen from the saved search. */
	public void setCommonSearchFields(View view, Context context) {
		// Index 0 holds the start and index 1 the end, as getStartDate builds them.
		ArrayList<Long> stay = getStartDate();
		((TextView) view.findViewById(R.id.et_searchDateText)).setText(
				convertDateToLocaleFormat(new Date(stay.get(0)), context) + " - "
						+ convertDateToLocaleFormat(new Date(stay.get(1)), context));
		String guests = context.getResources().getQuantityString(R.plurals.noOfAdultsPlural,
				getNoOfAdult(), getNoOfAdult());
		// The children part is left out when the count is 0.
		if (getNoOfChild() != 0) {
			guests += ", " + context.getResources().getQuantityString(R.plurals.noOfChildplural,
					getNoOfChild(), getNoOfChild(), getNoOfChild());
		}
		// The room count is the size of the saved room list, which is 0 before setRooms has run.
		int rooms = getNoOfRooms(context).size();
		((TextView) view.findViewById(R.id.et_searchAdults)).setText(guests + "  ("
				+ context.getResources().getQuantityString(R.plurals.noOfRoomplural, rooms, rooms)
				+ ")");
		((TextView) view.findViewById(R.id.et_searchText)).setText(getLastSearch());
	}

	/** The saved stay as "start - end" in the device's date format. */
	public String setLocaleDateForBooking(Context context) {
		ArrayList<Long> stay = getStartDate();
		return convertDateToLocaleFormat(new Date(stay.get(0)), context) + " - "
				+ convertDateToLocaleFormat(new Date(stay.get(1)), context);
	}

	// Dates. The API exchanges dates as "yyyy-MM-dd" and times as "HH:mm"; a string that does not
	// parse throws IllegalArgumentException.

	private static Date parse(String pattern, String text) {
		try {
			// Locale.US keeps the API's ASCII digits parseable whatever the device locale is; trim
			// removes surrounding spaces that would otherwise make the parse fail.
			return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
		} catch (ParseException e) {
			// Keeps the ParseException as the cause, so the text that failed to parse stays in the
			// stack trace.
			throw new IllegalArgumentException(e);
		}
	}

	/** A date as the API expects it, e.g. "2015-03-21". */
	public static String stringToDate(Date date) {
		// Locale.US keeps the digits ASCII, as the API needs, even on a device set to a locale
		// that uses other digits.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	/** A date for reading in a message, in the default locale's medium format. */
	public static String stringToDateProfile(Date date) {
		// Uses the JVM default locale, not the context's configuration, unlike
		// convertDateToLocaleFormat.
		return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date);
	}

	public static Date convertStringDate(String date, Context context) {
		return parse("yyyy-MM-dd", date);
	}

	/** A date in the device's medium date format, e.g. "Mar 21, 2015". */
	public static String convertDateToLocaleFormat(Date date, Context context) {
		// Follows the device's own date settings, read through the context.
		return android.text.format.DateFormat.getMediumDateFormat(context).format(date);
	}

	public static String convertStringDateToLocaleFormat(String date, Context context) {
		return convertDateToLocaleFormat(parse("yyyy-MM-dd", date), context);
	}

	public static String convertBookDateToLocaleFormat(String date, Context context) {
		return convertStringDateToLocaleFormat(date, context);
	}

	public static String bookDateFormat(String date, Context context) {
		return convertStringDateToLocaleFormat(date, context);
	}

	/** A "yyyy-MM-dd HH:mm:ss" booking time as the device's date and time. */
	public static String convertBookDateWtTimeToLocaleFormat(String date, Context context) {
		// The text must include seconds; a value with only hours and minutes fails to parse.
		Date time = parse("yyyy-MM-dd HH:mm:ss", date);
		return convertDateToLocaleFormat(time, context) + " "
				+ android.text.format.DateFormat.getTimeFormat(context).format(time);
	}

	/** An "HH:mm" time in the device's time format. */
	public static String convertStringTimeToLocaleFormat(String time, Context context) {
		// Only the time of day is converted; the parsed value's date part is the epoch day and is
		// not shown.
		return android.text.format.DateFormat.getTimeFormat(context).format(parse("HH:mm", time));
	}

	/** Days from one "yyyy-MM-dd" date to another. */
	public static int getDays(String start, String end) {
		// Both dates are parsed as midnight in the default time zone, so a daylight-saving change
		// inside the range leaves the difference one hour away from a whole number of days.
		long difference = parse("yyyy-MM-dd", end).getTime() - parse("yyyy-MM-dd", start).getTime();
		// Rounding absorbs that hour: 71 hours over a three-night span gives 2.96, which rounds to
		// 3, where truncation would give 2. The result is negative when end comes before start.
		return (int) Math.round(difference / (double) TimeUnit.DAYS.toMillis(1));
	}

	// Prices

	private static String formatPrice(String amount, Context context, String currencyCode,
			int decimals) {
		// The device locale sets the sign's position and the separators, and the currency code
		// sets the sign. For example, "120" with "USD" and two decimals gives "$120.00" in a US
		// locale.
		NumberFormat format = NumberFormat.getCurrencyInstance(context.getResources()
				.getConfiguration().locale);
		// An unknown currency code makes Currency.getInstance throw IllegalArgumentException.
		format.setCurrency(Currency.getInstance(currencyCode));
		// Setting both bounds fixes the number of decimals: with 0, "120.6" becomes "$121", and
		// with 2, "120" becomes "$120.00".
		format.setMinimumFractionDigits(decimals);
		format.setMaximumFractionDigits(decimals);
		// A non-numeric amount throws NumberFormatException.
		return format.format(Double.parseDouble(amount));
	}

	/** An amount with its currency sign and two decimals, e.g. "$120.00". */
	public static String getPriceFromat(String amount, Context context, String currencyCode) {
		return formatPrice(amount, context, currencyCode, 2);
	}

	public static String getPriceFromatWithoutDecimal(String amount, Context context,
			String currencyCode) {
		return formatPrice(amount, context, currencyCode, 0);
	}

	public static String getCurrencySymbol(Context context, String currencyCode) {
		// The sign as the device locale writes it; a locale with no sign for the currency returns
		// the code itself.
		return Currency.getInstance(currencyCode).getSymbol(
				context.getResources().getConfiguration().locale);
	}

	/** A place's price tier (1-4) as that many "$" signs; empty when unknown. */
	public static String getFormattedPrice(Long tier) {
		StringBuilder price = new StringBuilder();
		// A null tier ends the loop at once; tier 3 gives "$$$", and 0 or below gives an empty
		// string.
		for (int i = 0; tier != null && i < tier; i++) {
			price.append('$');
		}
		return price.toString();
	}

	public static double round(double value, int places) {
		// valueOf works from the double's decimal text, so round(2.675, 2) gives 2.68, where
		// scaling by 100 in binary would give 2.67.
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	// Device

	public static boolean isTablet(Context context) {
		// 600dp smallest width is the tablet line: a 360dp phone gives false and a 600dp tablet
		// gives true, in either orientation.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static String getDeviceCountry(Context context) {
		// The country code of the resources' locale, such as "US"; it can be empty when the locale
		// names no country.
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getDeviceLang(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static void makeDirectoryOnSDCard() {
		// mkdirs also creates any missing parent folders; a folder that already exists is left as
		// it is.
		new File(SDCARD_PATH_PDF).mkdirs();
	}

	// Toolbar buttons of every open screen, so that login and logout reach all of them

	private static <T> ArrayList<T> live(ArrayList<WeakReference<T>> refs) {
		ArrayList<T> views = new ArrayList<T>();
		// Removing through the iterator drops cleared references while looping without a
		// ConcurrentModificationException; the caller gets strong references only to views that
		// are still alive.
		for (Iterator<WeakReference<T>> it = refs.iterator(); it.hasNext();) {
			T view = it.next().get();
			if (view == null) {
				it.remove();
			} else {
				views.add(view);
			}
		}
		return views;
	}

	public static void setCopyInfoButton(Button button) {
		// Called first only to prune cleared references, so the list does not grow with each
		// destroyed screen; its return value is dropped.
		live(copyInfoButtons);
		copyInfoButtons.add(new WeakReference<Button>(button));
	}

	/**
	 * A new list of the buttons that are still alive, so a change made to each of them reaches
	 * every open screen.
	 */
	public static ArrayList<Button> getCopyInfoButton() {
		return live(copyInfoButtons);
	}

	public static void setLoginButton(Button button) {
		// Prunes and then adds, as setCopyInfoButton does.
		live(loginButtons);
		loginButtons.add(new WeakReference<Button>(button));
	}

	public static ArrayList<Button> getLoginButton() {
		return live(loginButtons);
	}

	public static void setLogoutButton(Button button) {
		// Prunes and then adds, as setCopyInfoButton does.
		live(logoutButtons);
		logoutButtons.add(new WeakReference<Button>(button));
	}

	public static ArrayList<Button> getLogoutButton() {
		return live(logoutButtons);
	}

	public static void setShopButton(Button button) {
		// Prunes and then adds; this list has no getter in this class.
		live(shopButtons);
		shopButtons.add(new WeakReference<Button>(button));
	}

	public static void setShopImage(ImageView image) {
		// The same prune-then-add step for shop images, held weakly like the buttons.
		live(shopImages);
		shopImages.add(new WeakReference<ImageView>(image));
	}
}
