/*
 * Shows a hotel's offered rooms in a spinner, with nightly rate, total price, refund terms and an
 * HTML description, and starts the booking of the chosen room. Data arrives through
 * setOfferRequestHotelSubResponce before the view is built. onCreateView then wires the book-now
 * button and the spinner's selection listener, and calls setupView to fill the spinner and show
 * the first room. Each selection sets selectedRoom, sends the merged room and hotel amenities to
 * the image fragment, rewrites the price and description texts and loads the image whose room type
 * code matches. Links inside the description are turned into spans that open the FAQ page.
 */
package ru.sytero.smarphones.Fragment.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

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
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.utils.FileUtil;

/**
 * Fragment whose instance fields hold the room list and current selection, while the hotel
 * response, image fragment and image list are static and so shared by every instance.
 */
public class DetailRoomListPhones extends FragmentBase {

	/**
	 * Static, so the last value set by any instance is the one read here for hotel amenities and
	 * passed on to booking.
	 */
	private static OfferRequestHotelSubResponce descriptionHotel;
	private PososockInterface.OnShowRoomListListner roomListner;
	/**
	 * Replaced by reference in the setter, so the spinner adapter and this field point at the same
	 * list object.
	 */
	private List<OfferHotelRoomList> roomListItems = new ArrayList<OfferHotelRoomList>();
	/**
	 * Null until setupView or a spinner selection assigns it; the book-now handler passes whatever
	 * it holds to showBookingInfo.
	 */
	private OfferHotelRoomList selectedRoom = null;
	/**
	 * Written on each spinner selection and compared in the adapter's getView.
	 */
	private int selectedPosition = 0;
	private Spinner roomList;
	private TextView roomDescription, priceRoom, price, maxRateMain, maxRateTotalMain, roomtermMain;
	private RelativeLayout bookNowLayout;
	private TextView terms;
	/**
	 * Static target for the merged amenity list; both newInstance and the setter overwrite it.
	 */
	private static DetailHotelImageRooms imageFragment;
	/**
	 * Static list of room images, searched by room type code whenever the shown room changes.
	 */
	private static List<RoomImageList> listOfImages=new ArrayList<>();
	private Configuration config;
	private Property selectedProperty;

	/**
	 * Builds an empty fragment and stores only the image fragment; room data, listener, property
	 * and images have to be supplied through setOfferRequestHotelSubResponce.
	 */
	public static DetailRoomListPhones newInstance(OfferRequestHotelSubResponce descriptionHotelAll,
			PososockInterface.OnShowRoomListListner listner, List<OfferHotelRoomList> roomList, Property property,List<RoomImageList> listOfImage,DetailHotelImageRooms imageFrag) {

		DetailRoomListPhones pageFragment = new DetailRoomListPhones();
		imageFragment = imageFrag;
		return pageFragment;
	}
	
	class ViewHolder {
		TextView roomTitle, maxRate, maxRateTotal, roomterm;
		RelativeLayout layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run before onCreateView for the spinner to fill, since setupView returns early while
	 * roomListItems is still the initial empty list; the given list is kept by reference, not
	 * copied.
	 */
	public void setOfferRequestHotelSubResponce(OfferRequestHotelSubResponce descriptionHotel,
			PososockInterface.OnShowRoomListListner listner, List<OfferHotelRoomList> roomList, Property property, List<RoomImageList> listOfImage,DetailHotelImageRooms imageFragment) {

		roomListner = listner;
		roomListItems = new ArrayList<OfferHotelRoomList>();
		roomListItems = roomList;
		selectedProperty = property;
		listOfImages = listOfImage;
		DetailRoomListPhones.descriptionHotel=descriptionHotel;
		DetailRoomListPhones.imageFragment=imageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.details_room_list_fragment);

		// Kept for the language code that is formatted into the disclaimer on each selection.
		config = new Configuration(getActivity());

		view.setFocusableInTouchMode(true);
		roomDescription = (TextView) view.findViewById(R.id.roomDescription);

		maxRateMain = (TextView) view.findViewById(R.id.maxRate);
		maxRateTotalMain = (TextView) view.findViewById(R.id.maxRateTotal);

		roomtermMain = (TextView) view.findViewById(R.id.roomterm);

		// make any link found in the description clickable
		if (roomDescription != null) {
			roomDescription.setMovementMethod(LinkMovementMethod.getInstance());
		}

		roomList = (Spinner) view.findViewById(R.id.room_list_spinner);
		priceRoom = (TextView) view.findViewById(R.id.roomPrice);

		price = (TextView) view.findViewById(R.id.price);

		terms = (TextView) view.findViewById(R.id.roomTerms);

		bookNowLayout = (RelativeLayout) view.findViewById(R.id.bookNowLayout);

		// Book-now builds a UserProfileDAO from either an empty profile or the stored user fields
		// and hands it, with the selected room and property, to the hosting phone activity.
		bookNowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Configuration conf = new Configuration(getActivity());
				// The list is read by fixed position; the first entry holding the text "NULL"
				// marks that no user is stored.
				ArrayList<String> userinfoList = conf.getUserRegisteredUserInfo();

				// no registered user: start booking with an empty profile
				if (userinfoList.get(0).equals("NULL")) {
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
					userinfoDAO.setServerResponce(bookinglist);

					// The cast or the booking call may throw; the exception is printed and
					// swallowed, leaving the user on this screen.
					try {
						((BaseActivityPhones)getActivity()).showBookingInfo(selectedRoom,
								selectedProperty, userinfoDAO, descriptionHotel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					// Only the registered-user branch records a back-stack entry titled with the
					// property name and refreshes the stack dropdown before opening the booking
					// screen.
					FileUtil.setBackStackEntryUI(selectedProperty.getName().toString(), "", 0,
							getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());

					UserProfileDAO userinfoDAO = new UserProfileDAO();
					UserProfileJsonDAO userDetails = new UserProfileJsonDAO();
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
						((BaseActivityPhones)getActivity()).showBookingInfo(selectedRoom,
								selectedProperty, userinfoDAO, descriptionHotel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		// Every selection redraws the whole detail panel for the room at the chosen position.
		roomList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View rowView, int position, long id) {

				final int rowPosition = position;

				try {
					// Hides the chosen row's divider; a null row or one without that view only
					// lands in the empty catch.
					TextView layoutRow = (TextView) rowView.findViewById(R.id.divider);
					layoutRow.setVisibility(View.GONE);
				} catch (Exception e) {

				}
				selectedPosition = rowPosition;
				
				try{
				// Room amenities come first, then hotel amenities, e.g. 3 room items plus 5 hotel
				// items give a list of 8 with the room's 3 at the start; any failure here is
				// skipped and the panel update below still runs.
				List<RoomAminitiesListName> roomHotelAminityList = new ArrayList<>();
				if(roomListItems.get(rowPosition).getRoomAmenitiesArray() !=null){
					roomHotelAminityList.addAll(roomListItems.get(rowPosition).getRoomAmenitiesArray());
				}
				if(descriptionHotel.getMeta().getHotelAmenitiesArray() !=null){
					roomHotelAminityList.addAll(descriptionHotel.getMeta().getHotelAmenitiesArray());
				}
				imageFragment.onLoadRoomChangeListner(roomHotelAminityList);
				}catch(Exception e){
					
				}
								
				try {
					
					// Assigned before any formatting so that book-now uses the new room even if a
					// later text step throws.
					selectedRoom = roomListItems.get(rowPosition);
					try {
						String totalHtml;
						// The formatted total goes to the price field; if formatting throws, the
						// currency code and average rate are shown as plain text instead.
						totalHtml = Configuration.getPriceFromatWithoutDecimal(roomListItems.get(rowPosition).getTotal(), getActivity(),roomListItems.get(rowPosition).getCurrencyCode());

						price.setText(totalHtml);
					} catch (Exception e) {
						price.setText(roomListItems.get(rowPosition).getCurrencyCode()

								+ " " + roomListItems.get(rowPosition).getAverageRate());
					}

					String policyCancellation = "";

					try {
						// Stays an empty string if the getter throws.
						policyCancellation = roomListItems.get(rowPosition).getCancellationPolicy();
					} catch (Exception e) {

					}

					// A null amenities string is treated as empty, so the rest of the update still
					// runs for the chosen room.
					String roomAmenity = roomListItems.get(rowPosition).getRoomAmenities();
					if (roomAmenity == null) {
						roomAmenity = "";
					}

					// Paragraph tags are stripped so the amenities sit inline under their heading
					// in the generated HTML.
					if (roomAmenity.contains("<p>")) {
						try {
							roomAmenity = roomAmenity.replaceAll("<p>", "");
							roomAmenity = roomAmenity.replaceAll("</p>", "");
						} catch (Exception e) {

						}
					}

					// The disclaimer resource is a format string filled with the last used
					// language code.
					String s = String.format(getResources().getString(R.string.disclaimer_string), config.getLastLanguage());

					try {
						double total_priceDigit = 0;
						double display_priceDigit = 0;
						// The nightly rate is the total divided by the stay length, e.g. a total
						// of 300 over 3 nights shows 100; a total that does not parse leaves the
						// rate at 0, which is still formatted and shown.
						int totalNights = Configuration.getNoOfNights();

						try {
							total_priceDigit = Double.parseDouble(roomListItems.get(rowPosition).getTotal());
							display_priceDigit = total_priceDigit / totalNights;
						} catch (Exception e) {

						}

						maxRateMain.setText(Configuration.getPriceFromatWithoutDecimal(String.valueOf(display_priceDigit), getActivity(),roomListItems.get(rowPosition).getCurrencyCode()) + " " + getString(R.string.per_night));

					} catch (Exception e) {

						maxRateMain.setText(roomListItems.get(rowPosition).getCurrencyCode() + " "

								+ roomListItems.get(rowPosition).getAverageRate() + " " + getString(R.string.per_night));
					}

					try {
						String totalHtml = Configuration.getPriceFromatWithoutDecimal(roomListItems.get(rowPosition).getTotal(), getActivity(),roomListItems.get(rowPosition).getCurrencyCode());

						// Label and amount go in two differently coloured font tags and are
						// rendered by Html.fromHtml into styled text.
						String formHtml = "<font color=#ff8400>" + getString(R.string.total_room_pc) + " " + "</font> <font color=#585858>" + totalHtml + "</font>";

						maxRateTotalMain.setText(Html.fromHtml(formHtml));

					} catch (Exception e) {

						maxRateTotalMain.setText(roomListItems.get(rowPosition).getCurrencyCode() + " " + roomListItems.get(rowPosition).getAverageRate());

					}

					// Clearing the text for refundable rooms removes the notice left by a
					// previously selected room.
					if (roomListItems.get(rowPosition).isNonRefundable()) {
						roomtermMain.setText(getResources().getString(R.string.not_refundable_text));
					} else {
						roomtermMain.setText("");
					}

					// Heading, long description, amenities, cancellation policy and disclaimer are
					// joined into one styled HTML page and turned into spans by setTextViewHTML.
					setTextViewHTML(roomDescription,

							"<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:14px}</style></head><body><div><h6>"
									+ roomListItems.get(rowPosition).getRoomTypeDescription() + "</h6>"

									+ roomListItems.get(rowPosition).getRoomTypeDescriptionLong()

									+ "<h6>" + getResources().getString(R.string.room_amenity) + "</h6>" + roomAmenity + "<h6>"
									+ getResources().getString(R.string.policy_cancellation_text) + "</h6>"
									+ policyCancellation + "<br /><br />" + s + "</div></body></html>");

					// Set again after the new text so the replaced link spans answer taps.
					roomDescription.setMovementMethod(LinkMovementMethod.getInstance());

				} catch (Exception e) {

				}
				
				// Compares each image's room type code with the selected room's code as a string.
				// The first match is loaded through Picasso with the default room image as
				// placeholder and error image, and the loop stops. Each non-matching entry before
				// it resets the default first, e.g. codes A then B with room B show the default
				// and then B's image. An empty list leaves the image untouched.
				try{
					// show the image of the selected room type, or the default one
					for(int i=0; i<listOfImages.size(); i++){
						
						if(listOfImages.get(i).getRoomTypeCode().equals(String.valueOf(selectedRoom.getRoomTypeCode()))){
							
							Picasso pica=Picasso.with(getActivity().getApplicationContext());
							pica.load(listOfImages.get(i).getImageUrl()).placeholder(R.drawable.default_room_)
							.error(R.drawable.default_room_).into(getImageView(R.id.iv_roomImage));
							
							break;
						}else{
							getImageView(R.id.iv_roomImage).setImageResource(R.drawable.default_room_);
						}
					}
				}catch(Exception e){
					
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		// Failures in setupView are swallowed so that the inflated view is still returned.
		try {
			setupView();
		} catch (Exception e) {

		}
		
		return view;
	}
	
	
	@Override
	public void setupView(){
		
		if (roomListItems != null && roomListItems.size() > 0) {
			DetailRoomListAdapter adapter = new DetailRoomListAdapter(roomListItems);
			roomList.setAdapter(adapter);
		}

		try {
			// A null list throws here and is caught below, which prints and returns; an empty list
			// returns before any view is touched.
			if (roomListItems.size() <= 0) {
				return;
			}

			try {
				// Same merge as on selection, using the first room: room amenities first, then
				// hotel amenities.
				List<RoomAminitiesListName> roomHotelAminityList = new ArrayList<>();
				if(roomListItems.get(0).getRoomAmenitiesArray() !=null){
					roomHotelAminityList.addAll(roomListItems.get(0).getRoomAmenitiesArray());
				}
				if(descriptionHotel.getMeta().getHotelAmenitiesArray() !=null){
					roomHotelAminityList.addAll(descriptionHotel.getMeta().getHotelAmenitiesArray());
				}
				imageFragment.onLoadRoomChangeListner(roomHotelAminityList);
			} catch (Exception e) {

			}
			
			// A null amenities string becomes empty so the contains check below cannot throw.
			String roomAmenity = roomListItems.get(0).getRoomAmenities();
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

			String s = String.format(getResources().getString(R.string.disclaimer_string),new Configuration(getActivity()).getLastLanguage());

			try {
				double total_priceDigit = 0;
				double display_priceDigit = 0;
				int totalNights = Configuration.getNoOfNights();

				try {
					// Same per-night division as on selection, with the rate left at 0 when the
					// total does not parse.
					total_priceDigit = Double.parseDouble(roomListItems.get(0).getTotal());
					display_priceDigit = total_priceDigit / totalNights;
				} catch (Exception e) {

				}

				maxRateMain.setText(Configuration.getPriceFromatWithoutDecimal(String.valueOf(display_priceDigit), getActivity(),roomListItems.get(0).getCurrencyCode()) + " " + getString(R.string.per_night));

			} catch (Exception e) {

				maxRateMain.setText(roomListItems.get(0).getCurrencyCode() + " "

						+ roomListItems.get(0).getAverageRate() + " " + getString(R.string.per_night));
			}

			try {
				String totalHtml = Configuration.getPriceFromatWithoutDecimal(roomListItems.get(0).getTotal(), getActivity(),roomListItems.get(0).getCurrencyCode());

				String formHtml = "<font color=#ff8400>" + getString(R.string.total_room_pc) + " " + "</font> <font color=#585858>" + totalHtml + "</font>";

				
				maxRateTotalMain.setText(Html.fromHtml(formHtml));

			} catch (Exception e) {

				maxRateTotalMain.setText(roomListItems.get(0).getCurrencyCode() + " " + roomListItems.get(0).getAverageRate());

			}

			if (roomListItems.get(0).isNonRefundable()) {
				roomtermMain.setText(getResources().getString(R.string.not_refundable_text));
			} else {
				roomtermMain.setText("");
			}

			// Rendered through setTextViewHTML, so its links open the FAQ page.
			setTextViewHTML(roomDescription,

					"<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:14px}</style></head><body><div><h6>"

							+ roomListItems.get(0).getRoomTypeDescription() + "</h6>"

							+ roomListItems.get(0).getRoomTypeDescriptionLong()

							+ "<h6>" + getResources().getString(R.string.room_amenity) + "</h6>" + roomAmenity + "<h6>"

							+ getResources().getString(R.string.policy_cancellation_text) + "</h6>"

							+ roomListItems.get(0).getCancellationPolicy() + "<br /><br />"

							+ getResources().getString(R.string.disclaimer_title_string)

							+ s + "</div></body></html>");

			roomDescription.setMovementMethod(LinkMovementMethod.getInstance());

			try {
				String totalHtml;

				totalHtml = Configuration.getPriceFromatWithoutDecimal(roomListItems.get(0).getTotal(), getActivity(),roomListItems.get(0).getCurrencyCode());

				price.setText(totalHtml);
			} catch (Exception e) {

				price.setText(roomListItems.get(0).getCurrencyCode()

						+ " " + roomListItems.get(0).getAverageRate());
			}

			// Assigned last inside the try; any earlier exception returns first, leaving
			// selectedRoom unchanged and skipping the image lookup.
			selectedRoom = roomListItems.get(0);
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		try{
			// The image lookup is posted to run after setupView returns; the surrounding try
			// covers only the posting, not the later run.
			view.post(new Runnable() {
				
				@Override
				public void run() {
					
					for(int i=0; i<listOfImages.size(); i++){
						
						// Same first-match search as on selection, keyed on the room chosen just
						// above.
						if(listOfImages.get(i).getRoomTypeCode().equals(String.valueOf(selectedRoom.getRoomTypeCode()))){
							
							Picasso pica=Picasso.with(getActivity().getApplicationContext());
							pica.load(listOfImages.get(i).getImageUrl()).placeholder(R.drawable.default_room_)
							.error(R.drawable.default_room_).into(getImageView(R.id.iv_roomImage));
							
							break;
						}else{
							getImageView(R.id.iv_roomImage).setImageResource(R.drawable.default_room_);
						}
					}					
				}
			});
			
		}catch(Exception e){
			
		}
		
		
	}

	/**
	 * Spinner adapter over the same list object as the fragment, so changes made through either
	 * reference are seen by both.
	 */
	public class DetailRoomListAdapter extends BaseAdapter {

		public List<OfferHotelRoomList> roomListItems;

		public DetailRoomListAdapter(List<OfferHotelRoomList> roomListItems) {
			this.roomListItems = roomListItems;
		}

		@Override
		public int getCount() {
			return roomListItems.size();
		}

		@Override
		public Object getItem(int position) {
			return roomListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row layout and fills a new holder with its views.
			ViewHolder holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowViewRoomLIst = inflater.inflate(R.layout.room_list_item, null);
			
			holder.roomTitle = (TextView) rowViewRoomLIst.findViewById(R.id.roomTitle);
			holder.layout = (RelativeLayout) rowViewRoomLIst.findViewById(R.id.rl_rowLayout);
			holder.maxRate = (TextView) rowViewRoomLIst.findViewById(R.id.maxRate);
			holder.roomterm = (TextView) rowViewRoomLIst.findViewById(R.id.roomterm);
			holder.maxRateTotal = (TextView) rowViewRoomLIst.findViewById(R.id.maxRateTotal);

			if (selectedPosition == position) {
				holder.layout.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				holder.layout.setBackgroundColor(getResources().getColor(R.color.white));
			}

			// Rows show the title, nightly rate, total and refund notice using the same formatting
			// and fallbacks as the main panel.
			holder.roomTitle.setText(roomListItems.get(position).getRoomTypeDescription());
			
			try {
				double total_priceDigit = 0;
				double display_priceDigit = 0;
				int totalNights = Configuration.getNoOfNights();

				try {
					total_priceDigit = Double.parseDouble(roomListItems.get(position).getTotal());
					// Total 450 over 3 nights gives 150 per night; an unparsable total leaves 0.
					display_priceDigit = total_priceDigit / totalNights;
				} catch (Exception e) {

				}

				holder.maxRate.setText(Configuration.getPriceFromatWithoutDecimal(String.valueOf(display_priceDigit), getActivity(),roomListItems.get(position).getCurrencyCode()) + " " + getString(R.string.per_night));

			} catch (Exception e) {

				holder.maxRate.setText(roomListItems.get(position).getCurrencyCode() + " "

						+ roomListItems.get(position).getAverageRate() + " " + getString(R.string.per_night));
			}

			try {
				String totalHtml = Configuration.getPriceFromatWithoutDecimal(roomListItems.get(position).getTotal(), getActivity(),roomListItems.get(position).getCurrencyCode());

				String formHtml = "<font color=#ff8400>" + getString(R.string.total_room_pc) + " " + "</font> <font color=#585858>" + totalHtml + "</font>";

				holder.maxRateTotal.setText(Html.fromHtml(formHtml));

			} catch (Exception e) {

				holder.maxRateTotal.setText(roomListItems.get(position).getCurrencyCode() + " " + roomListItems.get(position).getAverageRate());

			}

			if (roomListItems.get(position).isNonRefundable()) {
				holder.roomterm.setText(getResources().getString(R.string.not_refundable_text));
			} else {
				holder.roomterm.setText("");
			}

			return rowViewRoomLIst;

		}
	}

	/**
	 * Copies the URL span's range and flags onto a ClickableSpan and removes the original, so a
	 * tap reaches only this handler and the link's own address is not opened.
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		// every link in the description opens the FAQ page in the app's web view
		ClickableSpan clickable = new ClickableSpan() {
			@Override
			public void onClick(View view) {

				// Records a back-stack entry for the property before opening the web view, as the
				// registered-user booking path does.
				FileUtil.setBackStackEntryUI(selectedProperty.getName().toString(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());

				// The FAQ address is a format string filled with the last used language code.
				String s = String.format(getResources().getString(R.string.faq_link),(new Configuration(getActivity()).getLastLanguage()));

				((BaseActivityPhones)getActivity()).showWebViewLinksContent(getResources().getString(R.string.faq_tlt), 
						selectedProperty.getName(), s, false);
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	/**
	 * HtmlSpanner turns the HTML into spans, and copying them into a SpannableStringBuilder allows
	 * the URL spans to be swapped. Every URLSpan across the whole text is replaced. Taps reach the
	 * new spans only when the TextView uses LinkMovementMethod, which the callers set after each
	 * call.
	 */
	protected void setTextViewHTML(TextView text, String html) {
		CharSequence sequence = new HtmlSpanner().fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
		for (URLSpan span : urls) {
			makeLinkClickable(strBuilder, span);
		}
		text.setText(strBuilder);
	}
}
