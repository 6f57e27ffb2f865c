/*
 * Renders a hotel's description panel: a heading with the item name, the description reduced to
 * plain text, optional policy and check-in sections, an amenities section and a closing string
 * resource, all built as HTML and turned into spans for one TextView. Callers hand over the data
 * through setUpDescriptionObjs, and then onCreateView or setData runs setupView, which reads the
 * policy, check-in and amenities HTML from the response's meta object. Once setNoroomAvailable has
 * run, setupView hands rendering to it, and it adds a no-rooms heading. setupView also shows or
 * hides a review image fetched through the application's image loader. Most steps catch their own
 * exceptions, so one missing piece does not stop the rest.
 */
package ru.sytero.smarphones.Fragment.view;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;

public class HotelDescriptionTextPhones extends FragmentBase {

	PososockInterface.OnShowRoomListListner listner;
	private String description;
	private Gallery descriptionGallery;
	private String nameOfItem;
	private String defaultImage = "";
	private String defaultReviewImageString ;
	private TextView textViewDescription;
	private RelativeLayout descrptionLayout;
	private OfferRequestHotelSubResponce offerRequestHotelSubResponce;
	private Property currentProperty;
	String imgUrl = "";
	/**
	 * Set only by setNoroomAvailable and never reset in this class, so after it is set every later
	 * setupView renders the no-rooms layout.
	 */
	private boolean isNoroomAvailable = false;
	/**
	 * These three sections are rebuilt by each setupView call, and setNoroomAvailable reuses
	 * whatever the last setupView left in them.
	 */
	private String hotelPolicies = "";
	private String hotelCkeckInInstruction = "";
	private String hotelAminities = "";
	StringBuffer sb;
	
	
	
	public static HotelDescriptionTextPhones newInstance(
			PososockInterface.OnShowRoomListListner listner,
			String descriptionTextString, Gallery descriptionGalleryObj,
			String nameOfItem, String defualtImagString,
			OfferRequestHotelSubResponce offerRequestHotelSubResponce,
			Property property) {
		HotelDescriptionTextPhones pageFragment = new HotelDescriptionTextPhones(

		);

		return pageFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

	}

	/**
	 * Only stores references and renders nothing. It has to run before the view is built, because
	 * setupView reads these fields; with null fields the guarded steps leave the text empty and
	 * the review image hidden.
	 */
	public void setUpDescriptionObjs(
			PososockInterface.OnShowRoomListListner listner,
			String descriptionTextString, Gallery descriptionGalleryObj,
			String nameOfItem, String defualtImagString,
			OfferRequestHotelSubResponce offerRequestHotelSubResponce,
			Property property) {
		this.listner = listner;
		this.description = descriptionTextString;
		this.descriptionGallery = descriptionGalleryObj;
		this.nameOfItem = nameOfItem;
		this.defaultImage = defualtImagString;
		this.offerRequestHotelSubResponce = offerRequestHotelSubResponce;
		this.currentProperty = property;
		

	}
	
	/**
	 * Re-renders with the stored data. setupView touches descrptionLayout outside any try, so
	 * calling this before onCreateView has assigned the views throws, and the exception is only
	 * printed here.
	 */
	public void setData(){
		
		
		try {
			
			setupView();
			
		

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;

		view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.details_description_fragment);

		textViewDescription = getTextView(R.id.description_region);
		descrptionLayout = getRelativeLayout(R.id.descrptionLayout);

		// Without a description, the layout keeps the visibility set in the layout file.
		if (description != null) {

			descrptionLayout.setVisibility(View.VISIBLE);
		}
			

		try {
			setupView();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void setupView() {
		
		
		// Cleared first, so amenities from a previous call do not survive a failed read.
		hotelAminities = "";
		try {

			// A missing meta object throws here and is swallowed, leaving the amenities empty.
			hotelAminities = offerRequestHotelSubResponce.getMeta()
					.getHotelAmenitiesHtml();
			if (hotelAminities == null) {
				hotelAminities = "";
			}

			// Only bare tags are removed, and closing tags only when a bare opening tag is
			// present; for example "<p>Pool</p>" becomes "Pool", while "<p class=x>" is left
			// alone.
			if (hotelAminities.contains("<p>")) {
				hotelAminities = hotelAminities.replaceAll("<p>", "");
				hotelAminities = hotelAminities.replaceAll("</p>", "");

			}
		} catch (Exception e) {

		}
		// The English heading sent by the server is removed, since the localized heading is added
		// when the text is rendered.
		if (hotelAminities.contains("Hotel Amenities")) {
			hotelAminities = hotelAminities.replace("Hotel Amenities",

			"");

		}
		if(description!=null)
		{
			descrptionLayout.setVisibility(View.VISIBLE);
		}
		
		hotelPolicies = "";
		hotelCkeckInInstruction = "";
		try {

			// The policy and check-in sections are cleared first, so an empty
			// value on a later call leaves them empty.
			if (offerRequestHotelSubResponce.getMeta().getHotelPolicy() != null
					&& (!offerRequestHotelSubResponce.getMeta()
							.getHotelPolicy().equals(""))) {
				hotelPolicies = "<br /><h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.hotel_policies)
						+ "</h6>"
						+ offerRequestHotelSubResponce.getMeta()
								.getHotelPolicy();
			}

		} catch (Exception e) {

		}
		try {
			if ((offerRequestHotelSubResponce.getMeta()
					.getCheckInInstructions() != null)
					&& (!offerRequestHotelSubResponce.getMeta()
							.getCheckInInstructions().equals(""))) {
				hotelCkeckInInstruction = "<br /><br /><h6 style=font-size:16px; margin-top:7px;>"
						+ getString(R.string.check_instr)
						+ "</h6>"
						+ offerRequestHotelSubResponce.getMeta()
								.getCheckInInstructions();
			}

		} catch (Exception e) {

		}

		// With policies present, they follow the description directly; otherwise only the check-in
		// section follows it. In both branches the amenities heading is emitted even when the
		// amenities text is empty.
		try {
			if (!isNoroomAvailable) {
				if (hotelPolicies != null && !hotelPolicies.equals("")) {
					// The field itself is overwritten with its plain-text form, so markup in the
					// original description is gone after the first render and later calls strip
					// already-plain text.
					description = stripHtml(description);
					textViewDescription.setText(new HtmlSpanner().fromHtml(
							("<h5>" + nameOfItem + "</h5>") + "<br />"
									+ (description + hotelPolicies)
									+ hotelCkeckInInstruction + "<br />"
									+ "<h6>" + getString(R.string.hotel_amenities)
									+ "</h6>" + hotelAminities + "<br /><br />"
									+ getString(R.string.Venere_string)));
				} else {
					description = stripHtml(description);
					textViewDescription.setText(new HtmlSpanner().fromHtml(
							("<h5>" + nameOfItem + "</h5>") + "<br />"
									+ description + hotelCkeckInInstruction
									+ "<br />" + "<h6>"
									+ getString(R.string.hotel_amenities)
									+ "</h6>" + hotelAminities + "<br /><br />"
									+ getString(R.string.Venere_string)));
				}

			} else {

				setNoroomAvailable();
			}

		} catch (Exception e) {

		}

		try {

			defaultReviewImageString = null;
			defaultReviewImageString = offerRequestHotelSubResponce.getMeta()	.getTripAdvisorRatingUrl();

		} catch (Exception e) {

		}

		// A null or blank URL hides the review image but keeps its space (INVISIBLE). This block
		// is outside any try, so a failure here reaches the caller's catch.
		if (defaultReviewImageString == null
				|| (defaultReviewImageString.trim().equalsIgnoreCase(""))) {
			getImageView(R.id.review).setVisibility(View.INVISIBLE);
		} else {
			final ImageTag tag = imageTagFactory
					.build(defaultReviewImageString, getActivity());
			getImageView(R.id.review).setTag(tag);
			TravelApplication.getImageLoader().getLoader()
					.load(getImageView(R.id.review));

		}


	}

	
	
	/**
	 * Renders at once, using the sections from the last setupView. If that has not run yet, the
	 * policy and amenities strings are still empty and the else branch applies; if the TextView is
	 * not assigned yet, the exception is printed.
	 */
	public void setNoroomAvailable() {
		isNoroomAvailable = true;

		try {

			if (hotelPolicies != null && !hotelPolicies.equals("")) {

				description = stripHtml(description);
				Spanned spanned = new HtmlSpanner()
						.fromHtml(("<h5>" + (nameOfItem + "</h5>")) + "<br />"
								+ ("<h5>" + getString(R.string.no_rooms)
										+ "</h5>")
								+ "<br />"
								+ (description + hotelPolicies)
								+ hotelCkeckInInstruction + "<br />" + "<h6>"
								+ getString(R.string.hotel_amenities) + "</h6>"
								+ hotelAminities
								+ "<br /><br />" + getString(R.string.Venere_string));

				textViewDescription.setText(spanned);

			} else {
				// Unlike the other branches, this one uses Android's Html.fromHtml, puts no break
				// after the name heading, and leaves out the amenities heading when there are no
				// amenities.
				description = stripHtml(description);
				String amenitiesSection;
				if (hotelAminities.equals(""))
					amenitiesSection = "";
				else
					amenitiesSection = "<h6>" + getString(R.string.hotel_amenities)
							+ "</h6>" + hotelAminities + "<br />";

				Spanned spanned = Html
						.fromHtml(("<h5>" + (nameOfItem + "</h5>"))
								+ ("<h5>" + getString(R.string.no_rooms)
										+ "</h5>") + "" + (description)
								+ hotelCkeckInInstruction + "<br />" + amenitiesSection
								+ "<br />" + getString(R.string.Venere_string));

				textViewDescription.setText(spanned);

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	

	/**
	 * Parses the HTML with HtmlSpanner and keeps only the text, dropping tags and styling.
	 */
	public String stripHtml(String html) {
		return new HtmlSpanner().fromHtml(html).toString();
	}
}
