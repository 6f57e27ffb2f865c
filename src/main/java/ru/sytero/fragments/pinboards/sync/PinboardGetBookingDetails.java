/*
 * Fetches booking details for one itinerary off the main thread, stores them locally and reports
 * back through a listener. onPreExecute shows a progress dialog on the context, which must be a
 * BaseActivity. doInBackground queries the server and, on a "success" status, copies rate data
 * into a new BookingRateInfo and coordinates into the given Property before saving all of it with
 * the current shop id and the group id. onPostExecute hides the dialog and calls the listener with
 * the response or with null, showing an error dialog on failure.
 */
package ru.sytero.fragments.pinboards.sync;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.pinboards.model.PinBookingResponce;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class PinboardGetBookingDetails extends AsyncTask<Void, Void, PinBookingResponce> {
    private Context context;
    String userID = "";
    String itenaryId = "";
    /**
     * Keeps the server response in a field so doInBackground returns it, or null if the request
     * threw before it was set.
     */
    PinBookingResponce offerResponce = null;
    PososockInterface.OnItemBookingListner listner;
    private Property property = null;
    private Long grpID;

    public PinboardGetBookingDetails(Context c, String userId, String itenararyId,
                                     PososockInterface.OnItemBookingListner listnerBook, Property propertyBook, Long groupId) {
        this.context = c;
        this.listner = listnerBook;
        this.userID = userId;
        this.itenaryId = itenararyId;
        this.property = propertyBook;
        this.grpID= groupId;
    }

    @Override
    protected void onPreExecute() {
        // The empty catch lets the task go on without a dialog when the cast or the call fails.
        try {
            ((BaseActivity) context).showProgressDialogWithMsg("");
        } catch (Exception e) {
        }
        super.onPreExecute();
    }

    @Override
    protected PinBookingResponce doInBackground(Void... params) {
        try {
            PinBookingResponce resp = RequestManagerImpl.getClientInstance().executePinBookingQuery(context, userID, itenaryId);
            offerResponce = resp;
            // Only a "success" status, in any letter case, leads to the local save; other
            // responses are returned as they are for onPostExecute.
            if(resp != null && resp.getCallStatus().equalsIgnoreCase("success")) {
                BookingRateInfo rateInformation = new BookingRateInfo();
                try {
                    // Without a first booking response, rateInformation is saved with its default
                    // values.
                    if (resp.getResponseData().getBookingDetails().getBookingResponce1() != null) {
                        rateInformation.setCurrencyCode(resp.getResponseData().getBookingDetails().getBookingResponce1().getRateInfo().getCurrencyCode());
                        rateInformation.setNightlyRateperRoomData(resp.getResponseData().getBookingDetails().getBookingResponce1().getRateInfo().getNightlyRateperRoomData());
                        rateInformation.setNightlyRateTotal(resp.getResponseData().getBookingDetails().getBookingResponce1().getRateInfo().getNightlyRateTotal());
                        rateInformation.setNonRefundable(resp.getResponseData().getBookingDetails().getBookingResponce1().getRateInfo().isNonRefundable());
                        rateInformation.setSurcharges(resp.getResponseData().getBookingDetails().getBookingResponce1().getRateInfo().getSurcharges());
                        rateInformation.setSurchargeTotal(resp.getResponseData().getBookingDetails().getBookingResponce1().getRateInfo().getSurchargeTotal());
                        rateInformation.setTotal(resp.getResponseData().getBookingDetails().getBookingResponce1().getRateInfo().getTotal());
                    }
                    // Coordinates arrive as strings. Any exception in this block, from a missing
                    // part or an unparsable number, skips the remaining copies, but the database
                    // save below still runs.
                    property.setLatitude(Double.parseDouble(resp.getResponseData().getBookingDetails().getHotelResponse().getLatitude()));
                    property.setLongtitude(Double.parseDouble(resp.getResponseData().getBookingDetails().getHotelResponse().getLongitude()));
                } catch (Exception e) {
                }
                ((BaseActivity) context).getHelper().addPinBookingsToDB(resp, property, rateInformation,  new Configuration(context).getCurrentShopId(),grpID);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null here means the request threw ClientProtocolException or IOException, or returned
        // nothing.
        return offerResponce;
    }

    @Override
    protected void onPostExecute(PinBookingResponce result) {
        try {
            ((BaseActivity) context).hideProgressDialogWithMsg();
        } catch (Exception e) {
        }
        try {
            if (result != null) {
                // A non-success result with no presentation message reaches neither the listener
                // nor a dialog.
                if (result.getCallStatus().equalsIgnoreCase("success") ) {
                    listner.onItemBookingListner(result, property);
                } else if (result.getPresentationMessage() != null) {
                    FileUtil.CustomDialog(context, "Error", result.getPresentationMessage());
                    listner.onItemBookingListner(null, property);
                }
            } else {
                // The listener always receives the property, even when the response is null.
                listner.onItemBookingListner(null, property);
                FileUtil.CustomDialog(context, "Error",context.getString(R.string.internel_server_error_string));
            }
        } catch (Exception e) {
            // Any exception in the branches above, such as a null call status, is reported the
            // same way as a null result.
            listner.onItemBookingListner(null, property);
            FileUtil.CustomDialog(context, "Error",context.getString(R.string.internel_server_error_string));
        }
        super.onPostExecute(result);
    }
}
