/*
 * Parses a stored place-detail response string in the background, with no network request, and
 * hands the whole PlcaesDetailMaster to a places-description listener. It uses the same listener
 * type as LoadPlacesDetalAsycTask, and like that task it always passes false as the second
 * argument. Any parse exception is printed and yields null. On a non-success status the alert
 * message, if present, is shown in an error dialog before the null callback. A null result gives a
 * null callback with no dialog.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.PlcaesDetailMaster;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadOfflinePlacesDescription extends AsyncTask<Void, Void, PlcaesDetailMaster> {

    String arrival, departure;
    /**
     * Starts empty, but the constructor replaces it with the saved response, which
     * parsePlacesDetailQueryResp reads unchanged.
     */
    String placeresp = "";
    PlcaesDetailMaster offerResponce;
    PososockInterface.OnPlacesDescriptionCompletedListner listner;
    Context context;

    public LoadOfflinePlacesDescription(Context c, String resp, PososockInterface.OnPlacesDescriptionCompletedListner offerListner) {

        placeresp = resp;
        context = c;
        listner = offerListner;
    }

    @Override
    protected PlcaesDetailMaster doInBackground(Void... params) {

        try {

            // Exceptions of any type are caught below, so a malformed string leads to the null
            // branch of onPostExecute.
            PlcaesDetailMaster resp = RequestManagerImpl.getClientInstance().parsePlacesDetailQueryResp(placeresp, context);
            offerResponce = resp;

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
