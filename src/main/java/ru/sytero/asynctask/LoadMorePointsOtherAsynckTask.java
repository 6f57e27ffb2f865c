/*
 * Loads map points within a radius of a latitude and longitude in the background and delivers them
 * to a map-event listener. Coordinates and radius stay strings and go unchanged to
 * executeLoadRadiusPointsQuery together with the isOther flag. On success the whole response
 * object, not an inner part, goes to the listener. A network failure leaves the result null, which
 * gives a null callback; a non-success status that carries an alert message shows an error dialog
 * first and then calls back with null.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.SeeMoreRadiusPoints;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadMorePointsOtherAsynckTask extends AsyncTask<Void, Void, SeeMoreRadiusPoints> {
    String lattitude = "", departure;
    SeeMoreRadiusPoints offerResponce;
    PososockInterface.OnLoadMapEventCompletedListner listner;
    Context context;
    String longitude;
    String rad;
    ProgressBar bar;
    /**
     * Forwarded as the last argument of executeLoadRadiusPointsQuery; it is false unless the
     * constructor receives isOther as true.
     */
    private boolean isOtherPoints = false;

    public LoadMorePointsOtherAsynckTask(Context c, final String lat, final String longi, final String radius,
                                         PososockInterface.OnLoadMapEventCompletedListner offerListner, boolean isFirstTime, ProgressBar barProgress, boolean isOther) {

        lattitude = lat;
        context = c;
        listner = offerListner;
        longitude = longi;
        rad = radius;
        bar = barProgress;
        isOtherPoints = isOther;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected SeeMoreRadiusPoints doInBackground(Void... params) {

        try {

            // Only network exceptions are caught here; either one leaves offerResponce null, so
            // the null branch of onPostExecute runs.
            SeeMoreRadiusPoints resp = RequestManagerImpl.getClientInstance().executeLoadRadiusPointsQuery(lattitude, context, longitude, rad, isOtherPoints);
            offerResponce = resp;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(SeeMoreRadiusPoints result) {
        // The try turns any exception, including a NullPointerException from a null call status,
        // into a null callback instead of letting it escape on the UI thread.
        try {
            if (result != null) {
                if (result.getCallStatus().equalsIgnoreCase("success")) {
                    listner.onLoadMapEventCompletedListner(result);

                } else if (result.getAlertMessage() != null) {
                    // The server's alert text is shown in a dialog titled Error before the
                    // listener is told the load produced nothing.
                    FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
                    listner.onLoadMapEventCompletedListner(null);
                }
            } else {

                listner.onLoadMapEventCompletedListner(null);
            }
        } catch (Exception e) {
            listner.onLoadMapEventCompletedListner(null);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

}
