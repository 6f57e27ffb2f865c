/*
 * Renders one row per booking with its itinerary number, hotel name, localized start date and a
 * colored status label. The status comes from the bookingStatus entry at the same position as the
 * booking, so that list must match data index for index. Configuration.isTablet switches between a
 * tablet text style and a padded phone style. The globals Configuration.bookinglistPosition and
 * bookingCancelDone override one row's status after a cancellation. Each field is filled inside
 * its own try, so a missing piece usually leaves just that text empty.
 */
package ru.sytero.view.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingAllResponceData;
import ru.sytero.database.model.RoomStatus;
import ru.sytero.database.model.UserProfileBookingStatus;
import ru.sytero.database.model.UserProfileHotelBookingDates;

public class BookingListAdapter extends ArrayAdapter<BookingAllResponceData> {



	int              layoutResourceId;
    Context          mContext;
    List<BookingAllResponceData> data = null;
    List<UserProfileHotelBookingDates> bookingDatelistdone = new ArrayList<UserProfileHotelBookingDates>();
    List<UserProfileHotelBookingDates> bookingcancellistdone = new ArrayList<UserProfileHotelBookingDates>();
    List<UserProfileBookingStatus> bookingStatus = new ArrayList<UserProfileBookingStatus>();
    /**
     * Two-letter reservation codes matched against each room's status codes; CONFIRM is also
     * looked for with contains when picking the room.
     */
    private String CONFIRM			= "CF"; //Booking confirm
    private String CANCEL		    = "CX"; //Booking cancel
    private String ERROR			= "ER";
    private String FAILED			= "DT"; //Booking failed
    private String UNCONFIRM	    = "UC";
    private String PENDING          = "PS"; //Booking pending

    public BookingListAdapter(Context mContext, int layoutResourceId, List<BookingAllResponceData> data, List<UserProfileHotelBookingDates> bookingDatelist, List<UserProfileHotelBookingDates> bookingcancellist, List<UserProfileBookingStatus> bookingStatus) {

        super(mContext, layoutResourceId, data);

        this.layoutResourceId    = layoutResourceId;

        this.mContext            = mContext;

        this.data                =  data;

        this.bookingStatus       = bookingStatus;

        bookingDatelistdone = bookingDatelist;

        bookingcancellistdone = bookingcancellist;


    }

	@Override

    public View getView(int position, View convertView, ViewGroup parent) {



        // Rows are reused when the list passes back a convertView, so every field below is set on
        // each call, including empty text, to clear the previous booking's values.
        if(convertView == null) {

        	  LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

              convertView = inflater.inflate(R.layout.my_booking_row, parent, false);

        }

        BookingAllResponceData objectItem = data.get(position);



        TextView tv_bookingNR   	= (TextView)convertView.findViewById(R.id.tv_bookingNR);
        TextView tv_hotel   		= (TextView)convertView.findViewById(R.id.tv_hotel);
        TextView tv_date            = (TextView)convertView.findViewById(R.id.tv_date);
        TextView tv_status          = (TextView)convertView.findViewById(R.id.tv_status);
        
        // Tablet rows use white section text; phone rows get another style plus padding of 5
        // pixels left and right and 20 pixels top and bottom.
        if(Configuration.isTablet(mContext)){
        	tv_bookingNR.setTextAppearance(mContext,
	    			R.style.sectionTextWhite);
        	tv_hotel.setTextAppearance(mContext,
	    			R.style.sectionTextWhite);
        	tv_date.setTextAppearance(mContext,
	    			R.style.sectionTextWhite);
        	tv_status.setTextAppearance(mContext,
	    			R.style.sectionTextWhite);
        } else{
        	tv_bookingNR.setTextAppearance(mContext.getApplicationContext(),
	    			R.style.ContentActivityRatingTextSmP);
        	tv_bookingNR.setPadding(5, 20, 5, 20);
        	tv_hotel.setTextAppearance(mContext.getApplicationContext(),
	    			R.style.ContentActivityRatingTextSmP);
        	tv_hotel.setPadding(5, 20, 5, 20);
        	tv_date.setTextAppearance(mContext.getApplicationContext(),
	    			R.style.ContentActivityRatingTextSmP);
        	tv_date.setPadding(5, 20, 5, 20);
        	tv_status.setTextAppearance(mContext.getApplicationContext(),
	    			R.style.ContentActivityRatingTextSmP);
        	tv_status.setPadding(5, 20, 5, 20);
        }

        convertView.setBackgroundColor(Color.TRANSPARENT);
        try{
        // A missing booking response throws into the catch, which blanks the field; the "" prefix
        // turns the ID into text.
        tv_bookingNR.setText(""+objectItem.getBookingResponce1().getItineraryId());
        }catch(Exception ex){
        	try {
        		tv_bookingNR.setText("");
        	} catch (Exception e) {
        		// If even blanking fails, the row is returned with its other fields left as they
        		// were.
        		return convertView;
        	}
        }
        
        try{
        	try {
        		tv_date.setText("" + Configuration.convertBookDateToLocaleFormat(objectItem.getItineraryResponse().getItineraryStartDate(), mContext));
	} catch (Exception ex) {
		tv_date.setText("");
	}
        	
            try {
            	String statuscode = "";
            	// A room whose code contains CF is chosen, the last one if there are several;
            	// otherwise the first room's code is used. Example: rooms CX, CF, UC give CF;
            	// rooms CX, UC give CX. An empty room list throws, and the status is blanked.
            	List<RoomStatus> statusresponselist = bookingStatus.get(position).getRoomsStatusList();
            	for(RoomStatus oneStatus: statusresponselist){
            		if(oneStatus.getReservationStatusCodes().contains(CONFIRM))
            			statuscode = oneStatus.getReservationStatusCodes();
            	}
            	if(statuscode.equals(""))
            		statuscode = statusresponselist.get(0).getReservationStatusCodes();
                // Codes are matched exactly here, so a code that only contains CF falls to the
                // final branch and shows empty orange text.
                if(statuscode.equals(CONFIRM)){
                	tv_status.setText(R.string.billing_confirm_status); 
                	tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_green));
                }
                else if(statuscode.equals(CANCEL)){
                	tv_status.setText(R.string.billing_cancelstatus_text);
                	tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_red));
                }
                else if(statuscode.equals(ERROR)){
                	tv_status.setText(R.string.billing_error_text);
                	tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_red));
                }
                else if(statuscode.equals(FAILED)){
                	tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_red));
                	tv_status.setText(R.string.billing_fail_text);
                }
                else if(statuscode.equals(UNCONFIRM)){
                	tv_status.setText(R.string.billing_unconfirm_text);
                	tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_orange));
                }
                else if(statuscode.equals(PENDING)){
            	    tv_status.setText(R.string.billing_pending_text);
            	    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_orange));
                }
                else{
            	    tv_status.setText("");
            	    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_orange));
                }

            } catch(Exception ex){
            	try{
            		tv_status.setText("");
            	}
            	catch(Exception ex2){
            	
            	}
            }
             try{
            	 // After a cancellation, the row at bookinglistPosition shows the cancel text when
            	 // bookingCancelDone is set, replacing the server status text but keeping its
            	 // color; -1 turns this off.
            	 if (Configuration.bookinglistPosition != -1){
		            		 if (position == Configuration.bookinglistPosition){
		            			 if (Configuration.bookingCancelDone){
		            				 tv_status.setText(""+mContext.getResources().getString(R.string.billing_cancel_status));		            				 
		            			 }
		            		 }
            	 }
            }  catch (Exception ex){
            	
            }
            // The name is parsed as HTML so entities display as characters; joining it with ""
            // keeps only the plain text and drops any styling spans.
            if(objectItem.getHotelResponse()!=null && objectItem.getHotelResponse().getName()!=null){
            	tv_hotel.setText(""+Html.fromHtml(objectItem.getHotelResponse().getName()));
            }
            else{
            	tv_hotel.setText("");
            }
        }catch(Exception ex){}
        return convertView;
    }



}
