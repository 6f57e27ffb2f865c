/*
 * Shows a booking confirmation screen built from the BookingConfirmationResponce, Property and
 * optional BookingRateInfo stored in the fragment's arguments. onCreate reads those arguments and,
 * when opened from the pin board with a network connection, starts a status request whose result
 * reaches onBookingStatusListner and updates the status views. onCreateView has setUpBookingView
 * fill every text view and store reader-view text in fields, then posts the map and nearby-POI
 * child fragments. Cancelling runs as a loop of callbacks: the cancel button opens
 * BookingGuestDialog, onCancelRoomClickListner starts CancelBookingAsynckTask, and
 * onBookingCancelCompletedListner either shows a refund dialog or switches the screen to
 * cancelled. readerViewContent later fills an HTML asset template from the fields set during setup
 * and the status callback.
 */
package ru.sytero.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.BookingStatusAsynck;
import ru.sytero.asynctask.CancelBookingAsynckTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.BookingStatusResponce;
import ru.sytero.database.model.CancelResponceDAO;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.RoomStatus;
import ru.sytero.dialog.BookingGuestDialog;
import ru.sytero.dialog.BookingRefundFragment;
import ru.sytero.dialog.OfferRequestTotalRateDialog;
import ru.sytero.fragments.view.BookingPOIFragmentGroup;
import ru.sytero.fragments.view.DetailBookingConfirmationMap;
import ru.sytero.fragments.view.OfferDescriptionReaderViewFragment;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.Fragment.ParentBookingConfirm;
import ru.sytero.utils.FileUtil;

/**
 * Implements three listener interfaces, so the status task, the cancel task and the guest dialog
 * can all call back into this one fragment instance.
 */
public class BookingConfirmationFragment extends FragmentBase implements
PososockInterface.OnBookingCancelCompletedListner,PososockInterface.OnBookingStatusListner,PososockInterface.OnCancelRoomClickListner
{

	/**
	 * The inflated root kept after onCreateView, so onConfigurationChanged can run
	 * setUpBookingView again on the same views.
	 */
	private View bookingView;
	/**
	 * Stays null until addMapFragment adds a map, and that null check keeps a second post from
	 * adding a second map.
	 */
	private DetailBookingConfirmationMap mapFragment;
	/**
	 * Read in onCreate from the arguments that newInstance stores.
	 */
	private BookingConfirmationResponce responce;
	/**
	 * Supplies the coordinates for the map fragment, the POI HTML and the map links, and the id
	 * and image used by the reader-view dialog.
	 */
	private Property property;
	/**
	 * Non-null only after a POI group has been added, which keeps addRegionCategoryView from
	 * adding it twice.
	 */
	private BookingPOIFragmentGroup nearbyFragmentPOIGroup;
	/**
	 * Collects the response's POI list for the nearby group; the same list object is passed as
	 * both its regions and its full item list.
	 */
	private List<Item> allSearchable=new ArrayList<Item>();
	/**
	 * Null when the caller passed no rate information, and in that case tapping the total price
	 * does nothing.
	 */
	private BookingRateInfo selectedroomListItems;
	private TextView HotelTermText;
	/**
	 * Filled from the "status" argument in onCreate.
	 */
	public String cancellationStatus=null;
	private boolean isFromPinBoard=false;
	/**
	 * The six two-letter codes are compared with server reservation status codes in
	 * setUpBookingView and onBookingStatusListner; each code picks the heading, the image, the
	 * visibility of the cancel button and the reader-view texts.
	 */
	private String CONFIRM="CF";
	private String CANCEL="CX";
	private String ERROR="ER";
	private String FAILED="DT";
	private String UNCONFIRM="UC";
	private String PENDING="PS";
	private TextView wv_HotelPolicy;
	private TextView bookingNoTextView;
	private TextView iternityNoTextView;
	/**
	 * The reader* fields are filled by setUpBookingView and read later by readerViewContent; each
	 * keeps its empty default if setup failed before reaching it.
	 */
	private String readerGuestNght="";
	private String readerGuests="";
	private String readerBookedDate="";
	private String readerBookedMessage="";
	private String emailContentReaderView="";
	/**
	 * Night count between itinerary start and end dates, set in setUpBookingView and used as the
	 * divisor for both rate-per-night values and for the nights plural.
	 */
	private int noOfNights=0;
	/**
	 * Relative image path chosen by the status logic and appended to the book_status_url string in
	 * the reader HTML; it stays empty for a status code outside the six known ones.
	 */
	private String bookingSttusReaderImage="";
	
	/**
	 * Returns a fragment whose arguments hold the response, property, status, rate info and pin
	 * board flag, under the keys that the phone's confirmation screen uses.
	 */
	public static BookingConfirmationFragment newInstance(BookingConfirmationResponce resp, Property prop,String status,
			BookingRateInfo rateInformation,boolean isFromPinBoardNavi) 
	{
	    BookingConfirmationFragment pageFragment = new BookingConfirmationFragment();
	    // The keys written here have to match the ones onCreate reads: "responce", "property",
	    // "status", "rateInformation" and "isFromPinBoard".
	    pageFragment.setArguments(ParentBookingConfirm.confirmationArguments(resp, prop, status, rateInformation, isFromPinBoardNavi));
	    
	    return pageFragment;
	  }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	
		super.onCreate(savedInstanceState);
		// Needs arguments to be set; a fragment built without newInstance has null arguments and
		// fails here.
		responce = (BookingConfirmationResponce) getArguments().getSerializable("responce");
		property = (Property) getArguments().getSerializable("property");
		cancellationStatus = getArguments().getString("status");
		selectedroomListItems = (BookingRateInfo) getArguments().getSerializable("rateInformation");
		isFromPinBoard = getArguments().getBoolean("isFromPinBoard");
		// The status refresh runs only for pin-board navigation while online; in every other case
		// the screen shows the status codes already held in the response.
		if(isFromPinBoard && FileUtil.isNetworkAvailable(getActivity()))
		{
			// The itinerary id comes from the first booking response, and the task reports back to
			// this fragment through onBookingStatusListner.
			Long itenarary=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getItineraryId();
			new BookingStatusAsynck(getActivity(), itenarary, this).execute();
		}
		
		

	}
	
	

	/**
	 * Call S-Create View Method
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		
		// The base class inflates the booking_confirmation layout and returns its root view.
		View view=super.onCreateView(inflater, container, savedInstanceState,R.layout.booking_confirmation);
		try
		{
			// A failure anywhere in setup is swallowed, so the view is still returned with
			// whatever fields were filled before the exception.
			setUpBookingView(view);
			
		}
		catch(Exception e)
		{
			
		}
		
		
		try {
			// Posting runs the child-fragment transaction after onCreateView has returned, when
			// R.id.mainLinearLayout belongs to the view the fragment now holds.
			view.post(new Runnable() {
			@Override
			public void run() {
				
				addMapFragment();
			}
		});
			
		}catch(Exception e)
		{
			
		}
		
		/**
		 * C-Not Connected 
		 */
		if(!FileUtil.isNetworkAvailable(getActivity()))
			ActivityWithToolbar.netWorkStatuslable.setText(getString(R.string.my_booking_alert3));
	
		/**
		 * S-Add View Nearby 
		 */
		try {
			// Queued after the map runnable on the same view, so the POI group is added to the
			// container after the map.
			view.post(new Runnable() {
			@Override
			public void run() {
				
				addRegionCategoryView();
			}
		});
			
		}catch(Exception e)
		{
			
		}
		// Saved for onConfigurationChanged, which has no other reference to this view.
		bookingView=view;

		return view;
	}

	
	/**
	 * Call when resumed
	 */
	@Override
	public void onResume() {
		try {
			// The shared CURRENTSCREEN value is set from the title text each time the fragment
			// resumes; if the title view is missing, the failure is ignored.
			Configuration.CURRENTSCREEN=getTextView(R.id.tittle).getText().toString();
			
		} catch (Exception e) {
			
		}
		// Set true while this screen is in front and reset to false in onPause, so the two calls
		// form a pair around the resumed state.
		Configuration.logOutwithBack = true;
		try {
			// The toolbar buttons belong to the hosting BaseActivity, so this fragment sets their
			// visibility and click listeners again on every resume.
			setUpToolBarComponent();
		} catch (Exception e) {
			
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			// Clears the flag set in onResume and hides the activity's shared reader view, if it
			// exists, before this screen leaves the foreground.
			Configuration.logOutwithBack = false;
			if(ActivityWithToolbar.reader!=null){
				ActivityWithToolbar.reader.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			
		}
		super.onPause();
	}
	
	
	/**
	 * Left empty; this fragment fills its views in setUpBookingView.
	 */
	@Override
	public void setupView() {
		
		
	}
	
	
	
	

	/**
	 * Call when the booking cancel request completes
	 */
	@Override
	public void onBookingCancelCompletedListner(CancelResponceDAO responceCancel,String sessionID,Long iternityId,boolean iscancel,String roomBookID,boolean isTocancelRoom) {
	
		/**
		 * C-Error 
		 */
		if(responceCancel!=null)
		{
			// When iscancel is false the response is only shown in a refund dialog; when it is
			// true the cancellation is done and the screen moves to the cancelled state. A null
			// response changes nothing.
			if(!iscancel)
			{
				// With iscancel false and no refund amount, nothing is shown.
				if(responceCancel.getServerResponce().getRefundAmount() != null)
					/**
					 * S-Show Refund Dialog
					 */
				{
					FragmentManager fm=getFragmentManager();
					// The refund dialog receives this fragment as its listener and target, and the
					// currency code of the original booking's rate info.
					BookingRefundFragment descriptionReader=new BookingRefundFragment(responceCancel, iternityId,sessionID,this,
							responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode());
					// Passes the room booking id and the room flag from this callback on to the
					// dialog.
					descriptionReader.setRoomBookID(roomBookID,isTocancelRoom);
					descriptionReader.setTargetFragment(this, 0);
					descriptionReader.show(fm, "dlg_edit_name");
				}
			}
			else
				/**
				 * S-Set Cancel Message
				 */
			{
				// Global flag set once a cancellation has completed.
				Configuration.bookingCancelDone=true;
				getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_cancel_string_heading));
				getTextView(R.id.tv_cancelBooking).setVisibility(View.GONE);
				getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.cancel_booking);
				getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_cancel_string_heading));
				try
				{
				// The cancellation number is cut to 25 characters, so a 30-character number shows
				// its first 25. A null number throws at length(), the exception is swallowed, and
				// the previous booking number text stays.
				String canNoString=responceCancel.getServerResponce().getCancellationNumber();
				if(canNoString.length()>25)
					canNoString=canNoString.substring(0, 25);
				bookingNoTextView.setText(new HtmlSpanner().fromHtml(getString(R.string.booking_cnno_string)+" "+canNoString));
				}
				catch(Exception e)
				{
					
				}
			}
		}
	}
	
	
	

	/**
	 *S-Add Map Logic 
	 */
	private void addMapFragment() {
		
		/**
		 * C-Not Null
		 */
		if (mapFragment == null) {
		
			/**
			 * C-Error
			 */
			try {
				// The map is added only when both coordinates are non-zero, so a property at
				// latitude 0 or longitude 0 gets no map.
				if (property.getLatitude() != 0 && property.getLongtitude() != 0) {
					
				// Built from the property and the response's POI list, with null as the second
				// argument.
				mapFragment = DetailBookingConfirmationMap.newInstance(property, null,responce.getConfirmationResponce().getResponseData().getPoiList());


				// Uses the child fragment manager, so the map is nested in this fragment's view
				// and follows its lifecycle.
				FragmentTransaction ft = getChildFragmentManager()
						.beginTransaction();
				ft.add(R.id.mainLinearLayout, mapFragment)
						.commit();
			} 
			}
			catch (Exception e) 
			{

			}
		}
	}

	
	
	/**
	 *S-Add Near By Logic 
	 */
	private void addRegionCategoryView() {
		/**
		 * C-Error
		 */
		try {/**
			 * C-Not Null
			 */
			if (nearbyFragmentPOIGroup == null) {
				
				// A null POI list throws here; the catch then leaves nearbyFragmentPOIGroup null
				// and adds no group.
				allSearchable.addAll(responce.getConfirmationResponce().getResponseData().getPoiList());
			
				/**
				 * C-Size Greater then 0
				 */
				if (allSearchable.size() > 0) {

					
					// The group is created only when the response has at least one POI.
					nearbyFragmentPOIGroup = new BookingPOIFragmentGroup(true);
					nearbyFragmentPOIGroup.setRegions(allSearchable);
					nearbyFragmentPOIGroup.setAllItemList(allSearchable);
					nearbyFragmentPOIGroup.setClickable(true);
					nearbyFragmentPOIGroup.setCurrentProperty(property);
					
					/**
					 * c-Size greater then 6
					 */
					if(allSearchable.size()>6)
					{
						nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));
					}
					else
					{
						nearbyFragmentPOIGroup.setTittle(getString(R.string.nearby_POI_label));
					}
					
					
				
					// Added to the same container as the map, after it, because this runnable was
					// posted second.
					FragmentTransaction ft = getChildFragmentManager().beginTransaction();
					ft.add(R.id.mainLinearLayout, nearbyFragmentPOIGroup)
							.commit();

				}
			}

		} catch (Exception e) {

		}

	}
	
	/**
	 * S-Set AddCopy Right Button
	 */
	private void setUpToolBarComponent() {
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
				.setVisibility(View.VISIBLE);
		
	
		/**
		 * Booking Reader View Button
		 */
		((BaseActivity) getActivity()).getButton(R.id.readerView).setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					
						Configuration.copyrightList = new ArrayList<>();
						((BaseActivity) getActivity()).onCopyRightClick(getTextView(
								R.id.tittle).getText().toString());
					}
				});
		
		
		/**
		 * Reader View Button
		 */
		((BaseActivity) getActivity()).getButton(R.id.readerView).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				
				// The reader HTML is rebuilt on each tap, so it picks up status fields that
				// onBookingStatusListner changed after setup.
				FragmentManager fm=getFragmentManager();
				String content=readerViewContent();
				
				try
				{
				
				
				// Share address made from the property id and passed to the reader dialog together
				// with the content, title and image.
				String emailSending="https://travelguide.example/hotel/"+property.getId();
				OfferDescriptionReaderViewFragment descriptionReader=new OfferDescriptionReaderViewFragment(content,getTextView(R.id.tittle).getText().toString(),property.getImage(),emailSending ,"Hotel booking is Confirmed");
				// The image and content are passed to the dialog twice: once through its
				// constructor and once as the description_image and description_name arguments.
				Bundle bundle=new Bundle();
				bundle.putSerializable("description_image", property.getImage());
				bundle.putString("description_name", content);
				descriptionReader.setArguments(bundle);
				descriptionReader.show(fm, "dlg_edit_name");
				}
				catch(Exception e)
				{
					
				}
			}
		});
		((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(
				new OnClickListener() {

					// The toolbar image opens the pin-board zoom content for the current title.
					@Override
					public void onClick(View v) {
						
						((BaseActivity) getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());
						
						

					}
				});
	}
	

	
	
	/**
	 * S-Setup Booking View Method
	 */
	private void setUpBookingView(View view)
	{
		/**
		 * C-Error 
		 */
		try 
		{
			// Sets the same globals as onResume, because this method also runs from
			// onConfigurationChanged while the fragment stays resumed.
			Configuration.logOutwithBack=true;
			Configuration.CURRENTSCREEN=getTextView(R.id.tittle).getText().toString();

			// Sets up the login and logout buttons for the current login state.
			FileUtil.setupLoginLogout(getButton(R.id.loginBtn), getButton(R.id.logoutBtn), getActivity());
			
			
		}catch(Exception e)
		{
			
		}
		// The divider is hidden and the title shown, and the title is made tappable to open the
		// back-stack dropdown.
		getTextView(R.id.tittleDivider).setVisibility(View.INVISIBLE);
		getTextView(R.id.tittle).setVisibility(View.VISIBLE);
		getTextView(R.id.tittle).setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View v) {
					
					/**
					 * c-Back Stack Entries greater then 5
					 */
					if(Configuration.BACKSTACK_ENTRIES.size() > 5){
						// When there are more than five entries, the entry at index 1 is removed
						// from both parallel lists, keeping index 0; for example 6 entries become
						// 5. Only one entry is removed per tap.
						Configuration.BACKSTACK_ENTRIES.remove(1);
						Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
					}
					FileUtil.setFragmentStackDropdown(getActivity());

					// The dropdown opens only when at least one entry is left.
					if(Configuration.BACKSTACK_ENTRIES.size() > 0)
						ContentActivity.quickAction.show(v);
				}
			});
		
		/**
		 * S-Get Static Policy Texts
		 */
		HotelTermText=(TextView) view.findViewById(R.id.HotelTermText);
		// Both policy TextViews get transparent backgrounds so the spanned HTML shows over the
		// layout background.
		wv_HotelPolicy=(TextView) view.findViewById(R.id.wv_HotelPolicy);
		HotelTermText.setBackgroundColor(Color.TRANSPARENT);
		wv_HotelPolicy.setBackgroundColor(Color.TRANSPARENT);
		
		// Each section defaults to an empty string, so a missing part drops out of the combined
		// HTML and does not stop the rest.
		String cancellationPolicy="";
		try
		{
		cancellationPolicy=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getCancellationPolicy();
			
		}catch(Exception e)
		{
			
		}
		String hotelPolicy="";
		try {
			
			// The hotel policy section, with its heading, is added only when the server sent a
			// non-null policy.
			if( responce.getConfirmationResponce().getResponseData().getHotelResponse().getHotelPolicy() != null)
				hotelPolicy="<h6 style=font-size:16px; margin-top:7px;>"+getString(R.string.hotel_policies)+"</h6>"+
						responce.getConfirmationResponce().getResponseData().getHotelResponse().getHotelPolicy()+"<br /><br />";
			
		} catch (Exception e) {
			
		}
		String checkInInstruction="";
    	try {
    		
    		if( responce.getConfirmationResponce().getResponseData().getHotelResponse().getCheckInInstructions() != null)
				checkInInstruction="<h6 style=font-size:16px; margin-top:7px;>"+getString(R.string.check_instr)+"</h6>"+
							responce.getConfirmationResponce().getResponseData().getHotelResponse().getCheckInInstructions()+"<br /><br />";
			
		} catch (Exception e) {
			
		}
		
	
        		
		// Sections appear in this order: cancellation heading and policy, check-in instructions,
		// hotel policy, then a fixed note string.
		HotelTermText.setText(new net.nightwhistler.htmlspanner.HtmlSpanner().fromHtml("<html><head>"
	                +"<style type='text/css'>"
	                + "html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head>"
	                +"<body>"+
	                "<div>"+
	                "<h6 style=font-size:16px; margin-top:7px;>"+getString(R.string.policy_cancellation_text_norm)+"</h6>"+
	                    cancellationPolicy+"<br /><br />"+
	                				checkInInstruction+
	                				hotelPolicy+
	                				
	                				
	                				getString(R.string.expedia_note_string)+
	                			 "</div>"+
	                		"</body>"
	                		+ "</html>"
	                		));
	
		// This line sits outside any try in this method; a null services string is treated as
		// empty.
		String roomAmenity=responce.getConfirmationResponce().getResponseData().getHotelResponse().getHotelServices();
		if(roomAmenity==null)
			roomAmenity="";
		// Paragraph tags are removed before the text is wrapped; for example "<p>Pool</p>" becomes
		// "Pool".
		if(roomAmenity.contains("<p>"))
		{
			try
			{
				roomAmenity=roomAmenity.replaceAll("<p>", "");
				roomAmenity=roomAmenity.replaceAll("</p>", "");

				
			}
			catch (Exception e) {
			
			}
		}
		
		// The amenities text goes under the room_amenity heading in the second policy view.
		wv_HotelPolicy.setText(new net.nightwhistler.htmlspanner.HtmlSpanner().fromHtml("<html><head>"
                +"<style type='text/css'>"
                + "html, body, * {margin:0px; margin-left:2px; margin-top:2px; margin-bottom:8px; margin-right:2px; background: none; word-wrap:break-word; color:#ffffff; font-family:Helvetica-Light; font-size:16px}</style></head>"
                +"<body>"+
                "<div>"+
                "<h6>"+getResources().getString(R.string.room_amenity)+"</h6>"+
                    roomAmenity+
                			 "</div>"+
                		"</body>"
                		+ "</html>"
                		));
		
		
		
		
		try
		{
		
			// The hotel image loads only when its URL is non-blank after trimming; a null image
			// object or URL throws and is swallowed.
			if(!responce.getHotelImages().getImage().trim().equalsIgnoreCase(""))
			{
				
				
				// The novoda loader reads the URL from the ImageTag on the view, so the tag must
				// be set before load is called.
				ImageTag tag = imageTagFactory.build(responce.getHotelImages().getImage(),getActivity());
				getImageView(R.id.contentImageHotel).setTag(tag);
				
				TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.contentImageHotel));
				
			}
		}
		catch (Exception e) {

		}
		
		
		 // Consumes long presses on the terms text and does nothing with them.
		 HotelTermText.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
			
				return true;
			}
		});
		
		// A single try covers the hotel name through the currency line, so one uncaught failure
		// skips every remaining field up to the end of this block.
		try
		{
			String name=responce.getConfirmationResponce().getResponseData().getHotelResponse().getName();
			// The hotel name is underlined and scrolls as a marquee through setSelected; tapping
			// it opens the hotel's description.
			getTextView(R.id.bookedHotel).setText(Html.fromHtml("<u>"+name+"</u>"));
			getTextView(R.id.bookedHotel).setSelected(true);
			getTextView(R.id.bookedHotel).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Builds a Configuration before the static getters are used. The description
					// is opened with start-date entries 0 and 1, so that list needs at least two
					// entries.
					new Configuration(getActivity());
					FileUtil.setBackStackEntryUI(getTextView(R.id.tittle).getText().toString(),"",0,getActivity());
					FileUtil.setFragmentStackDropdown(getActivity());
					((BaseActivity)getActivity()).showofferDescriptionContent(responce.getConfirmationResponce().getResponseData().getHotelResponse().getBookedHotelID(), Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))), Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
				}
			});
			String checkInTime="";
			try
			{
				String serverCheckin=responce.getConfirmationResponce().getResponseData().getHotelResponse().getCheckInTime();
				// A time is formatted only when the server sent a non-empty one; otherwise the
				// empty string stays and the date shows alone.
				if(serverCheckin!=null && !serverCheckin.equals(""))
					checkInTime=Configuration.convertStringTimeToLocaleFormat(serverCheckin, getActivity());
				
			}
			catch (Exception e) {
				
				e.printStackTrace();
			}
			String checkOutTime="";
			try
			{
				String serverCheckout=responce.getConfirmationResponce().getResponseData().getHotelResponse().getCheckOutTime();
				if(serverCheckout!=null && !serverCheckout.equals(""))
					checkOutTime=Configuration.convertStringTimeToLocaleFormat(serverCheckout, getActivity());
			}
			catch (Exception e) {
				
				e.printStackTrace();
			}
			// Russian and German locales take the second branch. Both branches format the booking,
			// check-in and check-out dates the same way and differ in the spacing markup placed
			// around the values.
			Locale current = getResources().getConfiguration().locale;
			if(!current.getLanguage().equals("ru") && !current.getLanguage().equals("de"))
			{
			
				String bookingDate="";
				try
				{
					// The booking date is formatted with its time; the check-in and check-out
					// dates without. Any failure leaves that value empty.
					bookingDate=Configuration.convertBookDateWtTimeToLocaleFormat(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getBookingDate(), getActivity());
				}
				catch(Exception e)
				{
					
				}
				String checkInDate="";
				try
				{
					checkInDate=Configuration.convertBookDateToLocaleFormat(responce.getConfirmationResponce().getResponseData().getItineraryResponse().getItineraryStartDate(), getActivity());
				}
				catch(Exception e)
				{
					
				}
				String checkOutDate="";
				try
				{
					checkOutDate=Configuration.convertBookDateToLocaleFormat(responce.getConfirmationResponce().getResponseData().getItineraryResponse().getItineraryEndDate(), getActivity());
				}
				catch(Exception e)
				{
					
				}
				
				getTextView(R.id.bookedDates).setText(Html.fromHtml(getString(R.string.hotel_booedon)+"&nbsp; "+bookingDate+"<br/>"+getString(R.string.hotel_checkin)+" &nbsp;"+checkInDate+"  "+checkInTime+"  <br/>"+getString(R.string.hotel_checkout)+"&nbsp; "+checkOutDate+"  "+checkOutTime));
				// The reader copy uses plain spaces instead of &nbsp; because it goes into the
				// HTML template and not into a TextView.
				readerBookedDate=getString(R.string.hotel_booedon)+" "+bookingDate+"<br/>"+getString(R.string.hotel_checkin)+" "+checkInDate+"  "+checkInTime+"  <br />"+getString(R.string.hotel_checkout)+" "+checkOutDate+"  "+checkOutTime+""; 
			}
			else
			{
				String bookingDate="";
				try
				{
					bookingDate=Configuration.convertBookDateWtTimeToLocaleFormat(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getBookingDate(), getActivity());
				}
				catch(Exception e)
				{
					
				}
				String checkInDate="";
				try
				{
					checkInDate=Configuration.convertBookDateToLocaleFormat(responce.getConfirmationResponce().getResponseData().getItineraryResponse().getItineraryStartDate(), getActivity());
				}
				catch(Exception e)
				{
					
				}
				String checkOutDate="";
				try
				{
					checkOutDate=Configuration.convertBookDateToLocaleFormat(responce.getConfirmationResponce().getResponseData().getItineraryResponse().getItineraryEndDate(), getActivity());
				}
				catch(Exception e)
				{
					
				}
				 
				
				getTextView(R.id.bookedDates).setText(Html.fromHtml(getString(R.string.hotel_booedon)+" &nbsp;"+bookingDate+"<br/>"+getString(R.string.hotel_checkin)+" &nbsp;"+checkInDate+"  "+checkInTime+"  <br/>"+getString(R.string.hotel_checkout)+" &nbsp;"+checkOutDate)+" "+checkOutTime);
				readerBookedDate=getString(R.string.hotel_booedon)+" "+bookingDate+"<br />"+getString(R.string.hotel_checkin)+" "+checkInDate+"  "+checkInTime+"  <br />"+getString(R.string.hotel_checkout)+" "+checkOutDate+" "+checkOutTime+""; 
			}
			String nightsPlural="";
			// A Configuration is built again before the static day calculation.
			new Configuration(getActivity());
			try
			{
				// noOfNights keeps its previous value (0 on first run) if the day count or the
				// plural lookup throws. Both rate-per-night calculations divide by it.
				noOfNights=Configuration.getDays(responce.getConfirmationResponce().getResponseData().getItineraryResponse().getItineraryStartDate(),responce.getConfirmationResponce().getResponseData().getItineraryResponse().getItineraryEndDate());
				nightsPlural = getResources().getQuantityString(R.plurals.noOfnight, noOfNights, noOfNights);
			}
			catch(Exception e)
			{
				
			}
			try
			{
				// Room count is the size of the first room-info entry's room list; with 2 rooms
				// the noOfRoomplural resource gets quantity 2. The text is shown with a trailing
				// space.
				int noOfRooms=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().size();
				String roomSize=getResources().getQuantityString(R.plurals.noOfRoomplural, noOfRooms, noOfRooms);
				getTextView(R.id.bookedGuest).setText(roomSize+" ");
				
			}
			catch(Exception e)
			{
				
			}
			// The room-detail icon opens BookingGuestDialog with rooms, confirmation numbers,
			// statuses and itinerary id, and with this fragment as its cancel listener.
			getImageView(R.id.roomDetail).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					

					FragmentManager fm=getFragmentManager();
					BookingGuestDialog roomReader=new BookingGuestDialog();
					roomReader.setRoomList(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom());
					List<String> bookNoList= responce.getConfirmationResponce().getResponseData().getBookingResponce1().getConfirmationNumberList();
					List<RoomStatus> statusList=null;
					// The per-room status list and the cancellation list are optional: a failure
					// reading either leaves statusList null or skips setBookCancelList, and the
					// dialog still opens.
					try {
						statusList = responce.getConfirmationResponce().getResponseData().getStatusList();
					} catch (Exception e1) {
					
					}
					try
					{
						roomReader.setBookCancelList(responce.getConfirmationResponce().getResponseData().getCancellationMulti());
						
					}
					catch(Exception e)
					{
						
					}
					roomReader.setBookStatus(statusList);
					roomReader.setBookNumList(bookNoList);
					roomReader.setNavigationFromConfirm(true);
					List<String> list=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getReservationStatusCodeList();
					roomReader.setBookStatusList(list);
					roomReader.setCancelListner(BookingConfirmationFragment.this);
					roomReader.setItenararyID(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getItineraryId());
					roomReader.show(fm, "dlg_reader_room");
				}
			});
			
			// Holds the nights plural for the reader view; it stays empty when the day count or
			// the plural lookup failed.
			readerGuestNght=nightsPlural;
			String city="";
			// The address is address1 followed by location, city and postal code, each added with
			// ", " only when non-null; with address "A" and only city "B" the line reads "A, B".
			if( responce.getConfirmationResponce().getResponseData().getHotelResponse().getCity() != null)
				city=", "+responce.getConfirmationResponce().getResponseData().getHotelResponse().getCity();
			 
			String location="";
			if( responce.getConfirmationResponce().getResponseData().getHotelResponse().getLocation() != null)
				location=", "+responce.getConfirmationResponce().getResponseData().getHotelResponse().getLocation();
			
			String postalcode="";
			if( responce.getConfirmationResponce().getResponseData().getHotelResponse().getPostalCode() != null)
				postalcode=", "+responce.getConfirmationResponce().getResponseData().getHotelResponse().getPostalCode();
			
			getTextView(R.id.bookedHotelAdress).setText(responce.getConfirmationResponce().getResponseData().getHotelResponse().getAddress1()+
					location+
					city+
					postalcode);
			
			// Telephone and fax fall back to empty strings, while the "Tel:" and "Fax:" labels are
			// always shown.
			String telephone="";
			if( responce.getConfirmationResponce().getResponseData().getHotelResponse().getPhone() != null)
				telephone=responce.getConfirmationResponce().getResponseData().getHotelResponse().getPhone();
			
			String fax="";
			if( responce.getConfirmationResponce().getResponseData().getHotelResponse().getFax() != null)
				fax=responce.getConfirmationResponce().getResponseData().getHotelResponse().getFax();
			
			getTextView(R.id.bookedHotelTel).setText("Tel: "+telephone+"\n"+"Fax: "+fax);
			// The room-type row is hidden when the first room info has no description or an empty
			// one.
			if(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoomDescription() != null && 
					!responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).
					getRoomDescription().equals(""))
				getTextView(R.id.hotelRoomType).setText(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoomDescription());
			
			else
				getTextView(R.id.hotelRoomType).setVisibility(View.GONE);
			
			/**
			 * Booked For Logic
			 */
			try
			{
			// Shows the first guest of the first room in bold; missing names are caught and the
			// field keeps its layout text.
			getTextView(R.id.bookedNameWith)
			.setText(new HtmlSpanner().fromHtml(getString(R.string.reserved_for)+" <b>"+
					responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getFirstName()+" "+
					responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getLastName()+
						"</b>"));
			
			}
			catch(Exception e)
			{
				
			}
			// Kept as fields because the cancel and status callbacks later rewrite the booking
			// number line.
			bookingNoTextView=(TextView) view.findViewById(R.id.tv_bookingNO);
			iternityNoTextView=(TextView) view.findViewById(R.id.tv_itenaryID);
			
			TextView tv_refundableFlag=(TextView) view.findViewById(R.id.tv_refundableFlag);
			try
			{
				// A non-refundable rate shows the not-refundable text; any other rate shows the
				// free-cancellation text.
				boolean refundableFlag= responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().isNonRefundable();
				String refundableText=getString(R.string.free_cancellation_text);
				if(refundableFlag)
				{
					refundableText =getString(R.string.not_refundable_text);
				}
				tv_refundableFlag.setText(refundableText);
			}
			catch(Exception e)
			{
				
			}
			try {
				// The shown number is the first entry of the confirmation number list; when the
				// single confirmation number is null the line is hidden.
				if(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getConfirmationNumber()!=null)
				bookingNoTextView.setText(new HtmlSpanner().fromHtml(getString(R.string.booking_no_string)+" "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getConfirmationNumberList().get(0)));
				else
					bookingNoTextView.setVisibility(View.GONE);
				// The itinerary id shares the same try, so it is skipped if the booking number
				// line throws.
				iternityNoTextView.setText(new HtmlSpanner().fromHtml(getString(R.string.iternity_no_string)+" "+String.valueOf(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getItineraryId())));
			} catch (Exception e1) {
				
			}
			
			
			
			
			/**
			 *  Calculating the rate per night
			 */
			Double ratePerNight=0.0;
			try
			{
				// A null or non-numeric nightly total throws here, and ratePerNight keeps 0.0.
				Double rateTotalNight=
						Double.parseDouble(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getNightlyRateTotal());
			
				// Nightly total divided by the night count. Example: "300.00" over 3 nights gives
				// 100.0. If noOfNights is still 0, this Double division does not throw: it yields
				// Infinity, or NaN for a zero total, and that value is then formatted and shown.
				ratePerNight=rateTotalNight / noOfNights;
				
			}
			catch(Exception e)
			{
				
			}
			String ratePerNightString="";
			try
			{
			    // Double's toString gives text such as "100.0", which getPriceFromat formats
			    // later.
			    ratePerNightString=String.valueOf(ratePerNight);
			}
			catch(Exception e)
			{
				ratePerNightString=String.valueOf(ratePerNight);
			}
			
			/**
			 * Guest count logic
			 */
			String noOfAdult="";
			String noOfChild="";

			// Guest counts are summed over every room of the first room-info entry; rooms with 2
			// and 1 adults and 0 and 1 children give 3 adults and 1 child.
			Long AdultAddition=0L;
			Long ChildAddition=0L;
			for(int i=0;i<responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().size();i++)
			{
				
				 AdultAddition +=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(i).getNumberOfAdults();
				 try
				 {
				 // A failure reading one room's children skips only that room's children and the
				 // loop goes on.
				 ChildAddition +=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(i).getNumberOfChildren();
				 }
				 catch(Exception e)
				 {
				 
				 }
			}
			
			try
			{
				// The Long sums are narrowed to int for the plural lookups.
				noOfAdult=getResources().getQuantityString(R.plurals.noOfAdultsPlural, AdultAddition.intValue(), AdultAddition.intValue());
				
			}
			catch(Exception e)
			{
				
			}
			try
			{
				// The children text appears only when the rooms hold children in total.
				if(ChildAddition!=0)
				noOfChild=", "+ getResources().getQuantityString(R.plurals.noOfChildplural, ChildAddition.intValue(), ChildAddition.intValue());
				
			}
			catch(Exception e)
			{
				
			}

			// The same guest text is shown on screen and reused in the reader HTML.
			readerGuests=noOfAdult+noOfChild;
			getTextView(R.id.adultText).setText(readerGuests);
			// The bed-type request comes from the first room only.
			getTextView(R.id.bedType)
					.setText(
							getString(R.string.request_string)+" "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getBedTypeDescription());
			
			try
			{
			
				// The total is formatted with its currency; if formatting fails, the catch shows
				// the currency code and the raw total instead.
				getTextView(R.id.tv_totalPrice)
				.setText(getString(R.string.taxTotal_string)+" "+Configuration.getPriceFromat(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getTotal(), getActivity(),responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode()));
				
				// The rate dialog opens only when rate information came in the arguments, and it
				// gets the room count from the response.
				getTextView(R.id.tv_totalPrice).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(selectedroomListItems!=null)
						{
							FragmentManager fm=getFragmentManager();
							OfferRequestTotalRateDialog priceReader=new OfferRequestTotalRateDialog(selectedroomListItems);
							int noOfRooms=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().size();
							priceReader.setRoomSize(noOfRooms);
							priceReader.show(fm, "dlg_reader_view");
						}
						
						
					}
				});
			
			}
			catch(Exception e)
			
			{
				
				getTextView(R.id.tv_totalPrice)
				.setText(getString(R.string.taxTotal_string)+" "+
						responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode()+" "+
				responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getTotal());
				
			}
			

			try {
				
					// Shows nights, the formatted per-night price and the per-room label; on
					// failure the currency code and the unformatted value are used.
					getTextView(R.id.tv_roomRate)
					.setText(getResources().getQuantityString(R.plurals.noOfnight, noOfNights, noOfNights)+" "+Configuration.getPriceFromat(ratePerNightString, getActivity(),responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode())+" "+getString(R.string.billing_ngt_per_room));
					
			} catch (Exception e) 
			{
				
				getTextView(R.id.tv_roomRate)
				.setText(getResources().getQuantityString(R.plurals.noOfnight, noOfNights, noOfNights)+" "+
						responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode()+" "+
						ratePerNightString+" "+
						getString(R.string.billing_ngt_per_room)
						);
			}
		
			try
			{
			// A null formatted surcharge clears the surcharge line instead of showing only its
			// label.
			String surchrge=Configuration.getPriceFromat(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getSurchargeTotal(), getActivity(),responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode());
			
			if(surchrge != null)
				getTextView(R.id.tv_perPrice).setText(new StringBuilder().append(getString(R.string.billing_tax_sur)).append(" ").append(surchrge).toString());
			else
				getTextView(R.id.tv_perPrice).setText("");
			}
			catch(Exception e)
			{
				
			}
			getTextView(R.id.tv_roomTax).setText(getString(R.string.billing_conf_price)+" "+Configuration.getCurrencySymbol(getActivity(),responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode()));
		}
		catch(Exception e)
		{
			
		}
		
		getTextView(R.id.bookedConf).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
			}
		});
		
		/**
		 * Status Logic  
		 */
		
		try
		{
			// A confirmed code anywhere in the list wins; otherwise the first code is used. For
			// example ["CX","CF"] gives CF and ["PS","CX"] gives PS. An empty or null list throws
			// and the layout defaults stay.
			List<String> statusList=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getReservationStatusCodeList();
			String statusCode="";
			
			if(statusList.contains(CONFIRM))
			{
				statusCode=statusList.get(statusList.indexOf(CONFIRM));
			} 
			else
			{
				statusCode=statusList.get(0);
			}
				
			
			if (statusCode.equals(CONFIRM)) 
			{
				
				
					// A confirmed booking keeps the layout's title text and leaves the cancel
					// button visible.
					getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
					getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.confirm_booking);
					readerBookedMessage=getResources().getString(R.string.billing_conf_string_heading);
					bookingSttusReaderImage="iOS/confirm_Booking.png";
					
				
					
			} else if (statusCode.equals(CANCEL)) {
				
				
					// A cancelled booking hides the cancel button and sets the cancelled heading.
					getTextView(R.id.tv_cancelBooking).setVisibility(View.GONE);
					getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.cancel_booking);
					getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_cancel_string_heading));
					readerBookedMessage=getResources().getString(R.string.billing_cancel_string_heading);
					bookingSttusReaderImage="iOS/cancel_Booking.png";
					
			}
			else if (statusCode.equals(ERROR)) 
			{
				
				
				// Error and failed codes share the cancel image but keep the cancel button
				// visible, each with its own heading.
				bookingSttusReaderImage="iOS/cancel_Booking.png";
					getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
					getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.cancel_booking);
					getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_error_string_heading));
					readerBookedMessage=getResources().getString(R.string.billing_error_string_heading);
					
			}
			else if (statusCode.equals(FAILED)) 
				
			{
				bookingSttusReaderImage="iOS/cancel_Booking.png";
					getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
					getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.cancel_booking);
					getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_failed_string_heading));
					readerBookedMessage=getResources().getString(R.string.billing_failed_string_heading);
					
					
			}
			else if (statusCode.equals(UNCONFIRM)) 
			{
				// Unconfirmed and pending codes share the pending image and differ only in
				// heading.
				bookingSttusReaderImage="iOS/pending_Booking.png";
				getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
				getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.pending_booking);
				getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_unconfirm_string_heading));
				readerBookedMessage=getResources().getString(R.string.billing_unconfirm_string_heading);
				
				
			}
			else if (statusCode.equals(PENDING)) 
			{
				bookingSttusReaderImage="iOS/pending_Booking.png";
						getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
						getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.pending_booking);
						getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_pending_string_heading));
						readerBookedMessage=getResources().getString(R.string.billing_pending_string_heading);
						
			
			}
			
		}
		catch(Exception e)
		{
			
		}
		
		
		// Opens the same BookingGuestDialog as the room-detail icon, but without the cancellation
		// list; a room cancel tapped there reaches onCancelRoomClickListner.
		getTextView(R.id.tv_cancelBooking).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				  
					FragmentManager fm=getFragmentManager();
					
					BookingGuestDialog roomReader=new BookingGuestDialog();
					roomReader.setRoomList(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom());
					
					List<String> bookNoList= responce.getConfirmationResponce().getResponseData().getBookingResponce1().getConfirmationNumberList();
					roomReader.setBookNumList(bookNoList);
					roomReader.setNavigationFromConfirm(true);
					List<RoomStatus> statusList=null;
					try {
						statusList = responce.getConfirmationResponce().getResponseData().getStatusList();
					} catch (Exception e1) {
						
						
					}
					List<String> list=responce.getConfirmationResponce().getResponseData().getBookingResponce1().getReservationStatusCodeList();
					roomReader.setBookStatus(statusList);
					roomReader.setBookStatusList(list);
					roomReader.setCancelListner(BookingConfirmationFragment.this);
					roomReader.setItenararyID(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getItineraryId());
					roomReader.show(fm, "dlg_reader_room");
				
				
				
			}
		});
	}
	
	
	/**
	 * When Language Change Method
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		
		
		try
		{
			// Runs setup again on the saved root so localized strings and formats follow the new
			// configuration; the posted map and POI additions are not repeated. A null bookingView
			// throws and is swallowed.
			setUpBookingView(bookingView);
		}
		catch(Exception e)
		{
			
		}
		super.onConfigurationChanged(newConfig);
	}
	
	
	
	
	
	
	private String readerViewContent()
	{
		// The template is read from the app's assets each call; if reading throws IOException,
		// textfile stays empty and the replacements below find nothing.
		InputStream is = null;
		try {

			is = getResources().getAssets().open("bookconfirm.html");
		} catch (IOException e) {

			e.printStackTrace();
		}
		String textfile="";

		try {
			textfile = FileUtil.convertStreamToString(is);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// Reset from the fresh template each time, so earlier replacements never carry over to the
		// next tap.
		emailContentReaderView=textfile;
		try
		{
			// POI HTML is built with the property's coordinates; an empty list or any failure
			// removes the marker. replace treats the inserted HTML literally.
			if(responce.getConfirmationResponce().getResponseData().getPoiList().size()>0)
			{
				emailContentReaderView=emailContentReaderView.replace("---POILIST---", FileUtil.createHTMLPOIContent(responce.getConfirmationResponce().getResponseData().getPoiList(),getActivity(),1,property.getLatitude(),property.getLongtitude()));
			}
			else
			{
				emailContentReaderView=emailContentReaderView.replaceAll("---POILIST---", "");
			}
			
		}
		catch (Exception e) {
			emailContentReaderView=emailContentReaderView.replaceAll("---POILIST---", "");
		}
		
		
			
		try
		{
			
			// The status marker becomes the book_status_url string plus the image path chosen by
			// the status logic.
			emailContentReaderView=emailContentReaderView.replaceAll("statusImage", getString(R.string.book_status_url)+bookingSttusReaderImage);
		}
		catch (Exception e) {
			emailContentReaderView=emailContentReaderView.replaceAll("statusImage","");
		}
		
		
		try
		{
		// The room count here comes from the booking response, as on screen.
		int noOfRooms=	responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().size();
			// The marker becomes the room count, the room label and the nights text; for 2 rooms
			// it reads "2", the label, then readerGuestNght.
			emailContentReaderView=emailContentReaderView.replaceAll("<-- night count-->", noOfRooms+" "+getString(R.string.book_conf_room)+" "+readerGuestNght);
			
			
		}
		catch (Exception e) {
			emailContentReaderView=emailContentReaderView.replaceAll("<-- night count-->", " "+getString(R.string.book_conf_room)+" ");
			
		}
		
		
		
		try
		{
			
			// Inserts the date lines that setUpBookingView built.
			emailContentReaderView=emailContentReaderView.replaceAll("--Night Html---", readerBookedDate);
		
		
		
			try
			{
				
				// The hotel name replaces its marker; a name with "&amp;" is decoded first, as the
				// existing inline comment explains.
				String name=responce.getConfirmationResponce().getResponseData().getHotelResponse().getName();
				try
				{
					// Decodes "&amp;" in the hotel name to "&". In a replaceAll replacement only
					// "$" and "\" are special, so "&" passes through.
					if(responce.getConfirmationResponce().getResponseData().getHotelResponse().getName().contains("&amp;"))
					{
						name=responce.getConfirmationResponce().getResponseData().getHotelResponse().getName().replaceAll("&amp;", "&");
					}
				}
				catch (Exception e) {
					
				}
				
				emailContentReaderView=emailContentReaderView.replaceAll("---Name Of Hotel---", name);
			}
			catch (Exception e) {
				
			}
			
			
			
			try
			{
				// A missing image removes the marker instead of leaving it in the page.
				emailContentReaderView=emailContentReaderView.replaceAll("---PROPRETYIMAGE---", responce.getHotelImages().getImage());
			}
			catch (Exception e) {
				emailContentReaderView=emailContentReaderView.replaceAll("---PROPRETYIMAGE---", "");
			}
				
				
			
			/**
			 * Calculating the rate per night
			 */
			Double ratePerNight=0.0;
			// Per-night rate is calculated again here, the same way as on screen, from the
			// noOfNights field.
			try
			{
				Double rateTotalNight=
						Double.parseDouble(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getNightlyRateTotal());
				
				ratePerNight=rateTotalNight / noOfNights;
				
			}
			catch(Exception e)
			{
				
			}
			String ratePerNightString="";
			try
			{
			    ratePerNightString=String.valueOf(ratePerNight);
			}
			catch(Exception e)
			{
				ratePerNightString=String.valueOf(ratePerNight);
			}
			
			
			String hotelPolicy="";
			try {
				String hotelPolicyServer=responce.getConfirmationResponce().getResponseData().getHotelResponse().getHotelPolicy();
				// Paragraph tags are removed; a null policy throws at contains, the exception is
				// caught, and the policy section stays empty.
				if(hotelPolicyServer.contains("<p>"))
				{
					try
					{
						hotelPolicyServer=hotelPolicyServer.replaceAll("<p>", "");
						hotelPolicyServer=hotelPolicyServer.replaceAll("</p>", "");

						
					}
					catch (Exception e) {
					
					}
				}
				if( hotelPolicyServer != null)
					hotelPolicy="<br /><b>"+getString(R.string.hotel_policies)+"</b><br />"+
							hotelPolicyServer+"<br />";
				
			} catch (Exception e) {
				
			}
			String roomAmenityHtml="";
	    	try
	    	{
	    		String roomAmenity=responce.getConfirmationResponce().getResponseData().getHotelResponse().getHotelServices();
	    		if(roomAmenity.contains("<p>"))
				{
					try
					{
						roomAmenity=roomAmenity.replaceAll("<p>", "");
						roomAmenity=roomAmenity.replaceAll("</p>", "");

						
					}
					catch (Exception e) {
					
					}
				}
	    		// Amenities get a bold heading; a null services string throws and leaves
	    		// roomAmenityHtml empty.
	    		roomAmenityHtml="<br /><b>"+getResources().getString(R.string.room_amenity)+"</b><br />"+roomAmenity;
	    		
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}
	    	String checkInInstruction="";
	    	try {
	    		// Check-in instructions follow the same pattern as the policy: tags removed, null
	    		// caught, section empty on failure.
	    		String checkinServer=responce.getConfirmationResponce().getResponseData().getHotelResponse().getCheckInInstructions();
	    		if(checkinServer.contains("<p>"))
				{
					try
					{
						checkinServer=checkinServer.replaceAll("<p>", "");
						checkinServer=checkinServer.replaceAll("</p>", "");

						
					}
					catch (Exception e) {
					
					}
				}
	    		if( checkinServer != null)
					checkInInstruction="<br /><b>"+getString(R.string.check_instr)+"</b><br />"+
								checkinServer+"<br />";
				
			} catch (Exception e) {
				
			}
	    	
	    	String taxes="";
	        try
	        	{
	        		taxes=getString(R.string.billing_tax_sur)+" "+Configuration.getPriceFromat(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getSurchargeTotal(), getActivity(),responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode());
	        		// replaceAll treats "$" in the replacement string as a group reference, and a
	        		// "$" followed by a non-digit throws IllegalArgumentException. Turning it into
	        		// the HTML entity &#36; keeps the symbol visible in the rendered page and
	        		// makes the string a plain replacement.
	        		if(taxes.trim().contains("$"))
	        		{
	            		taxes=taxes.replace("$", "&#36;");
	            		
	            	}
	        	}
	        	catch(Exception e)
	        	{
	        		
	        	}
			
	    	
			try
			{
				// Currency symbol, total and per-night price are each checked for "$" after
				// formatting.
				String currencySymbol=Configuration.getCurrencySymbol(getActivity(),responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode());
		            	
		            	
		            	 // Same "$" to &#36; escaping as for the taxes, because currencySymbol,
		            	 // totalPrc and perNight all end up inside replaceAll replacement text.
		            	 if(currencySymbol.trim().contains("$"))
		            	 {
		            		 currencySymbol=currencySymbol.replace("$", "&#36;");
		            		 
		            	 }
		            	 
		            	 String totalPrc=Configuration.getPriceFromat(responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getTotal(), getActivity(),responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode());
		            		
		          	 if(totalPrc.trim().contains("$"))
		            	 {
	           		 totalPrc=totalPrc.replace("$", "&#36;");
	           	 }
		          	String perNight=Configuration.getPriceFromat(ratePerNightString, getActivity(),responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRateInfo().getCurrencyCode());
		        	
	            	
	            	
	           	 if(perNight.trim().contains("$"))
	           	 {
	           		perNight=perNight.replace("$", "&#36;");
	      		 
	      	 }
	           	 
	            	/**
	            	 * Booking Details Logic
	            	 */
					String bookingDetails=getString(R.string.booking_no_string)+
							" "+
							responce.getConfirmationResponce().getResponseData().getBookingResponce1().getConfirmationNumberList().get(0)+
							"<br /> <br />"+
							responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoomDescription()+
							"<br /> "+
							
							getString(R.string.reserved_for)+" <b>"+
							responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getFirstName()+" "+
							responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getLastName()+
							"</b><br />"+
							"<br /> "+readerGuests+
							"<br /> "+									
							getString(R.string.request_string)+" "+responce.getConfirmationResponce().getResponseData().getBookingResponce1().getRoomInfoList().get(0).getRoom().get(0).getBedTypeDescription()+
							"<br /> <h2>"+getString(R.string.taxTotal_string)+" "+totalPrc+"</h2>"+getString(R.string.collected_text)+
							"<br /> <br />"+
						
						
							getResources().getQuantityString(R.plurals.noOfnight, noOfNights, noOfNights)+" "+perNight+" "+getString(R.string.billing_ngt_per_room)+
							
							
							"<br /> "+taxes+
							"<br /> "+getString(R.string.billing_conf_price)+" "+currencySymbol+
							"<br /> "+
							hotelPolicy+
							checkInInstruction+
							
							roomAmenityHtml
							;
				// replace inserts the details literally. The details are built in this same try,
				// so a missing guest, room or number drops the whole section and removes the
				// marker.
				emailContentReaderView=emailContentReaderView.replace("---Booking Details---", bookingDetails);
			}
			catch (Exception e) {
				emailContentReaderView=emailContentReaderView.replaceAll("---Booking Details---", "");
			}
			try
			{
				// The note string becomes a separate block set off by line breaks.
				emailContentReaderView=emailContentReaderView.replaceAll("<!--Hotel Note -->", "<br /> "+getString(R.string.expedia_note_string)+"<br /> ");
			}
			catch (Exception e) {
				emailContentReaderView=emailContentReaderView.replaceAll("<!--Hotel Note -->", "");
			}
			// Placeholders with nothing to show are replaced with empty strings so their marker
			// text is not displayed.
			emailContentReaderView=emailContentReaderView.replaceAll("---Ratting Div---", "");
			// The message comes from the status logic and stays empty for an unknown code.
			emailContentReaderView=emailContentReaderView.replaceAll("Booking confirmation message", readerBookedMessage);
			emailContentReaderView=emailContentReaderView.replaceAll("Booking confirmation alert", getString(R.string.billing_conf_string_long));
			emailContentReaderView=emailContentReaderView.replaceAll("---AdultCountHTML----", readerGuests);
			
			 emailContentReaderView=emailContentReaderView.replaceAll("---AMENITY ICONS----","");
			 // Both map links are built from the property's coordinates.
			 emailContentReaderView=emailContentReaderView.replaceAll("--DYNAMICMAPURL---","https://maps.google.com/maps?q="+property.getLatitude()+","+property.getLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
			 emailContentReaderView=emailContentReaderView.replaceAll("---STATICMAPURL---","http://maps.googleapis.com/maps/api/staticmap?center="+property.getLatitude()+","+property.getLongtitude()+"&size=600x333&markers=color:red%7Clabel:A%7C"+property.getLatitude()+","+property.getLongtitude()+"&maptype=roadmap&zoom=14&sensor=false");
		}
		catch (Exception e) {
			
		}
		// Returns whatever replacements finished; an outer failure leaves later markers in place.
		return emailContentReaderView;
	}




	@Override
	public void onBookingStatusListner(BookingStatusResponce statusresponce) {
		
		// A null response, such as one from a failed request, leaves the screen unchanged.
		if(statusresponce!=null)
		{
			try
			{
				// The booking number line is rewritten from the status response, or hidden when
				// that number is null.
				if(statusresponce.getBookingStatus().getBookingConfirmNumber()!=null)
				bookingNoTextView.setText(new HtmlSpanner().fromHtml(getString(R.string.booking_no_string)+" "+statusresponce.getBookingStatus().getBookingConfirmNumber()));
				else
					bookingNoTextView.setVisibility(View.GONE);
				
			} catch (Exception e1) {
				
			}
			
			
			
			
			try
			{
				// Uses the single status code from the server, with the same branches as
				// setUpBookingView; a null code throws and changes nothing.
				String statusCode=statusresponce.getBookingStatus().getBookingConfirmStatus();
				if (statusCode.equals(CONFIRM)) 
				{
					
					
						getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
						getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.confirm_booking);
						readerBookedMessage=getResources().getString(R.string.billing_conf_string_heading);
						bookingSttusReaderImage="iOS/confirm_Booking.png";
						
						
						
						
				} else if (statusCode.equals(CANCEL)) {
					
					
						getTextView(R.id.tv_cancelBooking).setVisibility(View.GONE);
						getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.cancel_booking);
						getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_cancel_string_heading));
						readerBookedMessage=getResources().getString(R.string.billing_cancel_string_heading);
						bookingSttusReaderImage="iOS/cancel_Booking.png";
						// In the cancelled case the cancellation number replaces the booking
						// number text.
						bookingNoTextView.setText(new HtmlSpanner().fromHtml(getString(R.string.booking_cnno_string)+" "+statusresponce.getBookingStatus().getBookingCancelNumber()));
						
				}
				else if (statusCode.equals(ERROR)) 
				{
					
					bookingSttusReaderImage="iOS/cancel_Booking.png";
						getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
						getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.cancel_booking);
						getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_error_string_heading));
						readerBookedMessage=getResources().getString(R.string.billing_error_string_heading);
						
				}
				else if (statusCode.equals(FAILED)) 
					
				{
					bookingSttusReaderImage="iOS/cancel_Booking.png";
						getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
						getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.cancel_booking);
						getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_failed_string_heading));
						readerBookedMessage=getResources().getString(R.string.billing_failed_string_heading);
						
						
				}
				else if (statusCode.equals(UNCONFIRM)) 
				{
					bookingSttusReaderImage="iOS/pending_Booking.png";
						getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
						getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.pending_booking);
						getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_unconfirm_string_heading));
						readerBookedMessage=getResources().getString(R.string.billing_unconfirm_string_heading);
						
						
				}
				else if (statusCode.equals(PENDING)) 
				{
					bookingSttusReaderImage="iOS/pending_Booking.png";
							getTextView(R.id.tv_cancelBooking).setVisibility(View.VISIBLE);
							getImageView(R.id.iv_confirmationTitleImg).setImageResource(R.drawable.pending_booking);
							getTextView(R.id.confirmationTitle).setText(getResources().getString(R.string.billing_pending_string_heading));
							readerBookedMessage=getResources().getString(R.string.billing_pending_string_heading);
				
				}
				
			}
			catch(Exception e)
			{
				
			}
			
		}
		
	}




	@Override
	public void onCancelRoomClickListner(Long iternityId, String confirmNo,boolean isRoom) {
		// The user detail at index 1 is passed to the cancel task.
		Configuration confi=new Configuration(getActivity());
		// A null itinerary id starts no request.
		if(iternityId!=null)
		{
			// This fragment is passed as the task's callback target.
			new CancelBookingAsynckTask(getActivity(), iternityId, this,confi.getUserDetail().get(1),false,confirmNo,isRoom).execute();
		}
		
		
	}
	
}
