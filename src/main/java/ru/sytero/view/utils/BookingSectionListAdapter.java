/*
 * Fills the rows of a sticky-header booking list from parallel lists: each position reads one
 * BookingAllResponceData from data and its room statuses from bookingStatus at the same index.
 * getView inflates or reuses a row, styles it for tablet or phone, alternates the background, and
 * fills in the booking number, start date, hotel name and a colored status label. Any field whose
 * lookup throws is left blank. getHeaderId places each row in one of two sections by comparing its
 * start date with today, and getHeaderView turns that id into the section title. A position and
 * flag shared through Configuration can override one row's status text.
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

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingAllResponceData;
import ru.sytero.database.model.RoomStatus;
import ru.sytero.database.model.UserProfileBookingStatus;
import ru.sytero.database.model.UserProfileHotelBookingDates;

/**
 * Rows come from the data list, and bookingStatus must hold one entry per row at the same index,
 * since getView reads both lists by position.
 */
public class BookingSectionListAdapter extends ArrayAdapter<BookingAllResponceData> implements StickyListHeadersAdapter {

    Context mContext;
    int layoutResourceId;
    List<BookingAllResponceData> data = null;
    List<UserProfileHotelBookingDates> bookingDatelistdone = new ArrayList<UserProfileHotelBookingDates>();
    List<UserProfileHotelBookingDates> bookingcancellistdone = new ArrayList<UserProfileHotelBookingDates>();
    List<UserProfileBookingStatus> bookingStatus = new ArrayList<UserProfileBookingStatus>();
    /**
     * Room reservation codes are compared with these two-letter values using equals, so a code
     * must match exactly to pick a label and color.
     */
    private String CONFIRM = "CF";
    private String CANCEL = "CX";
    private String ERROR = "ER";
    private String FAILED = "DT";
    private String UNCONFIRM = "UC";
    private String PENDING = "PS";

    public BookingSectionListAdapter(Context mContext, int layoutResourceId,
                                     List<BookingAllResponceData> data,
                                     List<UserProfileHotelBookingDates> bookingDatelist,
                                     List<UserProfileHotelBookingDates> bookingcancellist, List<UserProfileBookingStatus> bookingStatus) {

        // The same list goes to ArrayAdapter and to the data field, so getCount, getItem and
        // getView all read one backing list.
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        this.bookingStatus = bookingStatus;
        this.bookingDatelistdone = bookingDatelist;
        this.bookingcancellistdone = bookingcancellist;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The cast needs an Activity context; any other Context throws ClassCastException
            // here. A recycled convertView skips inflation but still gets every style and field
            // set again below.
            LayoutInflater inflater = ((Activity) mContext)
                    .getLayoutInflater();
            row = inflater.inflate(R.layout.my_booking_row, parent, false);

        }

        BookingAllResponceData objectItem = data.get(position);

        TextView tv_bookingNR = (TextView) row
                .findViewById(R.id.tv_bookingNR);

        TextView tv_hotel = (TextView) row
                .findViewById(R.id.tv_hotel);
        TextView tv_date = (TextView) row
                .findViewById(R.id.tv_date);
        TextView tv_status = (TextView) row
                .findViewById(R.id.tv_status);

        // Tablets get the white section style, while phones get a smaller style plus padding of 5
        // pixels at the sides and 20 at top and bottom on each cell.
        if (Configuration.isTablet(mContext)) {
            tv_bookingNR.setTextAppearance(mContext, R.style.sectionTextWhite);
            tv_hotel.setTextAppearance(mContext, R.style.sectionTextWhite);
            tv_date.setTextAppearance(mContext, R.style.sectionTextWhite);
            tv_status.setTextAppearance(mContext, R.style.sectionTextWhite);

        } else {
            tv_bookingNR.setTextAppearance(mContext.getApplicationContext(), R.style.ContentActivityRatingTextSmP);
            tv_bookingNR.setPadding(5, 20, 5, 20);
            tv_hotel.setTextAppearance(mContext.getApplicationContext(), R.style.ContentActivityRatingTextSmP);
            tv_hotel.setPadding(5, 20, 5, 20);
            tv_date.setTextAppearance(mContext.getApplicationContext(), R.style.ContentActivityRatingTextSmP);
            tv_date.setPadding(5, 20, 5, 20);
            tv_status.setTextAppearance(mContext.getApplicationContext(), R.style.ContentActivityRatingTextSmP);
            tv_status.setPadding(5, 20, 5, 20);
        }
        // Odd rows are reset to transparent so a recycled view does not keep the even-row
        // tint.
        if (position % 2 == 0) {
            row.setBackgroundColor(Color.parseColor("#B0B8CC"));
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }

        try {
            // The empty-string prefix turns the itinerary id into text, and a null in the call
            // chain falls to the catch, which blanks the field. If blanking also throws, the row
            // is returned early with its other fields unfilled.
            tv_bookingNR.setText("" + objectItem.getBookingResponce1().getItineraryId());

        } catch (Exception e1) {
            try {
                tv_bookingNR.setText("");
            } catch (Exception e) {
                return row;
            }
        }

        // Any exception that escapes the inner blocks is swallowed here, so the row is returned
        // with whatever fields were already set.
        try {
            try {
                // A missing or unconvertible start date leaves the date cell blank instead of
                // failing the row.
                tv_date.setText("" + Configuration.convertBookDateToLocaleFormat(objectItem.getItineraryResponse().getItineraryStartDate(), mContext));

            } catch (Exception e) {
                tv_date.setText("");

            }
            try {
                String statusCode = "";

                // The status comes from the last room whose code contains CF, or from the first
                // room's code if no room matches. For rooms UC then CF, the row shows CF. An empty
                // room list throws at get(0), and the catch blanks the label.
                List<RoomStatus> statusList = bookingStatus.get(position).getRoomsStatusList();
                for (RoomStatus statusObj : statusList) {
                    if (statusObj.getReservationStatusCodes().contains("CF")) {
                        statusCode = statusObj.getReservationStatusCodes();
                    }
                }
                if (statusCode.equals("")) {
                    statusCode = statusList.get(0).getReservationStatusCodes();
                }
                // Each known code sets a string and a color. An unknown code clears the text but
                // still sets the orange color, so a recycled row does not keep its old label.
                if (statusCode.equals(CONFIRM)) {
                    //Confirmed
                    tv_status.setText(R.string.billing_confirm_status);
                    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_green));
                } else if (statusCode.equals(CANCEL)) {//Cancelled
                    tv_status.setText(R.string.billing_cancelstatus_text);
                    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_red));
                } else if (statusCode.equals(ERROR)) {
                    tv_status.setText(R.string.billing_error_text);
                    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_red));
                } else if (statusCode.equals(FAILED)) {
                    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_red));

                    tv_status.setText(R.string.billing_fail_text);
                } else if (statusCode.equals(UNCONFIRM)) {
                    tv_status.setText(R.string.billing_unconfirm_text);
                    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_orange));
                } else if (statusCode.equals(PENDING)) {
                    tv_status.setText(R.string.billing_pending_text);
                    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_orange));
                } else {
                    tv_status.setText("");
                    tv_status.setTextColor(mContext.getResources().getColor(R.color.booking_status_orange));
                }
            } catch (Exception e) {
                tv_status.setText("");
            }
            try {
                // A value of -1 means no row is marked. When this position is the marked one and
                // the cancel flag is set, the text is replaced, but the color chosen above stays.
                if (Configuration.bookinglistPosition != -1) {

                    if (position == Configuration.bookinglistPosition) {
                        if (Configuration.bookingCancelDone) {
                            tv_status.setText("" + mContext.getResources().getString(R.string.billing_cancel_status));
                        }
                    }
                }
            } catch (Exception e) {

            }


            if (objectItem.getHotelResponse() != null && objectItem.getHotelResponse().getName() != null) {
                // Html.fromHtml decodes markup in the name, and concatenating it with an empty
                // string keeps only its plain text.
                tv_hotel.setText("" + Html.fromHtml(objectItem.getHotelResponse().getName()));

            } else {
                tv_hotel.setText("");

            }
        } catch (Exception e) {
        }

        return row;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BookingAllResponceData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id changes when rows are inserted or removed before it.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // The holder keeps the TextView in the view's tag, so reused header views skip
        // findViewById.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.book_header, parent, false);
            holder.text1 = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        String headerText;
        // The text depends on the header id. The future section (id 10) gets new_booking and the
        // past section gets old_booking.
        if (getHeaderId(position) == 10)
            headerText = mContext.getResources().getString(R.string.new_booking);
        else
            headerText = mContext.getResources().getString(R.string.old_booking);

        holder.text1.setText(Html.fromHtml(headerText));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // There are only two ids. A start date of today or later gives 10, and an earlier or
        // unparsable date gives 0. Rows need future bookings grouped together, or sections repeat.
        long headerId = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A null itinerary, a null date or text not in yyyy-MM-dd form throws here, and the
            // catch leaves the id at 0.
            Date startDate = sdf.parse(data.get(position).getItineraryResponse().getItineraryStartDate());

            // Formatting and reparsing the current time cuts it to midnight. A start date equal to
            // today then compares as 0 and lands in the future section, whereas the raw time would
            // put today's bookings in the past section.
            if (startDate.compareTo(sdf.parse(sdf.format(new Date()))) >= 0) {
                headerId = 10;

            }
        } catch (Exception e) {

        }

        return headerId;
    }

    /**
     * Holds the title view of one header and is stored as that header view's tag.
     */
    class HeaderViewHolder {
        TextView text1;
    }

}
