/*
 * Fetches the offer list for one place between an arrival date and a departure date and reports it
 * to an offer listener. The constructor fixes all inputs, and doInBackground calls
 * executeOfferQuery with them. A caught network exception makes doInBackground return null.
 * onPostExecute gives the listener the inner response on success. It gives null when the result is
 * null, when any exception is thrown, or when the status fails and the server sent an alert
 * message, which is first shown in an error dialog.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.OfferstatusResponce;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadOffersAsynkTask extends AsyncTask<Void, Void, OfferstatusResponce> {

    /**
     * Starts at zero, but the constructor always replaces it, so the value sent is whatever the
     * caller passed.
     */
    Long placeId = 0l;
    String arrival, departure;
    OfferstatusResponce offerResponce;
    PososockInterface.OnOfferRequestCompletedListner listner;
    Context context;

    public LoadOffersAsynkTask(Context c, final Long placeID, final String startDate, final String endDate, PososockInterface.OnOfferRequestCompletedListner offerListner) {

        placeId = placeID;
        arrival = startDate;
        departure = endDate;
        context = c;
        listner = offerListner;
    }

    @Override
    protected OfferstatusResponce doInBackground(Void... params) {

        try {

            OfferstatusResponce resp = RequestManagerImpl.getClientInstance().executeOfferQuery(arrival, departure, placeId, context);
            offerResponce = resp;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(OfferstatusResponce result) {
        // The try also covers a null call status: the resulting NullPointerException ends in the
        // null callback on the last line of the catch.
        try {
            if (result != null) {
                if (result.getCallStatus().equalsIgnoreCase("success")) {

                    listner.onOfferRequestCompletedListner(result.getResponce());

                } else if (result.getAlertMessage() != null) {
                    // The alert text from the server is shown before the listener receives null.
                    FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
                    listner.onOfferRequestCompletedListner(null);
                }
            }else{

                listner.onOfferRequestCompletedListner(null);
            }
        } catch (Exception e) {

            listner.onOfferRequestCompletedListner(null);
        }
        super.onPostExecute(result);
    }

}
