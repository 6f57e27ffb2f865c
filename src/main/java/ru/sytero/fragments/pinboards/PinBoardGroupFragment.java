/*
 * Shows one pinboard group as a header (title, owner link, privacy indicator, share menu) over a
 * two-row grid of item tiles, and handles dragging items or whole groups between boards or onto a
 * trash target. The host sets ids, titles, owner, items and flags before the view exists.
 * onCreateView decides whether the user may edit the board, then setupView wires the header and
 * getGroupView rebuilds the grid. Long-presses start drags whose ClipData holds a dragged id and a
 * group id. MyDragListener moves the item in the database and MyTrashDragListener deletes it; both
 * then reload the source and drop boards from TravelBoard rows, coordinating through static fields
 * such as PinBoardFragmentZoom.sourceRefreshFragment.
 */
package ru.sytero.fragments.pinboards;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.PinBoardActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.OfflineEventContent;
import ru.sytero.database.model.OfflinePlacesContent;
import ru.sytero.database.model.OfflineProperty;
import ru.sytero.database.model.OfflineRegionContent;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.PinboardOwnerInfo;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TopActivity;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.database.model.WebPages;
import ru.sytero.dialog.LoginFragmentDialogue;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.PinBoardFragmentZoom;
import ru.sytero.fragments.pinboards.model.PinBookingResponce;
import ru.sytero.fragments.pinboards.sync.PinboardGetBookingDetails;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.CustomDragShadowBuilder;

/**
 * Implements the booking and icon callback interfaces so it can pass itself as the listener
 * argument to PinboardGetBookingDetails and FileUtil.showYesNoDialog; results then arrive through
 * onItemBookingListner and onIconClickedListner at the end of the class.
 */
@SuppressLint("InflateParams")
public class PinBoardGroupFragment extends FragmentBase implements
		PososockInterface.OnItemBookingListner, PososockInterface.OnIconClicked {

	/**
	 * Items drawn as tiles, one per entry, in list order. The host replaces the list through
	 * setRegions, and the drop listeners replace it after a move or delete. An empty list still
	 * yields the drop tile and pad tile, so the board stays a drop target.
	 */
	private List<Item> regions = new ArrayList<Item>();
	/**
	 * Display key for the board. The exact values MY_PINNED_ITEMS and MY_BOOKINGS select localized
	 * titles and turn off renaming and the privacy indicator. Any other value is shown as HTML,
	 * cut to 20 characters. It is also the pinboard name sent to updatePinboardGroupName and used
	 * in share text.
	 */
	private String tittle = "";
	/**
	 * Stored group name. It goes into ContentActivity.groupToRename for renaming, and each drop
	 * listener keeps it as nameOFdrag to find the group row by group_name.
	 */
	private String tittleGroup = "";
	/**
	 * Group row id. It stays 0 until setGroupID is called. The drop listeners treat id 1 specially
	 * and use it directly instead of looking the group up by name.
	 */
	private Long group_id = 0L;
	/**
	 * Tiles get click listeners only when this is true, and getGroupView reads it, so setClickable
	 * must run before the view is built.
	 */
	private boolean isClickable = false;
	private boolean blackTitle = false;
	private TextView title;
	private ImageView share;
	private ImageView addToMyPin;
	/**
	 * Cached privacy flag. getGroupView loads it from the group row, and the indicator click and
	 * onIconClickedListner flip it, so the next indicator click acts on the current state instead
	 * of the state at build time.
	 */
	private boolean isprivate;
	private CheckBox groupSelection = null;
	/**
	 * Outer field written by each touch listener constructor. A long-press copies it into
	 * PinBoardFragmentZoom.sourceRefreshFragment so the drop handler knows which board to reload.
	 */
	private PinBoardGroupFragment sourceFragment = null;
	/**
	 * Name of the placeholder group. It stays "Unknown" unless setupView can read the first dummy
	 * group row. A drop onto a board with this name creates a fresh group, and the trash refuses
	 * to delete a group with this name.
	 */
	private String dummyGroupTitledb = "Unknown";
	/**
	 * Shared by every tile click for its shop lookup and overwritten on each click. It is null
	 * when queryForId finds no shop row, which leads to the shop-missing alerts.
	 */
	LandingShopSelectionDAO shop = null;
	/**
	 * The string "NULL" is the sentinel for "no owner given". Any other value is compared,
	 * trimmed, with the saved user id to decide whether this is another user's board.
	 */
	private String ownerId = "NULL";
	// textview
	private TextView ownerName;
	private Configuration configuration;

	View pinboardView;
	private View groupView;
	/**
	 * False for other users' boards and for MY_BOOKINGS. When false, drops are ignored, tiles have
	 * no long-press drag, the title cannot be renamed, the privacy indicator is inert, and
	 * different pad-tile rules apply.
	 */
	boolean isToApplydrag = true;

	/**
	 * Owner rows matching ownerId. It is a field because the ownerName click listener reads it
	 * later, after setupView has returned.
	 */
	List<PinboardOwnerInfo> info = new ArrayList<PinboardOwnerInfo>();
	/**
	 * Screen width in pixels, read in onCreateView. MyDragListener uses it to pick its scroll
	 * cutoffs.
	 */
	private int widthOfDevice = 0;

	/*
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored both as pinboardView and as the inherited view field, and kept as groupView so a
		// whole-group drag can hide this board after a trash drop.
		pinboardView = (ViewGroup) inflater.inflate(
				R.layout.pinboard_group_layout, container, false);
		view = pinboardView;
		// The image loader and the three tag factories are inherited fields. They must be set
		// before setupView, because getGroupView builds tile image tags with imageTagFactory.
		imageManager = TravelApplication.getImageLoader();
		imageTagFactory = createImageTagFactory();
		imageTagFactoryLanding = createLandingImageTagFactory();
		imageTagFactorycustom = createCustomImageTagFactory();

		DisplayMetrics metrics = this.getActivity().getResources()
				.getDisplayMetrics();
		widthOfDevice = metrics.widthPixels;
		Log.v("", "Width of Device" + widthOfDevice);
		configuration = new Configuration(getActivity());

		title = (TextView) pinboardView.findViewById(R.id.groupName);
		share = (ImageView) pinboardView.findViewById(R.id.share);
		addToMyPin = (ImageView) pinboardView.findViewById(R.id.addToMyPin);
		ownerName = (TextView) pinboardView.findViewById(R.id.ownerName);

		groupSelection = (CheckBox) pinboardView.findViewById(R.id.selection);
		// Reset on every view creation and cleared only when ownerId names a user other than the
		// saved one. The test trims both sides, so owner "42" and saved id " 42" count as the same
		// user. setOwnerId therefore has to be called before this fragment's view is created.
		isToApplydrag = true;
		if (ownerId != null) {
			if (!ownerId.equals("NULL")) {
				if (!ownerId.trim().equals(
						configuration.getUserIdSaved().trim())) {
					isToApplydrag = false;
				}
			}
		}

		// Drop listener for the whole grid, marked as the main view. On screens at least 2450 px
		// wide this selects the narrower 300/500 scroll cutoffs in MyDragListener.
		pinboardView.findViewById(R.id.contentGrid).setOnDragListener(
				new MyDragListener(PinBoardGroupFragment.this,
						getTittleGroup(), isToApplydrag, true));
		groupView = pinboardView;
		// setupView needs the views looked up above and the configuration, so it must come last.
		setupView();
		return pinboardView;
	}

	public PinBoardGroupFragment() {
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
	 * Maps null to the "NULL" sentinel so later calls to equals and trim on ownerId do not need a
	 * null check.
	 */
	public void setOwnerId(String ownerIdfrom) {
		if (ownerIdfrom != null) {
			ownerId = ownerIdfrom;
		} else {
			ownerId = "NULL";
		}
	}

	@Override
	public void setupView() {
		// Runs only for another user's board: it shows the remove-pin button and an underlined "by
		// <name>" link, and it wires both. The user's own boards skip the whole block.
		if (ownerId != null) {
			Log.v("Sytero", "PinBoradGroupFragment-SetupView OwnerID ="
					+ ownerId);
			if (!ownerId.equals("NULL")) {
				if (!ownerId.trim().equals(
						configuration.getUserIdSaved().trim())) {
					addToMyPin.setVisibility(View.VISIBLE);
					addToMyPin.setImageResource(R.drawable.pinremove);
					ownerName.setVisibility(View.VISIBLE);

					// Reset before the query so a failed lookup leaves an empty list, which the
					// ownerName click then ignores.
					info = new ArrayList<PinboardOwnerInfo>();
					try {
						info = getHelper().getPinboardOwnerDao()
								.queryBuilder().where().eq("_id", ownerId)
								.query();
						if (info.size() > 0) {

							// Uses first and last name when the first name is non-null and
							// non-empty. Otherwise it shows the owner's email. With no matching
							// row the label keeps its layout text.
							if (info.get(0).getFirst_name() != null
									&& !info.get(0).getFirst_name().equals("")) {
								ownerName
										.setText(Html.fromHtml("<u>"
												+ getString(R.string.flikr_by_text)
												+ " "
												+ info.get(0).getFirst_name()
												+ " "
												+ info.get(0).getLast_name()
												+ "</u>"));

							} else {
								ownerName.setText(Html.fromHtml("<u>"
										+ getString(R.string.flikr_by_text)
										+ " " + info.get(0).getEmail()
										+ "</u>"));
							}
						}
						// Pushes a back-stack entry titled with the pinboard title before
						// switching, then asks the activity to show the owner's content, found by
						// the first owner row's email.
						ownerName.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (info.size() == 0) {
									return;
								}
								FileUtil.setBackStackEntryUI(
										getString(R.string.pinboardTitle), "",
										0, getActivity());
								FileUtil.setFragmentStackDropdown(getActivity());
								((BaseActivity) getActivity())
										.showOtherUserContent("",
												info.get(0).getEmail(), null);

							}
						});

					} catch (Exception ex) {

					}

					// Removing another user's board tells the activity to send a REMOVE for this
					// group id, hides the whole board at once, then deletes the group locally.
					// Database errors are only printed, so the board stays hidden even if the
					// delete fails.
					addToMyPin.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							addToMyPin.setVisibility(View.GONE);
							((BaseActivity) getActivity()).AddPins(
									String.valueOf(getGroupID()), "REMOVE");

							pinboardView.setVisibility(View.GONE);
							try {

								getHelper().deletePinboardGroup(getGroupID(),
										getActivity());

							} catch (SQLException sqlErr) {
								sqlErr.printStackTrace();

							} catch (Exception err) {
								err.printStackTrace();
							}

						}
					});
				}
			}
		}
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A saved user id of "NULL" means not logged in. In that case a yes/no login
				// prompt is shown instead of the menu.
				if (!new Configuration(getActivity()).getUserIdSaved().equals(
						"NULL")) {
					PopupMenu popup = new PopupMenu(getActivity(), share);
					// Reflection on the popup's private mPopup helper calls setForceShowIcon(true)
					// so the menu items show their icons. If any step fails, the error is printed
					// and the menu still appears, without icons.
					try {
						Field[] fields = popup.getClass()
								.getDeclaredFields();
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
					} catch (Exception err) {
						err.printStackTrace();
					}

					popup.getMenuInflater().inflate(R.menu.share_popup_menu,
							popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {

							// The choice is made by comparing the clicked item's title with
							// localized strings, so menu titles must match facebook_tlt,
							// twitter_tlt and emailshare_tlt exactly. Any other item copies the
							// link. The shared URL is always the share endpoint plus group id and
							// the saved user email.
							if (item.getTitle().equals(
									getString(R.string.facebook_tlt))) {
								((BaseActivity) getActivity())
										.onFacebookClicked(
												"https://share.example/api/v3/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ configuration
																.getUserEmailSaved(),
												getTittle());
							} else if (item.getTitle().equals(
									getString(R.string.twitter_tlt))) {
								// Attaches the cached image file of the first tile when the loader
								// has one. An empty list or a missing file is caught, and Twitter
								// is then called with a null file.
								File imageFile = null;
								try {
									imageFile = TravelApplication
											.getImageLoader()
											.getFileManager()
											.getFile(
													regions.get(0)
															.getImage());
								} catch (Exception ex) {

								}
								((BaseActivity) getActivity())
										.onTwitterWithImageClicked(
												"https://share.example/api/v3/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ configuration
																.getUserEmailSaved(),
												getTittle(), imageFile);
							} else if (item.getTitle().equals(
									getString(R.string.emailshare_tlt))) {
								// Fills the email templates by string replacement. MYPINBOARDNAME
								// goes into the short message, which then replaces MESSAGETEXT.
								// LOGGEDUSER, PINBOARDURL and URLTEXT are filled in the full body.
								String message = getString(R.string.email_msg1);

								message = message.replace("MYPINBOARDNAME",
										getTittle());
								String messageTosend = getString(R.string.email_message);
								messageTosend = messageTosend.replace(
										"MESSAGETEXT", message);

								// Uses entries 2 and 3 of the registered user info joined by a
								// space, unless entry 2 is the "NULL" sentinel; then it falls back
								// to the saved email.
								String UserName;
								if (!new Configuration(
										getActivity())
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
								messageTosend = messageTosend.replace(
										"PINBOARDURL", "https://share.example/api/v3/share/pinboard/"
										+ getGroupID()
										+ "/user/"
										+ configuration
												.getUserEmailSaved());
								messageTosend = messageTosend.replace(
										"URLTEXT",
										getTittle()
												+ " "
												+ getString(R.string.pinboardTitle));
								((BaseActivity) getActivity())
										.onEmailClicked(messageTosend,
												getTittle());

							} else {
								try {

									// Before Honeycomb only the text-based ClipboardManager
									// exists. Later versions use the content ClipboardManager with
									// a ClipData whose label and text are both the share URL.
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
										android.text.ClipboardManager clipboard = (ClipboardManager) getActivity()
												.getSystemService(
														getActivity().CLIPBOARD_SERVICE);
										clipboard
												.setText("https://share.example/api/v3/share/pinboard/"
														+ getGroupID()
														+ "/user/"
														+ configuration
																.getUserEmailSaved());
									} else {
										android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
												.getSystemService(
														getActivity().CLIPBOARD_SERVICE);
										android.content.ClipData clip = android.content.ClipData
												.newPlainText(
														"https://share.example/api/v3/share/pinboard/"
																+ getGroupID()
																+ "/user/"
																+ configuration
																		.getUserEmailSaved(),
														"https://share.example/api/v3/share/pinboard/"
																+ getGroupID()
																+ "/user/"
																+ configuration
																		.getUserEmailSaved());
										clipboard.setPrimaryClip(clip);
									}

								} catch (Exception ex) {
									// A clipboard failure returns false to report the menu click
									// as unhandled. Every other path returns true.
									return false;
								}
							}
							return true;
						}
					});
					popup.show();

				} else {
					// The last argument makes this fragment the dialog's listener. The
					// second-to-last flag differs from the public-pin prompt in getGroupView.
					FileUtil.showYesNoDialog(getActivity(), "",
							getString(R.string.loginalrt), false,
							PinBoardGroupFragment.this);
				}

			}
		});
		// Replaces the "Unknown" default with the first dummy group row's name. An empty table
		// throws, the error is printed and the default stays.
		try {
			dummyGroupTitledb = getHelper()
					.getPinboardDummyGroupDao().queryForAll().get(0)
					.getDummy_group_name();
		} catch (SQLException sqlErr) {
			sqlErr.printStackTrace();

		} catch (Exception err) {
			err.printStackTrace();
		}

		// The two reserved titles get localized text and a blank edit drawable in place of their
		// raw key. MY_BOOKINGS also turns off drag and drop for the board.
		if (getTittle().trim().equals("MY_PINNED_ITEMS")) {
			title.setText(Html.fromHtml(getString(R.string.default_group_title)));
			title.setCompoundDrawablePadding(5);

			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_blank,
					0, 0, 0);
		} else if (getTittle().trim().equals("MY_BOOKINGS")) {
			title.setText(Html
					.fromHtml(getString(R.string.profile_booking_Title)));
			title.setCompoundDrawablePadding(5);

			isToApplydrag = false;

			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_blank,
					0, 0, 0);
		} else {
			// Example: a 25-character title shows as its first 20 characters plus "..", 22
			// characters in all. Titles of 20 characters or fewer are shown whole.
			String titleString = getTittle();
			if (titleString.length() > 20) {
				titleString = titleString.substring(0, 20) + "..";
			}

			title.setText(Html.fromHtml(titleString));
		}
		try {
			// Read-only boards get the same blank drawable and padding as the reserved boards, so
			// their titles line up.
			if (!isToApplydrag) {
				String titleString = getTittle();
				if (titleString.length() > 20) {
					titleString = titleString.substring(0, 20) + "..";
				}
				title.setCompoundDrawablePadding(5);
				title.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.edit_blank, 0, 0, 0);

			}
		} catch (Exception ex) {

		}

		// The selection box starts unchecked on every setup. Only editable boards react to it.
		groupSelection.setChecked(false);
		if (isToApplydrag) {
			groupSelection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only one group checkbox across all boards stays checked: the previously
					// checked one, held statically in PinBoardFragmentZoom, is unchecked first.
					// groupToRename is rebuilt as [group name, group id], or left empty when
					// unchecking.
					if (PinBoardFragmentZoom.groupselectioncheck != null
							&& PinBoardFragmentZoom.groupselectioncheck != (CheckBox) arg0) {
						PinBoardFragmentZoom.groupselectioncheck
								.setChecked(false);
					}
					ContentActivity.groupToRename = new ArrayList<String>();

					if (((CheckBox) arg0).isChecked()) {
						ContentActivity.groupToRename.add(getTittleGroup());
						ContentActivity.groupToRename.add(String.valueOf(getGroupID()));

						ContentActivity.groupFragmentRenameRefresh = PinBoardGroupFragment.this;

					}
					PinBoardFragmentZoom.groupselectioncheck = (CheckBox) arg0;
				}
			});
		}
		// Applied after the title text so the color holds for every title branch.
		if (blackTitle) {
			((TextView) pinboardView.findViewById(R.id.groupName))
					.setTextColor(getResources().getColor(android.R.color.black));
		}
		try {
			// Only editable, non-reserved boards get a title long-press, which drags the whole
			// group, and a title click, which stores [group name, group id] and this fragment for
			// the rename dialog.
			if (isToApplydrag) {
				if (!getTittle().trim().equals("MY_PINNED_ITEMS")) {
					if (!getTittle().trim().equals("MY_BOOKINGS")) {
						// Item id 0 and an empty place id make the listener take its whole-group
						// branch.
						title.setOnLongClickListener(new DragDropGroupTouchListener(
								PinBoardGroupFragment.this, getGroupID(), 0L,
								"", ""));

						title.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ContentActivity.groupToRename = new ArrayList<String>();
								ContentActivity.groupToRename.add(getTittleGroup());
								ContentActivity.groupToRename.add(String.valueOf(getGroupID()));
								ContentActivity.groupFragmentRenameRefresh = PinBoardGroupFragment.this;
								((PinBoardActivity) getActivity())
										.renameDialogu();

							}
						});
					}
				}
			}
		} catch (Exception ex) {

		}
		// Rebuilds the privacy indicator and the grid. It runs at the end of every setupView, so
		// each refresh rebuilds the tiles.
		getGroupView();
	}

	/**
	 * @return the regions
	 */
	public List<Item> getRegions() {
		return regions;
	}

	/**
	 * @param regions
	 *            the regions to set
	 */
	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}

	@SuppressLint("InflateParams")
	public void getGroupView() {
		// Loads the group row by id to get its privacy flag. A public group shows the share button
		// and the public icon. A private group hides the share button and shows the private icon.
		// If no row matches, both keep their previous state.
		try {
			List<PinboardGroup> groupToshare = getHelper()
					.getPinboardGroupDao().queryBuilder().where()
					.eq("_id", getGroupID()).query();
			if (groupToshare.size() > 0) {
				isprivate = groupToshare.get(0).isPrivate();
				if (!isprivate) {
					share.setVisibility(View.VISIBLE);
					getImageView(R.id.indicator).setImageResource(
							R.drawable.publicpin);

					// Only editable boards can toggle privacy.
					if (isToApplydrag) {
						getImageView(R.id.indicator).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// From public the tap asks for confirmation through the
										// yes/no dialog. From private it goes public at once: it
										// updates the stored flag, starts the pinboard upload and
										// records isprivate false.
										if (!isprivate) {
											if (!getTittle().trim().equals(
													"MY_PINNED_ITEMS")
													|| !getTittle().trim().equals(
															"MY_BOOKINGS")) {
												FileUtil.showYesNoDialog(
														getActivity(),
														"",
														getString(R.string.public_pinalert),
														true,
														PinBoardGroupFragment.this);
											}
										} else {
											if (!getTittle().trim().equals(
													"MY_PINNED_ITEMS")
													|| !getTittle().trim().equals(
															"MY_BOOKINGS")) {
												share.setVisibility(View.VISIBLE);

												getImageView(R.id.indicator)
														.setImageResource(
																R.drawable.publicpin);

												// The last argument of updatePinboardGroupName is
												// the private flag. False here matches the public
												// icon set just above. onIconClickedListner passes
												// true.
												getHelper()
														.updatePinboardGroupName(
																getTittle(),
																getGroupID(),
																false);

												((BaseActivity) getActivity())
														.uploadPinboardService();

												isprivate = false;
											}
										}
									}
								});
					}
				} else {
					share.setVisibility(View.GONE);
					getImageView(R.id.indicator).setImageResource(
							R.drawable.privatepin);
					if (isToApplydrag) {
						// Same toggle listener as the public branch. It reads isprivate when
						// tapped, so either starting state behaves the same.
						getImageView(R.id.indicator).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (!isprivate) {
											if (!getTittle().trim().equals(
													"MY_PINNED_ITEMS")
													|| !getTittle().trim().equals(
															"MY_BOOKINGS")) {
												FileUtil.showYesNoDialog(
														getActivity(),
														"",
														getString(R.string.public_pinalert),
														true,
														PinBoardGroupFragment.this);
											}
										} else {
											if (!getTittle().trim().equals(
													"MY_PINNED_ITEMS")
													|| !getTittle().trim().equals(
															"MY_BOOKINGS")) {
												share.setVisibility(View.VISIBLE);
												getImageView(R.id.indicator)
														.setImageResource(
																R.drawable.publicpin);

												getHelper()
														.updatePinboardGroupName(
																getTittle(),
																getGroupID(),
																false);
												((BaseActivity) getActivity())
														.uploadPinboardService();
												isprivate = false;
											}

										}
									}
								});
					}
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		// Reserved boards never show the privacy indicator, whatever the group row says.
		if (getTittle().trim().equals("MY_PINNED_ITEMS")
				|| getTittle().trim().equals("MY_BOOKINGS")) {
			getImageView(R.id.indicator).setVisibility(View.GONE);
		}
		// Column count is items plus one, divided by the two rows, with integer division. Example:
		// 5 items give 3 columns, 4 give 2, 1 gives 1. Zero items give 0, which is raised to 1
		// because a grid needs at least one column. Vertical orientation fills each column top to
		// bottom.
		try {
			int num = regions.size();
			int rowCount = 2;
			int columnCount = (num + 1) / rowCount;

			if (columnCount == 0) {
				columnCount = 1;
			}
			GridLayout grid = (GridLayout) pinboardView
					.findViewById(R.id.contentGrid);
			// The grid is cleared before every rebuild so repeated setupView calls do not
			// duplicate tiles.
			grid.removeAllViews();
			grid.setColumnCount(columnCount);
			grid.setRowCount(rowCount);
			grid.setOrientation(GridLayout.VERTICAL);

			// Editable boards always start with an "add new interest" drop tile. When items exist
			// it also shows the drop_item note. Read-only boards get no leading tile.
			if (regions.size() == 0) {
				if (isToApplydrag) {
					View rl = LayoutInflater
							.from(getActivity()).inflate(
									R.layout.add_new_interest, null);
					ImageView dummyImage = (ImageView) rl
							.findViewById(R.id.pinDummy);
					dummyImage.setImageResource(R.drawable.add_new_interest);
					rl.setOnDragListener(new MyDragListener(
							PinBoardGroupFragment.this, getTittleGroup(),
							isToApplydrag, false));
					grid.addView(rl);
				}

			} else {
				if (isToApplydrag) {
					View rl = LayoutInflater
							.from(getActivity()).inflate(
									R.layout.add_new_interest, null);
					ImageView dummyImage = (ImageView) rl
							.findViewById(R.id.pinDummy);
					TextView dummynote = (TextView) rl
							.findViewById(R.id.pinboardNoteText);
					dummynote.setText(getString(R.string.drop_item));
					dummyImage.setImageResource(R.drawable.add_new_interest);
					rl.setOnDragListener(new MyDragListener(
							PinBoardGroupFragment.this, getTittleGroup(),
							isToApplydrag, false));
					grid.addView(rl);
				}
			}

			for (Iterator iterator = regions.iterator(); iterator.hasNext();) {
				Item region = (Item) iterator.next();
				// Set when an offline copy of the item exists. The click handler later uses it to
				// allow opening without a network.
				boolean isCatche = false;
				View rl = LayoutInflater.from(
						getActivity()).inflate(R.layout.content_layout, null);
				try {
					TextView title = (TextView) rl
							.findViewById(R.id.contentTitle);
					title.setText(Html.fromHtml(region.getName()));
				} catch (Exception ex) {

				}
				try {
					ImageView img = (ImageView) rl
							.findViewById(R.id.contentImage);
					ImageView subCategoryImage = (ImageView) rl
							.findViewById(R.id.subCategoryImage);

					ImageView pinImage = (ImageView) rl
							.findViewById(R.id.pinImage);
					ImageView offlineCatche = (ImageView) rl
							.findViewById(R.id.catcheImage);
					CheckBox itemChecked = (CheckBox) rl
							.findViewById(R.id.itemChecked);
					itemChecked.setVisibility(View.GONE);
					itemChecked.setSelected(false);
					pinImage.setVisibility(View.VISIBLE);
					Log.v("", "Image Url " + region.getImage());
					// Web items show a fixed web icon and no category badge. All others load their
					// image through the image loader using a tag built from the item image. A
					// failure, such as a null category, falls back to the default image.
					try {
						if (region.getCategory().equals("Webview")
								|| region.getCategory().equals("webpage")) {
							img.setImageResource(R.drawable.webpage_icon);
							subCategoryImage.setVisibility(View.GONE);
						} else {
							ImageTag tag = imageTagFactory.build(
									region.getImage(), getActivity());
							img.setTag(tag);
							TravelApplication.getImageLoader().getLoader()
									.load(img);
						}
					} catch (Exception ex) {
						img.setImageResource(R.drawable.default_image);
					}
					// The category picks the badge and the offline table to check. Hotel or
					// property items check OfflineProperty by item id and shop id. Any match marks
					// the tile as cached and shows the cache marker.
					if (region.getCategory().equals("Hotels")
							|| region.getCategory().contains("hotel")
							|| region.getCategory().contains("property")) {
						subCategoryImage.setVisibility(View.VISIBLE);
						subCategoryImage
								.setImageResource(R.drawable.hotel_circle);
						try {
							List<OfflineProperty> offlineProperty = getHelper()
									.getOfflinePropertyDao()
									.queryBuilder()
									.where()
									.eq("_id", region.getId())
									.and()
									.eq("shop_id", region.getShopId()).query();
							if (offlineProperty.size() > 0) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatche = true;
							}
						} catch (Exception ex) {

						}
					} else if (region.getCategory().equals("place")) {
						subCategoryImage.setVisibility(View.VISIBLE);
						subCategoryImage
								.setImageResource(R.drawable.places_circle);
						try {
							List<OfflinePlacesContent> offlinePlaces = getHelper()
									.getOfflinePlaceItemDao()
									.queryBuilder()
									.where()
									.eq("_id", region.getPlaceId())
									.and()
									.eq("shop_id", region.getShopId()).query();
							if (offlinePlaces.size() > 0) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatche = true;
							}
						} catch (Exception ex) {

						}
					} else if (region.getCategory().equals("event")) {
						subCategoryImage.setVisibility(View.VISIBLE);
						subCategoryImage
								.setImageResource(R.drawable.event_circle);
						try {
							List<OfflineEventContent> offlineEvents = getHelper()
									.getOfflineEventItemDao()
									.queryBuilder()
									.where()
									.eq("_id", region.getEventId())
									.and()
									.eq("shop_id", region.getShopId()).query();
							if (offlineEvents.size() > 0) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatche = true;
							}
						} catch (Exception ex) {

						}
					} else if (region.getCategory().equals("booking")
							|| region.getCategory().equals("Mybookings")) {
						subCategoryImage.setVisibility(View.GONE);
						try {
							List<MyBookings> bookings = getHelper()
									.getmyBookingsDao().queryBuilder().where()
									.eq("region_id", region.getId()).query();
							if (bookings.size() > 0) {
								if (bookings.get(0).getBookRate() != null) {
									offlineCatche.setVisibility(View.VISIBLE);
									isCatche = true;
								}
							}
						} catch (Exception ex) {

						}
					} else if (region.getCategory().equals("Webview")
							|| region.getCategory().equals("webpage")) {
						// web pages keep the icon set above
					} else {
						// Remaining categories are treated as regions: points of interest get the
						// POI badge, anything else the destination badge, and the cache check uses
						// the offline region table.
						if (region.getCategory().equals("point of interest")
								|| region.getCategory().equals(
										"points of interest")) {
							subCategoryImage
									.setImageResource(R.drawable.poi_circle);
						} else {
							subCategoryImage
									.setImageResource(R.drawable.destination_circle);
						}
						try {
							List<OfflineRegionContent> offlineRegions = getHelper()
									.getOfflineRegionItemDao()
									.queryBuilder()
									.where()
									.eq("_id", region.getId())
									.and()
									.eq("shop_id", region.getShopId()).query();
							if (offlineRegions.size() > 0) {
								offlineCatche.setVisibility(View.VISIBLE);
								isCatche = true;
							}
						} catch (Exception ex) {

						}
					}

					// Copied into finals because the click listener below runs after the loop has
					// moved on. region itself is captured too, so it must not be reassigned.
					final String nameTosave = region.getName();
					final Long regionId = region.getId();
					final Long groupIdtodelete = getGroupID();

					final ItemType iType = region.getType();
					final String placesID = region.getPlaceId();
					final boolean isCatchAvilabel = isCatche;
					final String imagehtl = region.getImage();

					try {
						// Only clickable boards open items. Every open first pushes a pinboard
						// back-stack entry.
						if (isClickable) {
							rl.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									FileUtil.setBackStackEntryUI(
											getString(R.string.pinboardTitle),
											"", 0, getActivity());
									FileUtil.setFragmentStackDropdown(getActivity());
									// Each item type follows the same pattern. A missing shop row
									// offers to remove the item. A shop other than the current one
									// shows a switch-shop alert. For the current shop, an item
									// that is neither cached nor reachable online gets the
									// internet error, and otherwise its detail screen opens.
									if (iType.equals(ItemType.REGION)) {
										ContentActivity.quickAction = new QuickAction(
												ContentActivity.contentActivityRef);

										if (region.getCategory().equals(
												"Webview")
												|| region.getCategory().equals(
														"webpage")) {
											try {
												// With a network the stored web URL opens. Offline,
												// a local path built from the item name is opened
												// instead.
												if (FileUtil
														.isNetworkAvailable(getActivity())) {
													((BaseActivity) getActivity())
															.showRegionDetailWebViewContent(
																	region.getName(),
																	(Region) region,
																	((Region) region)
																			.getRegionDetailWebUrl());
												} else {
													((BaseActivity) getActivity())
															.showRegionDetailWebViewContent(
																	region.getName(),
																	(Region) region,
																	"mnt/sdcard/syteroOffline"
																			+ region.getName()
																			+ ".jpg");
												}
											} catch (Exception ex) {

											}
										} else {
											try {
												long shopId = region
														.getShopId();
												try {
													shop = getHelper()
															.getShopItemDao()
															.queryForId(shopId);
												} catch (SQLException sqlErr) {
													sqlErr.printStackTrace();
												}
												if (shop != null) {

													// A pinned item from another shop cannot open
													// directly. The alert receives the item, its shop
													// and the shop icon view so the user can switch
													// shops.
													if (shopId != new Configuration(
															getActivity())
															.getCurrentShopId()) {
														FileUtil.setUpPinboardRegionAlert(
																getActivity(),
																regionId,
																shopId,
																nameTosave,
																shop,
																imageTagFactory,
																getImageView(R.id.shopicon));

													} else {
														if (!isCatchAvilabel
																&& !FileUtil
																		.isNetworkAvailable(getActivity())) {
															FileUtil.CustomDialog(
																	getActivity(),
																	"",
																	getString(R.string.internetError));

														} else {
															((BaseActivity) getActivity())
																	.showRegionOfferDetailFragmentContent(
																			regionId,
																			true);

														}
													}
												} else {

													FileUtil.setUpShopNotExistAlert(
															getActivity(),
															regionId,
															getHelper(),
															getActivity(),
															groupIdtodelete);

												}

											} catch (Exception ex) {

											}
										}

									} else if (region.getCategory().equals(
											"TopActivity")) {
										((BaseActivity) getActivity())
												.showTopActivityDescriptionContent(
														regionId,
														region.getName(),
														region.getBgImage());
									} else if (iType.equals(ItemType.PROPERTY)) {
										// Property items use the same shop checks as regions.
										try {
											long shopId = region.getShopId();
											try {
												shop = getHelper()
														.getShopItemDao()
														.queryForId(shopId);
											} catch (SQLException sqlErr) {
												sqlErr.printStackTrace();
											}
											if (shop != null) {

												if (shopId != new Configuration(
														getActivity())
														.getCurrentShopId()) {
													FileUtil.setUpPinboardPropertyAlert(
															getActivity(),
															regionId,
															shopId,
															nameTosave,
															shop,
															imageTagFactory,
															getImageView(R.id.shopicon));
												} else {
													// Property details open with the start and end dates
													// taken from entries 0 and 1 of
													// Configuration.getStartDate(), each converted
													// through Date and stringToDate.
													if (!isCatchAvilabel
															&& !FileUtil
																	.isNetworkAvailable(getActivity())) {
														FileUtil.CustomDialog(
																getActivity(),
																"",
																getString(R.string.internetError));

													} else {
														((BaseActivity) getActivity())
																.showofferDescriptionContent(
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
																								.get(1))),
																		true);
													}
												}
											} else {

												FileUtil.setUpShopNotExistAlert(
														getActivity(),
														regionId, getHelper(),
														getActivity(),
														groupIdtodelete);

											}

										} catch (Exception ex) {

										}
									} else if (iType.equals(ItemType.PLACE)) {

										// Places use the string placesID instead of the numeric
										// id, and when the shop is missing they use the
										// event-style not-exist alert with that id.
										try {
											long shopId = region.getShopId();
											try {
												shop = getHelper()
														.getShopItemDao()
														.queryForId(shopId);
											} catch (SQLException sqlErr) {
												sqlErr.printStackTrace();
											}
											if (shop != null) {

												if (shopId != new Configuration(
														getActivity())
														.getCurrentShopId()) {
													FileUtil.setUpPinboardPlacesAlert(
															getActivity(),
															placesID,
															shopId, nameTosave,
															shop,
															imageTagFactory,
															getImageView(R.id.shopicon));

												} else {
													if (!isCatchAvilabel
															&& !FileUtil
																	.isNetworkAvailable(getActivity())) {
														FileUtil.CustomDialog(
																getActivity(),
																"",
																getString(R.string.internetError));

													} else {
														((BaseActivity) getActivity())
																.showPlacesDetailFragmentContent(
																		placesID,
																		null,
																		true);

													}
												}
											} else {

												FileUtil.setUpShopNotExistEventAlert(
														getActivity(),
														getHelper(),
														getActivity(),
														placesID, groupIdtodelete);

											}

										} catch (Exception ex) {

										}
									} else if (iType.equals(ItemType.EVENT)) {
										// Events also use the placesID captured from getPlaceId,
										// which holds the event's string id.
										try {
											long shopId = region.getShopId();
											try {
												shop = getHelper()
														.getShopItemDao()
														.queryForId(shopId);
											} catch (SQLException sqlErr) {
												sqlErr.printStackTrace();
											}
											if (shop != null) {

												if (shopId != new Configuration(
														getActivity())
														.getCurrentShopId()) {
													FileUtil.setUpPinboardEventAlert(
															getActivity(),
															placesID, shopId,
															nameTosave, shop,
															imageTagFactory,
															getImageView(R.id.shopicon));

												} else {
													if (!isCatchAvilabel
															&& !FileUtil
																	.isNetworkAvailable(getActivity())) {
														FileUtil.CustomDialog(
																getActivity(),
																"",
																getString(R.string.internetError));

													} else {
														((BaseActivity) getActivity())
																.showEventDetailFragmentContent(
																		placesID,
																		null,
																		true);
													}
												}
											} else {

												FileUtil.setUpShopNotExistEventAlert(
														getActivity(),
														getHelper(),
														getActivity(),
														placesID, groupIdtodelete);

											}

										} catch (Exception ex) {

										}
									} else if (iType.equals(ItemType.MYBOOKING)) {
										// Bookings use the same shop checks, but the confirmation
										// opens either from stored data or from a fresh fetch.
										try {
											long shopId = region.getShopId();
											try {
												shop = getHelper()
														.getShopItemDao()
														.queryForId(shopId);
											} catch (SQLException sqlErr) {
												sqlErr.printStackTrace();
											}
											if (shop != null) {
												if (shopId != new Configuration(
														getActivity())
														.getCurrentShopId()) {

													FileUtil.setUpPinboardBookingAlert(
															getActivity(),
															regionId, shopId,
															nameTosave, shop,
															imageTagFactory,
															getImageView(R.id.shopicon),
															getHelper());

												} else {
													try {

														if (!isCatchAvilabel
																&& !FileUtil
																		.isNetworkAvailable(getActivity())) {
															FileUtil.CustomDialog(
																	getActivity(),
																	"",
																	getString(R.string.internetError));

														} else {

															// Cached bookings rebuild the confirmation screen
															// from the serialized response, property and rate in
															// the first MyBookings row for the region, with no
															// network call.
															if (isCatchAvilabel) {
																List<MyBookings> bookings = getHelper()
																		.getmyBookingsDao()
																		.queryBuilder()
																		.where()
																		.eq("region_id",
																				regionId)
																		.query();
																((BaseActivity) getActivity())
																		.showBookingConfirmationFragment(
																				(BookingConfirmationResponce) FileUtil
																						.deserializeObject(bookings
																								.get(0)
																								.getBookResponce()),
																				(Property) FileUtil
																						.deserializeObject(bookings
																								.get(0)
																								.getBookProperty()),
																				"",
																				(BookingRateInfo) FileUtil
																						.deserializeObject(bookings
																								.get(0)
																								.getBookRate()),
																				true);

															} else {
																// Uncached bookings build a minimal Property from
																// the tile (name, image as image and thumbnail, id)
																// and fetch details in the background. This fragment
																// is passed as the listener, and
																// onItemBookingListner finishes the flow.
																Property property = new Property();
																property.setName(nameTosave);
																property.setImage(imagehtl);
																property.setThumbnail(imagehtl);
																property.setId(regionId);

																new PinboardGetBookingDetails(
																		getActivity(),
																		configuration
																				.getUserIdSaved(),
																		String.valueOf(regionId),
																		PinBoardGroupFragment.this,
																		property,
																		getGroupID())
																		.execute();
															}
														}
													} catch (SQLException sqlErr) {
														sqlErr.printStackTrace();

													} catch (Exception err) {
														err.printStackTrace();
													}
												}
											} else {
												// A missing shop for a booking gets an inline dialog
												// that cannot be cancelled. Yes deletes the pinboard
												// and booking rows for this item, notifies the
												// pinboard delete service, then finishes the host
												// activity even if the delete failed.
												AlertDialog.Builder builderSingle = new AlertDialog.Builder(
														getActivity());
												builderSingle.setTitle("Sytero");
												builderSingle
														.setMessage(getResources()
																.getString(
																		R.string.shop_not_exist_alert));

												builderSingle
														.setNegativeButton(
																getString(R.string.no_string),
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		dialog.dismiss();
																	}
																});

												builderSingle
														.setPositiveButton(
																getString(R.string.yes_string),
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		try {
																			ArrayList<Long> listOFIdToDelete = new ArrayList<Long>();
																			listOFIdToDelete
																					.add(regionId);
																			getHelper()
																					.deletePinboardandBookItems(
																							listOFIdToDelete);
																			((BaseActivity) getActivity())
																					.deleteItemPinboardService(false);
																		} catch (NumberFormatException e) {
																			e.printStackTrace();
																		} catch (SQLException sqlErr) {
																			sqlErr.printStackTrace();

																		} catch (Exception err) {
																			err.printStackTrace();
																		}

																		try {
																			getActivity()
																					.finish();
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																});
												builderSingle.setCancelable(false);
												builderSingle.show();

											}

										} catch (Exception ex) {

										}

									}
								}
							});
						}
					} catch (Exception ex) {

					}
					// Editable boards let tiles be long-pressed to start an item drag carrying the
					// item id and this board's group id.
					try {
						if (isToApplydrag) {
							rl.setOnLongClickListener(new DragDropGroupTouchListener(
									PinBoardGroupFragment.this, getGroupID(),
									region.getId(), region.getPlaceId(), region
											.getCategory()));

							rl.setOnLongClickListener(new DragDropTouchListener(
									region.getId(), region.getCategory(),
									PinBoardGroupFragment.this, getGroupID(),
									region.getPlaceId()));
						}
					} catch (Exception e) {

					}
				} catch (Exception ex) {

				}
				// Every tile is also a drop target with this board's group name, so dropping on
				// any tile moves the item into this board.
				rl.setOnDragListener(new MyDragListener(
						PinBoardGroupFragment.this, getTittleGroup(),
						isToApplydrag, false));

				grid.addView(rl);
			}

			// pad the grid with an empty drop target where a cell is left over
			if (isToApplydrag && regions.size() % 2 == 0 && regions.size() != 1
					|| regions.size() == 0
					|| isToApplydrag && regions.size() == 2
					|| !isToApplydrag && regions.size() % 2 != 0) {
				// Traced cases: an editable board with 4 items gets 1 leading tile, 4 tiles and
				// this one, 6 in all; with 3 items it gets no pad, 4 in all. A read-only board
				// with 3 items gets this one, 4 in all. An empty board always gets one.
				View rl = LayoutInflater.from(
						getActivity()).inflate(R.layout.add_new_interest,
						null);
				TextView dummynote = (TextView) rl
						.findViewById(R.id.pinboardNoteText);
				// The pad tile reuses the add layout with its note hidden, so it is blank but
				// still accepts drops.
				dummynote.setVisibility(View.INVISIBLE);
				rl.setOnDragListener(new MyDragListener(
						PinBoardGroupFragment.this, getTittleGroup(),
						isToApplydrag, false));
				grid.addView(rl);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Must be set before the view is built, because getGroupView attaches click listeners only at
	 * build time.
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

	/**
	 * @return the group_id
	 */
	public Long getGroupID() {
		return group_id;
	}

	/**
	 * @param group_id
	 *            the group_id to set
	 */
	public void setGroupID(Long group_id) {
		this.group_id = group_id;
	}

	/**
	 * @param tittle
	 *            the tittle to set
	 */
	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public void setTittleGroup(String group) {
		this.tittleGroup = group;
	}

	@SuppressLint("InflateParams")
	public void setBlackTitle(boolean blackTitle) {
		this.blackTitle = blackTitle;
	}

	/**
	 * Builds a trash drop listener bound to this board and its group name, for the host to attach
	 * to its trash view.
	 */
	public MyTrashDragListener setTrashListner() {
		return new MyTrashDragListener(
				PinBoardGroupFragment.this, getTittleGroup());
	}

	/**
	 * getGroupView clears and refills the grid from the current regions without redoing the header
	 * wiring that setupView does.
	 */
	public void refreshView() {
		GridLayout grid = (GridLayout) pinboardView
				.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		getGroupView();
	}

	/**
	 * Long-press handler for titles and tiles. When the item id is non-zero or a place id is
	 * given, it drags a single item; otherwise it drags the whole group. It records the rename and
	 * refresh state in static fields before the drag starts.
	 */
	public final class DragDropGroupTouchListener implements
			View.OnLongClickListener {
		private Long groupID;
		private Long id;
		private String placeID;
		private String Type;

		public DragDropGroupTouchListener(PinBoardGroupFragment frag,
				Long grpID, Long fileID, String pID, String type) {
			// Writes the outer fragment's sourceFragment, which the long-press later copies into
			// PinBoardFragmentZoom.sourceRefreshFragment.
			sourceFragment = frag;
			groupID = grpID;
			id = fileID;
			placeID = pID;
			Type = type;
		}

		@Override
		public boolean onLongClick(View view) {
			// Nulls are normalized first so the group-or-item test below never meets a null.
			if (placeID == null) {
				placeID = "";
			}
			if (id == null) {
				id = 0L;
			}
			// an empty place id together with a zero item id drags the whole group
			if (!placeID.equals("") || id != 0) {

				ContentActivity.groupFragmentRenameRefresh = PinBoardGroupFragment.this;
				// Each long-press records this board as the source. The drop handlers clear it
				// after refreshing.
				PinBoardFragmentZoom.sourceRefreshFragment = sourceFragment;
				ClipData data;
				// The primary clip text is the string place or event id for those categories and
				// the numeric item id otherwise. This is why drop handlers try Long.valueOf to
				// tell the two apart.
				if (Type.equals("place") || Type.equals("event")) {
					data = ClipData.newPlainText("label", placeID);
				} else {
					data = ClipData.newPlainText("label", String.valueOf(id));
				}

				// The second clip item carries the source group id. The drop handlers use it to
				// find and reload the board the item left.
				data.addItem(new ClipData.Item(String.valueOf(groupID)));

				CustomDragShadowBuilder shadowBuilder = new CustomDragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);

			} else {
				// Whole-group drag: the clip holds the group id first and the item id 0 second.
				// The trash reads that 0 as a group delete. The rename list and groupViewToDelete
				// let the trash check reserved names and hide the board.
				ContentActivity.groupToRename = new ArrayList<String>();
				Log.v("Selected Group", "Selected Group:: " + getTittleGroup());
				ContentActivity.groupToRename.add(getTittleGroup());
				ContentActivity.groupToRename.add(String.valueOf(getGroupID()));
				ClipData data = ClipData.newPlainText("label",
						String.valueOf(groupID));
				ContentActivity.groupFragmentRenameRefresh = PinBoardGroupFragment.this;

				PinBoardFragmentZoom.sourceRefreshFragment = sourceFragment;

				data.addItem(new ClipData.Item(String.valueOf(id)));
				ContentActivity.groupViewToDelete = groupView;
				Log.v("", "LOngPressedView 1::: Pressed"
						+ ContentActivity.groupViewToDelete);
				CustomDragShadowBuilder shadowBuilder = new CustomDragShadowBuilder(
						ContentActivity.groupViewToDelete);
				// The whole board view is both the shadow and the local state, so the trash can
				// look for red_tile_bg in it.
				view.startDrag(data, shadowBuilder, ContentActivity.groupViewToDelete, 0);
			}
			return true;
		}
	}

	/**
	 * Tile long-press that always drags a single item. The clip layout is the same as in the item
	 * branch of DragDropGroupTouchListener, and the platform's default shadow is used.
	 */
	public final class DragDropTouchListener implements View.OnLongClickListener {
		private Long id;
		private String Type;
		private Long groupID;
		private String placeID;

		public DragDropTouchListener(Long fileID, String fileType,
				PinBoardGroupFragment source, Long grpID, String pID) {
			sourceFragment = source;
			placeID = pID;
			id = fileID;
			Type = fileType;
			groupID = grpID;
		}

		@Override
		public boolean onLongClick(View view) {

			ClipData data;
			// Place and event items are identified by their string id, all others by the numeric
			// id.
			if (Type.equals("place") || Type.equals("event")) {
				data = ClipData.newPlainText("label", placeID);
			} else {
				data = ClipData.newPlainText("label", String.valueOf(id));
			}
			PinBoardFragmentZoom.sourceRefreshFragment = sourceFragment;
			data.addItem(new ClipData.Item(String.valueOf(groupID)));

			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

			view.startDrag(data, shadowBuilder, view, 0);

			return true;
		}
	}

	/**
	 * Drop listener for the trash target. It animates the target, turns red while a drag is near
	 * the left edge, deletes whatever is dropped, then reloads and redraws the source and drop
	 * boards.
	 */
	public class MyTrashDragListener implements View.OnDragListener {
		boolean isGropupToDelete = true;
		String nameOFdrag;
		PinBoardGroupFragment dropFragment;
		/**
		 * Makes sure the red state is applied once per approach rather than on every location
		 * event. Exit and drop reset it.
		 */
		private boolean isLoaded = false;
		String groupID;

		MyTrashDragListener(PinBoardGroupFragment pinBoardGroupFragment,
				String groupName) {
			dropFragment = pinBoardGroupFragment;
			nameOFdrag = groupName;
		}

		@Override
		public boolean onDrag(View v, DragEvent event) {

			switch (event.getAction()) {
			// Every drag start zooms the trash in. Returning true for all events keeps this view
			// receiving the rest of the drag.
			case DragEvent.ACTION_DRAG_STARTED:
				Log.i(getClass().getSimpleName(),
						"ACTION_DRAG_STARTED" + this.getClass().getSimpleName());
				try {
					Animation zoomoutstable = AnimationUtils.loadAnimation(
							getActivity(), R.anim.zoomin);
					v.startAnimation(zoomoutstable);
				} catch (Exception err) {
					err.printStackTrace();
				}
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				Log.i(getClass().getSimpleName(), "ACTION_DRAG_ENTERED"
						+ this.getClass().getSimpleName());
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				Log.i(getClass().getSimpleName(), "ACTION_DRAG_EXITED"
						+ this.getClass().getSimpleName());
				// Leaving the trash restores the normal icon, hides the red background in the
				// dragged view if it has one, and hides the shared overlay layer.
				try {
					isLoaded = false;
					ViewGroup parent = (ViewGroup) v;
					ImageView nextChild = (ImageView) parent
							.getChildAt(0);
					nextChild.setImageResource(R.drawable.remove_android);
					View tileView = (View) event.getLocalState();
					try {
						RelativeLayout tileViewbg = (RelativeLayout) tileView
								.findViewById(R.id.red_tile_bg);
						tileViewbg.setVisibility(View.GONE);
					} catch (Exception ex) {

					}
					PinBoardFragmentZoom.layerBackround.setVisibility(View.GONE);
				} catch (Exception err) {

				}
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				try {
					// The red state triggers when the drag's x within the trash view is below 150.
					// Example: x = 120 turns it red, x = 200 does not. Errors, such as a first
					// child that is not an ImageView, are ignored.
					if ((event.getX() == 0.0 || event.getX() < 150)
							&& !isLoaded) {

						ViewGroup parent = (ViewGroup) v;
						ImageView nextChild = (ImageView) parent
								.getChildAt(0);
						nextChild.setImageResource(R.drawable.remove_android_red);
						try {

							View tileView = (View) event.getLocalState();
							RelativeLayout tileViewbg = (RelativeLayout) tileView
									.findViewById(R.id.red_tile_bg);
							tileViewbg.setVisibility(View.VISIBLE);
						} catch (Exception ex) {

						}
						PinBoardFragmentZoom.layerBackround
								.setVisibility(View.VISIBLE);
						isLoaded = true;
					}
				} catch (Exception err) {

				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				try {
					// Flags a finished drag to the host through a static field, then zooms the
					// trash back out.
					ContentActivity.onDragendTrash = true;
				} catch (Exception ex) {

				}
				Log.i(getClass().getSimpleName(), "ACTION_DRAGDEFAULT "
						+ this.getClass().getSimpleName());
				try {
					Animation zoomoutstable = AnimationUtils.loadAnimation(
							getActivity(), R.anim.zoomout);
					v.startAnimation(zoomoutstable);
				} catch (Exception ex) {

				}
				break;
			case DragEvent.ACTION_DROP:
				// item 0 holds the dragged id, item 1 the source group id (0 for a whole group)
				ClipData item = event.getClipData();
				try {
					if (Long.valueOf(item.getItemAt(1).getText().toString()) == 0) {
						isGropupToDelete = true;
						// The default group and the dummy group cannot be deleted. The name is
						// read from the static rename list filled by the group long-press and
						// compared ignoring case.
						if (ContentActivity.groupToRename
								.get(0)
								.equalsIgnoreCase(
										getString(R.string.default_group_title))
								|| ContentActivity.groupToRename.get(0).equalsIgnoreCase(
										dummyGroupTitledb)) {
							makeToastShort(getString(R.string.defaultGroupAlert));
						} else {

							// For a group drag the first clip item is the group id. After the
							// delete the dragged board view is hidden instead of rebuilt.
							getHelper().deletePinboardGroup(
									Long.valueOf(item.getItemAt(0).getText()
											.toString()), getActivity());
							try {
								ContentActivity.groupViewToDelete.setVisibility(View.GONE);
							} catch (Exception ex) {

							}
						}

					} else {
						boolean isPlaceOrEventDrop = false;
						isGropupToDelete = false;
						boolean isnumber = false;
						try {
							@SuppressWarnings("unused")
							Long sourceGroupId = Long.valueOf(item.getItemAt(1)
									.getText().toString());

							isnumber = true;
						} catch (Exception err) {

						}
						if (isnumber) {
							// A first clip item that does not parse as a long is a place or event
							// string id, which has its own delete call.
							try {
								@SuppressWarnings("unused")
								Long draggedId = Long.valueOf(item.getItemAt(0)
										.getText().toString());

								isPlaceOrEventDrop = false;
							} catch (Exception err) {
								isPlaceOrEventDrop = true;
							}

							if (isPlaceOrEventDrop) {
								ArrayList<String> pinBoardItem = new ArrayList<String>();
								pinBoardItem.add(item.getItemAt(0).getText()
										.toString());
								getHelper().deletePinboardEventPLacesItems(
										pinBoardItem,
										Long.valueOf(item.getItemAt(1)
												.getText().toString()));
								((BaseActivity) getActivity())
										.deleteItemPinboardService(false);
							}

							else {
								ArrayList<Long> pinBoardItem = new ArrayList<Long>();
								pinBoardItem.add(Long.valueOf(item
										.getItemAt(0).getText().toString()));

								// Items dropped from the board titled with the booking title also
								// lose their booking rows. Others are removed only from their
								// source group. Each path then notifies the pinboard delete
								// service.
								if (nameOFdrag
										.equals(getResources()
												.getString(
														R.string.profile_booking_Title))) {

									getHelper()
											.deletePinboardandBookItems(
													pinBoardItem);

									((BaseActivity) getActivity())
											.deleteItemPinboardService(false);

								} else {

									getHelper().deletePinboardItems(
											pinBoardItem,
											Long.valueOf(item.getItemAt(1)
													.getText().toString()));

									((BaseActivity) getActivity())
											.deleteItemPinboardService(false);
								}
							}
						} else {
							ArrayList<String> pinBoardItem = new ArrayList<String>();
							pinBoardItem.add(item.getItemAt(0).getText()
									.toString());
							getHelper().deletePinboardEventPLacesItems(
									pinBoardItem,
									Long.valueOf(item.getItemAt(1).getText()
											.toString()));
							((BaseActivity) getActivity())
									.deleteItemPinboardService(false);
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Finds the group to reload: group 1 is used directly, and otherwise the group is
				// looked up by name. Both lookup failures and a zero result fall back to the drop
				// board's own id.
				long groupID = 0L;
				try {
					if (dropFragment.getGroupID() == 1L) {
						groupID = dropFragment.getGroupID();
					} else {
						List<PinboardGroup> roots = getHelper()
								.getPinboardGroupDao()
								.queryBuilder().where()
								.eq("group_name", nameOFdrag)
								.query();
						try {
							groupID = roots.get(0).getId();
						} catch (Exception ex) {

						}
					}
				} catch (SQLException sqlErr) {
					sqlErr.printStackTrace();
				} catch (Exception err) {
					err.printStackTrace();
				}
				try {
					if (groupID == 0) {
						groupID = dropFragment.getGroupID();
					}
					// Count of the drop group's rows. It only decides between two title branches
					// below.
					long totalitemsDrop = getHelper()
							.getTravelBoardDao().queryBuilder()
							.where().eq("group_type", groupID)
							.countOf();

					List<Item> items = new ArrayList<Item>();
					try {
						for (Iterator iterator = getHelper()
								.getTravelBoardDao().queryBuilder()
								.where().eq("group_type", groupID)
								.query().iterator(); iterator
								.hasNext();) {
							TravelBoard child = (TravelBoard) iterator
									.next();

							// TravelBoard rows are turned into displayable items by category.
							// Hotel and property rows load a Property, TopActivity loads a
							// TopActivity, web rows build Regions from WebPages, place and event
							// rows load by string id, and anything else loads a Region.
							if (!child.getCategory()
									.equalsIgnoreCase("Hotels")
									&& !child
											.getCategory()
											.contains("hotel")
									&& !child
											.getCategory()
											.contains(
													"property")) {
								if (child.getCategory()
										.equalsIgnoreCase(
												"TopActivity")) {
									TopActivity activity = getHelper()
											.getTopActivityItemDao()
											.queryForId(
													child.getRegionId());
									items.add(activity);
								} else if (child
										.getCategory()
										.equalsIgnoreCase(
												"Webview")
										|| child.getCategory()
												.equalsIgnoreCase(
														"webpage")) {
									try {

										// Web rows match WebPages on both id and title name. Only
										// pages with both a title and a URL become tiles, each as
										// a Region with category webpage.
										List<WebPages> pages = getHelper()
												.getWebPageItemDao()
												.queryBuilder()
												.where()
												.eq("_id",
														child.getRegionId())
												.and()
												.eq("TitleName",
														child.getRegionName())
												.query();

										for (int i = 0; i < pages
												.size(); i++) {
											if (pages.get(i)
													.getPageTitle() != null
													&& pages.get(
															i)
															.getPage_url() != null) {
												Region region = new Region();
												region.setRegionName(pages
														.get(i)
														.getPageTitle());
												region.setCategory("webpage");
												region.setId(pages
														.get(i)
														.getId());

												region.setRegionDetailWebUrl(pages
														.get(i)
														.getPage_url());
												items.add(region);
											}
										}

									} catch (Exception ex) {

									}
								} else if (child
										.getCategory()
										.equalsIgnoreCase(
												"place")) {
									try {

										List<PlacesDetailDescriptionBreak1> place = getHelper()
												.getPlaceItemDao()
												.queryBuilder()
												.where()
												.eq("place_id",
														child.getPlacesId())
												.query();
										// Only the first matching place is used. No match throws
										// and is skipped, so that row gets no tile.
										items.add(place.get(0));

									} catch (Exception ex) {

									}
								} else if (child
										.getCategory()
										.equalsIgnoreCase(
												"event")) {
									try {

										List<EventMainList> eventList = getHelper()
												.getEventItemDao()
												.queryBuilder()
												.where()
												.eq("event_id",
														child.getPlacesId())
												.query();
										items.add(eventList
												.get(0));

									} catch (Exception ex) {

									}
								} else {
									Region region = getHelper()
											.getRegionDao()
											.queryForId(
													child.getRegionId());
									items.add(region);
								}

							} else {

								Property property = getHelper()
										.getPropertyDao()
										.queryForId(
												child.getRegionId());
								items.add(property);
							}
						}

					} catch (SQLException sqlErr) {
						sqlErr.printStackTrace();
					}

					// Repeats the same category mapping for the source group named in the second
					// clip item, so the board the item left can be redrawn.
					long totalitemsSource = getHelper()
							.getTravelBoardDao()
							.queryBuilder()
							.where()
							.eq("group_type",
									Long.valueOf(item.getItemAt(1)
											.getText().toString()))
							.countOf();

					List<Item> itemsSorce = new ArrayList<Item>();
					Region region = null;
					try {
						for (Iterator iterator = getHelper()
								.getTravelBoardDao()
								.queryBuilder()
								.where()
								.eq("group_type",
										Long.valueOf(item
												.getItemAt(1).getText()
												.toString())).query()
								.iterator(); iterator.hasNext();) {
							TravelBoard child = (TravelBoard) iterator
									.next();

							if (!child.getCategory()
									.equalsIgnoreCase("Hotels")
									&& !child
											.getCategory()
											.contains("hotel")
									&& !child
											.getCategory()
											.contains(
													"property")) {

								if (child.getCategory()
										.equalsIgnoreCase(
												"TopActivity")) {
									TopActivity activity = getHelper()
											.getTopActivityItemDao()
											.queryForId(
													child.getRegionId());
									itemsSorce.add(activity);
								} else if (child
										.getCategory()
										.equalsIgnoreCase(
												"Webview")
										|| child.getCategory()
												.equalsIgnoreCase(
														"webpage")) {
									try {
										List<WebPages> pages = getHelper()
												.getWebPageItemDao()
												.queryBuilder()
												.where()
												.eq("_id",
														child.getRegionId())
												.and()
												.eq("TitleName",
														child.getRegionName())
												.query();

										for (int i = 0; i < pages
												.size(); i++) {
											if (pages.get(i)
													.getPageTitle() != null
													&& pages.get(i)
															.getPage_url() != null) {
												region = new Region();
												region.setRegionName(pages
														.get(i)
														.getPageTitle());
												region.setId(pages
														.get(i)
														.getId());
												region.setCategory("webpage");
												region.setRegionDetailWebUrl(pages
														.get(i)
														.getPage_url());
												itemsSorce
														.add(region);
											}
										}
									} catch (Exception ex) {

									}
								} else if (child
										.getCategory()
										.equalsIgnoreCase(
												"place")) {
									try {
										List<PlacesDetailDescriptionBreak1> place = getHelper()
												.getPlaceItemDao()
												.queryBuilder()
												.where()
												.eq("place_id",
														child.getPlacesId())
												.query();
										itemsSorce.add(place.get(0));
									} catch (Exception ex) {

									}
								} else if (child
										.getCategory()
										.equalsIgnoreCase(
												"event")) {
									try {
										List<EventMainList> eventList = getHelper()
												.getEventItemDao()
												.queryBuilder()
												.where()
												.eq("event_id",
														child.getPlacesId())
												.query();
										itemsSorce
												.add(eventList
														.get(0));
									} catch (Exception ex) {

									}
								} else {
									region = getHelper()
											.getRegionDao()
											.queryForId(
													child.getRegionId());
									itemsSorce.add(region);
								}

							} else {

								Property property = getHelper()
										.getPropertyDao()
										.queryForId(
												child.getRegionId());
								itemsSorce.add(property);
							}
						}

					} catch (SQLException sqlErr) {
						sqlErr.printStackTrace();
					} catch (Exception ex) {

					}
					// The source board comes from the static set at long-press. If a long-press
					// never set it, the null access here is caught and the reload below is
					// skipped.
					PinBoardFragmentZoom.sourceRefreshFragment.setRegions(itemsSorce);
					// In every branch the title becomes the default-group string for group 1 and
					// the stored group name otherwise, so setupView shows the right header after
					// the reload.
					if (totalitemsSource > 5) {
						if (PinBoardFragmentZoom.sourceRefreshFragment.getGroupID() == 1) {
							PinBoardFragmentZoom.sourceRefreshFragment
									.setTittle(getResources()
											.getString(
													R.string.default_group_title));
						} else {
							PinBoardFragmentZoom.sourceRefreshFragment
									.setTittle(PinBoardFragmentZoom.sourceRefreshFragment
											.getTittleGroup());
						}
					} else {
						if (PinBoardFragmentZoom.sourceRefreshFragment.getId() == 1) {
							PinBoardFragmentZoom.sourceRefreshFragment
									.setTittle(getResources()
											.getString(
													R.string.default_group_title));
						} else {
							PinBoardFragmentZoom.sourceRefreshFragment
									.setTittle(PinBoardFragmentZoom.sourceRefreshFragment
											.getTittleGroup());
						}
					}
					dropFragment.setRegions(items);
					if (totalitemsDrop > 5) {
						if (dropFragment.getGroupID() == 1) {
							dropFragment.setTittle(getResources()
									.getString(
											R.string.default_group_title));
						} else {
							dropFragment.setTittle(dropFragment
									.getTittleGroup());
						}
					} else {
						if (dropFragment.getId() == 1) {
							dropFragment.setTittle(getResources()
									.getString(
											R.string.default_group_title));
						} else {
							dropFragment.setTittle(dropFragment
									.getTittleGroup());
						}
					}
					// The source board redraws first, while the static still points to it.
					PinBoardFragmentZoom.sourceRefreshFragment.setupView();
				} catch (Exception ex) {

				}

				try {
					// A drop board still titled with the dummy name takes the drop listener's
					// group name, when one is set.
					if (dropFragment.getTittle().equalsIgnoreCase(
							dummyGroupTitledb)
							&& !nameOFdrag.equals("")) {
						dropFragment.setTittle(nameOFdrag);
					}
					// Clears the static selection state so a finished drag leaves no stale rename
					// or checked items. The source static is cleared after the drop board redraws,
					// so each drop needs a new long-press.
					ContentActivity.checkedItems = new ArrayList<Long>();
					ContentActivity.groupToRename = new ArrayList<String>();
					dropFragment.setupView();
					PinBoardFragmentZoom.sourceRefreshFragment = null;
					ContentActivity.zoomPinBoard.setupView();

				} catch (Exception ex) {

				}

				try {
					// Resets the trash look exactly as on exit, so the next drag starts from the
					// normal icon.
					ViewGroup parent = (ViewGroup) v;
					ImageView nextChild = (ImageView) parent
							.getChildAt(0);
					nextChild.setImageResource(R.drawable.remove_android);
					View tileView = (View) event.getLocalState();
					try {
						RelativeLayout tileViewbg = (RelativeLayout) tileView
								.findViewById(R.id.red_tile_bg);
						tileViewbg.setVisibility(View.GONE);
					} catch (Exception ex) {

					}
					PinBoardFragmentZoom.layerBackround.setVisibility(View.GONE);
				} catch (Exception err) {

				}

				break;
			// Unhandled actions, including drag ended and drop (which are handled above), are not
			// the only ones here; actions such as drag entered only log. Any other action zooms
			// the trash out.
			default:
				Log.i(getClass().getSimpleName(), "ACTION_DRAGDEFAULT "
						+ this.getClass().getSimpleName());
				try {
					Animation zoomoutstable = AnimationUtils.loadAnimation(
							getActivity(), R.anim.zoomout);
					v.startAnimation(zoomoutstable);
				} catch (Exception ex) {

				}
				break;
			}
			return true;
		}
	}

	/**
	 * Drop listener for a board's grid and tiles. During a drag it scrolls the board strip near
	 * the screen edges; on drop it moves the dragged item into this board and then reloads both
	 * boards.
	 */
	class MyDragListener implements View.OnDragListener {

		PinBoardGroupFragment dropFragment;
		boolean isToAllowDrag;
		boolean isLoaded = false;
		/**
		 * Copied from the board's isToApplydrag when the listener is made. Drops are ignored when
		 * it is false, but edge scrolling still works.
		 */
		boolean isDrag = true;
		/**
		 * True only for the listener on the whole grid. It selects the narrower cutoffs on very
		 * wide screens.
		 */
		boolean isFromMainView = false;

		MyDragListener(PinBoardGroupFragment pinBoardGroupFragment,
				String groupName, boolean isDragTo, boolean isMainView) {
			dropFragment = pinBoardGroupFragment;
			nameOFdrag = groupName;
			isDrag = isDragTo;
			isFromMainView = isMainView;
		}

		/**
		 * Group name used to look up the target row. It is reassigned to the new group's name when
		 * a drop onto the dummy board creates a group, so later drops through this listener reuse
		 * that group instead of creating another.
		 */
		String nameOFdrag;

		@Override
		public boolean onDrag(View v, DragEvent event) {
			Log.v("", "isFromView " + isFromMainView);
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				Log.i(getClass().getSimpleName(), "ACTION_DRAG_STARTED");
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				Log.i(getClass().getSimpleName(), "ACTION_DRAG_ENTERED");
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				Log.i(getClass().getSimpleName(), "ACTION_DRAG_EXITED");

				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				Log.i("location", "DragFlag" + isDrag);
				int[] location = new int[2];
				// get the location
				v.getLocationOnScreen(location);
				Log.i("location", "Location on now" + location[0]);

				// scroll the board when the dragged view nears either edge
				int cutoffleft = 750;
				// The cutoffs compare against the screen x of the target view's left edge.
				// Example, default values: a view at x 600 scrolls the strip 50 px left, one at
				// 1000 scrolls 50 px right, and one at 800 does not scroll. Seven-inch tablets use
				// 550/700.
				int cutoffRight = 950;
				String screenType = getResources().getString(
						R.string.screen_type);

				if (screenType.equals("7-inch-tablet")) {
					cutoffleft = 550;
					cutoffRight = 700;
				} else {
					// Screens at least 2450 px wide use 300/500 for the main grid and 800/1100 for
					// tiles.
					if (widthOfDevice >= 2450) {
						if (isFromMainView) {
							cutoffleft = 300;
							cutoffRight = 500;
						} else {
							cutoffleft = 800;
							cutoffRight = 1100;
						}

					}
				}
				if (location[0] <= cutoffleft) {
					Log.i("translated event", "Scroll by Left");
					PinBoardFragmentZoom.scrollView.smoothScrollBy(-50, 0);
				} else if (location[0] >= cutoffRight) {
					Log.i("translated event", "Scroll by Right");
					PinBoardFragmentZoom.scrollView.smoothScrollBy(50, 0);
				}
				break;

			case DragEvent.ACTION_DROP:
				if (isDrag) {
					ClipData item = event.getClipData();
					// Looks up the source group by the id in the second clip item, and the group
					// named MY_BOOKINGS, so moves into or out of bookings can be refused.
					List<PinboardGroup> groupodBook = new ArrayList<PinboardGroup>();
					List<PinboardGroup> groupMyBook = new ArrayList<PinboardGroup>();
					try {
						groupodBook = getHelper()
								.getPinboardGroupDao()
								.queryBuilder()
								.where()
								.eq("_id",
										Long.valueOf(item.getItemAt(1)
												.getText().toString())).query();
						groupMyBook = getHelper()
								.getPinboardGroupDao()
								.queryBuilder()
								.where()
								.eq("group_name", "MY_BOOKINGS")
								.query();
					} catch (Exception ex) {

					}
					// Holds the source group id only when the source is MY_BOOKINGS, and 0
					// otherwise.
					Long idOfGroup = 0L;
					if (groupodBook.size() > 0) {
						if (groupodBook.get(groupodBook.size() - 1)
								.getGroup_name() != null) {
							if (groupodBook.get(groupodBook.size() - 1)
									.getGroup_name()
									.equals("MY_BOOKINGS")) {
								idOfGroup = groupodBook
										.get(groupodBook.size() - 1).getId();

							}
						}
					}
					Long idOfGroupBook = 0L;
					try {
						if (groupMyBook.size() > 0) {
							idOfGroupBook = groupMyBook
									.get(groupMyBook.size() - 1).getId();

						}
					} catch (Exception ex) {

					}
					// The move runs only when the source id differs from idOfGroup, meaning the
					// item did not come from MY_BOOKINGS. A whole-group drag, whose second item is
					// "0", also matches 0 and gets the booking alert.
					if (!item.getItemAt(1).getText().toString().trim()
							.equals(String.valueOf(idOfGroup))) {
						Log.v("", "GroupID is Booking Later:: "
								+ dropFragment.getGroupID() + "     "
								+ idOfGroupBook);
						// Items cannot be dropped into the MY_BOOKINGS group. That case gets the
						// second booking alert.
						if (!(String.valueOf(dropFragment.getGroupID()).equals(String.valueOf(idOfGroupBook)))) {
							try {

								// Dropping on the dummy board creates a real group named "New
								// Pinboard" plus the current group count. Example: 3 existing
								// groups give "New Pinboard3", and an empty table gives "New
								// Pinboard0".
								if (nameOFdrag.equalsIgnoreCase(dummyGroupTitledb)) {
									PinboardGroup pGroup = new PinboardGroup();
									long groupCount = 0L;
									try {
										groupCount = getHelper()
												.getPinboardGroupDao().countOf();
									} catch (SQLException sqlErr) {
										sqlErr.printStackTrace();
									}
									if (groupCount > 0) {
										pGroup.setGroup_name("New Pinboard"
												+ groupCount);
										nameOFdrag = "New Pinboard" + groupCount;
									} else {
										pGroup.setGroup_name("New Pinboard0");
										nameOFdrag = "New Pinboard" + 0;
									}

									try {
										getHelper().getPinboardGroupDao().create(
												pGroup);

									} catch (SQLException sqlErr) {
										sqlErr.printStackTrace();

									}
								}
								// Target group: group 1 is used as is, and otherwise the group is
								// looked up by nameOFdrag, which also finds a group just created
								// above. A failed lookup leaves 0, and the drop board's id is then
								// used below.
								long groupID = 0L;
								try {

									if (dropFragment.getGroupID() == null) {
										List<PinboardGroup> roots = getHelper()
												.getPinboardGroupDao()
												.queryBuilder().where()
												.eq("group_name", nameOFdrag)
												.query();
										groupID = roots.get(0).getId();
									} else if (dropFragment.getGroupID() == 1L) {
										groupID = dropFragment.getGroupID();
									} else {
										List<PinboardGroup> roots = getHelper()
												.getPinboardGroupDao()
												.queryBuilder().where()
												.eq("group_name", nameOFdrag)
												.query();
										groupID = roots.get(0).getId();
									}
									// isNumericId is true when entry 0 parses as a long. Such
									// items move by numeric id, and the rest move by their string
									// place or event id.
									boolean isNumericId = true;
									try {
										@SuppressWarnings("unused")
										Long draggedId = Long.valueOf(item.getItemAt(0)
												.getText().toString());

										isNumericId = true;
									} catch (Exception err) {
										isNumericId = false;
									}
									// Numeric ids move by item id. String place or event ids use
									// their own update. Both also pass the source group id from
									// the second clip item.
									if (isNumericId) {
										getHelper().updatePinboardGroup(
												Long.valueOf(item.getItemAt(0)
														.getText().toString()),
												groupID,
												Long.valueOf(item.getItemAt(1)
														.getText().toString()),
												getActivity());
									} else {
										getHelper().updatePinboardPLacesEventGroup(
												String.valueOf(item.getItemAt(0)
														.getText().toString()),
												groupID,
												Long.valueOf(item.getItemAt(1)
														.getText().toString()),
												getActivity());
									}
								} catch (SQLException sqlErr) {
									sqlErr.printStackTrace();
								} catch (Exception err) {
									err.printStackTrace();
								}
								if (groupID == 0) {
									groupID = dropFragment.getGroupID();
								}

								// After the move both boards are rebuilt from TravelBoard rows
								// with the same category mapping as the trash listener. Any error
								// before the source reload skips the whole refresh.
								long totalitemsDrop = getHelper()
										.getTravelBoardDao().queryBuilder()
										.where().eq("group_type", groupID)
										.countOf();
								List<Item> items = new ArrayList<Item>();
								Region region = null;
								try {
									for (Iterator iterator = getHelper()
											.getTravelBoardDao().queryBuilder()
											.where().eq("group_type", groupID)
											.query().iterator(); iterator
											.hasNext();) {
										TravelBoard child = (TravelBoard) iterator
												.next();

										if (!child.getCategory()
												.equalsIgnoreCase("Hotels")
												&& !child
														.getCategory()
														.contains("hotel")
												&& !child
														.getCategory()
														.contains(
																"property")) {
											if (child.getCategory()
													.equalsIgnoreCase(
															"TopActivity")) {
												TopActivity activity = getHelper()
														.getTopActivityItemDao()
														.queryForId(
																child.getRegionId());
												items.add(activity);
											} else if (child
													.getCategory()
													.equalsIgnoreCase(
															"Webview")
													|| child.getCategory()
															.equalsIgnoreCase(
																	"webpage")) {
												try {

													List<WebPages> pages = getHelper()
															.getWebPageItemDao()
															.queryBuilder()
															.where()
															.eq("_id",
																	child.getRegionId())
															.and()
															.eq("TitleName",
																	child.getRegionName())
															.query();

													for (int i = 0; i < pages
															.size(); i++) {
														if (pages.get(i)
																.getPageTitle() != null
																&& pages.get(
																		i)
																		.getPage_url() != null) {
															region = new Region();
															region.setRegionName(pages
																	.get(i)
																	.getPageTitle());

															region.setCategory("webpage");
															region.setId(pages
																	.get(i)
																	.getId());
															region.setRegionDetailWebUrl(pages
																	.get(i)
																	.getPage_url());
															items.add(region);
														}
													}
												} catch (Exception ex) {

												}
											} else if (child
													.getCategory()
													.equalsIgnoreCase(
															"place")) {
												try {

													List<PlacesDetailDescriptionBreak1> place = getHelper()
															.getPlaceItemDao()
															.queryBuilder()
															.where()
															.eq("place_id",
																	child.getPlacesId())
															.query();
													items.add(place.get(0));

												} catch (Exception ex) {

												}
											} else if (child
													.getCategory()
													.equalsIgnoreCase(
															"event")) {
												try {
													List<EventMainList> eventList = getHelper()
															.getEventItemDao()
															.queryBuilder()
															.where()
															.eq("event_id",
																	child.getPlacesId())
															.query();
													items.add(eventList
															.get(0));

												} catch (Exception ex) {

												}
											} else {
												region = getHelper()
														.getRegionDao()
														.queryForId(
																child.getRegionId());
												items.add(region);
											}
										} else {

											Property property = getHelper()
													.getPropertyDao()
													.queryForId(
															child.getRegionId());
											items.add(property);
										}
									}
								} catch (SQLException sqlErr) {
									sqlErr.printStackTrace();

								}

								// Reloads the source group named in the second clip item so the
								// item disappears from the board it left.
								long totalitemsSource = getHelper()
										.getTravelBoardDao()
										.queryBuilder()
										.where()
										.eq("group_type",
												Long.valueOf(item.getItemAt(1)
														.getText().toString()))
										.countOf();

								List<Item> itemsSorce = new ArrayList<Item>();
								try {
									for (Iterator iterator = getHelper()
											.getTravelBoardDao()
											.queryBuilder()
											.where()
											.eq("group_type",
													Long.valueOf(item
															.getItemAt(1).getText()
															.toString())).query()
											.iterator(); iterator.hasNext();) {
										TravelBoard child = (TravelBoard) iterator
												.next();

										if (!child.getCategory()
												.equalsIgnoreCase("Hotels")
												&& !child
														.getCategory()
														.contains("hotel")
												&& !child
														.getCategory()
														.contains(
																"property")) {

											if (child.getCategory()
													.equalsIgnoreCase(
															"TopActivity")) {
												TopActivity activity = getHelper()
														.getTopActivityItemDao()
														.queryForId(
																child.getRegionId());
												itemsSorce.add(activity);
											} else if (child
													.getCategory()
													.equalsIgnoreCase(
															"Webview")
													|| child.getCategory()
															.equalsIgnoreCase(
																	"webpage")) {
												try {
													List<WebPages> pages = getHelper()
															.getWebPageItemDao()
															.queryBuilder()
															.where()
															.eq("_id",
																	child.getRegionId())
															.and()
															.eq("TitleName",
																	child.getRegionName())
															.query();

													for (int i = 0; i < pages
															.size(); i++) {
														if (pages.get(i)
																.getPageTitle() != null
																&& pages.get(i)
																		.getPage_url() != null) {
															region = new Region();
															region.setRegionName(pages
																	.get(i)
																	.getPageTitle());
															region.setId(pages
																	.get(i)
																	.getId());
															region.setCategory("webpage");
															region.setRegionDetailWebUrl(pages
																	.get(i)
																	.getPage_url());
															itemsSorce
																	.add(region);
														}
													}
												} catch (Exception ex) {

												}
											} else if (child
													.getCategory()
													.equalsIgnoreCase(
															"place")) {
												try {
													List<PlacesDetailDescriptionBreak1> place = getHelper()
															.getPlaceItemDao()
															.queryBuilder()
															.where()
															.eq("place_id",
																	child.getPlacesId())
															.query();
													itemsSorce.add(place.get(0));
												} catch (Exception ex) {

												}
											} else if (child
													.getCategory()
													.equalsIgnoreCase(
															"event")) {
												try {
													List<EventMainList> eventList = getHelper()
															.getEventItemDao()
															.queryBuilder()
															.where()
															.eq("event_id",
																	child.getPlacesId())
															.query();
													itemsSorce
															.add(eventList
																	.get(0));
												} catch (Exception ex) {

												}
											} else {
												region = getHelper()
														.getRegionDao()
														.queryForId(
																child.getRegionId());
												itemsSorce.add(region);
											}

										} else {

											Property property = getHelper()
													.getPropertyDao()
													.queryForId(
															child.getRegionId());
											itemsSorce.add(property);
										}
									}
								} catch (SQLException sqlErr) {
									sqlErr.printStackTrace();

								}
								// Requires the static source board set by the long-press. A null
								// is caught by the surrounding try and the refresh is skipped.
								PinBoardFragmentZoom.sourceRefreshFragment.setRegions(itemsSorce);
								if (totalitemsSource > 5) {
									if (PinBoardFragmentZoom.sourceRefreshFragment.getGroupID() == 1) {
										PinBoardFragmentZoom.sourceRefreshFragment
												.setTittle(getResources()
														.getString(
																R.string.default_group_title));
									} else {
										PinBoardFragmentZoom.sourceRefreshFragment
												.setTittle(PinBoardFragmentZoom.sourceRefreshFragment
														.getTittleGroup());
									}
								} else {
									if (PinBoardFragmentZoom.sourceRefreshFragment.getId() == 1) {
										PinBoardFragmentZoom.sourceRefreshFragment
												.setTittle(getResources()
														.getString(
																R.string.default_group_title));
									} else {
										PinBoardFragmentZoom.sourceRefreshFragment
												.setTittle(PinBoardFragmentZoom.sourceRefreshFragment
														.getTittleGroup());
									}
								}
								dropFragment.setRegions(items);

								if (totalitemsDrop > 5) {
									if (dropFragment.getGroupID() == 1) {
										dropFragment.setTittle(getResources()
												.getString(
														R.string.default_group_title));
									} else {
										dropFragment.setTittle(dropFragment
												.getTittleGroup());
									}
								} else {
									if (dropFragment.getId() == 1) {
										dropFragment.setTittle(getResources()
												.getString(
														R.string.default_group_title));
									} else {
										dropFragment.setTittle(dropFragment
												.getTittleGroup());
									}
								}
								PinBoardFragmentZoom.sourceRefreshFragment.setupView();
							} catch (Exception ex) {

							}

							try {
								// Gives a drop board still titled with the dummy name the new
								// group's name before redrawing.
								if (dropFragment.getTittle().equalsIgnoreCase(
										dummyGroupTitledb)) {
									dropFragment.setTittle(nameOFdrag);
								}
								ContentActivity.checkedItems = new ArrayList<Long>();
								ContentActivity.groupToRename = new ArrayList<String>();
								dropFragment.setupView();
								// Cleared after both boards redraw, followed by a refresh of the
								// zoomed board view.
								PinBoardFragmentZoom.sourceRefreshFragment = null;
								ContentActivity.zoomPinBoard.setupView();
							} catch (Exception ex) {

							}

						} else {

							// Shown centered when the target board is MY_BOOKINGS.
							String message = getString(R.string.my_booking_alert2);
							Toast toast = Toast.makeText(getActivity(), message,
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						}
					} else {

						// Shown centered when the item came from MY_BOOKINGS, and also for
						// whole-group drags.
						String message = getString(R.string.my_booking_alert);

						Toast toast = Toast.makeText(getActivity(), message,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				}
				break;
			}
			return true;
		}
	}

	/**
	 * Returns true when every character is a digit by Character.isDigit, which accepts non-ASCII
	 * digits. An empty string gives true, because the loop does not run. Null gives false, and
	 * "-5" or "1.5" give false.
	 */
	public static boolean isNumeric(String str) {
		if (str != null) {
			for (int x = 0; x < str.length(); x++) {
				if (!Character.isDigit(str.charAt(x))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Completes the uncached booking tap: on a non-null response it shows the confirmation from
	 * the serialized fields of the first MyBookings row for the property id. A null response does
	 * nothing, and a missing row is caught silently.
	 */
	@Override
	public void onItemBookingListner(PinBookingResponce responces,
			Property property) {
		if (responces != null) {
			try {
				List<MyBookings> bookings = getHelper().getmyBookingsDao()
						.queryBuilder().where()
						.eq("region_id", property.getId()).query();

				((BaseActivity) getActivity()).showBookingConfirmationFragment(
						(BookingConfirmationResponce) FileUtil
								.deserializeObject(bookings.get(0)
										.getBookResponce()),
						(Property) FileUtil.deserializeObject(bookings.get(0)
								.getBookProperty()), "",
						(BookingRateInfo) FileUtil.deserializeObject(bookings
								.get(0).getBookRate()), true);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * False shows the login dialog. True makes the group private: it hides sharing, shows the
	 * private icon, stores the private flag, starts the pinboard upload and records isprivate so
	 * the indicator's next tap acts on the private state.
	 */
	@Override
	public void onIconClickedListner(boolean isLogged) {
		if (!isLogged) {
			FragmentManager fm = getFragmentManager();
			LoginFragmentDialogue addDialog = new LoginFragmentDialogue(false,
					null);
			addDialog.show(fm, "login");
		} else {
			share.setVisibility(View.GONE);
			getImageView(R.id.indicator).setImageResource(R.drawable.privatepin);
			getHelper().updatePinboardGroupName(getTittle(), getGroupID(),
					true);
			((BaseActivity) getActivity()).uploadPinboardService();
			isprivate = true;
		}
	}

}
