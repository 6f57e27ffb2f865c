/*
 * Requests the description of an offer for one place and date range, using a cache key, and
 * reports it to a description listener. doInBackground catches any Exception as well as network
 * errors, so every failure in the request call becomes a null result. onPostExecute passes the
 * inner response on success. On a non-success status it shows the server's alert if one is
 * present; on a null result it shows a generic server-error string from resources. In both failure
 * cases the listener receives null.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.OfferStatusReuestDescription;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadOfferBeakingAsyncTask extends AsyncTask<Void, Void, OfferStatusReuestDescription> {

    Long placeId = 0l;
    String arrival, departure;
    OfferStatusReuestDescription offerResponce;
    PososockInterface.OnDescriptionCompletedListner listner;
    /**
     * transient only affects Java serialization of the task object; at runtime the context is
     * still used for the request, for dialogs and for reading the error string.
     */
    public transient Context context;
    private String nextCatcheKey;

    public LoadOfferBeakingAsyncTask(Context c, final Long placeID, final String startDate, final String endDate, String catcheKey, PososockInterface.OnDescriptionCompletedListner offerListner) {

        placeId = placeID;
        arrival = startDate;
        departure = endDate;
        context = c;
        nextCatcheKey = catcheKey;
        listner = offerListner;
    }

    @Override
    protected OfferStatusReuestDescription doInBackground(Void... params) {

        try {

            // The cache key is passed last, after the context, unlike the order in the
            // constructor.
            OfferStatusReuestDescription resp = RequestManagerImpl.getClientInstance().executeOfferBreakingDescriptionQuery(arrival, departure, placeId, context, nextCatcheKey);
            offerResponce = resp;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(OfferStatusReuestDescription result) {

        try {
            if (result != null) {
                // A null call status throws here, and the outer catch turns that into a null
                // callback.
                if (result.getCallStatus().equalsIgnoreCase("success")) {
                    listner.onDescriptionCompletedListner(result.getResponce());

                } else {
                    // The dialog is optional on this branch, but the null callback after it always
                    // runs.
                    if (result.getAlertMessage() != null) {
                        FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
                    }
                    listner.onDescriptionCompletedListner(null);
                }
            } else {
                // In the null case the listener is told before the generic error dialog appears,
                // the reverse of the order used in the alert branch.
                listner.onDescriptionCompletedListner(null);
                FileUtil.CustomDialog(context, "Error", context.getString(R.string.internel_server_error_string));

            }
        } catch (Exception e) {
            listner.onDescriptionCompletedListner(null);

        }
        super.onPostExecute(result);
    }

}
