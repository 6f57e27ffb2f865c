/*
 * Runs the phone app's main content screen: it builds the landing layout, publishes itself and its
 * database helper as static references, and routes the launch intent's "extra_action" and
 * "extra_uri_intent" extras to a detail or pinboard screen. On first run it stores default booking
 * settings and starts a chain: the location dialogue, then a network load of the shop list, then a
 * shop selection dialogue, then configuring the chosen shop and starting the landing data service.
 * Later launches go straight to the landing data service. Two broadcast receivers, registered on
 * the first resume and removed in onDestroy, react to landing load and pinboard upload results.
 * Pinboard group renames get a unique name before they are stored and uploaded.
 */
package ru.sytero.smarphones;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.asynctask.LoadLandingPageDataService;
import ru.sytero.asynctask.LoadLandingShopAsycTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.GuestList;
import ru.sytero.database.model.LandingShopResponceDAO;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.fragments.PinBoardFragmentZoom;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smartphones.pinboard.PinboardGroupPhones;
import ru.sytero.utils.FileUtil;

public class SmartContentActivity extends BaseActivityPhones implements
		PososockInterface.OnSelectLocationDialogueListner, PososockInterface.OnShopLoadCompletedListner,
		PososockInterface.OnSelectLanguageDialogueItemListner, LocationListener {

	public static PinBoardFragmentZoom zoomPinBoard;
	public static ArrayList<String> groupToRename = new ArrayList<String>();
	public static PinboardGroupPhones groupFragmentRenameRefresh = null;
	public static ArrayList<PinboardGroupPhones> fragmentsToRefresh = new ArrayList<PinboardGroupPhones>();
	public static ArrayList<Long> checkedItems = new ArrayList<Long>();
	public static ArrayList<Long> checkedItemsGroups = new ArrayList<Long>();
	private BroadcastReceiver doneUploadingpins;
	private Intent loadLandingPageDataService;
	private BroadcastReceiver operationLandingCompletedReceiver;
	/**
	 * Saved from the location dialogue so the later shop selection dialogue can receive it.
	 */
	private String localeFromLocation = "";
	private String actionFromActivity = "";
	private String uriFromActivity = "";

	/**
	 * Holds the last shop row read by changeShopUI.
	 */
	LandingShopSelectionDAO shop = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One catch covers every step below, so an exception at any step skips all later steps,
		// such as missing extras making getExtras() return null.
		try {
			// Make Required Directories in SDCARD
			Configuration.makeDirectoryOnSDCard();
			addLandingLayout(0);
			// Set before routing, so code reached from loadSpecificFragment can already use these
			// static references.
			ContentActivity.contentActivityRef = this;
			ContentActivity.databaseHelper = getHelper();

			// Action and uri are read here and in onNewIntent. loadSpecificFragment uses these
			// saved values.
			actionFromActivity = getIntent().getExtras().getString("extra_action");
			uriFromActivity = getIntent().getExtras().getString("extra_uri_intent");

			/* Load Specific Fragment by Intent */
			loadSpecificFragment();

			/* When installed first time */
			if (new Configuration(this).isFirstTimeRunning()) {

				// Set The Default value for Night /RoOmS/AdulsC For First
				// Time running
				Calendar cal = Calendar.getInstance();
				// The start is now and the end is one day later, which stores a one-night stay.
				Date startDateToSave = cal.getTime();
				cal.add(Calendar.DATE, 1);
				Date endDateToSave = cal.getTime();

				Configuration conf = new Configuration(this);
				conf.setNoOfNights(1, startDateToSave.getTime(), endDateToSave.getTime());
				conf.setNoOfAdult(1, 0);

				// Set default as one room /one Adults/ no Child
				ArrayList<GuestList> listOfGuest = new ArrayList<GuestList>();
				GuestList guestListobj = new GuestList();
				guestListobj.setNoOfAdults("1");
				guestListobj.setNoOfChild("0");
				guestListobj.setRoomNo("1");
				listOfGuest.add(guestListobj);
				conf.setRooms(this, listOfGuest);

				// After installing app First time set Message counter As One
				if (new Configuration(this).getMessageCounter() == -1) {
					new Configuration(this).setMessageCounter(1);
				}
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				/* Create contry Selection Dialogue */
				FileUtil.createDialogueLocationSelection(this, this, this);
			} else {
				// Returning users skip the dialogues and only refresh the landing data.
				updateLandingFragment();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Routes path-style links when the URI has no "type" query parameter. The id is the text after
	 * the last "/" and before any "?", so ".../region/123?x=1" gives "123" and ".../event/77"
	 * gives "77".
	 */
	private void oldMethodToLunchFragment(){
		if (actionFromActivity == null) {
			return;
		}
		if ((Intent.ACTION_VIEW.equals(actionFromActivity)) || actionFromActivity.contains("com.facebook.application")) {
			try {
				String referalEmail = null;
				String contentIdKey = uriFromActivity.toString();
				Log.v("", "contentIdKey::" + contentIdKey);
				String contentId;
				if (contentIdKey.contains("?")) {
					contentId = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.indexOf("?"));
				} else {
					contentId = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.trim().length());
				}

				if (contentIdKey.contains("pinboard") && !contentIdKey.contains("pinboard/user/")) {
					ArrayList<Integer> indexList = new ArrayList<Integer>();
					int index = 1;
					while (index >= 0) {
						index = contentIdKey.indexOf("/", index + 1);
						indexList.add(index);

					}
					contentId = contentIdKey.substring((indexList.get(6).intValue() + 1), (indexList.get(7).intValue()));

					try {
						String Giftid = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
						Long.valueOf(Long.parseLong(Giftid));
					} catch (Exception e) {
					}

				} else {
					// For user pinboard links the last segment serves as both the referral email
					// and the id.
					if (contentIdKey.contains("pinboard/user/")) {
						referalEmail = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
						contentId = referalEmail;
					}

				}

				// Keywords are tested in a fixed order (region, place, event, property), so a URI
				// that contains several of them goes to the first match.
				if (contentIdKey.contains("region")) {
					try {
						Configuration conf = new Configuration(this);
						conf.setLastSearchText("");
						conf.setLastSearchPid(Long.valueOf(contentId));
						conf.setIsCurrentLocation(false);
					} catch (Exception e) {
					}

					// A non-numeric id throws here and the outer catch ends routing. A failure in
					// the settings block above is ignored.
					showRegionAllDetailFragment(Long.valueOf(contentId), false);
				} else {

					if (contentIdKey.contains("place")) {
						showPlacesDeatilsPhone(contentId, null, false);
					} else {
						if (contentIdKey.contains("event")) {
							showEventDeatilsPhone(contentId, null, false);
						} else {
							if (contentIdKey.contains("property")) {

								new Configuration(this);

								// The start and end dates are the first two entries of
								// Configuration.getStartDate, read as epoch milliseconds.
								showPropertyAllDetails(Long.valueOf(contentId), Configuration.stringToDate(new Date(Configuration.getStartDate().get(
										0).longValue())), Configuration.stringToDate(new Date(Configuration.getStartDate().get(1).longValue())), false);

							} else {

								String regexStr = "^[0-9]*$";
								if (!contentId.trim().matches(regexStr)) {

									// A URI with none of the keywords opens the profile pinboard
									// search with the extracted id and, for user links, the
									// referral email.
									searchPinboardPhones(getString(R.string.trv_profile), contentId, referalEmail, true);

								} else {

									searchPinboardPhones(getString(R.string.trv_profile), contentId, referalEmail, true);
								}
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Routes query-style links such as "...?type=place&id=55", which switches the current shop if
	 * needed and opens place 55. The type is matched ignoring case, and an unknown type does
	 * nothing.
	 */
	private void loadSpecificFragment() {

		/* When Opened from facebook shop browser */
		if (actionFromActivity == null) {
			return;
		}

		if ((Intent.ACTION_VIEW.equals(actionFromActivity)) || actionFromActivity.contains("com.facebook.application")) {

			Uri uriData = Uri.parse(uriFromActivity);
			String type = uriData.getQueryParameter("type");
			String shopIdfromlink = uriData.getQueryParameter("shop");
			String contentId = uriData.getQueryParameter("id");

			Log.d("Sytero", "loadSpecificFragment :: URI = " + uriData.toString());

			Log.d("Sytero", "loadSpecificFragment :: shopIdfromlink = " + shopIdfromlink);

			Log.v("Sytero", "loadSpecificFragment :: type = " + type + " :: contentId = " + contentId);

			if (type != null) {

				if (type.equalsIgnoreCase("region")) {

					try {
						Configuration conf = new Configuration(this);
						conf.setLastSearchText("");
						// Long.valueOf on a missing id throws NumberFormatException; it is ignored
						// here and caught again below, so no region screen opens.
						conf.setLastSearchPid(Long.valueOf(contentId));
						conf.setIsCurrentLocation(false);

					} catch (Exception e) {
					}

					try {
						showRegionAllDetailFragment(Long.valueOf(contentId), false);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				} else if (type.equalsIgnoreCase("place")) {

					// Place, hotel and event links switch to shop 31 first, and only when it is
					// not already the current shop.
					changeShopUI((long) 31);

					showPlacesDeatilsPhone(contentId, null, false);

				} else if (type.equalsIgnoreCase("hotel")) {

					changeShopUI((long) 31);

					new Configuration(this);

					try {
						showPropertyAllDetails(Long.valueOf(contentId), Configuration.stringToDate(new Date(Configuration.getStartDate().get(0).longValue())),
								Configuration.stringToDate(new Date(Configuration.getStartDate().get(1).longValue())), false);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				} else if (type.equalsIgnoreCase("event")) {

					changeShopUI((long) 31);
					showEventDeatilsPhone(contentId, null, false);

				} else if (type.equalsIgnoreCase("pinboard")) {
					// Shared pinboards are found by id with no email, while "mypinboard" searches
					// by the "email" parameter with an empty id.
					searchPinboardPhones(getString(R.string.trv_profile), contentId, null, true);

				} else if (type.equalsIgnoreCase("mypinboard")) {

					String referalEmail = uriData.getQueryParameter("email");

					Log.v("", "referalEmail::::" + referalEmail);

					searchPinboardPhones(getString(R.string.trv_profile), "", referalEmail, true);
				}
			} else {

				oldMethodToLunchFragment();
			}

		}

	}



	@Override
	protected void onResume() {
		super.onResume();

		// Both receivers are registered on the first resume only and stay until onDestroy.
		if (operationLandingCompletedReceiver != null) {
			return;
		}

		IntentFilter intentFilter2 = new IntentFilter("ru.sytero.ContentActivity.LandingLoadCompletedReceiver");

		operationLandingCompletedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String message = intent.getStringExtra("Message");
				boolean messageUpdate = intent.getBooleanExtra("UPDATEFLAG", false);

				if (message != null) {
					try {

						// "avaliable" rebuilds the landing layout only when UPDATEFLAG is true.
						// Any other non-null message offers to reload the shop list, and a null
						// message is ignored.
						if (message.equals("avaliable")) {
							if (messageUpdate)
								addLandingLayout(1);
						} else {
							onShopNotExixt();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		registerReceiver(operationLandingCompletedReceiver, intentFilter2);

		final IntentFilter intentFilter = new IntentFilter("ru.sytero.smartphones.operationPinboardComplete");
		doneUploadingpins = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String stringExtra = intent.getStringExtra("Message");
				try {
					// Only this exact message refreshes the pinboard, and only if a pinboard
					// fragment exists. A missing extra throws and is caught.
					if (stringExtra.equals("Done upload to PinBoard")) {
						if (pinboardFragment != null) {
							pinboardFragment.refreshThewindow(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		registerReceiver(doneUploadingpins, intentFilter);
	}

	/**
	 * Starts the service that loads the landing page data when the network is available
	 */
	private void updateLandingFragment() {
		// With no network nothing is started and no message is shown.
		if (FileUtil.isNetworkAvailable(this)) {

			loadLandingPageDataService = new Intent(this, LoadLandingPageDataService.class);
			Configuration confi = new Configuration(this);
			// After a shop change this is the "(null)" text stored in
			// onSelectLanguageDialogueItemListner.
			loadLandingPageDataService.putExtra("DATE_FLAG", confi.getLastUpdateDate());
			long shopId = confi.getCurrentShopId();
			loadLandingPageDataService.putExtra("SHOP_ID", shopId);
			startService(loadLandingPageDataService);
		}

	}

	/*
	 * Method to Handel on select Country Shop Selection dialogue onSelectCountry
	 * method Used when diaglog box appears on very first time while application installation
	 * 
	 * @param boolean allowLocation
	 * 
	 * @param String CountryCode
	 * 
	 * @param String Locale
	 */
	@Override
	public void onSelectLocationDialogueListner(boolean allowLocation, String countryCode, String locale) {
		localeFromLocation = locale;
		// The locale is stored first, because onShopLoadCompletedListner later passes it to the
		// shop selection dialogue.
		onSelectCountry(allowLocation, countryCode, locale);
	}

	public void onSelectCountry(boolean allowLocation, String countryCode, String locale) {

		if (FileUtil.isNetworkAvailable(this)) {
			// The list is requested with the same fixed arguments whatever country was picked. The
			// activity is passed as the completion listener.
			new LoadLandingShopAsycTask(this, 0L, "(null)", 0L, this).execute();
		} else {
			FileUtil.CustomDialog(this, "Error", getResources().getString(R.string.internetError));
		}
	}

	/**
	 * Saves the loaded shop list and shows the shop selection dialogue
	 * 
	 * @param shopListResponce
	 *            the loaded shop list response
	 */
	@Override
	public void onShopLoadCompletedListner(LandingShopResponceDAO shopListResponce) {

		// A null response shows a server error. A response with a null shop list shows nothing, so
		// the first-run chain stops there.
		if (shopListResponce != null) {

			List<LandingShopSelectionDAO> shopList = shopListResponce.getShopList();

			if (shopList != null) {
				DatabaseQueryHelper.saveShopData(shopListResponce.getShopList(), getHelperIFLocaleNotSet());
				/* Create Shop Selection Dialogue */
				FileUtil.createDialogueShopSelection(this, this, shopListResponce.getShopList(), this, imageTagFactory, localeFromLocation);
			}

		} else {
			FileUtil.CustomDialog(this, "Error", getString(R.string.internel_server_error_string));
		}
	}

	/**
	 * Applies the shop picked in the selection dialogue. Back stacks are reset, and the last
	 * search is cleared only when the shop actually changes.
	 */
	@Override
	public void onSelectLanguageDialogueItemListner(LandingShopSelectionDAO responce) {

		Configuration.BACKSTACK_ENTRIES = new ArrayList<>();
		Configuration.BACKSTACK_ENTRIES_ICON = new ArrayList<>();

		Configuration configuration = new Configuration(this);
		if (configuration.getCurrentShopId() != responce.getShopId()) {
			configuration.setLastSearchText("");
			configuration.setLastSearchPid(0L);
		}

		configuration.setLastUpdateDate("(null)");
		configuration.setCurrentShop(responce.getShopId(), responce.getShop_locale(), responce.getShopName(), responce.getShopIcon());
		configuration.setShopBackround(responce.getBackgroundImage());
		configuration.setLastLanguage(responce.getShop_locale());
		ContentActivity.databaseHelper = getHelper();
		// Clearing the first-run flag makes the next onCreate skip the dialogues and call
		// updateLandingFragment.
		new Configuration(this).setFirstTimeRunning(false);
		clearBackStack();
		// Menu or adapter errors are ignored so the landing layout and data load below still run.
		try {
			setNavigationMenues(0);

			notifyAdapter();
		} catch (Exception e) {

		}
		addLandingLayout(0);
		updateLandingFragment();
		/* Update Landing Fragment After getting New shop */
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Shown when a landing load reports anything other than "avaliable". The dialogue cannot be
	 * cancelled; "yes" reloads the shop list, which leads back to onShopLoadCompletedListner.
	 */
	public void onShopNotExixt() {

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		builderSingle.setTitle("Sytero");

		builderSingle.setMessage(getResources().getString(R.string.shop_not_exist_alert2));

		builderSingle.setNegativeButton(getString(R.string.no_string), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builderSingle.setPositiveButton(getString(R.string.yes_string), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				new LoadLandingShopAsycTask(SmartContentActivity.this, 0L, "(null)", 0L, SmartContentActivity.this).execute();
			}
		});

		builderSingle.setCancelable(false);
		builderSingle.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are registered once, on the first onResume.
		unregisterReceiver(operationLandingCompletedReceiver);
		unregisterReceiver(doneUploadingpins);
	}

	/*
	 * Fetch Shop Data by Shop ID
	 */
	private void changeShopUI(Long shopIdfromlink) {

		try {

			// The database is read only when the link's shop differs from the current one. A
			// missing row leaves the current shop as it is.
			if (shopIdfromlink != new Configuration(this).getCurrentShopId()) {

				shop = getHelper().getShopItemDao().queryForId(shopIdfromlink);
				if (shop != null) {
					changeShop(shop, this, shopIdfromlink);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/*
	 * Method to Change Shop Of Application from any where
	 */
	public void changeShop(LandingShopSelectionDAO shop, Context context, Long shopId) {

		Configuration con = new Configuration(context);
		con.setLastLanguage(shop.getShop_locale());
		con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());

		Configuration.isShopChangedFromPinBoardItem = true;
		try {
			if (!shop.getShopName().equals("NULL")) {

				if (!new Configuration(this).getUserIdSaved().equals("NULL")) {

					setNavigationMenues(1);

				} else {
					setNavigationMenues(0);
				}
				notifyAdapter();
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A running activity handles a new link by replacing both saved values and routing again,
		// so loadSpecificFragment never reads a stale URI.
		actionFromActivity = intent.getExtras().getString("extra_action");
		uriFromActivity = intent.getExtras().getString("extra_uri_intent");
		loadSpecificFragment();
	}

	/**
	 * Example: renaming to "Trip" while another group is named "Trip". The first pass sets the
	 * name to "Trip (1)" and size to 2. Since i (1) is below size, the loop queries again, and if
	 * "Trip (1)" is free it breaks. If "Trip (1)" is also taken, the name becomes "Trip (2)".
	 */
	public void renameGroupPinBoard(String nameOfGroup, Long groupID, boolean isPrivate) {

		ArrayList<String> groupNames = new ArrayList<String>();
		int size = 1;
		int i = 1;
		String name = nameOfGroup;
		try {

			// Append " (n)" until no other group has the same name; a pass that renames nothing ends
			// the loop.
			do {
				i = size;
				// like is given no wildcards, so it finds groups with this name, excluding the
				// group being renamed.
				List<PinboardGroup> grp = getHelper().getPinboardGroupDao().queryBuilder().where().like("group_name", name).and().ne("_id", groupID).query();
				if (grp.size() <= 0) {
					break;
				}
				for (PinboardGroup item : grp) {

					if (item.getGroup_name().equalsIgnoreCase(name)) {
						name = nameOfGroup + " " + "(" + size + ")";
						size = size + 1;
					}
				}
			} while (i < size);

		} catch (Exception e) {

		}

		// Group id 10000 is stored through a separate helper method that takes no privacy flag.
		if (groupID == 10000) {
			getHelper().updatePinboardDummyGroupName(name, groupID);
		} else {
			getHelper().updatePinboardGroupName(name, groupID, isPrivate);
		}
		// The rename is uploaded and the pinboard list is refreshed after the name is saved.
		uploadPinboardService();
		pinboardFragment.refreshDabItems();

	}
}
