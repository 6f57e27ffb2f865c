/*
 * Shows one pinboard's pinned items as a list on phones, with a header for the board title, the
 * owner's name, and add/remove and share actions. The host sets the title, group id, owner
 * details, profile flags, click mode and item list through the setters, then onCreateView finds
 * the views and setupView reads those values once to fill the header and attach the adapter. Each
 * row chooses its icon and its offline-cache check from the item's category string. A tap then
 * routes on the item's ItemType to a shop-switch alert, a missing-shop alert, an offline error or
 * a detail screen. The floating menu set up in setUpMaterialMenues repeats the share and
 * add/remove actions of the header.
 */
package ru.sytero.smartphones.pinboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.OfflineEventContent;
import ru.sytero.database.model.OfflinePlacesContent;
import ru.sytero.database.model.OfflineProperty;
import ru.sytero.database.model.OfflineRegionContent;
import ru.sytero.database.model.PinboardOwnerInfo;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.dialog.LoginFragmentDialogue;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.pinboards.model.PinBookingResponce;
import ru.sytero.fragments.pinboards.sync.PinboardGetBookingDetails;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.SearchPinboardPhones;
import ru.sytero.utils.FileUtil;

public class PublicPinsPhones extends FragmentBase implements PososockInterface.OnItemBookingListner,PososockInterface.OnIconClicked {

	/**
	 * addToMyPin toggles this board's membership in the user's pins; share opens the share popup
	 * and is also the anchor of the floating-menu popup, though setupView hides it.
	 */
	private ImageView addToMyPin, share;
	/**
	 * Created in onCreateView; the booking-details fetch in the row click reads the saved user id
	 * from it.
	 */
	private Configuration configuration;
	/**
	 * The same list object is handed to the adapter in getGroupView, so replacing it with
	 * setRegions changes nothing on screen until getGroupView or refreshView runs again.
	 */
	private List<Item> regions = new ArrayList<Item>();
	private ListView items_list;
	/**
	 * tittle drives the header text and the share texts; tittleGroup is only stored and returned.
	 */
	private String tittle = "", tittleGroup = "";
	private String ownerfirstName, ownerLastName, ownerEmail;
	/**
	 * Boxed Long defaulting to 0; it is put into the share link and passed to AddPins as a string.
	 */
	private Long group_id = 0l;
	/**
	 * When false, getView attaches no click listener to new rows, so the list is view-only.
	 */
	private boolean isClickable = false;
	/**
	 * Shared by every row click: each click overwrites it with the shop looked up for the tapped
	 * item, then tests it for null.
	 */
	LandingShopSelectionDAO shop = null;
	private TextView title, ownerName;
	/**
	 * isProfile switches on the profile rules for hiding the owner label; isAdded says whether the
	 * board is already in the user's pins and is flipped by both add/remove buttons.
	 */
	private boolean isProfile = false, isAdded = false;
	private String isPrivate = "";
	/**
	 * In profile mode, compared by email with the board owner; its email also fills the user
	 * segment of the share link.
	 */
	private PinboardOwnerInfo profileOwnerObj = null;

	public PublicPinsPhones() {

	}

	/**
	 * Like the other setters, this must be called before onCreateView, because setupView reads the
	 * flags only once.
	 */
	public void isUserProfile(boolean profile) {
		this.isProfile = profile;
	}


	public void isAdded(boolean added) {
		this.isAdded = added;
	}


	/**
	 * The value is only stored and logged.
	 */
	public void isPrivate(String isPrivate) {
		this.isPrivate = isPrivate;
		Log.v("", "is Private " + this.isPrivate);
	}

	public void setProfileOwner(PinboardOwnerInfo profileOwnerObj) {
		this.profileOwnerObj = profileOwnerObj;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the layout; the lookups below go through the inherited view
		// field, not through v.
		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.pinboard_search_layout);

		this.title = (TextView) view.findViewById(R.id.groupName);
		this.share = (ImageView) view.findViewById(R.id.share);
		this.addToMyPin = (ImageView) view.findViewById(R.id.addToMyPin);
		this.ownerName = (TextView) view.findViewById(R.id.ownerName);
		configuration = new Configuration(getActivity());

		items_list = (ListView) view.findViewById(R.id.items_list);

		// Runs last, because setupView dereferences the views found above and the configuration.
		setupView();
		return v;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setupView() {

		// A non-empty first name shows an underlined "by first last"; otherwise the owner's email
		// is shown underlined. For example, first name Ana and last name Lee give the by-text,
		// then "Ana Lee".
		if (ownerfirstName != null && !ownerfirstName.equals("")) {
			this.ownerName.setVisibility(View.VISIBLE);
			this.ownerName.setText(Html.fromHtml("<u>"
					+ getString(R.string.flikr_by_text) + " " + ownerfirstName
					+ " " + ownerLastName + "</u>"));
		} else {
			this.ownerName.setVisibility(View.VISIBLE);
			this.ownerName.setText(Html.fromHtml("<u>" + ownerEmail + "</u>"));
		}
		// Hides the label when the saved user is the owner. Any exception here, such as a null
		// saved email, is swallowed and leaves the label visible.
		try {
			Configuration conf = new Configuration(getActivity());
			if ((conf.getUserEmailSaved().equals(ownerEmail))) {
				this.ownerName.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

		// Profile mode overrides the result above: the label is hidden when there is no profile
		// owner or when the profile owner is the board owner, and shown otherwise.
		if (isProfile) {

			if (this.profileOwnerObj != null) {
				if (this.profileOwnerObj.getEmail().equals(ownerEmail)) {
					this.ownerName.setVisibility(View.GONE);
				} else {
					this.ownerName.setVisibility(View.VISIBLE);
				}
			} else {
				this.ownerName.setVisibility(View.GONE);

			}
		}
		// Tapping the owner name pushes a back-stack entry titled with the current query and runs
		// a pinboard search filtered by the owner's email.
		this.ownerName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FileUtil.setBackStackEntryUI(
						getString(R.string.resultfor) + " " + queryString, "",
						0, getActivity());

				FileUtil.setFragmentStackDropdown(getActivity());
				((BaseActivityPhones) getActivity()).searchPinboardPhones(
						queryString, ownerEmail, null, true);
			}
		});

		// An already added board hides the add button; otherwise the button shows the add-pin
		// icon.
		if (isAdded) {
			addToMyPin.setVisibility(View.GONE);
		} else {
			addToMyPin.setImageResource(R.drawable.addpin);
		}

		addToMyPin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A saved user id of "NULL" means no one is logged in; the yes/no dialog then
				// reports its answer to onIconClickedListner on this fragment.
				if (!new Configuration(getActivity()).getUserIdSaved().equals(
						"NULL")) {
					// Removing sets the add icon back and sends REMOVE; adding hides the button
					// and sends ADD. isAdded is flipped after the request is made.
					if (isAdded) {
						addToMyPin.setImageResource(R.drawable.addpin);
						((BaseActivity) getActivity()).AddPins(
								String.valueOf(getGroupID()), "REMOVE");
						isAdded = false;
					} else {
						addToMyPin.setVisibility(View.GONE);
						((BaseActivity) getActivity()).AddPins(
								String.valueOf(getGroupID()), "ADD");
						isAdded = true;
					}
				} else {
					FileUtil.showYesNoDialog(getActivity(), "",
							getString(R.string.loginalrt), false,
							PublicPinsPhones.this);
				}
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!new Configuration(getActivity()).getUserIdSaved().equals(
						"NULL")) {
					// The popup is anchored to the share icon and holds the four share choices
					// from share_popup_menu.
					PopupMenu popup = new PopupMenu(getActivity(), share);
					// Force the popup menu to show item icons
					try {
						// PopupMenu hides item icons by default, so this finds the private mPopup
						// field and calls setForceShowIcon(true) on it through reflection. If any
						// step throws, the trace is printed and the menu shows without icons.
						Field[] fields = popup.getClass().getDeclaredFields();
						for (Field field : fields) {
							if ("mPopup".equals(field.getName())) {
								field.setAccessible(true);
								Object menuPopupHelper = field.get(popup);
								Class<?> classPopupHelper = Class
										.forName(menuPopupHelper.getClass()
												.getName());
								Method setForceIcons = classPopupHelper
										.getMethod("setForceShowIcon",
												boolean.class);
								setForceIcons.invoke(menuPopupHelper, true);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					popup.getMenuInflater().inflate(R.menu.share_popup_menu,
							popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						public boolean onMenuItemClick(MenuItem item) {

							// If getEmail throws, for example when no profile owner is set, the
							// default value is kept, and every link below is built with it.
							String emailProfile = "";
							try {
								emailProfile = profileOwnerObj.getEmail();
							} catch (Exception e) {

							}

							// Choices are matched by their displayed title against string
							// resources, so a translated title must equal the resource text. Any
							// title that is not Facebook, Twitter or email falls through to
							// copy-link.
							if (item.getTitle().equals(
									getString(R.string.facebook_tlt))) {

								((BaseActivity) getActivity())
										.onFacebookClicked(
												"https://prod.wayfarer.example/api/v3"
														+ "/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ emailProfile,
												getTittle());
							} else if (item.getTitle().equals(
									getString(R.string.twitter_tlt))) {

								// Uses the locally cached file of the first item's image. A
								// failure, including an empty list, leaves it null, and the tweet
								// is sent without an image.
								File imageFile = null;
								try {
									imageFile = TravelApplication
											.getImageLoader().getFileManager()
											.getFile(regions.get(0).getImage());
								} catch (Exception e) {
								}

								((BaseActivity) getActivity())
										.onTwitterWithImageClicked(

												"https://prod.wayfarer.example/api/v3"
														+ "/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ emailProfile,
												getTittle(), imageFile);
							} else if (item.getTitle().equals(
									getString(R.string.emailshare_tlt))) {

								// Fills the template in steps: the board name goes into the short
								// message, that message goes into the email body, and then the
								// LOGGEDUSER, PINBOARDURL and URLTEXT placeholders are replaced.
								String message = getString(R.string.email_msg1);

								message = message.replace("MYPINBOARDNAME",
										getTittle());

								String messageTosend = getString(
										R.string.email_message).replace(
										"MESSAGETEXT", message);
								// Elements 2 and 3 of the registered-user info are joined by a
								// space. If element 2 is "NULL", the saved email is used instead.
								String UserName = "";
								if (!new Configuration(getActivity())
										.getUserRegisteredUserInfo().get(2)
										.equals("NULL")) {
									UserName = new Configuration(
											getActivity())
											.getUserRegisteredUserInfo().get(2)
											+ " "
											+ new Configuration(
													getActivity())
													.getUserRegisteredUserInfo()
													.get(3);
								} else {
									UserName = new Configuration(getActivity())
											.getUserEmailSaved();
								}
								messageTosend = messageTosend.replace(
										"LOGGEDUSER", UserName);

								messageTosend = messageTosend
										.replace(
												"PINBOARDURL",
												"https://prod.wayfarer.example/api/v3"
														+ "/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ emailProfile);

								messageTosend = messageTosend.replace(
										"URLTEXT", getTittle() + " "
												+ getString(R.string.pinboardTitle));

								((BaseActivity) getActivity()).onEmailClicked(
										messageTosend, getTittle());

							} else {

								try {

									// Before Honeycomb only the android.text clipboard exists and
									// takes plain text. Later versions put in a ClipData whose
									// label and text are both the link.
									if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
										android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
												.getSystemService(
														getActivity().CLIPBOARD_SERVICE);
										clipboard
												.setText("https://prod.wayfarer.example/api/v3"
														+ "/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ emailProfile);
									} else {

										android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
												.getSystemService(
														getActivity().CLIPBOARD_SERVICE);
										android.content.ClipData clip = android.content.ClipData
												.newPlainText(
														"https://prod.wayfarer.example/api/v3"
																+ "/share/pinboard/"
																+ getGroupID()
																+ "/user/"
																+ emailProfile,
														"https://prod.wayfarer.example/api/v3"
																+ "/share/pinboard/"
																+ getGroupID()
																+ "/user/"
																+ emailProfile);
										clipboard.setPrimaryClip(clip);

									}

								} catch (Exception e) {
									// Returning false reports that the click was not handled when
									// the clipboard call fails.
									return false;
								}

							}

							return true;
						}
					});
					popup.show();
				} else {
					FileUtil.showYesNoDialog(getActivity(), "",
							getString(R.string.loginalrt), false,
							PublicPinsPhones.this);
				}
			}

		});
		// Titles longer than 20 characters are cut to their first 20 and get two dots appended.
		// For example, a 25-character title becomes 22 characters.
		String titleString = getTittle();
		if (titleString.length() > 20) {

			titleString = titleString.substring(0, 20) + "..";

		}

		// The two reserved board names, compared after trimming, show localized resource titles in
		// place of the raw name. Any other name shows the truncated title.
		if (getTittle().trim().equals("MY_PINNED_ITEMS")) {
			title.setText(Html.fromHtml(getString(R.string.default_group_title)));
		} else if (getTittle().trim().equals("MY_BOOKINGS")) {
			title.setText(Html.fromHtml(getString(R.string.profile_booking_Title)));
		} else {

			title.setText(Html.fromHtml(titleString));
		}

		// Puts the edit_blank drawable to the left of the title with 5 pixels of padding.
		title.setCompoundDrawablePadding(5);
		title.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.edit_blank, 0, 0, 0);
		// The share icon is always hidden here, so sharing from this screen goes through the
		// floating menu.
		share.setVisibility(View.GONE);
		getGroupView();

	}

	public List<Item> getRegions() {
		return regions;
	}

	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}

	/**
	 * Builds a new adapter over the current regions list each time it is called.
	 */
	@SuppressLint("InflateParams")
	public void getGroupView() {

		share.setVisibility(View.GONE);

		items_list.setAdapter(new PinboardGroupAdaper(regions));

	}

	/**
	 * Adapter over the pinned items. Each row shows the name, a thumbnail or webpage icon, and a
	 * category badge, and may attach a click action that depends on the item's ItemType.
	 */
	class PinboardGroupAdaper extends BaseAdapter {

		/**
		 * Holds the caller's list itself, so later changes to that list show up after the list
		 * view redraws.
		 */
		List<Item> region = new ArrayList<Item>();
		LayoutInflater layout_inflate;

		int layoutResourceId;

		public PinboardGroupAdaper(List<Item> listData) {

			this.region = listData;
			layout_inflate = LayoutInflater.from(getActivity());


		}

		@Override
		public int getCount() {
			return region.size();
		}

		@Override
		public Object getItem(int position) {
			return region.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView with a ViewHolderHotel kept in its tag; only new rows inflate
		 * content_layout and look up their children.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A failed inflate is caught and printed, but setTag runs on convertView afterwards
			// either way.
			ViewHolderHotel viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolderHotel();
				try {
					convertView = layout_inflate.inflate(R.layout.content_layout,
							parent, false);
					viewholder.contentTitle = (TextView) convertView
							.findViewById(R.id.contentTitle);
					viewholder.contentImage = (ImageView) convertView
							.findViewById(R.id.contentImage);
					viewholder.subCategoryImage = (ImageView) convertView
							.findViewById(R.id.subCategoryImage);
					viewholder.pinImage = (ImageView) convertView
							.findViewById(R.id.pinImage);
					viewholder.offlineCatche = (ImageView) convertView
							.findViewById(R.id.catcheImage);
					viewholder.progessBar = (ProgressBar) convertView.findViewById(R.id.progessBar);

				} catch (Exception e) {
					e.printStackTrace();

				}
				convertView.setTag(viewholder);

			} else {
				viewholder = (ViewHolderHotel) convertView.getTag();
			}


			// Item names are parsed as HTML, so markup in a name is rendered.
			viewholder.contentTitle.setText(Html.fromHtml(region.get(position).getName()));
			try {

				// Set when an offline copy of the item is found below. It is captured as isCatche
				// so that a tap can open the item without a network.
				boolean isCatcheAvailable = false;
				viewholder.pinImage.setVisibility(View.GONE);
				try {
					// Web-page items get a fixed icon and no badge. Other items load their image
					// through a tag from imageTagFactory, with the progress bar shown during
					// loading. Any exception falls back to default_image.
					if (region.get(position).getCategory().equals("Webview") || region.get(position).getCategory().equals("webpage")) {
						viewholder.contentImage.setImageResource(R.drawable.webpage_icon);
						viewholder.subCategoryImage.setVisibility(View.GONE);
					} else {

						ImageTag tag = imageTagFactory.build(region.get(position).getImage(), getActivity());
						viewholder.contentImage.setTag(tag);

						TravelApplication.getImageLoader().getLoader().load(viewholder.contentImage,viewholder.progessBar);

					}
				} catch (Exception e) {
					viewholder.contentImage.setImageResource(R.drawable.default_image);
				}

				// Hotels match loosely: the exact "Hotels", or any category containing "hotel" or
				// "property". The other categories are exact, case-sensitive matches.
				if (region.get(position).getCategory().equals("Hotels") || region.get(position).getCategory().contains("hotel") || region.get(position).getCategory().contains("property")) {

					viewholder.subCategoryImage.setVisibility(View.VISIBLE);
					viewholder.subCategoryImage.setImageResource(R.drawable.red_hotel_icon);


					// A hotel counts as cached when the offline property table has a row with this
					// item's id and shop id. Query errors are ignored and count as not cached.
					try {
						List<OfflineProperty> offlineProperty = getHelper().getOfflinePropertyDao().queryBuilder()
								.where().eq("_id", region.get(position).getId()).and().eq("shop_id", region.get(position).getShopId()).query();
						if (offlineProperty.size() > 0) {

							viewholder.offlineCatche.setVisibility(View.VISIBLE);
							isCatcheAvailable = true;
						}
					} catch (Exception e) {

					}

				} else if (region.get(position).getCategory().equals("place")) {

					viewholder.subCategoryImage.setVisibility(View.VISIBLE);
					viewholder.subCategoryImage.setImageResource(R.drawable.places_circle);

					// Places are keyed by getPlaceId instead of getId, and events by getEventId.
					try {
						List<OfflinePlacesContent> offlineProperty = getHelper().getOfflinePlaceItemDao().queryBuilder()
								.where().eq("_id", region.get(position).getPlaceId()).and().eq("shop_id", region.get(position).getShopId()).query();
						if (offlineProperty.size() > 0) {
							viewholder.offlineCatche.setVisibility(View.VISIBLE);
							isCatcheAvailable = true;


						}
					} catch (Exception e) {


					}


				} else if (region.get(position).getCategory().equals("event")) {

					viewholder.subCategoryImage.setVisibility(View.VISIBLE);
					viewholder.subCategoryImage.setImageResource(R.drawable.green_event_icon);

					try {
						List<OfflineEventContent> offlineProperty = getHelper().getOfflineEventItemDao().queryBuilder()
								.where().eq("_id", region.get(position).getEventId()).and().eq("shop_id", region.get(position).getShopId()).query();
						if (offlineProperty.size() > 0) {
							viewholder.offlineCatche.setVisibility(View.VISIBLE);
							isCatcheAvailable = true;
						}
					} catch (Exception e) {

					}


				} else if ((region.get(position).getCategory().equals("booking") || region.get(position).getCategory().equals("Mybookings"))) {

					viewholder.subCategoryImage.setVisibility(View.GONE);

					// Bookings are looked up by region_id alone, and count as cached only if the
					// first row's stored rate is not null.
					try {
						List<MyBookings> conetent = getHelper().getmyBookingsDao().queryBuilder().where()
								.eq("region_id", region.get(position).getId()).query();
						if (conetent.size() > 0) {

							if (conetent.get(0).getBookRate() != null) {
								viewholder.offlineCatche.setVisibility(View.VISIBLE);
								isCatcheAvailable = true;
							}
						}
					} catch (Exception e) {

					}


				} else {

					// Everything that is not a hotel, property, place, event, booking or web page is
					// looked up in the offline region table by _id and shop_id.
					if (!region.get(position).getCategory().equals("Webview") && !region.get(position).getCategory().equals("webpage")) {
						viewholder.subCategoryImage.setVisibility(View.VISIBLE);


						// Points of interest, in either spelling, get the blue badge; every other
						// destination gets the violet badge.
						if (region.get(position).getCategory().equals("point of interest")
								|| region.get(position).getCategory().equals("points of interest")) {

							viewholder.subCategoryImage
									.setImageResource(R.drawable.blue_poi);
						} else {
							viewholder.subCategoryImage
									.setImageResource(R.drawable.voilet_desti_icon);
						}
						try {
							List<OfflineRegionContent> offlineProperty = getHelper().getOfflineRegionItemDao().queryBuilder()
									.where().eq("_id", region.get(position).getId()).and().eq("shop_id", region.get(position).getShopId()).query();
							if (offlineProperty.size() > 0) {
								viewholder.offlineCatche.setVisibility(View.VISIBLE);
								isCatcheAvailable = true;
							}
						} catch (Exception e) {


						}
					}

				}

				viewholder.offlineCatche.setVisibility(View.GONE);

				// Values captured as finals for the click listener. The listener itself still
				// reads region.get(position) for the category, shop id and the web-view data.
				final String nameTosave = region.get(position).getName();
				final Long regionId = region.get(position).getId();
				final Long groupIdtodelete = getGroupID();
				final ItemType iType = region.get(position).getType();
				final String placesID = region.get(position).getPlaceId();
				final boolean isCatche = isCatcheAvailable;
				final String imagehtl = region.get(position).getImage();
				// No listener is attached when isClickable is false.
				if (isClickable) {

					convertView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// REGION items may be web pages or regions; the other branches handle
							// PROPERTY, PLACE, EVENT and MYBOOKING, and a tap on any other type
							// does nothing.
							if (iType.equals(ItemType.REGION)) {
								// With a network, the item's web URL is opened; without one, a
								// local path built from the item name is opened. The item is cast
								// to Region, so it must be a Region instance.
								if (region.get(position).getCategory().equals("Webview") || region.get(position).getCategory().equals("webpage")) {
									try {
										if (FileUtil.isNetworkAvailable(getActivity())) {

											((BaseActivityPhones) getActivity()).showWebViewContentPhones(region.get(position).getName(),
													(Region) region.get(position), region.get(position).getRegionDetailWebUrl());
										} else {
											((BaseActivityPhones) getActivity()).showWebViewContentPhones(region.get(position).getName(),
													(Region) region.get(position), "mnt/sdcard/syteroOffline" + region.get(position).getName() + ".jpg");
										}
									} catch (Exception e) {
									}

								} else {
									try {
										// Every non-web branch follows the same three steps. If
										// the shop record is missing, the missing-shop alert is
										// shown. If the item belongs to a shop other than the
										// current one, the shop-switch alert is shown. Otherwise
										// the detail screen opens, unless the item is neither
										// cached nor reachable over the network.
										long shopId = region.get(position).getShopId();
										try {

											shop = getHelper().getShopItemDao().queryForId(
													shopId);
										} catch (SQLException e) {

											e.printStackTrace();
										}
										if (shop != null) {
											// getCurrentShopId is compared by value with the
											// item's primitive shop id.
											if (shopId != new Configuration(
													getActivity())
													.getCurrentShopId()) {

												FileUtil.setUpPinboardRegionAlert(
														getActivity(), regionId,
														shopId, nameTosave, shop
														, imageTagFactory
														, getImageView(R.id.shopicon));

											} else {


												// An error dialog is shown only when both tests
												// fail. Having a cached copy or a network is enough
												// to open the detail screen.
												if (!isCatche && !FileUtil.isNetworkAvailable(getActivity())) {
													FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));

												} else {
													((BaseActivityPhones) getActivity())
															.showRegionAllDetailFragment(
																	regionId, true);
												}
											}
										} else {

											FileUtil.setUpShopNotExistAlert(
													getActivity(), regionId,
													getHelper(),
													getActivity(), groupIdtodelete);
										}

									} catch (Exception e) {
									}
								}
							} else if (iType.equals(ItemType.PROPERTY)) {
								try {
									long shopId = region.get(position).getShopId();
									try {

										shop = getHelper().getShopItemDao().queryForId(
												shopId);
									} catch (SQLException e) {

										e.printStackTrace();
									}
									if (shop != null) {
										if (shopId != new Configuration(
												getActivity())
												.getCurrentShopId()) {

											FileUtil
													.setUpPinboardPropertyAlert(
															getActivity(),
															regionId, shopId,
															nameTosave, shop
															, imageTagFactory
															, getImageView(R.id.shopicon));

										} else {

											// Property details are opened for the date range from
											// Configuration.getStartDate(): element 0 is the start
											// and element 1 is the end, each wrapped in a Date and
											// converted with stringToDate.
											if (!isCatche && !FileUtil.isNetworkAvailable(getActivity())) {
												FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));

											} else {
												((BaseActivityPhones) getActivity())
														.showPropertyAllDetails(
																regionId,
																Configuration
																		.stringToDate(new Date(
																				Configuration
																						.getStartDate()
																						.get(0))),
																Configuration
																		.stringToDate(new Date(
																				Configuration
																						.getStartDate()
																						.get(1))), true);

											}
										}
									} else {
										FileUtil.setUpShopNotExistAlert(
												getActivity(), regionId,
												getHelper(),
												getActivity(), groupIdtodelete);
									}

								} catch (Exception e) {
								}
							} else if (iType.equals(ItemType.PLACE)) {
								try {
									long shopId = region.get(position)
											.getShopId();
									try {

										shop = getHelper().getShopItemDao().queryForId(
												shopId);
									} catch (SQLException e) {

										e.printStackTrace();
									}
									if (shop != null) {
										if (shopId != new Configuration(
												getActivity())
												.getCurrentShopId()) {

											// Places and events pass the string placesID rather
											// than the numeric regionId, and use the event variant
											// of the missing-shop alert.
											FileUtil.setUpPinboardPlacesAlert(
													getActivity(), placesID,
													shopId, nameTosave, shop
													, imageTagFactory
													, getImageView(R.id.shopicon));

										} else {

											if (!isCatche && !FileUtil.isNetworkAvailable(getActivity())) {
												FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));

											} else {
												((BaseActivityPhones) getActivity())
														.showPlacesDeatilsPhone(
																placesID, null, true);
											}
										}
									} else {
										FileUtil.setUpShopNotExistEventAlert(
												getActivity(),
												getHelper(),
												getActivity(),
												placesID, groupIdtodelete);
									}

								} catch (Exception e) {
								}
							} else if (iType.equals(ItemType.EVENT)) {
								try {
									long shopId = region.get(position)
											.getShopId();
									try {

										shop = getHelper().getShopItemDao().queryForId(
												shopId);
									} catch (SQLException e) {

										e.printStackTrace();
									}
									if (shop != null) {
										if (shopId != new Configuration(
												getActivity())
												.getCurrentShopId()) {

											FileUtil.setUpPinboardEventAlert(
													getActivity(), placesID,
													shopId, nameTosave, shop
													, imageTagFactory
													, getImageView(R.id.shopicon));

										} else {

											if (!isCatche && !FileUtil.isNetworkAvailable(getActivity())) {
												FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));

											} else {
												((BaseActivityPhones) getActivity())
														.showEventDeatilsPhone(
																placesID, null, true);
											}
										}
									} else {
										FileUtil.setUpShopNotExistEventAlert(
												getActivity(),
												getHelper(),
												getActivity(),
												placesID, groupIdtodelete);
									}

								} catch (Exception e) {
								}
							} else if (iType.equals(ItemType.MYBOOKING)) {
								// Bookings pass the database helper into the shop-switch alert and
								// use their own dialog when the shop is missing.
								try {
									long shopId = region.get(position).getShopId();
									try {

										shop = getHelper().getShopItemDao().queryForId(shopId);
									} catch (SQLException e) {

										e.printStackTrace();
									}
									if (shop != null) {
										if (shopId != new Configuration(getActivity()).getCurrentShopId()) {

											FileUtil.setUpPinboardBookingAlert(getActivity(), regionId, shopId
													, nameTosave, shop, imageTagFactory, getImageView(R.id.shopicon),getHelper());

										} else {

											// A cached booking is rebuilt from the serialized
											// response, property and rate in the first MyBookings
											// row for this region. Otherwise the booking details
											// are fetched.
											try {
												if (!isCatche && !FileUtil.isNetworkAvailable(getActivity())) {
													FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
												} else if (isCatche) {
													List<MyBookings> conetent = getHelper().getmyBookingsDao().queryBuilder().where()
															.eq("region_id", regionId).query();
													((BaseActivityPhones) getActivity()).showBookingConfirmPhone(
															(BookingConfirmationResponce) FileUtil.deserializeObject(conetent.get(0).getBookResponce()),
															(Property) FileUtil.deserializeObject(conetent.get(0).getBookProperty()),
															"",(BookingRateInfo) FileUtil.deserializeObject(conetent.get(0).getBookRate()), true);
												} else {
													// The fetch receives a minimal Property that holds
													// only the name, the image as both image and
													// thumbnail, and the id. This fragment is passed as
													// the booking listener.
													Property property = new Property();
													property.setName(nameTosave);
													property.setImage(imagehtl);
													property.setThumbnail(imagehtl);
													property.setId(regionId);

													new PinboardGetBookingDetails(getActivity(), configuration.getUserIdSaved(), String.valueOf(regionId), PublicPinsPhones.this
															, property, getGroupID()).execute();
												}
											} catch (SQLException e) {

												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}


										}
									} else {

										// The booking's shop is gone. Choosing yes deletes the
										// booking pin for regionId, then finishes the
										// activity. finish() runs even if a delete step threw. The
										// dialog cannot be cancelled, so one of the two buttons
										// must be pressed.
										AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
										builderSingle.setTitle("Wayfarer");
										builderSingle.setMessage(getResources().getString(R.string.shop_not_exist_alert));
										builderSingle.setNegativeButton(getString(R.string.no_string),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});

										builderSingle.setPositiveButton(getString(R.string.yes_string),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {


														// Each failure in the delete steps is only printed,
														// so the activity is finished even when the local
														// delete or the service call fails.
														try {
															ArrayList<Long> listOFIdToDelete = new ArrayList<Long>();
															listOFIdToDelete.add(regionId);

															getHelper()
																	.deletePinboardandBookItems(listOFIdToDelete);


															((BaseActivity) getActivity())
																	.deleteItemPinboardService(false);

														} catch (NumberFormatException e) {

															try {
																e.printStackTrace();
															} catch (Exception e1) {

																e1.printStackTrace();
															}
														} catch (SQLException e) {

															try {
																e.printStackTrace();
															} catch (Exception e1) {

																e1.printStackTrace();
															}
														} catch (Exception e) {

															try {
																e.printStackTrace();
															} catch (Exception e1) {

																e1.printStackTrace();
															}
														}

														try {

															getActivity().finish();
														} catch (Exception e) {

															e.printStackTrace();
														}
													}
												});

										builderSingle.setCancelable(false);
										builderSingle.show();
									}

								} catch (Exception e) {
								}
							}
						}
					});
				}

			} catch (Exception e) {

			}
			return convertView;
		}

		/**
		 * Caches the row's child views. nameOfHotel is declared but never assigned.
		 */
		class ViewHolderHotel {
			TextView contentTitle, nameOfHotel;
			ImageView contentImage, subCategoryImage, pinImage, offlineCatche;
			ProgressBar progessBar;
		}

	}

	public String getTittle() {
		return tittle;
	}

	public String getTittleGroup() {
		return tittleGroup;
	}

	/**
	 * Returns 0 until setGroupID is called.
	 */
	public Long getGroupID() {
		return group_id;
	}

	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public void setGroupID(Long groupId) {
		group_id = groupId;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public void setTittleGroup(String tittleGroup) {
		this.tittleGroup = tittleGroup;
	}

	/**
	 * Removes every child of the contentGrid layout, then rebuilds the list adapter from the
	 * current regions.
	 */
	public void refreshView() {
		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}

	public String getOwnerfirstName() {
		return ownerfirstName;
	}

	public void setOwnerfirstName(String ownerfirstName) {
		this.ownerfirstName = ownerfirstName;
	}

	public String getOwnerLastName() {
		return ownerLastName;
	}

	public void setOwnerLastName(String ownerLastName) {
		this.ownerLastName = ownerLastName;
	}

	public String getOwnerEmail() {
		return ownerEmail;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}

	/**
	 * Used as the title of the back-stack entry when the owner name is tapped.
	 */
	private String queryString;

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	/**
	 * Called with the result of a booking-details fetch. A null response is ignored.
	 */
	@Override
	public void onItemBookingListner(
			PinBookingResponce pinBookingResponceObject, Property property) {

		if (pinBookingResponceObject != null) {

			try {
				// The booking is then read from the local MyBookings table by the property id, and
				// its first row is deserialized to show the confirmation. Any failure, such as no
				// matching row, is swallowed and nothing is shown.
				List<MyBookings> conetent = getHelper().getmyBookingsDao().queryBuilder().where()
						.eq("region_id", property.getId()).query();
				((BaseActivity) getActivity()).showBookingConfirmationFragment(
						(BookingConfirmationResponce) FileUtil.deserializeObject(conetent.get(0).getBookResponce()),
						(Property) FileUtil.deserializeObject(conetent.get(0).getBookProperty()), "",
						(BookingRateInfo) FileUtil.deserializeObject(conetent.get(0).getBookRate()), true);
			} catch (Exception e) {

			}


		}
	}

	/**
	 * Receives the answer from the login yes/no dialogs opened by this fragment. Only a false
	 * value opens the login dialog, tagged "login".
	 */
	@Override
	public void onIconClickedListner(boolean isClicked) {
		if (!isClicked) {
			final FragmentManager fm = getFragmentManager();
			final LoginFragmentDialogue loginDialogfragment = new LoginFragmentDialogue(false, null);
			loginDialogfragment.show(fm, "login");

		}

	}

	/**
	 * Sets up the floating menu for this board. regions must not be empty, because its first item
	 * decides whether the menu is shown at all.
	 */
	public void setUpMaterialMenues(FloatingActionButton action_edit, FloatingActionButton action_share,
	                                final FloatingActionButton action_remove, final FloatingActionsMenu mainMenuFloating,
									final SearchPinboardPhones parentFragment) {
		// Editing is never offered from this screen.
		action_edit.setVisibility(View.GONE);

		// A board whose first item is a booking hides the entire floating menu.
		if (regions.get(0).getType().equals(ItemType.MYBOOKING)) {
			mainMenuFloating.setVisibility(View.GONE);
		}

		// The initial title and icon follow isAdded: remove_pinboard with pinremove when added,
		// add_pinboard with addpin when not.
		if (isAdded) {
			action_remove.setTitle(getString(R.string.remove_pinboard));
			action_remove.setIcon(R.drawable.pinremove);
		} else {
			action_remove.setTitle(getString(R.string.add_pinboard));
			action_remove.setIcon(R.drawable.addpin);
		}

		action_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!new Configuration(getActivity()).getUserIdSaved().equals(
						"NULL")) {
					// Anchored to the header's share icon, not to the button that was tapped. The
					// choices and the links built below match those of the header popup.
					PopupMenu popup = new PopupMenu(getActivity(), share);
					// Force the popup menu to show item icons
					try {
						Field[] fields = popup.getClass().getDeclaredFields();
						for (Field field : fields) {
							if ("mPopup".equals(field.getName())) {
								field.setAccessible(true);
								Object menuPopupHelper = field.get(popup);
								Class<?> classPopupHelper = Class
										.forName(menuPopupHelper.getClass()
												.getName());
								Method setForceIcons = classPopupHelper
										.getMethod("setForceShowIcon",
												boolean.class);
								setForceIcons.invoke(menuPopupHelper, true);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					popup.getMenuInflater().inflate(R.menu.share_popup_menu,
							popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						public boolean onMenuItemClick(MenuItem item) {

							String emailProfile = "";
							try {
								emailProfile = profileOwnerObj.getEmail();
							} catch (Exception e) {

							}

							if (item.getTitle().equals(
									getString(R.string.facebook_tlt))) {

								((BaseActivity) getActivity())
										.onFacebookClicked(
												"https://prod.wayfarer.example/api/v3"
														+ "/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ emailProfile,
												getTittle());
							} else if (item.getTitle().equals(
									getString(R.string.twitter_tlt))) {

								File imageFile = null;
								try {
									imageFile = TravelApplication
											.getImageLoader().getFileManager()
											.getFile(regions.get(0).getImage());
								} catch (Exception e) {
								}

								((BaseActivity) getActivity())
										.onTwitterWithImageClicked(

												"https://prod.wayfarer.example/api/v3"
														+ "/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ emailProfile,
												getTittle(), imageFile);
							} else if (item.getTitle().equals(
									getString(R.string.emailshare_tlt))) {

								String message = getString(R.string.email_msg1);

								message = message.replace("MYPINBOARDNAME",
										getTittle());

								String messageTosend = getString(
										R.string.email_message).replace(
										"MESSAGETEXT", message);
								String UserName = "";
								if (!new Configuration(getActivity())
										.getUserRegisteredUserInfo().get(2)
										.equals("NULL")) {
									UserName = new Configuration(
											getActivity())
											.getUserRegisteredUserInfo()
											.get(2)
											+ " "
											+ new Configuration(
													getActivity())
													.getUserRegisteredUserInfo()
													.get(3);
								} else {
									UserName = new Configuration(getActivity())
											.getUserEmailSaved();
								}
								messageTosend = messageTosend.replace(
										"LOGGEDUSER", UserName);

								messageTosend = messageTosend
										.replace(
												"PINBOARDURL",
												"https://prod.wayfarer.example/api/v3"
														+ "/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ emailProfile);

								messageTosend = messageTosend.replace(
										"URLTEXT", getTittle() + " "
												+ getString(R.string.pinboardTitle));

								((BaseActivity) getActivity()).onEmailClicked(
										messageTosend, getTittle());

							} else {

								try {

									if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
										android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
												.getSystemService(
														getActivity().CLIPBOARD_SERVICE);
										clipboard
												.setText("https://prod.wayfarer.example/api/v3"
														+ "/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ emailProfile);
									} else {

										android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
												.getSystemService(
														getActivity().CLIPBOARD_SERVICE);
										android.content.ClipData clip = android.content.ClipData
												.newPlainText(
														"https://prod.wayfarer.example/api/v3"
																+ "/share/pinboard/"
																+ getGroupID()
																+ "/user/"
																+ emailProfile,
														"https://prod.wayfarer.example/api/v3"
																+ "/share/pinboard/"
																+ getGroupID()
																+ "/user/"
																+ emailProfile);
										clipboard.setPrimaryClip(clip);

									}

								} catch (Exception e) {
									return false;
								}

							}

							return true;
						}
					});
					popup.show();
				} else {
					FileUtil.showYesNoDialog(getActivity(), "",
							getString(R.string.loginalrt), false,
							PublicPinsPhones.this);
				}
			}

		});
		action_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When logged in, this sends REMOVE or ADD according to isAdded, sets the title
				// and icon, flips isAdded, and asks the parent fragment to reset its view. When
				// logged out, it asks the user to log in.
				if(!new Configuration(getActivity()).getUserIdSaved().equals(
						"NULL"))
				{
				// Here the remove branch sets the remove label and the add branch sets the add
				// label, in the opposite pairing to the initial setup above.
				if(isAdded)
				{
					action_remove.setTitle(getString(R.string.remove_pinboard));
					action_remove.setIcon(R.drawable.pinremove);
					((BaseActivity)getActivity()).AddPins(String.valueOf(getGroupID()), "REMOVE");
					 isAdded=false;
				}
				else
				{
					action_remove.setTitle(getString(R.string.add_pinboard));
					action_remove.setIcon(R.drawable.addpin);
					((BaseActivity)getActivity()).AddPins(String.valueOf(getGroupID()), "ADD");
					 isAdded=true;
				}
				parentFragment.resetViewFrgment();
				
				}
				else
				{
					FileUtil.showYesNoDialog(getActivity(), "", getString(R.string.loginalrt), false, PublicPinsPhones.this);
					
				}

				// The menu is collapsed after every tap, whether the user is logged in or not.
				mainMenuFloating.collapse();
			}
		});
	}

}
