/*
 * Hosts one PlacesDetailFragment built from the launching intent's extras and keeps shared static
 * state in step with it. On create and each resume it puts its mainContent layout in
 * Configuration.mainContent. On back it pops the last entry from the two Configuration back-stack
 * lists and removes itself from ContentActivity.parentsActvity.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.PlacesDetailFragment;

public class PlacesActivity extends ActivityWithToolbar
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
      
      
      // Expects the extras placeID, region and ISFROMDB; if the extras are absent or the region
      // cast fails, the catch below leaves the screen through onBackPressed.
      PlacesDetailFragment placeFragment = PlacesDetailFragment.newInstance(bundle.getString("placeID"), (Region)bundle.getSerializable("region"),bundle.getBoolean("ISFROMDB"));
      fm.beginTransaction().add(R.id.contentFrame, placeFragment).commit();
      ContentActivity.parentsActvity.add(this);
    }catch(Exception e){onBackPressed();}

	}

	public void onBackClicked(View v){onBackPressed();}
	
	@Override
	public void onBackPressed() 
	{
    
    if(Configuration.BACKSTACK_ENTRIES.size() > 0 )
    {
      // Both back-stack lists are popped together, so they are expected to stay the same length.
      Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size()-1);
      Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size()-1);
      
      ContentActivity.quickAction = new QuickAction(PlacesActivity.this);
      ContentActivity.parentsActvity.remove(this);
      
    }
    super.onBackPressed();
    
	}
	
	@Override
	protected void onResume() {
	  try{
      RelativeLayout mainContentFrame = (RelativeLayout)findViewById(R.id.mainContent);
      Configuration.mainContent = mainContentFrame;
      }catch(Exception e){}

	  super.onResume();
	}

}
