/*
 * Fills one room's detail screen: the hotel image and name, then three text views rendered from
 * HTML. setInitialData stores the room, property, profile and hotel description as arguments;
 * onCreate reads them back, and onCreateView inflates the layout and calls setupView, which fills
 * every view from those fields. The terms view joins the cancellation policy with the hotel policy
 * and check-in instructions when the hotel description has them. setTextViewHTML and
 * makeLinkClickable turn each link in a piece of HTML into a span that opens the billing terms
 * page.
 */
package ru.sytero.smarphones.Fragment.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferPaymentTypes;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.Fragment.BookingInfoParent;
import ru.sytero.utils.FileUtil;

/**
 * Shows the selected room's description, amenities and terms. All of its data comes from the
 * arguments that setInitialData fills.
 */
public class BookingInfoDetails extends FragmentBase {

	/**
	 * Read in onCreate from the arguments that setInitialData stored, so each instance keeps its
	 * own; setInitialData must be called before the fragment is created.
	 */
	OfferHotelRoomList roomListItems = null;
	private Configuration configuration;
	private Property selectedProperty;
	private UserProfileDAO profileResponce;
	TextView roomDescription, roomService, roomTermText;
	/**
	 * Root of the inflated layout; setupView finds every child view through it, so setupView only
	 * works after onCreateView has assigned it.
	 */
	private View view;
	OfferPaymentTypes offerPayment;
	private OfferRequestHotelSubResponce wholeDescription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys must match the ones bookingArguments writes. A missing key gives null, and the
		// try blocks in setupView then leave the affected sections unfilled.
		roomListItems = (OfferHotelRoomList) getArguments().getSerializable("roomList");
		selectedProperty = (Property) getArguments().getSerializable("property");
		profileResponce = (UserProfileDAO) getArguments().getSerializable("profile");
		wholeDescription = (OfferRequestHotelSubResponce) getArguments().getSerializable("description");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.booking_info_one, container, false);
		// setupView runs here, after view is assigned, because it looks up each child view through
		// that field.
		setupView();
		return view;
	}

	public void setInitialData(OfferHotelRoomList data, Property property,
			UserProfileDAO userProfile, OfferRequestHotelSubResponce descHotel) {
		// setArguments is refused once the fragment's state has been saved, so this must be called
		// right after construction.
		setArguments(BookingInfoParent.bookingArguments(data, property, userProfile, descHotel));
	}

	/**
	 * Parses the HTML and swaps each URLSpan for a click handler through makeLinkClickable before
	 * setting the text.
	 */
	protected void setTextViewHTML(TextView text, String html) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
				URLSpan.class);
		for (URLSpan span : urls) {
			makeLinkClickable(strBuilder, span);
		}
		text.setText(strBuilder);

	}

	protected void makeLinkClickable(SpannableStringBuilder strBuilder,
			final URLSpan span) {
		// The new span reuses the old span's start, end and flags so it covers exactly the same
		// text, and the URLSpan is then removed so only the new handler stays.
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			// The link's own URL is ignored. A click records the current title for the back stack,
			// updates the dropdown, and opens the page built by formatting billing_terms_link with
			// the last used language.
			public void onClick(View view) {
				FileUtil.setBackStackEntryUI(
						getTextView(R.id.tittle).getText().toString(), "", 0, getActivity());
				FileUtil.setFragmentStackDropdown(getActivity());
				String termString = String
						.format(getResources().getString(
								R.string.billing_terms_link),
								(new Configuration(getActivity()))
										.getLastLanguage());
				((BaseActivity) getActivity())
						.showWebViewContent(
								getResources().getString(
										R.string.billing_terms_tlt),
								selectedProperty.getName(),
								termString);
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	@Override
	public void setupView() {
		try {
			ImageView ivHotelImg = (ImageView) view
					.findViewById(R.id.ivHotelImg);
			// An image is loaded only for a non-blank URL, and default_image shows while loading
			// and on error. A null property or image throws and is caught, so the ImageView keeps
			// its layout state.
			if (!selectedProperty.getImage().trim().equalsIgnoreCase("")) {
				Picasso pica = Picasso.with(getActivity()
						.getApplicationContext());
				pica.load(selectedProperty.getImage())
						.placeholder(R.drawable.default_image)
						.error(R.drawable.default_image)
						.into(ivHotelImg, new Callback() {
							@Override
							public void onSuccess() {
							}

							@Override
							public void onError() {
							}
						});
			}
		} catch (Exception s) {
		}
		roomTermText = (TextView) view.findViewById(R.id.roomTermText);
		configuration = new Configuration(getActivity());
		roomDescription = (TextView) view.findViewById(R.id.roomDescription);
		roomService = (TextView) view.findViewById(R.id.roomService);

		try {
			TextView nameOfHotel = (TextView) view
					.findViewById(R.id.nameOfHotel);
			nameOfHotel.setText(selectedProperty.getName());
		} catch (Exception r) {
		}

		roomDescription.setBackgroundColor(Color.TRANSPARENT);
		roomService.setBackgroundColor(Color.TRANSPARENT);
		roomTermText.setBackgroundColor(Color.TRANSPARENT);

		// Everything below sits in one try. If roomListItems or one of its getters is null, the
		// texts not yet set stay as laid out.
		try {
			String roomDescriptionText = roomListItems
					.getRoomTypeDescriptionLong();
			// For clear data from Tags.
			if (roomDescriptionText.contains("<p>")) {
				try {
					// Only the exact tags <p> and </p> are removed, and only when an opening <p>
					// is present. For example, "<p>Big room</p>" becomes "Big room", while "Big
					// room</p>" is left as it is.
					roomDescriptionText = roomDescriptionText.replaceAll("<p>",
							"");
					roomDescriptionText = roomDescriptionText.replaceAll("</p>",
							"");
				} catch (Exception B) {
				}
			}

			String roomAmenity = roomListItems.getRoomAmenities();
			if (roomAmenity.contains("<p>")) {
				try {
					roomAmenity = roomAmenity.replaceAll("<p>", "");
					roomAmenity = roomAmenity.replaceAll("</p>", "");
				} catch (Exception B) {
				}
			}
			// HtmlSpanner turns the markup into styled spans. The block shows the short
			// description, then the cleaned long description and the amenities, each under a
			// heading taken from resources.
			roomDescription
					.setText(new HtmlSpanner()
							.fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head>"
									+ "<body><div>"
									+ "<h6 style=font-size:16px; margin-top:7px;>"
									+ getResources().getString(
											R.string.policy_description_text)
									+ "</h6>"
									+ "<p style=margin-left:4px>"
									+ roomListItems
											.getRoomTypeDescription()
									+ "</p>"
									+ "</p><h6>"
									+ getResources().getString(
											R.string.roomlist_description_link)
									+ "</h6>"
									+ roomDescriptionText
									+ "<br /><br />"
									+ ""
									+ "<h6>"
									+ getResources().getString(
											R.string.room_amenity)
									+ "</h6>"
									+ roomAmenity
									+ "</div></body></html>"));

			// Shows only the amenities, under the same heading.
			roomService
					.setText(new HtmlSpanner()
							.fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head>"
									+ "<body><div>"
									+ "<h6>"
									+ getResources().getString(
											R.string.room_amenity) + "</h6>"
									+ roomAmenity + "</div></body></html>"));

			// Both extras start empty and are filled only when wholeDescription and its meta are
			// present, so without a hotel description the terms just leave these sections out.
			String hotelPolicy = "";
			try {
				hotelPolicy = "<br /><h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.hotel_policies)
						+ "</h6>"
						+ wholeDescription.getMeta().getHotelPolicy();
			} catch (Exception e) {
			}

			String checkinInstruction = "";
			try {
				checkinInstruction = "<br /><br /><h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.check_instr)
						+ "</h6>"
						+ wholeDescription.getMeta().getCheckInInstructions();
			} catch (Exception e) {
			}
			// Terms order: the cancellation heading, the room's cancellation policy, the hotel
			// policy, the check-in instructions, then two fixed notices from resources.
			roomTermText
					.setText(new HtmlSpanner()
							.fromHtml("<html><head><style type='text/css'>html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head>"
									+ "<body><div>"
									+ ""
									+ "<h6 style=font-size:16px; margin-top:7px;>"
									+ getString(R.string.policy_cancellation_text_norm)
									+ "</h6><br />"
									+ "<p style=margin-left:4px>"
									+ roomListItems.getCancellationPolicy()
									+ hotelPolicy
									+ checkinInstruction
									+ "<br /><br />"
									+ getString(R.string.Venere_string)
									+ "<br /><br />"
									+ getString(R.string.duplicate_booking_string)
									+ "</p>" + "</div></body></html>"));
		} catch (Exception y) {
		}

		// Returning true consumes the long press, so nothing else reacts to it.
		roomDescription.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		roomService.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// setOnLongClickListener makes a view long-clickable again, so these calls must come after
		// the listeners to switch that back off.
		roomDescription.setLongClickable(false);
		roomService.setLongClickable(false);
		roomTermText.setLongClickable(false);
	}

	public void paymentTypesSupport(OfferPaymentTypes data) {
		offerPayment = data;
	}
}
