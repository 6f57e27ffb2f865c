/*
 * Runs a text search for destinations on a background thread and passes the resulting destination
 * list to a search listener. No progress dialog is used. The listener is called only for a success
 * status with a non-null list. A failed status shows its alert message in a dialog when one is
 * present.
 */
package ru.sytero.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.SearchDestinationDAO;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class LoadLandmarkAsynkTask extends
		AsyncTask<Void, Void, SearchDestinationDAO> {
	private SearchDestinationDAO list;
	Context context;
	String searchText;
	PososockInterface.OnSearchCompletedListner listner;

	public LoadLandmarkAsynkTask(Context c, String text,
			PososockInterface.OnSearchCompletedListner offerListner) {
		searchText = text;
		listner = offerListner;
		context = c;

	}

	@Override
	protected SearchDestinationDAO doInBackground(Void... params) {
		try {

			// toString on a String returns the same text, but it throws NullPointerException when
			// searchText is null; the last catch logs that, and the task returns null.
			list = RequestManagerImpl.getClientInstance().getResult(
					searchText.toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	@Override
	protected void onPostExecute(SearchDestinationDAO result) {
		if (result != null) {

			if (result.getCallStatus().equalsIgnoreCase("success")) {

				if (result.getDestinationList() != null) {
					listner.onSearchCompletedListner(result.getDestinationList());

				}
			} else {

				if (result.getAlertMessage() != null) {
					FileUtil.CustomDialog(context, "Error",
							result.getAlertMessage());
				}
			}

		}
		super.onPostExecute(result);
	}

}
