/*
 * Loads map points within a radius of a latitude/longitude pair on a background thread and hands
 * them to a map-radius listener. Instead of a dialog, the given ProgressBar is made visible before
 * the request and hidden afterwards on the main thread. The isOther flag is sent with the request.
 * Success forwards the response. A failed status with an alert shows a dialog and forwards null. A
 * null result or an exception forwards null.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.SeeMoreRadiusPoints;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadMoreMapPointsAsynckTask extends
        AsyncTask<Void, Void, SeeMoreRadiusPoints> {

    Context context;
    SeeMoreRadiusPoints offerResponce;
    String lattitude = "";
    String longitude;
    String rad;
    /**
     * Must not be null, because onPreExecute and onPostExecute use it without a check.
     */
    ProgressBar bar;

    private boolean isOtherPoints = false;
    PososockInterface.OnLoadMapRadiusCompletedListner listner;

    String departure;

    public LoadMoreMapPointsAsynckTask(Context c, String lat, String longi, String radius,
        PososockInterface.OnLoadMapRadiusCompletedListner offerListner, boolean isFirstTime,
        ProgressBar barProgress, boolean isOther) {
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
        // onPreExecute runs on the main thread before doInBackground, so the view can be changed
        // here.
        bar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected SeeMoreRadiusPoints doInBackground(Void... params) {
        try

        {

            SeeMoreRadiusPoints resp = RequestManagerImpl.getClientInstance()
                .executeLoadRadiusPointsQuery(lattitude, context, longitude, rad, isOtherPoints);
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

        // The bar is hidden before the result is inspected, so it goes away on every path,
        // including an exception thrown by the listener.
        bar.setVisibility(View.GONE);

        try {
            if (result != null) {

                if (result.getCallStatus().equalsIgnoreCase("success")) {

                    listner.onLoadMapRadiusCompletedListner(result);

                } else {
                    // A failed status without an alert message hides the bar but makes no listener
                    // call.
                    if (result.getAlertMessage() != null) {
                        FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
                        listner.onLoadMapRadiusCompletedListner(null);

                    }
                }

            } else {
                listner.onLoadMapRadiusCompletedListner(null);

                // Call failed entirely.

            }
        } catch (Exception e) {
            listner.onLoadMapRadiusCompletedListner(null);

        }
        super.onPostExecute(result);
    }

    /**
     * On cancellation AsyncTask calls this method instead of onPostExecute, and this override only
     * calls super, so the bar is not hidden and the listener is not called.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
