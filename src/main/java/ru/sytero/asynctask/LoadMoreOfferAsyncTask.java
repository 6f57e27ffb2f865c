/*
 * Fetches a further page of offers for one place and date range off the main thread and hands the
 * result to a load-more listener. The constructor stores every request input, and doInBackground
 * passes them, including the two cache strings, to the shared request client. onPostExecute, which
 * AsyncTask runs on the UI thread, unwraps the response. The listener receives the inner response
 * on success and null in every other case, including a failed request.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.OfferstatusResponce;
import ru.sytero.interfaces.PososockInterface;

public class LoadMoreOfferAsyncTask extends AsyncTask<Void, Void, OfferstatusResponce> {

    /**
     * Starts at zero, but the constructor always overwrites it with the argument, so a null
     * placeID leaves this field null.
     */
    Long placeId = 0l;
    String arrival, departure;
    OfferstatusResponce offerResponce;
    PososockInterface.OnLoadMoreCompletedListner listner;
    Context context;
    private String catcheKeyListner;

    private String catcheLocationListner;

    public LoadMoreOfferAsyncTask(Context c, final Long placeID, final String startDate, final String endDate, String catcheKey, String catcheLocation, PososockInterface.OnLoadMoreCompletedListner offerListner) {

        placeId = placeID;
        arrival = startDate;
        departure = endDate;
        context = c;
        listner = offerListner;
        catcheKeyListner = catcheKey;
        catcheLocationListner = catcheLocation;

    }

    @Override
    protected OfferstatusResponce doInBackground(Void... params) {

        try {

            // Network errors are printed and swallowed, which leaves offerResponce null so that
            // onPostExecute reports null to the listener.
            OfferstatusResponce resp = RequestManagerImpl.getClientInstance().executeLoadMoreOfferQuery(arrival, departure, placeId, catcheKeyListner, catcheLocationListner, context);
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

        if (result != null) {
            try {
                // Calling equalsIgnoreCase on the literal means a null call status compares false
                // and takes the null branch instead of throwing.
                if ("success".equalsIgnoreCase(result.getCallStatus())) {

                    listner.onLoadMoreCompletedListner(result.getResponce());

                } else {

                    listner.onLoadMoreCompletedListner(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            listner.onLoadMoreCompletedListner(null);
        }
        super.onPostExecute(result);
    }

}
