/*
 * Supplies autocomplete suggestions by sending the typed text to a remote search and showing each
 * returned region as a row with its long name and its type. The filter's performFiltering runs the
 * lookup and returns the region list or an empty result. Its publishResults swaps that list into
 * the list field, hides the loading spinner, and rebuilds the ArrayAdapter's string items from the
 * same regions. getCount, getView, getItem and getItemId read the list field, not the string
 * items. The context is cast to Activity for inflating rows and to BaseActivity for posting
 * refreshes.
 */
package ru.sytero.view.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.database.model.LandmarkRegionDAO;
import ru.sytero.database.model.SearchDestinationDAO;
import ru.sytero.utils.FileUtil;

public class AutoTextAdapter extends ArrayAdapter<String> implements Filterable {

	private Context context;
	/**
	 * Regions behind the rows, indexed by position; publishResults replaces the whole list on each
	 * filter pass.
	 */
	private List<LandmarkRegionDAO> list = new ArrayList<LandmarkRegionDAO>();
	private ProgressBar pr_loading;
	/**
	 * The last offline warning, kept so the next one can cancel it.
	 */
	private Toast toast;
	
	public AutoTextAdapter(Context _Context, int textViewResourceId, ProgressBar loading) {
		super(_Context, textViewResourceId);
		context = _Context;
		pr_loading = loading;
	}
	
	@Override
	public int getCount() {
		// Falls back to zero when list is null, which happens after a filter pass whose result
		// carried no values, such as an empty constraint.
		int i = 0;
		try {
			i = list.size();
		} catch (Exception ex) {
		}
		return i;
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder =new ViewHolder();

			// Any failure from here on returns convertView as it stands at that point, whether
			// freshly inflated or as passed in.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.auto_text_list, null);
			viewHolder.autoTextView = (TextView) convertView.findViewById(R.id.autoTextView);
			viewHolder.autoCategory = (TextView) convertView.findViewById(R.id.autoCategory);
			viewHolder.autoTextView.setText(list.get(position).getRegionNameLong());
			viewHolder.autoCategory.setText(list.get(position).getRegionType());
			convertView.setTag(viewHolder);
			return convertView;
		} catch (Exception ex) {
		}
		return convertView;
	}

	@Override
	public String getItem(int position) {
		return list.get(position).getRegionNameLong();
	}

	@Override
	public long getItemId(int position) {
		// The region ID, not the row index, is reported as the item ID.
		return list.get(position).getRegionID();
	}
	
	@Override
	public Filter getFilter() {
		Filter myFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				List<LandmarkRegionDAO> listLocal = new ArrayList<LandmarkRegionDAO>();
				// A null or empty constraint skips the lookup, so the result keeps null values and
				// a count of zero.
				if (constraint != null && constraint.length() > 0) {
					try {
						// performFiltering runs on the filter's worker thread, so the request
						// blocks here; when offline, a toast is shown instead and listLocal stays
						// empty.
						if(FileUtil.isNetworkAvailable(context)){
						    SearchDestinationDAO responceDestination = RequestManagerImpl.getClientInstance().getResult(constraint.toString());
						    Log.v("AutoComplete", "ResultOK");
						    listLocal = responceDestination.getDestinationList();
						}else{
							try{
								if(toast!=null){
									// Cancelling the previous toast means repeated typing while
									// offline shows one warning instead of a queue of them.
									toast.cancel();
								}
    					        toast = Toast.makeText(context, context.getResources().getString(R.string.internetError), Toast.LENGTH_SHORT);
    							toast.setGravity(Gravity.TOP, 0, 0);
    							toast.show();
							}catch(Exception _ex){}
							
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Log.v("AutoComplete", "ResultException");
					}
					Log.v("AutoComplete", "ResultSet");
					
					// A null destination list leaves values null and count zero, which
					// publishResults treats as no results.
					if (listLocal != null){
						try{
							filterResults.values = listLocal;
    						filterResults.count = listLocal.size();
						} catch (Exception ex) {
    					}
					}
					Log.v("AutoComplete", "Result2Set");
				}

				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence contraint,
					FilterResults results) {

				try{
					// The list field is replaced before the string items are cleared and re-added,
					// so the getters already see the new regions.
					list = (List<LandmarkRegionDAO>) results.values;
					Log.v("AutoComplete", "Result3Set");
					pr_loading.setVisibility(View.GONE);
				} catch (Exception ex) {
				}
				Log.v("AutoComplete", "Result4Set");
				
				try {
					AutoTextAdapter.this.clear();
				} catch (Exception ex) {
				}
				Log.v("AutoComplete", "Result5Set");
				
				((BaseActivity) context).runOnUiThread(new Runnable() {
					public void run() {
						notifyDataSetChanged();
					}
				});
				
				// values is read as an ArrayList here; when it is null, no string items are added.
				ArrayList<LandmarkRegionDAO> newValues = (ArrayList<LandmarkRegionDAO>) results.values;
				if (newValues != null)				
				    for (int i = 0; i < newValues.size(); i++) {
				    	AutoTextAdapter.this.add(newValues.get(i).getRegionNameLong());
				    }
				// A positive count refreshes the dropdown; zero tells the view that its data is no
				// longer valid.
				if (results != null && results.count > 0) { 
					((BaseActivity) context).runOnUiThread(new Runnable() {
						public void run() {
							notifyDataSetChanged();
						}
					});
					
				} else {
					((BaseActivity) context).runOnUiThread(new Runnable() {
						public void run() {
							notifyDataSetInvalidated();
						}
					});
				}
			}
			
		};
		return myFilter;
	}
	
/**
 * Holds the two row text views and is set as the row's tag; getView builds a new one on every
 * call.
 */
class ViewHolder {
		
	    TextView autoTextView;
	    TextView autoCategory;
	}
}
