/*
 * Sends locally queued delete operations to the server, either for single pinboard items or for
 * whole pinboards, chosen by the ISGROUP intent extra. It does work only when the saved user id is
 * not the string "NULL" and the network is available. Rows with operation "Delete" are read from
 * the helper's DeleteUpdatePinboard table, filtered by isItem. They are serialized into a JSON
 * object keyed by their index and posted with the user id. The response and the same rows then go
 * to settleDeleteQueue. Exceptions are printed and otherwise ignored.
 */
package ru.sytero.fragments.pinboards.sync;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.fragments.pinboards.model.DeleteItemDAO;
import ru.sytero.fragments.pinboards.model.DeleteUpdatePinboard;
import ru.sytero.utils.FileUtil;

public class PinboardItemRemoveService extends IntentService {

    /**
     * Set for each intent: false sends item deletions and true sends pinboard deletions.
     */
    private boolean isGrouptoDelete;

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public PinboardItemRemoveService() {
        super("PinboardItemRemoveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            isGrouptoDelete = intent.getBooleanExtra("ISGROUP", false);
            Configuration config = new Configuration(ContentActivity.contentActivityRef);


            // When the saved user id equals the string "NULL", the empty branch skips all work.
            if (config.getUserIdSaved().equals("NULL")) {
            } else {
                if (FileUtil.isNetworkAvailable(ContentActivity.contentActivityRef)) {
                    if (!isGrouptoDelete) {
                        String finaljsonString = "";
                        DatabaseHelper helper = ((BaseActivity) ContentActivity.contentActivityRef).getHelper();
                        if (helper != null) {
                            // isItem true selects item-level deletions; the group branch below
                            // uses false.
                            List<DeleteUpdatePinboard> queuedDeletes = helper.getDeleteUpdatePinDao().queryBuilder().where().eq("operation", "Delete").and().eq("isItem", true).query();

                            String jsonString = "";
                            String itemID = "";
                            int i = 0;
                            for (DeleteUpdatePinboard queuedDelete : queuedDeletes) {
                                String initial = "";
                                // A comma before every entry except the first keeps the joined
                                // object valid JSON.
                                if (i != 0) {
                                    initial = ",";
                                }
                                itemID = queuedDelete.getPinnedItemId();
                                // For two rows this builds
                                // "0":{"pinItemId":"a","pinboardId":"g","ownerId":5},"1":{...}.
                                // getGroup_type supplies the pinboard id, and ownerId is written
                                // without quotes.
                                jsonString = initial + "\"" + i + "\":{" + "\"pinItemId\":" + "\"" + itemID + "\"" +
                                        "," + "\"pinboardId\":"+"\"" + queuedDelete.getGroup_type() + "\"" + "," +
                                        "\"ownerId\":"+queuedDelete.getUserId()+ "}";
                                finaljsonString += jsonString;
                                i++;
                            }
                            // An empty queue still yields "{}", and that is posted too.
                            String serviceJson = "{" + finaljsonString + "}";
                            Log.v("", "DeleteJson " + serviceJson);
                            try {
                                // The list handed to settleDeleteQueue is the one serialized
                                // above, not a fresh query.
                                DeleteItemDAO deteteOnlineItems = RequestManagerImpl.getClientInstance().deteteOnlineItems(
                                        ContentActivity.contentActivityRef, serviceJson,
                                        config.getUserIdSaved());
                                // An exception leaves the queue untouched.
                                helper.settleDeleteQueue(deteteOnlineItems, queuedDeletes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        String finaljsonString = "";
                        DatabaseHelper helper = ((BaseActivity) ContentActivity.contentActivityRef).getHelper();
                        if (helper != null) {
                            // Pinboard deletions are the queued "Delete" rows whose isItem is
                            // false.
                            List<DeleteUpdatePinboard> queuedDeletes = helper.getDeleteUpdatePinDao().queryBuilder().where().eq("operation", "Delete").and().eq("isItem", false).query();

                            String jsonString = "";
                            String itemID = "";
                            int i = 0;
                            for (DeleteUpdatePinboard queuedDelete : queuedDeletes) {
                                String initial = "";
                                if (i != 0) {
                                    initial = ",";
                                }
                                itemID = queuedDelete.getPinnedItemId();
                                // Group entries map the index straight to the id, for example
                                // {"0":"p1","1":"p2"} for two queued pinboards.
                                jsonString = initial + "\"" + i + "\":\"" + itemID + "\"";
                                finaljsonString += jsonString;
                                i++;
                            }
                            String serviceJson = "{" + finaljsonString + "}";
                            try {
                                // Posted through deteteOnlineGroup instead of deteteOnlineItems;
                                // settling the queue works the same way.
                                DeleteItemDAO deteteOnlineItems = RequestManagerImpl.getClientInstance().deteteOnlineGroup(
                                        ContentActivity.contentActivityRef, serviceJson,
                                        config.getUserIdSaved());
                                helper.settleDeleteQueue(deteteOnlineItems, queuedDeletes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures in the configuration, the network check or the queue query end up here and
            // are only printed.
            e.printStackTrace();
        }
    }
}
