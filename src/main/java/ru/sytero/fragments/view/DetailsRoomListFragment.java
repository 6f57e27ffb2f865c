/*
 * Shows a hotel's offered rooms as a tappable list, with a detail pane for the selected room (HTML
 * description, total price, image) and a Book Now action. Data arrives through
 * setOfferRequestHotelSubResponce and is drawn by setupView, which onCreateView, setData and
 * onConfigurationChanged all call. setRoomListUI inflates one row per room, and each row click
 * updates the shared selectedRoom, price, description, image and highlight. Book Now and the
 * booking-detail callback both hand selectedRoom, selectedProperty and descriptionHotel to
 * BaseActivity.showBookingInfoFragment; the callback opens a login dialog instead when the
 * response is null or asks the user to log in.
 */
package ru.sytero.fragments.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.ProfileandBokkingList;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.RoomAminitiesListName;
import ru.sytero.database.model.RoomImageList;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.database.model.UserProfileJsonDAO;
import ru.sytero.dialog.LoginFragmentDialogue;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

/**
 * The lint suppression covers setRoomListUI, which inflates each row with a null parent before
 * adding it to addListItem.
 */
@SuppressLint("InflateParams")
public class DetailsRoomListFragment extends FragmentBase implements
		PososockInterface.OnBookingDeatailLoadListner {
	private RelativeLayout bookNowLayout;// Book Now Layout
	private List<OfferHotelRoomList> roomListItems = new ArrayList<OfferHotelRoomList>();// Rooms
																			// shown
																			// in
																			// the
																			// list
	private OfferHotelRoomList selectedRoom = null;// Contains the selected room
											// object
	private List<RoomImageList> listOfImages = new ArrayList<RoomImageList>();
	private TextView roomDescription;// TextView for Room Description
	private LinearLayout addListItem;// Layout for appending list
	private TextView hideText;// Text view to close the List
	private LinearLayout roomListColoumn;// List layout
	private PososockInterface.OnShowRoomListListner roomListner;// Interface for communication
	private Property selectedProperty; // Contains selected Property
	private Configuration config;
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted until a click
	 * changes it, and it survives view rebuilds.
	 */
	private int selectedPosition = 0;
	/**
	 * Row currently painted with the selection colour, kept so the next click can reset it to
	 * transparent.
	 */
	private View previouslySelectedView = null;
	private TextView price;
	DetailsImageFragment imageFragmentListener;
	private OfferRequestHotelSubResponce descriptionHotel;
	/**
	 * Root view from onCreateView; a row click requests focus on it.
	 */
	private View roomView;

	/**
	 * Instantiates a new details room list fragment.
	 */
	public DetailsRoomListFragment() {

	}

	/**
	 * Returns a new empty fragment; none of the arguments are stored here, so
	 * setOfferRequestHotelSubResponce must supply the data before the view is built.
	 */
	public static DetailsRoomListFragment newInstance(
			OfferRequestHotelSubResponce descriptionHotelAll,
			PososockInterface.OnShowRoomListListner listner,
			List<OfferHotelRoomList> roomList, Property property,
			List<RoomImageList> listOfImage, DetailsImageFragment imageFragment) {
		DetailsRoomListFragment pageFragment = new DetailsRoomListFragment();
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * sets the data to the fragment
	 * 
	 * @param descriptionHotelResponse
	 *            the hotel description
	 * @param listner
	 *            the listner
	 * @param roomList
	 *            the room list
	 * @param property
	 *            the property
	 * @param listOfImage
	 *            the list of image
	 * @param imageFragment
	 *            the image fragment
	 */
	public void setOfferRequestHotelSubResponce(
			OfferRequestHotelSubResponce descriptionHotelResponse,
			PososockInterface.OnShowRoomListListner listner,
			List<OfferHotelRoomList> roomList, Property property,
			List<RoomImageList> listOfImage, DetailsImageFragment imageFragment) {
		roomListner = listner;
		roomListItems = new ArrayList<OfferHotelRoomList>();
		// Keeps the caller's list reference, not a copy, so later changes to that list appear the
		// next time setupView runs.
		roomListItems = roomList;
		selectedProperty = property;
		// These fields belong to this instance, so each fragment keeps the values it was given.
		listOfImages = listOfImage;
		imageFragmentListener = imageFragment;
		descriptionHotel = descriptionHotelResponse;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The base class inflates details_room_list_fragment.
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.details_room_list_fragment);
		config = new Configuration(getActivity());
		view.setFocusableInTouchMode(true);
		roomDescription = (TextView) view.findViewById(R.id.roomDescription);
		roomView = view;
		// The movement method is what lets the clickable spans set by setTextViewHTML respond to
		// taps.
		if (roomDescription != null) {
			roomDescription.setMovementMethod(LinkMovementMethod.getInstance());
		}

		addListItem = (LinearLayout) view
				.findViewById(R.id.addListItemRoomList);
		hideText = (TextView) view.findViewById(R.id.hideText);
		price = (TextView) view.findViewById(R.id.price);
		bookNowLayout = (RelativeLayout)view.findViewById(R.id.bookNowLayout);
		roomListColoumn = (LinearLayout) view.findViewById(R.id.roomListColoumn);
		// The column stays hidden until setupView finds at least one room; the spinner is hidden
		// for good.
		roomListColoumn.setVisibility(View.GONE);
		view.findViewById(R.id.room_list_spinner).setVisibility(View.GONE);
		// setupView runs here even if no data was set yet; with the default empty list it builds
		// no rows and only attaches the button listeners, and any exception is swallowed so the
		// view is still returned.
		try {
			setupView();

		} catch (Exception e) {
		}
		return view;

	}

	/**
	 * Re-hides the column and rebuilds everything from the current fields; the column comes back
	 * only if the room list is non-empty.
	 */
	public void setData() {
		roomListColoumn.setVisibility(View.GONE);
		try {
			setupView();
		} catch (Exception e) {
		}
	}

	public void hideRoomList() {
		roomListColoumn.setVisibility(View.GONE);
	}

	@Override
	public void setupView() {

		// The detail pane, price and image always come from room 0 here, whatever row was clicked
		// before.
		if (roomListItems != null && roomListItems.size() > 0)
			roomListColoumn.setVisibility(View.VISIBLE);

		// Rows are rebuilt before the detail pane is filled, so the highlight follows
		// selectedPosition.
		setRoomListUI();
		try {
			if (roomListItems.size() > 0) {
				try {
					// Room amenities come first and hotel amenities follow; the merged list goes
					// to the image fragment. A null descriptionHotel or image fragment throws here
					// and only this block is skipped.
					List<RoomAminitiesListName> roomHotelAminityList = new ArrayList<RoomAminitiesListName>();
					if (roomListItems.get(0).getRoomAmenitiesArray() != null)
						roomHotelAminityList.addAll(roomListItems.get(0)
								.getRoomAmenitiesArray());
					if (descriptionHotel.getMeta().getHotelAmenitiesArray() != null)
						roomHotelAminityList.addAll(descriptionHotel.getMeta()
								.getHotelAmenitiesArray());
					imageFragmentListener
							.onLoadRoomChangeListner(roomHotelAminityList);
				} catch (Exception e) {
				}
				String roomAmenity = roomListItems.get(0).getRoomAmenities();
				if (roomAmenity == null) {
					roomAmenity = "";
				}
				// The paragraph tags are removed so the amenity text sits inline under its
				// heading; the pattern has no regex metacharacters, so replaceAll matches it
				// literally.
				if (roomAmenity.contains("<p>")) {
					try {
						roomAmenity = roomAmenity.replaceAll("<p>", "");

						roomAmenity = roomAmenity.replaceAll("</p>", "");
					} catch (Exception e) {

					}
				}
				// Fills the disclaimer string resource's format placeholder with the last chosen
				// language.
				String s = String.format(getResources().getString(
						R.string.disclaimer_string), new Configuration(
						getActivity()).getLastLanguage());

				// The description is built in this order: room type as a heading, long
				// description, amenities heading and text, cancellation heading and policy, then
				// the disclaimer title and formatted disclaimer.
				setTextViewHTML(
						roomDescription,
						"<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:14px}</style></head><body><div><h6>"
								+ roomListItems.get(0).getRoomTypeDescription()
								+ "</h6>"
								+ roomListItems.get(0)
										.getRoomTypeDescriptionLong() + "<h6>"
								+ getResources().getString(R.string.room_amenity) + "</h6>"
								+ roomAmenity + "<h6>"
								+ getResources().getString(R.string.policy_cancellation_text) + "</h6>"
								+ roomListItems.get(0)
										.getCancellationPolicy() + "<br /><br />" +
								getResources().getString(R.string.disclaimer_title_string) +
								s
								+ "</div></body></html>");

				roomDescription.setMovementMethod(LinkMovementMethod
						.getInstance());

				try {
					// If formatting the total throws, the fallback shows the raw currency code and
					// average rate, for example "EUR 120".
					String totalHtml = Configuration.getPriceFromatWithoutDecimal(roomListItems
							.get(0).getTotal(), getActivity(),
							roomListItems.get(0).getCurrencyCode());
					price.setText(totalHtml);
				} catch (Exception e) {
					price.setText(roomListItems.get(0).getCurrencyCode() + " "
							+ roomListItems.get(0).getAverageRate());

				}

				// selectedRoom must be set before the posted image lookup runs and before Book Now
				// is tapped.
				selectedRoom = roomListItems.get(0);

				try {
					// The lookup is queued on the view's UI message queue. Each non-matching image
					// resets the default drawable, and the first match loads its URL with Picasso
					// and stops. With codes [A, B] and selected room B, A sets the default, then B
					// loads. An empty image list leaves the view untouched.
					view.post(new Runnable() {

						@Override
						public void run() {

							for (int i = 0; i < listOfImages.size(); i++) {
								// Room type codes are compared as strings, so the room's code is
								// converted with String.valueOf first.
								if (listOfImages.get(i).getRoomTypeCode()
										.equals(String.valueOf(selectedRoom
												.getRoomTypeCode())) ) {
									Picasso pica = Picasso.with(getActivity()
											.getApplicationContext());
									pica.load(listOfImages.get(i).getImageUrl())
											.placeholder(R.drawable.default_room_)
											.error(R.drawable.default_room_)
											.into(getImageView(R.id.iv_roomImage));
									break;
								} else {

									getImageView(R.id.iv_roomImage).setImageResource(
											R.drawable.default_room_);
								}
							}

						}
					});
				} catch (Exception e) {
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		bookNowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Configuration conf = new Configuration(getActivity());
				// A first entry equal to the literal "NULL" sends booking on with an all-empty
				// profile; otherwise entries 0 to 11 fill the profile in a fixed order, so the
				// list needs at least twelve entries.
				ArrayList<String> userinfoList = conf
						.getUserRegisteredUserInfo();
				if (userinfoList.get(0).equals("NULL")) {
					// Both branches record a back-stack entry titled with the property name and
					// refresh the stack dropdown before opening the booking screen.
					FileUtil.setBackStackEntryUI(selectedProperty.getName()
							.toString(), "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					UserProfileDAO userinfoDAO = new UserProfileDAO();

					UserProfileJsonDAO userDetails = new UserProfileJsonDAO();
					userDetails.setEmail1("");
					userDetails.setEmail2("");
					userDetails.setFirstName("");
					userDetails.setLastName("");
					userDetails.setAddress1("");
					userDetails.setAddress2("");
					userDetails.setAddress3("");
					userDetails.setCity("");
					userDetails.setPostalCode("");
					userDetails.setCountryCode("");
					userDetails.setStateProvinceCode("");
					userDetails.setHomePhone("");

					ProfileandBokkingList bookinglist = new ProfileandBokkingList();
					bookinglist.setUserDetails(userDetails);
					// The profile is wrapped in a ProfileandBokkingList so it has the same shape
					// as the server response that onBookingDeatailLoadListner passes on.
					userinfoDAO.setServerResponce(bookinglist);

					try {
						((BaseActivity) getActivity()).showBookingInfoFragment(
								selectedRoom, selectedProperty, userinfoDAO,
								descriptionHotel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					FileUtil.setBackStackEntryUI(selectedProperty.getName()
							.toString(), "", 0, getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					UserProfileDAO userinfoDAO = new UserProfileDAO();

					UserProfileJsonDAO userDetails = new UserProfileJsonDAO();
					// Index mapping: 0 and 1 emails, 2 and 3 first and last name, 4 to 6 address
					// lines, 7 city, 8 postal code, 9 country, 10 state, 11 home phone.
					userDetails.setEmail1(userinfoList.get(0));
					userDetails.setEmail2(userinfoList.get(1));
					userDetails.setFirstName(userinfoList.get(2));
					userDetails.setLastName(userinfoList.get(3));
					userDetails.setAddress1(userinfoList.get(4));
					userDetails.setAddress2(userinfoList.get(5));
					userDetails.setAddress3(userinfoList.get(6));
					userDetails.setCity(userinfoList.get(7));
					userDetails.setPostalCode(userinfoList.get(8));
					userDetails.setCountryCode(userinfoList.get(9));
					userDetails.setStateProvinceCode(userinfoList.get(10));
					userDetails.setHomePhone(userinfoList.get(11));

					ProfileandBokkingList bookinglist = new ProfileandBokkingList();
					bookinglist.setUserDetails(userDetails);
					userinfoDAO.setServerResponce(bookinglist);

					try {
						((BaseActivity) getActivity()).showBookingInfoFragment(
								selectedRoom, selectedProperty, userinfoDAO,
								descriptionHotel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		hideText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes null to the room-list listener; roomListner must have been set through
				// setOfferRequestHotelSubResponce.
				roomListner.onShowRoomListListner(null);

			}
		});

	}

	/**
	 * Sets the room list ui.
	 */

	private void setRoomListUI() {

		// Clearing first means repeated setupView calls replace the rows instead of appending
		// duplicates.
		addListItem.removeAllViews();
		for (int i = 0; i < roomListItems.size(); i++) {
			// A new holder and a new row are made for every room; holders are never reused or
			// stored on the view.
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowViewRoomLIst = inflater.inflate(R.layout.room_list_item,
					null);
			holder.roomTitle = (TextView) rowViewRoomLIst
					.findViewById(R.id.roomTitle);

			holder.layout = (RelativeLayout) rowViewRoomLIst
					.findViewById(R.id.rl_rowLayout);

			holder.maxRate = (TextView) rowViewRoomLIst
					.findViewById(R.id.maxRate);

			holder.roomterm = (TextView) rowViewRoomLIst
					.findViewById(R.id.roomterm);
			holder.maxRateTotal = (TextView) rowViewRoomLIst
					.findViewById(R.id.maxRateTotal);
			// The matching row is painted and remembered as the previous selection, so a later
			// click can clear it.
			if (selectedPosition == i) {
				holder.layout.setBackgroundColor(getResources().getColor(
						R.color.room_list_select_text));
				previouslySelectedView = rowViewRoomLIst;
			} else {
				holder.layout.setBackgroundColor(Color.TRANSPARENT);
			}

			holder.roomTitle.setText(roomListItems.get(i)
					.getRoomTypeDescription());

			// Per-night price is total divided by Configuration.getNoOfNights(); a total of "300"
			// over 3 nights shows 100. If the total cannot be parsed, the value stays 0 and that
			// is formatted.
			try {
				double display_priceDigit = 0;
				int totalNights = Configuration
						.getNoOfNights();
				try {
					double total_priceDigit = Double.parseDouble(roomListItems
							.get(i).getTotal());

					display_priceDigit = total_priceDigit / totalNights;
				} catch (Exception e) {
				}

				holder.maxRate
						.setText(Configuration.getPriceFromatWithoutDecimal(String
								.valueOf(display_priceDigit), getActivity(),
								roomListItems.get(i).getCurrencyCode())
								+ " "
								+ getString(R.string.per_night));
			} catch (Exception e) {
				// This fallback runs only when formatting or the night count throws, and shows
				// currency code, average rate and the per-night label.
				holder.maxRate.setText(roomListItems.get(i).getCurrencyCode()
						+ " " + roomListItems.get(i).getAverageRate() + " "
						+ getString(R.string.per_night));
			}

			try {
				String totalHtml = Configuration.getPriceFromatWithoutDecimal(roomListItems
						.get(i).getTotal(), getActivity(),
						roomListItems.get(i).getCurrencyCode());
				// The label is orange and the amount white; Html.fromHtml turns the font tags into
				// spans.
				String formHtml="<font color=#ff8400>" +  getString(R.string.total_room_pc) + " "+ "</font> <font color=#ffffff>"
						+ totalHtml  + "</font>";
				  holder.maxRateTotal.setText(Html.fromHtml(formHtml));
			} catch (Exception e) {
				holder.maxRateTotal.setText(roomListItems.get(i)
						.getCurrencyCode()
						+ " " + roomListItems.get(i).getAverageRate());

			}

			// Only non-refundable rooms get a term text; others get an empty string so the row
			// shows nothing.
			if (roomListItems.get(i).isNonRefundable())
				holder.roomterm.setText(getResources().getString(
						R.string.not_refundable_text));
			else
				holder.roomterm.setText("");
			// Copies in final locals so the click listener can capture this row's index and view.
			final int rowPosition = i;
			final View currentSelectedView = rowViewRoomLIst;
			rowViewRoomLIst.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Storing the index lets a later rebuild highlight this same row.
					selectedPosition = rowPosition;
					try {
						// The old highlight is cleared before the new one is painted; if this row
						// is also the previous one, it ends highlighted.
						if (previouslySelectedView != null)
							previouslySelectedView
									.setBackgroundColor(Color.TRANSPARENT);
						if (currentSelectedView != null)
							currentSelectedView.setBackgroundColor(getResources().getColor(
									R.color.room_list_select_text));
						currentSelectedView.setFocusable(true);

						previouslySelectedView = currentSelectedView;
					} catch (Exception e) {
					}

					try {
						// Same merge as in setupView, but for the clicked row's amenities.
						List<RoomAminitiesListName> roomHotelAminityList = new ArrayList<RoomAminitiesListName>();
						if (roomListItems.get(rowPosition)
								.getRoomAmenitiesArray() != null)
							roomHotelAminityList.addAll(roomListItems.get(
									rowPosition).getRoomAmenitiesArray());
						if (descriptionHotel.getMeta()
								.getHotelAmenitiesArray() != null)
							roomHotelAminityList.addAll(descriptionHotel
									.getMeta().getHotelAmenitiesArray());

						imageFragmentListener
								.onLoadRoomChangeListner(roomHotelAminityList);
					} catch (Exception e) {

					}

					// One try covers the room swap, price, description and focus; an exception
					// stops the rest of the block but the image update below still runs.
					try {
						// Set room object
						selectedRoom = roomListItems.get(rowPosition);

						try {
							String totalHtml = Configuration.getPriceFromatWithoutDecimal(roomListItems
									.get(rowPosition).getTotal(),
									getActivity(), roomListItems
											.get(rowPosition)
											.getCurrencyCode());
							// If formatting fails, the price keeps the previous room's text.
							price.setText(totalHtml);

						} catch (Exception e) {

						}

						// A failure reading the policy leaves it as an empty string rather than
						// aborting the description.
						String policyCancellation = "";
						try {
							policyCancellation = roomListItems
									.get(rowPosition).getCancellationPolicy();
						} catch (Exception e) {

						}

						String roomAmenity = roomListItems.get(rowPosition)
								.getRoomAmenities();
						if (roomAmenity == null) {
							roomAmenity = "";
						}

						if (roomAmenity.contains("<p>")) {
							try {
								roomAmenity = roomAmenity.replaceAll("<p>", "");

								roomAmenity = roomAmenity.replaceAll("</p>", "");
							} catch (Exception e) {

							}
						}
						
						// Uses the config field from onCreateView rather than a new Configuration.
						String s = String.format(getResources().getString(
								R.string.disclaimer_string), config
								.getLastLanguage());
						setTextViewHTML(
								roomDescription,
								"<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:14px}</style></head><body><div><h6>"
										+ roomListItems.get(rowPosition)
												.getRoomTypeDescription()
										+ "</h6>"
										+ roomListItems.get(rowPosition)
												.getRoomTypeDescriptionLong()
										+ "<h6>"
										+ getResources().getString(R.string.room_amenity) + "</h6>"
										+ roomAmenity
										+ "<h6>"
										+ getResources().getString(R.string.policy_cancellation_text)
										+ "</h6>"
										+ policyCancellation
										+ "<br /><br />"
										+ s
										+ "</div></body></html>");
						// Focus moves to the fragment's root view after the description changes.
						roomView.setFocusable(true);
						roomView.requestFocus();

						roomDescription.setMovementMethod(LinkMovementMethod
								.getInstance());
					} catch (Exception e) {

					}
					getImageView(R.id.iv_roomImage).setFocusable(true);
					try {
						// Same image choice as in setupView, run at once instead of posted.
						for (int i = 0; i < listOfImages.size(); i++) {
							if (listOfImages
									.get(i)
									.getRoomTypeCode()
									.equals(String.valueOf(selectedRoom
											.getRoomTypeCode()))) {
								Picasso pica = Picasso.with(getActivity()
										.getApplicationContext());
								pica.load(listOfImages.get(i).getImageUrl())
										.placeholder(R.drawable.default_room_)
										.error(R.drawable.default_room_)
										.into(getImageView(R.id.iv_roomImage));
								break;
							} else {

								getImageView(R.id.iv_roomImage)
										.setImageResource(
												R.drawable.default_room_);
							}
						}

					}
					catch (Exception e) {
					}
				}
			});
			// Rows are added in list order, so row i matches roomListItems index i.
			addListItem.addView(rowViewRoomLIst);

		}
	}

	/**
	 * Per-row view references used while setRoomListUI fills a row; it is not kept after the row
	 * is built.
	 */
	class ViewHolder {

		/** The room title. */
		TextView roomTitle;

		/** The max rate. */
		TextView maxRate;
		TextView maxRateTotal;

		/** The roomterm. */
		TextView roomterm;

		/** The layout. */
		RelativeLayout layout;
	}

	/**
	 * Hides the progress dialog first, ignoring any failure. A null response opens the login
	 * dialog. A non-empty alert equal, ignoring case, to the login prompt opens the dialog and
	 * shows that alert as a centred toast; any other non-empty alert does nothing. An empty or
	 * null alert opens booking info with the server's profile.
	 */
	@Override
	public void onBookingDeatailLoadListner(UserProfileDAO responce,
			String sessionID) {
		try {
			((BaseActivity) getActivity()).hideProgressDialog();
		} catch (Exception e) {
		}
		// Null response: same login dialog as the login-prompt case, but without a toast.
		if (responce != null) {
			if (responce.getAlertMessage() != null
					&& !responce.getAlertMessage().equals("")) {
				if (responce.getAlertMessage().equalsIgnoreCase(
						"Please login to continue !")) {
					FragmentManager fm = getFragmentManager();
					LoginFragmentDialogue loginFragment = new LoginFragmentDialogue(
							true, DetailsRoomListFragment.this);
					loginFragment.show(fm, "login");
					try {
						Toast toast = Toast.makeText(getActivity(),
								responce.getAlertMessage(), Toast.LENGTH_SHORT);

						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} catch (Exception e) {
					}
				}
			} else {
				// Navigation comes first; saving the profile afterwards cannot stop the booking
				// screen opening if the save throws.
				FileUtil.setBackStackEntryUI(selectedProperty.getName()
						.toString(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				try {
					((BaseActivity) getActivity()).showBookingInfoFragment(
							selectedRoom, selectedProperty, responce,
							descriptionHotel);
				} catch (Exception e) {

				}
				try {
					// Passes thirteen values to Configuration: the twelve profile fields in the
					// same order the Book Now handler reads them, then an empty string.
					UserProfileJsonDAO userProfile = responce
							.getServerResponce().getUserDetails();

					new Configuration(getActivity()).setUserRegisteredUserInfo(
							userProfile.getEmail1(), userProfile.getEmail2(),
							userProfile.getFirstName(),
							userProfile.getLastName(),
							userProfile.getAddress1(),
							userProfile.getAddress2(),
							userProfile.getAddress3(), userProfile.getCity(),
							userProfile.getPostalCode(),
							userProfile.getCountryCode(),
							userProfile.getStateProvinceCode(),
							userProfile.getHomePhone(), "");
				} catch (Exception e) {
				}
			}
		} else {
			FragmentManager fm = getFragmentManager();
			LoginFragmentDialogue loginFragment = new LoginFragmentDialogue(
					true, DetailsRoomListFragment.this);
			loginFragment.show(fm, "login");
		}

	}

	/**
	 * Swaps one URLSpan for a ClickableSpan over the same range with the same flags. The span's
	 * own URL is not read; a tap opens the FAQ page built from the faq_link format and the last
	 * language, titled with faq_tlt and the property name.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder,
			final URLSpan span) {
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			@Override
			public void onClick(View view) {

				// The back-stack entry is recorded before opening the web view, as with the
				// booking screen.
				FileUtil.setBackStackEntryUI(selectedProperty.getName()
						.toString(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				String s = String.format(getResources().getString(
						R.string.faq_link), new Configuration(getActivity())
						.getLastLanguage());
				((BaseActivity) getActivity()).showWebViewContent(
						getResources().getString(R.string.faq_tlt),
						selectedProperty.getName(), s);
			}
		};
		// The new span is set before the old one is removed, while the start and end read above
		// still describe the range.
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	/**
	 * HtmlSpanner parses the markup, and the result is copied into a SpannableStringBuilder so its
	 * spans can be changed. Every URLSpan across the whole text is then replaced by a FAQ-opening
	 * span.
	 */
	protected void setTextViewHTML(TextView text, String html) {
		CharSequence sequence = new HtmlSpanner().fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
				URLSpan.class);
		// getSpans returns a fixed array, so removing spans inside the loop does not affect the
		// iteration.
		for (URLSpan span : urls) {
			makeLinkClickable(strBuilder, span);
		}
		text.setText(strBuilder);
	}

	/**
	 * Rebuilds rows, description, price, image and listeners on a configuration change; unlike
	 * onCreateView, exceptions from setupView are not caught here.
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setupView();
	}

}
