/*
 * Shows a hotel's description screen. setUpDescriptionObjs stores the listener, text, gallery,
 * name, image, offer metadata and property, and must run before onCreateView, which reads them.
 * onCreateView chooses the image URL, passes image, text, name and property to the shared
 * reader-view listener in Configuration, then starts SetUpViewTask so that setupView runs later on
 * the UI thread. setupView builds HTML from the name, the plain-text description, policies,
 * check-in instructions and amenities, renders it into the description TextView and loads the
 * rating image. setNoroomAvailable rebuilds the text with a no-rooms heading and sets a flag so
 * later setupView calls keep that text.
 */
package ru.sytero.fragments.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;

public class OfferDetailDesriptionFragment extends FragmentBase {
	private String						description;
	private String						defaultImage			= "";
	String								imgUrl					= "";
	private Gallery						descriptionGallery;
	private String						nameOfItem;
	private TextView					textViewDescription;
	private RelativeLayout				descrptionLayout;
	PososockInterface.OnShowRoomListListner	 listner;
	private String						defaultReviewImageString;
	
	/**
	 * When true, setupView leaves the description text alone, so the no-rooms text set by
	 * setNoroomAvailable is not replaced.
	 */
	private boolean						isNoroomAvailable		= false;
	
	StringBuffer						sb;
	
	/**
	 * Holds a break, an h6 heading and the policy HTML, or "" when the meta has none; setupView
	 * builds it and setNoroomAvailable reads it.
	 */
	private String						hotelPolicies			= "";
	private String						hotelCkeckInInstruction	= "";
	private OfferRequestHotelSubResponce	offerRequestHotelSubResponce;
	private Property					currentProperty;
	private String	hotelAminities = "";
	
	
	public static OfferDetailDesriptionFragment newInstance(PososockInterface.OnShowRoomListListner roomListner, String description,
			Gallery gallery, String nameofItem, String defaultImage, OfferRequestHotelSubResponce offerMetaInfo,
			Property curretPropertyLocal) {
		OfferDetailDesriptionFragment pageFragment = new OfferDetailDesriptionFragment();
		
		return pageFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Stores the inputs that onCreateView, setupView and chooseImageUrl read; call this before the
	 * view is created.
	 */
	public void setUpDescriptionObjs(PososockInterface.OnShowRoomListListner roomListner, String description, Gallery gallery,
			String nameofItem, String defaultImage, OfferRequestHotelSubResponce offerMetaInfo, Property curretPropertyLocal) {
		this.listner = roomListner;
		this.description = description;
		this.descriptionGallery = gallery;
		this.nameOfItem = nameofItem;
		this.defaultImage = defaultImage;
		this.offerRequestHotelSubResponce = offerMetaInfo;
		this.currentProperty = curretPropertyLocal;
	}
	
	/**
	 * Renders again through SetUpViewTask, so setupView runs on the UI thread after the current
	 * work.
	 */
	public void setData() {
		try {
			new SetUpViewTask().execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.details_description_fragment);
		textViewDescription = this.getTextView(R.id.description_region);
		descrptionLayout = this.getRelativeLayout(R.id.descrptionLayout);
		
		// A null description hides the whole description block.
		if (description != null) {
			descrptionLayout.setVisibility(View.VISIBLE);
		} else {
			descrptionLayout.setVisibility(View.GONE);
		}
		
		chooseImageUrl();
		Configuration.onSHowReaderView.onShowReaderViewListner(this.imgUrl, this.description, this.nameOfItem, currentProperty);

		try {
			new SetUpViewTask().execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}
	
	@Override
	public void setupView() {
		
		// Paragraph tags and the literal "Hotel Amenities" heading are removed because a heading
		// from R.string.hotel_amenities is added when the text is built; any exception, such as
		// missing meta, leaves this "".
		hotelAminities = "";
		try{
			hotelAminities = offerRequestHotelSubResponce.getMeta().getHotelAmenitiesHtml();	
			if(hotelAminities == null){
				hotelAminities = "";
			}
			if(hotelAminities.contains("<p>")){
				hotelAminities = hotelAminities.replaceAll("<p>", "");
				hotelAminities = hotelAminities.replaceAll("</p>", "");
			}
		}catch(Exception e){
			
		}
		if(hotelAminities.contains("Hotel Amenities")){
			hotelAminities = hotelAminities.replace("Hotel Amenities", "");
		}
		if (description != null) {
			descrptionLayout.setVisibility(View.VISIBLE);
		}
		
		// Both fragments are reset first so values from an earlier call do not remain when the
		// current meta lacks them.
		hotelPolicies = "";
		hotelCkeckInInstruction = "";
		try {
			if ((offerRequestHotelSubResponce.getMeta().getHotelPolicy() != null)
					&& !(offerRequestHotelSubResponce.getMeta().getHotelPolicy().equals(""))) {
				hotelPolicies = "<br /><h6 style=font-size:16px; margin-top:7px;>" + getString(R.string.hotel_policies) + "</h6>" +offerRequestHotelSubResponce.getMeta().getHotelPolicy();
			}
		} catch (Exception exe) {
			
		}
		try {
			if ((offerRequestHotelSubResponce.getMeta().getCheckInInstructions() != null)
					&& !(offerRequestHotelSubResponce.getMeta().getCheckInInstructions().equals(""))) {
				hotelCkeckInInstruction = "<br /><br /><h6 style=font-size:16px; margin-top:7px;>" + getString(R.string.check_instr) + "</h6>" + offerRequestHotelSubResponce.getMeta().getCheckInInstructions();
			}
		} catch (Exception exe) {
			
		}
		// The branches differ only in whether hotelPolicies is included. The description is
		// reduced to plain text first, so "<b>Sea view</b>" becomes "Sea view" before the headings
		// are added; this replaces the stored field.
		try {
			if (!isNoroomAvailable) {
				if ((hotelPolicies != null) && !(hotelPolicies.equals(""))) {
					Log.v("Decrition before:: ", description);
					description = stripHtml(description);
					Log.v("Decrition after:: ", description);
					Spanned span = new HtmlSpanner().fromHtml("<h5>" + nameOfItem + "</h5><br />" + description + hotelPolicies + hotelCkeckInInstruction + "<br /><h6>" + getString(R.string.hotel_amenities) + "</h6>" + hotelAminities +"<br /><br />"
							+ getString(R.string.Venere_string));
					textViewDescription.setText(span);
				} else {
					description = stripHtml(description);
					Spanned span = new HtmlSpanner().fromHtml("<h5>" + nameOfItem + "</h5><br />" + description + hotelCkeckInInstruction + "<br /><h6>" + getString(R.string.hotel_amenities) + "</h6>" + hotelAminities + "<br /><br />" + getString(R.string.Venere_string));

					textViewDescription.setText(span);
				}
				
			}
		} catch (Exception ex) {
			
		}
		// A missing or blank rating URL hides the image with INVISIBLE, which keeps its space;
		// otherwise the URL is tagged on the ImageView for the shared image loader.
		defaultReviewImageString = null;
		try {
			defaultReviewImageString = offerRequestHotelSubResponce.getMeta().getTripAdvisorRatingUrl();
		} catch (Exception exe) {
			
		}
		if (defaultReviewImageString == null || defaultReviewImageString.trim().equalsIgnoreCase("")) {
			getImageView(R.id.review).setVisibility(View.INVISIBLE);
			
		} else {
			ImageTag tag = imageTagFactory.build(defaultReviewImageString, getActivity());
			getImageView(R.id.review).setTag(tag);
			TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.review));
		}
		
	}
	
	/**
	 * The flag is set first so later setupView calls keep this text. The policy, check-in and
	 * amenity fragments come from the last setupView run and are "" if it has not run yet. The
	 * second branch drops the amenities heading when there are no amenities.
	 */
	public void setNoroomAvailable() {
		isNoroomAvailable = true;
		try {
			if ((hotelPolicies != null) && !(hotelPolicies.equals(""))) {
				description = stripHtml(description);
				Spanned span = new HtmlSpanner().fromHtml("<h5>" + nameOfItem + "</h5><br /><h5>" + getString(R.string.no_rooms) + "</h5><br />" + description + hotelPolicies + hotelCkeckInInstruction + "<br /><h6>" + getString(R.string.hotel_amenities) + "</h6>" + hotelAminities + "<br /><br />" + getString(R.string.Venere_string));
				textViewDescription.setText(span);
			} else {
				Spanned span;
				
				description = stripHtml(description);
				String amenity;
				if(hotelAminities.equals("")){
					amenity = "";
				}else{
					amenity ="<h6>" + getString(R.string.hotel_amenities) + "</h6>" + hotelAminities+"<br />";	
				}
				span = Html.fromHtml("<h5>" + nameOfItem + "</h5><h5>" + getString(R.string.no_rooms) + "</h5>" + description + hotelCkeckInInstruction + "<br />"+amenity+"<br />" + getString(R.string.Venere_string));
				
				textViewDescription.setText(span);
			}
			Log.v("","Description <h5>" + nameOfItem + "</h5><br /><h5>" + getString(R.string.no_rooms) + "</h5><br />" + description + hotelCkeckInInstruction + "<br /><br />" + getString(R.string.Venere_string));
		} catch (Exception ex) {
			
		}
	}

	/**
	 * A non-blank defaultImage wins. The gallery's default image is used only when defaultImage is
	 * null, so a blank, non-null defaultImage leaves imgUrl at "". An exception, such as a null
	 * gallery, leaves imgUrl unchanged.
	 */
	private void chooseImageUrl() {
		try {
			if (defaultImage != null) {
				if (!defaultImage.trim().equalsIgnoreCase("")) {
					imgUrl = defaultImage;
				}
			} else {
				if (descriptionGallery.getDefaultImage() != null) {
					imgUrl = descriptionGallery.getDefaultImage().getImage();
				}
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Renders the markup with HtmlSpanner and keeps only the text, e.g. "<b>Pool</b>" gives
	 * "Pool".
	 */
	public String stripHtml(String html) {
		return new HtmlSpanner().fromHtml(html).toString(); // remove html markup
	}
	/**
	 * The background step does nothing; onPostExecute runs setupView on the UI thread after the
	 * caller returns, and any exception from it is discarded.
	 */
	private class SetUpViewTask extends AsyncTask<String, Void, String>{

	    @Override
	    protected String doInBackground(String... resp) {
	        return "";
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	try {
				  setupView();
			  } catch (Exception ex) {
		    }
	    }
	}
}
