/*
 * Parses a stored region-detail response string in the background, with no network request, and
 * passes its inner response to a region-description listener. Every callback passes true as the
 * second argument, unlike the offline event and places tasks, which pass false. Any exception
 * while parsing is printed and yields a null result. A non-success status shows the alert message,
 * if present, in an error dialog before the null callback. A null result gives a null callback
 * with no dialog.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.RegionStatusDetail;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadOfflineRegionDetailAsyncTask extends AsyncTask<Void, Void, RegionStatusDetail> {
    /**
     * Starts empty, but the constructor replaces it with the response text to parse.
     */
    String responce = "";
    RegionStatusDetail offerResponce;
    PososockInterface.OnRegionDescriptionCompletedListner listner;
    Context context;

    public LoadOfflineRegionDetailAsyncTask(Context c, String resp, PososockInterface.OnRegionDescriptionCompletedListner offerListner) {
        responce = resp;
        context = c;
        listner = offerListner;
    }

    @Override
    protected RegionStatusDetail doInBackground(Void... params) {

        try {

            // Any exception is caught below and leaves offerResponce null.
            RegionStatusDetail resp = RequestManagerImpl.getClientInstance().parseRegionDetailQueryResp(responce, context);
            offerResponce = resp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(RegionStatusDetail result) {
        try {
            if (result != null) {
                // A null call status throws here, and the catch ends in the null callback with the
                // same true flag.
                if (result.getCallStatus().equalsIgnoreCase("success")) {
                    listner.onRegionDescriptionCompletedListner(result.getResponce(),true);

                } else {
                    if (result.getAlertMessage() != null) {
                        FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
                    }
                    listner.onRegionDescriptionCompletedListner(null,true);
                }
            } else {

                listner.onRegionDescriptionCompletedListner(null,true);


            }
        } catch (Exception e) {
            listner.onRegionDescriptionCompletedListner(null,true);

        }
        super.onPostExecute(result);
    }
}
