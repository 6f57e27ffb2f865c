/*
 * Loads a further page of hotel filter results for a place id, a query string and a cache key on a
 * background thread, and hands them to a load-more listener. No progress dialog or error dialog is
 * used. A success status passes the response and any other status passes null. A null response, or
 * an exception while the status is checked, leads to no listener call at all.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.interfaces.PososockInterface;

public class LoadMoreHotelsFilter extends
        AsyncTask<Void, Void, HotelFilterResponce> {
    HotelFilterResponce offerResponce;
    Context context;
    Long placeId = 0l;
    String departure;
    String arrival;
    private String query;
    private String catcheKeyListner;
    PososockInterface.OnLoadMoreHotelFilterCompletedListner listner;


    public LoadMoreHotelsFilter(Context c, Long placeID,String query,String catcheKey, PososockInterface.OnLoadMoreHotelFilterCompletedListner offerListner) {
        placeId = placeID;
        this.query = query;
        context = c;
        listner = offerListner;
        catcheKeyListner=catcheKey;

    }

    @Override
    protected HotelFilterResponce doInBackground(Void... params) {
        // Every exception is caught and logged, so a failed request shows up only as a null
        // result.
        try

        {

            HotelFilterResponce resp = RequestManagerImpl.getClientInstance()
                .executeLoadMoreHotelFilterQuery(placeId, query,catcheKeyListner, context);
            offerResponce = resp;
        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return offerResponce;
    }

    @Override
    protected void onPostExecute(HotelFilterResponce result) {

        // The null check sits outside the try, so a null response skips the listener entirely
        // instead of passing null.
        if (result != null) {

            try {
                if (result.getCallStatus().equalsIgnoreCase("success")) {

                    listner.onLoadMoreHotelFilterCompletedListner(result);

                } else {
                    listner.onLoadMoreHotelFilterCompletedListner(null);

                }

            } catch (Exception ex) {

            }
        }
        super.onPostExecute(result);
    }

}
