/*
 * Turns a stored event-detail response string into an EventDetailsMaster in the background,
 * without a network request, and hands it to an event-description listener. Parsing goes through
 * the same shared request client as the online tasks. Any exception from it is printed and yields
 * a null result. Every callback passes false as its second argument, whether or not parsing
 * succeeded. On a non-success status with a presentation message, that message is shown in an
 * error dialog before the null callback.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.EventDetailsMaster;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadOfflineEventDetails extends AsyncTask<Void, Void, EventDetailsMaster> {

    String arrival, departure;
    /**
     * Starts empty, but the constructor replaces it with the saved response, which is parsed
     * unchanged.
     */
    String eventResp = "";
    EventDetailsMaster offerResponce;
    PososockInterface.OnEventDescriptionCompletedListner listner;
    Context context;

    public LoadOfflineEventDetails(Context c, String resp, PososockInterface.OnEventDescriptionCompletedListner offerListner) {

        eventResp = resp;
        context = c;
        listner = offerListner;
    }

    @Override
    protected EventDetailsMaster doInBackground(Void... params) {

        try {

            // Any Exception is caught here, not only I/O errors, so a malformed string simply
            // produces a null result.
            EventDetailsMaster resp = RequestManagerImpl.getClientInstance().parseEventDetailQueryResp(eventResp, context);
            offerResponce = resp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(EventDetailsMaster result) {
        try {
            if (result != null) {
                if (result.getCallStatus().equalsIgnoreCase("success")) {
                    listner.onEventDescriptionCompletedListner(result, false);

                } else {
                    // This task reads getPresentationMessage, where the hotel and places
                    // description tasks read getAlertMessage.
                    if (result.getPresentationMessage() != null) {
                        FileUtil.CustomDialog(context, "Error", result.getPresentationMessage());
                    }
                    listner.onEventDescriptionCompletedListner(null, false);
                }
            } else {

                listner.onEventDescriptionCompletedListner(null, false);
            }
        } catch (Exception e) {
            listner.onEventDescriptionCompletedListner(null, false);
        }
        super.onPostExecute(result);
    }

}
