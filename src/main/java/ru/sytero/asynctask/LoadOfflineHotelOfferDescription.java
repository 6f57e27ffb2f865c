/*
 * Parses a stored offer-description response string in the background, with no network request,
 * and passes its inner response to a description listener. It uses the same
 * OnDescriptionCompletedListner type as LoadOfferBeakingAsyncTask, so one listener can take both
 * online and offline results. Any parse exception is printed and leads to a null result. A
 * non-success status shows the alert message, if present, before the null callback. A null result
 * gives a null callback with no dialog.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.OfferStatusReuestDescription;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadOfflineHotelOfferDescription extends AsyncTask<Void, Void, OfferStatusReuestDescription> {
    /**
     * Starts empty, but the constructor always replaces it with the response text to parse.
     */
    String responce = "";
    OfferStatusReuestDescription offerResponce;
    PososockInterface.OnDescriptionCompletedListner listner;
    Context context;

    public LoadOfflineHotelOfferDescription(Context c, String resp, PososockInterface.OnDescriptionCompletedListner offerListner) {
        responce = resp;
        context = c;
        listner = offerListner;
    }

    @Override
    protected OfferStatusReuestDescription doInBackground(Void... params) {

        try {

            // Any exception while parsing is caught below, leaving offerResponce null.
            OfferStatusReuestDescription resp = RequestManagerImpl.getClientInstance().parseOfferDescriptionQuery(responce, context);
            offerResponce = resp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(OfferStatusReuestDescription result) {
        try {
            if (result != null) {
                // A null call status throws here, and the catch turns that into a null callback.
                if (result.getCallStatus().equalsIgnoreCase("success")) {
                    listner.onDescriptionCompletedListner(result.getResponce());

                } else {
                    if (result.getAlertMessage() != null) {
                        FileUtil.CustomDialog(context, "Error", result.getAlertMessage());
                    }
                    listner.onDescriptionCompletedListner(null);
                }
            } else {

                listner.onDescriptionCompletedListner(null);
            }
        } catch (Exception e) {
            listner.onDescriptionCompletedListner(null);
        }
        super.onPostExecute(result);
    }

}
