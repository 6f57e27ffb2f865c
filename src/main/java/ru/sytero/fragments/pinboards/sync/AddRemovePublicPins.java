/*
 * Background worker that reads a pinboard id and an operation string from its starting intent and
 * sends both through the shared request client. It then asks the activity held in
 * ContentActivity.contentActivityRef to refresh pinboards, and only prints any exception.
 */
package ru.sytero.fragments.pinboards.sync;

import android.app.IntentService;
import android.content.Intent;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.api.request.RequestManagerImpl;

public class AddRemovePublicPins extends IntentService {

    String pinBoardID = "";
    String funtion = "";

    public AddRemovePublicPins() {
        super("AddPinboardService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            pinBoardID = intent.getStringExtra("pinBoardID");
            funtion = intent.getStringExtra("funtion");
            // The stored activity reference is the context for the request and must be a
            // BaseActivity, or the cast on the next line throws.
            RequestManagerImpl.getClientInstance().addRemovePinboard(ContentActivity.contentActivityRef, pinBoardID, funtion);
            ((BaseActivity)ContentActivity.contentActivityRef).updatePinboardService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
