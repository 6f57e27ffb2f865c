/*
 * Hosts a HotelFilterFragment fed from intent extras and records this activity in the shared stack
 * kept by ContentActivity and Configuration. onCreate and onResume both store this screen's
 * mainContent layout in the static Configuration.mainContent. onBackPressed pops the last entry
 * from each shared back-stack list before finishing, and reloadHotelFilter forwards to the
 * fragment.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.ParcelableHotelListObj;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.HotelFilterFragment;

/**
 * Activity hosting the {@link HotelFilterFragment}.
 */
public class HotelFilterActivity extends ActivityWithToolbar {
    HotelFilterFragment categoryLauncherFragment ;
    
    Bundle bundle = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras read below are name, id, region and hotels; a missing bundle or key throws into
        // the catch, which leaves the screen through onBackPressed.
        bundle = getIntent().getExtras();
       try{
	    		RelativeLayout	mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
	    		Configuration.mainContent = mainContentFrame ;
	        	FragmentManager fm = getSupportFragmentManager();
	        	// A fragment restored from saved state is reused; only when none is found is a new
	        	// one built and added to contentFrame.
	        	categoryLauncherFragment = (HotelFilterFragment) restoredContent(savedInstanceState);
	        	if (categoryLauncherFragment == null) {
	        		categoryLauncherFragment = HotelFilterFragment.newInstance(bundle.getString("name"),bundle.getLong("id"),(Region)bundle.getSerializable("region"));
	    			fm.beginTransaction().add(R.id.contentFrame, categoryLauncherFragment).commit();
	        	}
	        	// The hotel list is handed over in both cases and is taken from the intent each
	        	// time.
	        	categoryLauncherFragment.setListData(((ParcelableHotelListObj) bundle.getSerializable("hotels")).getItemList());
	    		
	    		/** Adding the Activity in Stack;**/
	    		ContentActivity.parentsActvity.add(HotelFilterActivity.this);
	    		
       }catch(Exception e){
    	   onBackPressed();
       }
    }
    
	// for re-look and re-position the Filter
	public void reloadHotelFilter() {
		try {
			
			categoryLauncherFragment.reloadHotelFilter();
		} catch (Exception e) {

		}
	}
	@Override
	protected void onResume() {
		try{
		// Re-pointing the static reference on each resume makes it refer to this screen's layout
		// whenever the screen returns to the front.
		RelativeLayout	mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
		Configuration.mainContent = mainContentFrame;
		
	    }catch(Exception e){
	    	
	    }
	    super.onResume();
	}

	public void onBackClicked(View v) {
		onBackPressed();
	}

	   @Override
		public void onBackPressed() {			
			
	    	// The last entries of BACKSTACK_ENTRIES, BACKSTACK_ENTRIES_ICON and parentsActvity are
	    	// removed together, so the three lists must grow in step; only BACKSTACK_ENTRIES is
	    	// checked for emptiness.
	    	if(Configuration.BACKSTACK_ENTRIES.size() > 0 ){
	    		
	    		Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1) ;
	    		Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1) ;
	    		ContentActivity.quickAction = new QuickAction(HotelFilterActivity.this) ;

	    		ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() -1) ; /// Removing Activity From Stack
		    }
			super.onBackPressed();
		}
	
}
