/*
 * Fetches the filter items for places near a location in the background and passes the whole
 * FilterPlacesObj to a places-filter listener. The location arrives as a ready-made query string
 * and goes unchanged to executePlacesFilterQuery. A caught network exception makes doInBackground
 * return null. On a null result the listener gets null and a generic server-error dialog follows.
 * On a non-success status with a presentation message, the dialog comes first and then the null
 * callback.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.FilterPlacesObj;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadPlacesFilterItems extends AsyncTask<Void, Void, FilterPlacesObj> {
    private FilterPlacesObj responce;
    PososockInterface.OnPlacesFilterCompletedListner listner;
     Context context;
    /**
     * Passed unchanged to executePlacesFilterQuery; the task does not build or check it.
     */
    String latLongQuery;
    public LoadPlacesFilterItems(Context c,String query,PososockInterface.OnPlacesFilterCompletedListner offerListner){

        this.latLongQuery=query;
        this.context=c;
        this.listner=offerListner;

    }

    @Override
    protected FilterPlacesObj doInBackground(Void... params) {
        try {

            // Only network exceptions are caught; either one leaves responce null, which leads to
            // the generic error path in onPostExecute.
            FilterPlacesObj resp = RequestManagerImpl.getClientInstance().executePlacesFilterQuery(context,latLongQuery);
            responce = resp;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responce;
    }

    @Override
    protected void onPostExecute(FilterPlacesObj result) {
        try {
            if (result != null) {

                // A null call status throws here, and the outer catch turns that into a null
                // callback.
                if (result.getCallStatus().equalsIgnoreCase("success")) {
                    listner.onPlacesFilterCompletedListner(result);

                } else if (result.getPresentationMessage() != null) {
                    FileUtil.CustomDialog(context, "Error", result.getPresentationMessage());
                    listner.onPlacesFilterCompletedListner(null);

                }
            } else {

                // In the null case the listener is told before the generic error dialog appears,
                // the reverse of the order used in the presentation-message branch.
                listner.onPlacesFilterCompletedListner(null);
                FileUtil.CustomDialog(context, "Error", context.getString(R.string.internel_server_error_string));

            }
        } catch (Exception e) {
            listner.onPlacesFilterCompletedListner(null);

        }
        super.onPostExecute(result);
    }
}
