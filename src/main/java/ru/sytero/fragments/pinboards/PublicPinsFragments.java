/*
 * Shows a pinboard as a grid of item tiles under a header with the title, the owner's name, a
 * pin/unpin toggle and a share popup. Callers set the items, title, group id, owner details and
 * flags through the setters before the view is built. onCreateView looks up the header views and
 * calls setupView, which fills the header and then calls getGroupView to build one tile per Item.
 * Each tile gets an image, a category badge and an offline marker from local database queries.
 * When setClickable(true) was set first, each tile also gets a click handler that routes by
 * ItemType to a BaseActivity screen, or to an alert when the item's shop differs from the current
 * one or is missing.
 */
package ru.sytero.fragments.pinboards;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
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
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.pinboards.model.PinBookingResponce;
import ru.sytero.fragments.pinboards.sync.PinboardGetBookingDetails;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

/**
 * Implements both listener interfaces. Booking details fetched by PinboardGetBookingDetails come
 * back through onItemBookingListner, and the fragment itself is passed as the callback object to
 * FileUtil.showYesNoDialog when no user is saved.
 */
public class PublicPinsFragments extends FragmentBase implements PososockInterface.OnItemBookingListner, PososockInterface.OnIconClicked {

	/**
	 * Appended to the "result for" back-stack titles and passed to showOtherUserContent.
	 */
	private String queryString;
	/**
	 * Items drawn as tiles, in list order; the first entry's image is also the one attached to the
	 * twitter share.
	 */
	private List<Item> regions = new ArrayList<Item>();
	private TextView title;
	/**
	 * Pinboard title; the keys "MY_PINNED_ITEMS" and "MY_BOOKINGS" are swapped for localized
	 * strings in setupView, and the "" default keeps the length check there from dereferencing
	 * null.
	 */
	private String tittle = "";
	private String tittleGroup = "";
	/**
	 * Sent with AddPins and built into every share link; stays 0 unless setGroupID is called.
	 */
	private Long group_id = 0L;
	/**
	 * Tiles get click handlers only while this is true, so it has to be set before getGroupView or
	 * refreshView runs.
	 */
	private boolean isClickable = false;
	/**
	 * Holds the result of the most recent shop lookup made by any tile click.
	 */
	LandingShopSelectionDAO shop = null;
	private ImageView addToMyPin;
	private ImageView share;
	private TextView ownerName;
	/**
	 * In profile mode the owner label can be hidden, and tile clicks use the pinboard back-stack
	 * title instead of the query title.
	 */
	private boolean isProfile = false;
	/**
	 * True when the pinboard is already among the user's pins; the add button is hidden then.
	 */
	private boolean isAdded = false;
	/**
	 * The value "1" hides the share button in getGroupView; any other value, including the ""
	 * default, shows it.
	 */
	private String isPrivate = "";
	private Configuration configuration;
	private String ownerfirstName;
	private String ownerLastName;
	private String ownerEmail;
	/**
	 * Its email is compared with ownerEmail in setupView and appended to share links; when it is
	 * null the share code falls back to an empty email.
	 */
	private PinboardOwnerInfo profileOwnerObj = null;

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void isUserProfile(boolean profile) {
		this.isProfile = profile;
	}

	public void isAdded(boolean added) {
		this.isAdded = added;
	}

	public void isPrivate(String isPrivate) {
		this.isPrivate = isPrivate;
		Log.v("", "is Private " + this.isPrivate);
	}

	public void setProfileOwner(PinboardOwnerInfo profileOwnerObj) {
		this.profileOwnerObj = profileOwnerObj;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header lookups below go through the inherited view field, not the returned v.
		// setupView must run after them because it dereferences all four header views.
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.pinboard_search_layout);
		title = (TextView) view.findViewById(R.id.groupName);
		share = (ImageView) view.findViewById(R.id.share);
		addToMyPin = (ImageView) view.findViewById(R.id.addToMyPin);
		ownerName = (TextView) view.findViewById(R.id.ownerName);
		configuration = new Configuration(getActivity());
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

	/**
	 * Fills the header and wires its three click listeners, then builds the tiles as its last
	 * step.
	 */
	@Override
	public void setupView() {
		// With a non-empty first name the label reads the by-text, then the first and last names,
		// underlined; for "Ann" and "Lee" that is "<by-text> Ann Lee". Otherwise the owner's email
		// is underlined instead.
		if (ownerfirstName != null && !ownerfirstName.equals("")) {
			ownerName.setText(Html.fromHtml("<u>" + getString(R.string.flikr_by_text) + " " + ownerfirstName + " " + ownerLastName + "</u>"));
		} else {
			ownerName.setText(Html.fromHtml("<u>" + ownerEmail + "</u>"));
		}

		// Only in profile mode: the label is hidden when the profile owner's email equals the
		// pinboard owner's email, or when there is no profile owner. Outside profile mode the
		// label keeps its layout visibility.
		if (isProfile) {
			if (profileOwnerObj != null) {
				if (profileOwnerObj.getEmail().equals(ownerEmail)) {
					ownerName.setVisibility(View.GONE);
				} else {
					ownerName.setVisibility(View.VISIBLE);
				}
			} else {
				ownerName.setVisibility(View.GONE);
			}
		}
		// Pushes a back-stack entry titled with the query before opening the owner's content, so
		// that going back returns to this result.
		ownerName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FileUtil.setBackStackEntryUI(getString(R.string.resultfor) + " " + queryString, "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				((BaseActivity) getActivity()).showOtherUserContent(queryString, ownerEmail, null);
			}
		});
		// An already added pinboard shows no add button; otherwise the addpin icon is set.
		if (isAdded) {
			addToMyPin.setVisibility(View.GONE);
		} else {
			addToMyPin.setImageResource(R.drawable.addpin);
		}

		addToMyPin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Configuration configuration = new Configuration(getActivity());
				// The saved user id "NULL" means nobody is logged in; in that case the login
				// yes/no dialog is shown instead of changing pins.
				if (!configuration.getUserIdSaved().equals("NULL")) {
					// The flag flips after each request, so the next tap sends the opposite
					// action, "REMOVE" or "ADD", with the group id as a string.
					if (isAdded) {
						addToMyPin.setImageResource(R.drawable.addpin);
						((BaseActivity) getActivity()).AddPins(String.valueOf(getGroupID()), "REMOVE");
						isAdded = false;
					} else {
						addToMyPin.setVisibility(View.GONE);
						((BaseActivity) getActivity()).AddPins(String.valueOf(getGroupID()), "ADD");
						isAdded = true;
					}
				} else {
					FileUtil.showYesNoDialog(getActivity(), "", getString(R.string.loginalrt), false, PublicPinsFragments.this);
				}

			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Configuration configuration = new Configuration(getActivity());
				// Same login gate as the add button: without a saved user only the login prompt
				// appears.
				if (!configuration.getUserIdSaved().equals("NULL")) {
					PopupMenu popup = new PopupMenu(getActivity(), share);

					// Force icons to show
					try {
						// Finds PopupMenu's private "mPopup" helper by reflection and calls its
						// setForceShowIcon(true) so that the menu icons are drawn. Any failure is
						// printed and the menu still opens, without icons.
						Field[] fields = popup.getClass().getDeclaredFields();
						for (Field field : fields) {
							if ("mPopup".equals(field.getName())) {
								field.setAccessible(true);
								Object menuPopupHelper = field.get(popup);
								Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
								Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
								setForceIcons.invoke(menuPopupHelper, true);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					popup.getMenuInflater().inflate(R.menu.share_popup_menu, popup.getMenu());

					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// Only the clipboard branch reads this; it is still false when that
							// branch returns early on failure.
							boolean success = false;
							String emailProfile = "";
							// getEmail on a null profile owner throws, and the catch leaves
							// emailProfile as "", so the share link then ends in "/user/".
							try {
								emailProfile = profileOwnerObj.getEmail();
							} catch (Exception e) {
								emailProfile = "";
							}
							// Items are matched by comparing their title with localized strings,
							// so each menu title must equal the string used here; any title that
							// matches none of the three strings falls through to the clipboard
							// copy.
							if (item.getTitle().equals(getString(R.string.facebook_tlt))) {
								((BaseActivity) getActivity()).onFacebookClicked(
										"https://share.wayfarer.example/api/v3/share/pinboard/" + getGroupID() + "/user/" + emailProfile,
										getTittle());
							} else if (item.getTitle().equals(getString(R.string.twitter_tlt))) {
								File twitterImage = null;
								try {
									// Uses the image loader's cached file for the first item's
									// image; an empty list or a failed lookup shares with a null
									// image.
									twitterImage = TravelApplication.getImageLoader().getFileManager().getFile(regions.get(0).getImage());
								} catch (Exception e) {
									twitterImage = null;
								}
								((BaseActivity) getActivity()).onTwitterWithImageClicked(
										"https://share.wayfarer.example/api/v3/share/pinboard/" + getGroupID() + "/user/" + emailProfile,
										getTittle(), twitterImage);
							} else if (item.getTitle().equals(getString(R.string.emailshare_tlt))) {
								// The template is filled in steps: MYPINBOARDNAME inside
								// email_msg1, that text into MESSAGETEXT of email_message, then
								// LOGGEDUSER, PINBOARDURL and URLTEXT.
								String message = getString(R.string.email_msg1);
								message = message.replace("MYPINBOARDNAME", getTittle());
								String messageTosend = getString(R.string.email_message).replace("MESSAGETEXT", message);
								String UserName = "";
								// Entries 2 and 3 of the registered user info are joined with a
								// space; when entry 2 is "NULL", the saved email is used instead.
								if (!configuration.getUserRegisteredUserInfo().get(2).equals("NULL")) {
									UserName = configuration.getUserRegisteredUserInfo().get(2) + " "
											+ configuration.getUserRegisteredUserInfo().get(3);
								} else {
									UserName = configuration.getUserEmailSaved();
								}
								messageTosend = messageTosend.replace("LOGGEDUSER", UserName);
								messageTosend = messageTosend.replace("PINBOARDURL",
										"https://share.wayfarer.example/api/v3/share/pinboard/" + getGroupID() + "/user/" + emailProfile);
								messageTosend = messageTosend.replace("URLTEXT", getTittle() + " " + getString(R.string.pinboardTitle));
								((BaseActivity) getActivity()).onEmailClicked(messageTosend, getTittle());
							} else {
								try {
									// Before Honeycomb the older android.text.ClipboardManager is
									// used; newer versions get a ClipData whose label and text are
									// both the share link.
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
										android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
												.getSystemService(getActivity().CLIPBOARD_SERVICE);
										clipboard.setText("https://share.wayfarer.example/api/v3/share/pinboard/" + getGroupID() + "/user/"
												+ emailProfile);
									} else {
										android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
												.getSystemService(getActivity().CLIPBOARD_SERVICE);
										android.content.ClipData clip = android.content.ClipData.newPlainText(
												"https://share.wayfarer.example/api/v3/share/pinboard/" + getGroupID() + "/user/" + emailProfile,
												"https://share.wayfarer.example/api/v3/share/pinboard/" + getGroupID() + "/user/" + emailProfile);
										clipboard.setPrimaryClip(clip);
									}
									success = true;
								} catch (Exception e) {
									// A failed copy returns false, telling the popup the click was
									// not handled; every other path returns true.
									return success;
								}
							}
							return true;
						}
					});

					popup.show();
				} else {
					FileUtil.showYesNoDialog(getActivity(), "", getString(R.string.loginalrt), false, PublicPinsFragments.this);
				}
			}
		});
		// Titles longer than 20 characters are cut to their first 20 plus "..", so a 25-character
		// title shows as 22 characters.
		String titleString = getTittle();
		if (titleString.length() > 20) {
			titleString = titleString.substring(0, 20) + "..";
		}

		// The special keys are checked on the full trimmed title, not on the truncated one.
		if (getTittle().trim().equals("MY_PINNED_ITEMS")) {
			title.setText(Html.fromHtml(getString(R.string.default_group_title)));
		} else if(getTittle().trim().equals("MY_BOOKINGS")){
			title.setText(Html.fromHtml(getString(R.string.profile_booking_Title)));
		} else {
			title.setText(Html.fromHtml(titleString));
		}
		title.setCompoundDrawablePadding(5);
		// Puts the edit_blank drawable at the title's left with 5 pixels of padding.
		title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_blank, 0, 0, 0);
		getGroupView();
	}

	public List<Item> getRegions() {
		return regions;
	}

	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}

	/**
	 * Rebuilds all tiles from regions. Each tile's setup is guarded in steps, so a failing step
	 * leaves that tile partly set up without stopping the others.
	 */
	@SuppressLint("InflateParams")
	public void getGroupView() {

		if (isPrivate.equals("1")) {
			share.setVisibility(View.GONE);
		} else {
			share.setVisibility(View.VISIBLE);
		}

		View conteView;
		TextView subTitle;
		ImageView image, subCategoryImage, pinImage, offlineCatche;
		try {
			// Vertical orientation with 2 rows fills each column top to bottom; columns are (n +
			// 1) / 2, so 5 items give 3 columns, and an empty list gives 0.
			int rowsCount = 2;
			int columnCount = ((regions.size()) + 1) / 2;
			GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
			// Clearing first keeps repeated calls from stacking duplicate tiles.
			grid.removeAllViews();
			grid.setColumnCount(columnCount);
			grid.setRowCount(rowsCount);
			grid.setOrientation(GridLayout.VERTICAL);
			for (final Item region : regions) {
				// Reset for each item and copied into a final below, so that each click handler
				// sees its own tile's cache state.
				boolean isCatcheAvailable = false;
				conteView = LayoutInflater.from(getActivity()).inflate(R.layout.content_layout, null);
				// A failure while setting the name is ignored; the tile is still built, without a
				// title.
				try {
					subTitle = (TextView) conteView.findViewById(R.id.contentTitle);
					subTitle.setText(Html.fromHtml(region.getName()));
				} catch (Exception e1) {
				}
				// A failure here skips the rest of the item setup, the item is still added to the grid
				itemSetup: {
					try {
						image = (ImageView) conteView.findViewById(R.id.contentImage);
						subCategoryImage = (ImageView) conteView.findViewById(R.id.subCategoryImage);

						pinImage = (ImageView) conteView.findViewById(R.id.pinImage);
						offlineCatche = (ImageView) conteView.findViewById(R.id.catcheImage);
						CheckBox itemChecked = (CheckBox) conteView.findViewById(R.id.itemChecked);
						// The selection checkbox is always hidden and the pin icon always shown in
						// this view.
						itemChecked.setVisibility(View.GONE);
						itemChecked.setSelected(false);
						pinImage.setVisibility(View.VISIBLE);
						Log.v("", "Categories:: " + region.getCategory()+"  "+region.getName());
					} catch (Exception e) {
						break itemSetup;
					}
					try {
						// Web items get the fixed webpage icon and no badge. All other items load
						// their image through the image loader's tag; if that fails, default_image
						// is set.
						if (region.getCategory().equals("Webview") || region.getCategory().equals("webpage")) {
							image.setImageResource(R.drawable.webpage_icon);
							subCategoryImage.setVisibility(View.GONE);
						} else {
							ImageTag tag = imageTagFactory.build((region.getImage()), getActivity());
							image.setTag(tag);
							TravelApplication.getImageLoader().getLoader().load(image);
						}

					} catch (Exception e) {
						try {
							image.setImageResource(R.drawable.default_image);
						} catch (Exception e2) {
							break itemSetup;
						}
					}
					try {
						// The badge follows the category: hotel, place or event circles, none for
						// bookings, and the hidden state set earlier for web items. Any other
						// category gets the poi circle for "point(s) of interest" and the
						// destination circle otherwise, without changing its visibility. The
						// checks are case-sensitive, so "Hotels" matches by equality and lowercase
						// "hotel" or "property" by substring.
						if (region.getCategory().equals("Hotels") || region.getCategory().contains("hotel") || region.getCategory().contains("property")) {
							subCategoryImage.setVisibility(View.VISIBLE);
							subCategoryImage.setImageResource(R.drawable.hotel_circle);
						} else if (region.getCategory().equals("place")) {
							subCategoryImage.setVisibility(View.VISIBLE);
							subCategoryImage.setImageResource(R.drawable.places_circle);
						} else if (region.getCategory().equals("event")) {
							subCategoryImage.setVisibility(View.VISIBLE);
							subCategoryImage.setImageResource(R.drawable.event_circle);
						} else if (region.getCategory().equals("booking") || region.getCategory().equals("Mybookings")) {
							subCategoryImage.setVisibility(View.GONE);
						} else if (region.getCategory().equals("Webview") || region.getCategory().equals("webpage")) {
						} else {
							if (region.getCategory().equals("point of interest") || region.getCategory().equals("points of interest"))
								subCategoryImage.setImageResource(R.drawable.poi_circle);
							else
								subCategoryImage.setImageResource(R.drawable.destination_circle);
						}
					} catch (Exception e) {
						break itemSetup;
					}

					// The offline marker appears when a matching row is in local storage. Hotels
					// and other regions match on id and shop_id; places and events use the place
					// id or event id with shop_id; bookings match region_id and also need a stored
					// rate. Any query failure just leaves the marker hidden.
					try {
						if (region.getCategory().equals("Hotels") || region.getCategory().contains("hotel") || region.getCategory().contains("property")) {
							List<OfflineProperty> offlineProperty = getHelper().getOfflinePropertyDao().queryBuilder().where()
									.eq("_id", region.getId()).and().eq("shop_id", region.getShopId()).query();
							if (offlineProperty.size() > 0) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatcheAvailable = true;
							}
						} else if (region.getCategory().equals("place")) {
							List<OfflinePlacesContent> offlinePlaces = getHelper().getOfflinePlaceItemDao().queryBuilder().where()
									.eq("_id", region.getPlaceId()).and().eq("shop_id", region.getShopId()).query();
							if (offlinePlaces.size() > 0) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatcheAvailable = true;
							}
						} else if (region.getCategory().equals("event")) {
							List<OfflineEventContent> offlineEvents = getHelper().getOfflineEventItemDao().queryBuilder().where()
									.eq("_id", region.getEventId()).and().eq("shop_id", region.getShopId()).query();
							if (offlineEvents.size() > 0) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatcheAvailable = true;
							}
						} else if (region.getCategory().equals("booking") || region.getCategory().equals("Mybookings")) {
							List<MyBookings> bookings = getHelper().getmyBookingsDao().queryBuilder().where()
									.eq("region_id", region.getId()).query();
							if (bookings.size() > 0 && !(bookings.get(0).getBookRate() == null)) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatcheAvailable = true;

							}
						} else if (region.getCategory().equals("Webview") || region.getCategory().equals("webpage")) {
						} else {
							List<OfflineRegionContent> offlineRegions = getHelper().getOfflineRegionItemDao().queryBuilder().where()
									.eq("_id", region.getId()).and().eq("shop_id", region.getShopId()).query();
							if (offlineRegions.size() > 0) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatcheAvailable = true;
							}
						}
					} catch (Exception e) {
					}

					try {
						// Final copies let the anonymous click listener capture this item's
						// values.
						final String nameTosave = region.getName();
						final Long regionId = region.getId();
						final Long groupIdtodelete = getGroupID();
						final ItemType iType = region.getType();
						final String placesID = region.getPlaceId();
						final boolean isCatche = isCatcheAvailable;
						final String imagehtl = region.getImage();
						if (isClickable) {
							conteView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Configuration configuration = new Configuration(getActivity());

									// Profile mode titles the back-stack entry as the pinboard
									// screen, and other modes title it with the query.
									if (isProfile) {
										FileUtil.setBackStackEntryUI(getString(R.string.trv_tlt) + " " + getString(R.string.pinboardTitle), "", 0,
												getActivity());
									} else {
										FileUtil.setBackStackEntryUI(getString(R.string.resultfor) + " " + queryString, "", 0, getActivity());
									}
									FileUtil.setFragmentStackDropdown(getActivity());
									// Dispatch order: REGION type first, then the "TopActivity"
									// category, then PROPERTY, PLACE, EVENT and MYBOOKING. An item
									// matching none of these only gets the back-stack entry pushed
									// above.
									if (iType.equals(ItemType.REGION)) {
										ContentActivity.quickAction = new QuickAction(ContentActivity.contentActivityRef);
										if (!region.getCategory().equals("Webview") && !region.getCategory().equals("webpage")) {
											// The shop pattern, repeated for each type: an item
											// from a different shop shows a switch alert; an item
											// from the current shop opens only if it is cached or
											// the network is up; an item with no stored shop shows
											// the shop-not-exist alert, which gets the group id.
											try {
												long shopId = region.getShopId();
												try {
													shop = getHelper().getShopItemDao().queryForId(shopId);
												} catch (SQLException e) {
													e.printStackTrace();
												}
												if (shop != null) {
													if (shopId != configuration.getCurrentShopId()) {
														FileUtil.setUpPinboardRegionAlert(getActivity(), regionId, shopId, nameTosave, shop, imageTagFactory, getImageView(R.id.shopicon));
													} else {
														if (!isCatche && !(FileUtil.isNetworkAvailable(getActivity()))) {
															FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
														} else {
															((BaseActivity) getActivity()).showRegionOfferDetailFragmentContent(regionId, true);
														}
													}
												} else {
													FileUtil.setUpShopNotExistAlert(getActivity(), regionId, getHelper(), getActivity(),
															groupIdtodelete);
												}
											} catch (Exception e) {

											}
										} else {
											try {

												// Online web items open their detail URL; offline
												// ones get a path built from the item name.
												if ((FileUtil.isNetworkAvailable(getActivity()))) {
													((BaseActivity) getActivity()).showRegionDetailWebViewContent(region.getName(), (Region) region,
															region.getRegionDetailWebUrl());
												} else {
													((BaseActivity) getActivity()).showRegionDetailWebViewContent(region.getName(), (Region) region,
															"mnt/sdcard/syteroOffline" + region.getName() + ".jpg");
												}

											} catch (Exception e) {
											}
										}
									} else if (region.getCategory().equals("TopActivity")) {
										((BaseActivity) getActivity()).showTopActivityDescriptionContent(regionId, region.getName(), region.getBgImage());
									} else if (iType.equals(ItemType.PROPERTY)) {
										// Same shop pattern as regions. Entries 0 and 1 of the
										// configured start dates are turned into a Date and passed
										// through stringToDate as the two dates for the offer
										// screen.
										try {
											long shopId = region.getShopId();
											try {
												shop = getHelper().getShopItemDao().queryForId(shopId);
											} catch (SQLException e) {
												e.printStackTrace();
											}
											if (shop != null) {
												if (shopId != configuration.getCurrentShopId()) {
													FileUtil.setUpPinboardPropertyAlert(getActivity(), regionId, shopId, nameTosave, shop, imageTagFactory,
															getImageView(R.id.shopicon));
												} else {
													if (!isCatche && !(FileUtil.isNetworkAvailable(getActivity()))) {
														FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
													} else {
														((BaseActivity) getActivity()).showofferDescriptionContent(
																regionId,
																Configuration.stringToDate(new Date(configuration.getStartDate().get(0))),
																Configuration.stringToDate(new Date(configuration.getStartDate().get(1))), true);
													}
												}
											} else {
												FileUtil.setUpShopNotExistAlert(getActivity(), regionId, getHelper(), getActivity(), groupIdtodelete);
											}
										} catch (Exception e) {
										}
									} else if (iType.equals(ItemType.PLACE)) {
										// Places use the captured place id rather than the item id
										// for the alert, the detail screen and the missing-shop
										// alert.
										try {
											long shopId = region.getShopId();
											try {
												shop = getHelper().getShopItemDao().queryForId(shopId);
											} catch (SQLException e) {
												e.printStackTrace();
											}
											if (shop != null) {
												if (shopId != configuration.getCurrentShopId()) {
													FileUtil.setUpPinboardPlacesAlert(getActivity(), placesID, shopId, nameTosave, shop, imageTagFactory,
															getImageView(R.id.shopicon));
												} else {
													if (!isCatche && !(FileUtil.isNetworkAvailable(getActivity()))) {
														FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
													} else {
														((BaseActivity) getActivity()).showPlacesDetailFragmentContent(placesID, null, true);
													}
												}
											} else {
												FileUtil.setUpShopNotExistEventAlert(getActivity(), getHelper(), getActivity(), placesID,
														groupIdtodelete);
											}
										} catch (Exception e) {
										}
									} else if (iType.equals(ItemType.EVENT)) {
										// Events follow the place branch and pass the same
										// captured place id.
										try {
											long shopId = region.getShopId();
											try {
												shop = getHelper().getShopItemDao().queryForId(shopId);
											} catch (SQLException e) {
												e.printStackTrace();
											}
											if (shop != null) {
												if (shopId != configuration.getCurrentShopId()) {
													FileUtil.setUpPinboardEventAlert(getActivity(), placesID, shopId, nameTosave, shop, imageTagFactory,
															getImageView(R.id.shopicon));
												} else {
													if (!isCatche && !(FileUtil.isNetworkAvailable(getActivity()))) {
														FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
													} else {
														((BaseActivity) getActivity()).showEventDetailFragmentContent(placesID, null, true);
													}
												}
											} else {
												FileUtil.setUpShopNotExistEventAlert(getActivity(), getHelper(), getActivity(), placesID,
														groupIdtodelete);
											}
										} catch (Exception e) {
										}
									} else if (iType.equals(ItemType.MYBOOKING)) {
										// Bookings follow the same shop check; on the current
										// shop, the cache decides between local data and a server
										// fetch.
										try {
											long shopId = region.getShopId();
											try {
												shop = getHelper().getShopItemDao().queryForId(shopId);
											} catch (SQLException e) {
												e.printStackTrace();
											}
											if (shop != null) {
												if (shopId != configuration.getCurrentShopId()) {
													FileUtil.setUpPinboardBookingAlert(getActivity(), regionId, shopId, nameTosave, shop, imageTagFactory,
															getImageView(R.id.shopicon), getHelper());
												} else {
													try {
														if (!isCatche && !(FileUtil.isNetworkAvailable(getActivity()))) {
															FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
														} else {
															// Cached bookings show the confirmation straight
															// from the first matching row's stored response,
															// property and rate, each deserialized.
															if (isCatche) {
																List<MyBookings> bookings = getHelper().getmyBookingsDao().queryBuilder().where()
																		.eq("region_id", regionId).query();
																((BaseActivity) getActivity())
																		.showBookingConfirmationFragment(
																				(BookingConfirmationResponce) FileUtil.deserializeObject(bookings.get(0)
																						.getBookResponce()),
																				(Property) FileUtil.deserializeObject(bookings.get(0).getBookProperty()), "",
																				(BookingRateInfo) FileUtil.deserializeObject(bookings.get(0).getBookRate()),
																				true);
															} else {
																// Uncached bookings get a minimal Property from the
																// tile's values; PinboardGetBookingDetails fetches
																// the details and reports back through
																// onItemBookingListner.
																Property property = new Property();
																property.setName(nameTosave);
																property.setImage(imagehtl);
																property.setThumbnail(imagehtl);
																property.setId(regionId);
																new PinboardGetBookingDetails(getActivity(), configuration.getUserIdSaved(),
																		String.valueOf(regionId), PublicPinsFragments.this, property, getGroupID())
																		.execute();
															}
														}
													} catch (SQLException e) {
														e.printStackTrace();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											} else {
												// For a booking whose shop is missing, a dialog asks
												// whether to delete the pin; setCancelable(false)
												// below forces a yes or no answer.
												AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
												builderSingle.setTitle("Wayfarer");
												builderSingle.setMessage(getResources().getString(R.string.shop_not_exist_alert));
												builderSingle.setNegativeButton(getString(R.string.no_string), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
												builderSingle.setPositiveButton(getString(R.string.yes_string), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														try {
															// The booking pin is deleted, and only then is the
															// server told.
															ArrayList<Long> listOFIdToDelete = new ArrayList<Long>();
															listOFIdToDelete.add(regionId);
															getHelper().deletePinboardandBookItems(listOFIdToDelete);
															((BaseActivity) getActivity()).deleteItemPinboardService(false);
														} catch (NumberFormatException numberError) {
															try {
																numberError.printStackTrace();
															} catch (Exception e) {
																e.printStackTrace();
																return;
															}
														} catch (SQLException sqlError) {
															try {
																sqlError.printStackTrace();
															} catch (Exception e) {
																e.printStackTrace();
																return;
															}
														} catch (Exception error) {
															try {
																error.printStackTrace();
															} catch (Exception e) {
																e.printStackTrace();
																return;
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
				}
				// A failure to add one tile stops the loop, so later items are not added; the
				// tiles added so far stay in the grid.
				try {
					grid.addView(conteView);

				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Takes effect only on the next grid build, through getGroupView or refreshView.
	 */
	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public String getTittle() {
		return tittle;
	}

	public String getTittleGroup() {
		return tittleGroup;
	}

	public Long getGroupID() {
		return group_id;
	}

	public void setGroupID(Long groupId) {
		this.group_id = groupId;

	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public void setTittleGroup(String tittleGroup) {
		this.tittleGroup = tittleGroup;
	}

	public void refreshView() {
		// Rebuilds the tiles from the current regions and flags; getGroupView clears the grid
		// again itself.
		GridLayout grid = (GridLayout) view.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}

	@Override
	public void onItemBookingListner(PinBookingResponce result, Property property) {
		// A null result is ignored. Otherwise the result itself is not read: the confirmation
		// comes from the first local MyBookings row whose region_id equals the property id, and
		// any failure, including no such row, is swallowed.
		if (result != null) {
			try {
				List<MyBookings> bookings = getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id", property.getId())
						.query();
				((BaseActivity) getActivity()).showBookingConfirmationFragment(
						(BookingConfirmationResponce) FileUtil.deserializeObject(bookings.get(0).getBookResponce()),
						(Property) FileUtil.deserializeObject(bookings.get(0).getBookProperty()), "",
						(BookingRateInfo) FileUtil.deserializeObject(bookings.get(0).getBookRate()), true);
			} catch (Exception e) {
			}
		}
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

	@Override
	public void onIconClickedListner(boolean isPublic) {
		// Only a false argument opens the login dialog, under the tag "login"; true does nothing.
		if (!isPublic) {
			FragmentManager fm = getFragmentManager();
			LoginFragmentDialogue dialog = new LoginFragmentDialogue(false, null);
			dialog.show(fm, "login");
		}
	}

}
