/*
 * Downloads the shop list for a shop id, date and parent id on the IntentService worker thread and
 * saves it to the local database. The Intent extras carry the inputs. The activity reference and
 * database helper are read from static fields on ContentActivity. Failures are only printed.
 */
package ru.sytero.asynctask;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.ContentActivity;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.LandingShopResponceDAO;

public class LoadShopService extends IntentService {

	public LoadShopService() {
		super("LoadShopService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Missing SHOP_ID or PARENT_ID extras default to 0. A missing DATE gives null.
		Long shopId = intent.getLongExtra("SHOP_ID", 0);
		String date = intent.getStringExtra("DATE");
		// The parent id is sent as text: 42 becomes "42", and a missing extra becomes "0".
		Long parentID = intent.getLongExtra("PARENT_ID", 0);

		try {
			LandingShopResponceDAO resp = RequestManagerImpl.getClientInstance()
					.executeLandingPageShopQuery(shopId, date,
							ContentActivity.contentActivityRef,
							String.valueOf(parentID));

			// A null response throws here and is swallowed by the final catch, so nothing is
			// saved.
			if (resp.getShopList() != null) {
				DatabaseQueryHelper.saveShopData(resp.getShopList(),
						ContentActivity.databaseHelper);

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
