/*
 * Requests the details of one place, identified by a string id, together with a cache key and a
 * location string, and hands the whole PlcaesDetailMaster to a places-description listener.
 * doInBackground catches any Exception as well as network errors, so every failure in the request
 * becomes a null result. On success the listener gets the result with false as its second
 * argument. On failure it gets null with false, after an error dialog whenever a non-success
 * response carries an alert message.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadPlacesDetalAsycTask extends AsyncTask<Void, Void, PlcaesDetailMaster> {
    /**
     * Starts empty, but the constructor always replaces it with the given id.
     */
    String placeId = "";
    String arrival, departure;
    PlcaesDetailMaster offerResponce;
    PososockInterface.OnPlacesDescriptionCompletedListner listner;
    Context context;
    private String catcheKeyRegion;
    /**
     * Starts empty, but the constructor replaces it with the lntLng argument, which is passed as
     * the last argument of executePlacesDetailBreakingQuery.
     */
    private String location = "";

    public LoadPlacesDetalAsycTask(Context c, final String id, final String catcheKey, String lntLng, PososockInterface.OnPlacesDescriptionCompletedListner offerListner) {

        placeId = id;
        catcheKeyRegion = catcheKey;
        context = c;
        location = lntLng;

        listner = offerListner;
    }

    @Override
    protected PlcaesDetailMaster doInBackground(Void... params) {

        try {

            // The argument order differs from the constructor: id, context, cache key, then
            // location.
            PlcaesDetailMaster resp = RequestManagerImpl.getClientInstance().executePlacesDetailBreakingQuery(placeId, context, catcheKeyRegion, location);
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
    protected void onPostExecute(PlcaesDetailMaster result) {

        try {
            if (result != null) {
                // A null call status throws here, and the outer catch turns that into a null
                // callback.
                if (result.getCallStatus().equalsIgnoreCase("success")) {
                    listner.onPlacesDescriptionCompletedListner(result, false);

                } else {
                    if (result.getAlertMessage() != null) {
                        FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
                    }
                    listner.onPlacesDescriptionCompletedListner(null, false);
                }
            } else {
                listner.onPlacesDescriptionCompletedListner(null, false);
            }
        } catch (Exception e) {
            listner.onPlacesDescriptionCompletedListner(null, false);
        }

        super.onPostExecute(result);
    }

}
