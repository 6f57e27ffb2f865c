/*
 * Shows a PlacesFilterFragment built from the launching intent's extras and hands it the places
 * list carried in the same bundle. On create and resume it puts its mainContent layout in
 * Configuration, and it registers itself in ContentActivity.parentsActvity. On back it pops the
 * shared back-stack lists and unregisters itself before finishing.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.ParcelablePlacesListObj;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.PlacesFilterFragment;

public class PlacesFilterActivity extends ActivityWithToolbar
{

	Bundle bundle = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getIntent().getExtras();
    try
    {
      
      RelativeLayout mainContentFrame = (RelativeLayout)findViewById(R.id.mainContent);
      Configuration.mainContent = mainContentFrame;
    	
    	FragmentManager fm = getSupportFragmentManager();
    	
    	// Reads the extras name, id, region and property; any failure here, such as missing
    	// extras, falls to the catch, which backs out of the screen.
    	PlacesFilterFragment categoryLauncherFragment = PlacesFilterFragment.newInstance(bundle.getString("name"), bundle.getString("id"), (Region)bundle.getSerializable("region"), (Property)bundle.getSerializable("property"));
      // The places extra is read through getSerializable and cast to ParcelablePlacesListObj, and
      // its item list goes to the fragment.
      categoryLauncherFragment.setListData((((ParcelablePlacesListObj)bundle.getSerializable("places"))).getItemList());
      fm.beginTransaction().add(R.id.contentFrame, categoryLauncherFragment).commit();
      
      ContentActivity.parentsActvity.add(this);
    }catch(Exception e){onBackPressed();}
	}
	
	@Override
	protected void onResume(){
	  try{
	    RelativeLayout mainContentFrame = (RelativeLayout)findViewById(R.id.mainContent);
      Configuration.mainContent = mainContentFrame;
     }catch(Exception e){}
	  super.onResume();
	}
	
	public void onBackClicked(View v){onBackPressed();}
	
	@Override
	public void onBackPressed() 
	{
    if(Configuration.BACKSTACK_ENTRIES.size() > 0)
    {
      Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size()-1);
      Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size()-1);
      
      // Each time an entry is popped, a new QuickAction bound to this activity replaces the shared
      // ContentActivity.quickAction.
      ContentActivity.quickAction = new QuickAction(PlacesFilterActivity.this);
      ContentActivity.parentsActvity.remove(PlacesFilterActivity.this);
    }
    super.onBackPressed();
	}
}
