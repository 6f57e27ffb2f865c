/*
 * Fetches the payment types for one hotel in the background and passes the whole OfferPaymentTypes
 * object to a payment-types listener. doInBackground sends the hotel id and context to
 * executePaymentTypes and returns null when a network exception is caught. onPostExecute calls the
 * listener with the object on success and with null otherwise. On a non-success status with a
 * presentation message, that message is shown in an error dialog first. A null result or any
 * exception in onPostExecute also gives a null callback.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.OfferPaymentTypes;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadPaymentTypes extends AsyncTask<Void, Void, OfferPaymentTypes> {



    OfferPaymentTypes offerResponce;
    PososockInterface.OnPaymentTypesCompletedListner listner;
    Context context;
    /**
     * Passed unchanged to executePaymentTypes; the task itself does not check it for null.
     */
    private Long hotelId;

    public LoadPaymentTypes(Context c, Long hotel, PososockInterface.OnPaymentTypesCompletedListner paymentlistner) {

     hotelId=hotel;
        context = c;
        listner = paymentlistner;
    }

    @Override
    protected OfferPaymentTypes doInBackground(Void... params) {

        try {

            // Only network exceptions are caught; either one leaves offerResponce null so the
            // listener later receives null.
            OfferPaymentTypes resp = RequestManagerImpl.getClientInstance().executePaymentTypes(hotelId,context);
            offerResponce = resp;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(OfferPaymentTypes result) {

        try {
            if (result != null) {

                // A null call status throws here, and the outer catch turns that into a null
                // callback.
                if (result.getCallStatus().equalsIgnoreCase("success")) {
                    listner.onPaymentTypesCompletedListner(result);

                } else {
                    if (result.getPresentationMessage() != null) {
                        FileUtil.CustomDialog(context, "Error", result.getPresentationMessage());
                    }
                    listner.onPaymentTypesCompletedListner(null);
                }
            } else {

                listner.onPaymentTypesCompletedListner(null);


            }
        } catch (Exception e) {
            listner.onPaymentTypesCompletedListner(null);

        }
        super.onPostExecute(result);
    }

}
