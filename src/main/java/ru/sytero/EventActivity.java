/*
 * Event detail screen that passes its intent extras to an EventDetailFragment and shares the
 * navigation bookkeeping of the other toolbar screens.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.EventDetailFragment;

public class EventActivity extends ActivityWithToolbar{

	Bundle bundle=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle=getIntent().getExtras();
		
		try{
			RelativeLayout mainContentFrame=(RelativeLayout)findViewById(R.id.mainContent);
			Configuration.mainContent=mainContentFrame;
			FragmentManager fm=getSupportFragmentManager();
			
			// Takes eventID, region and the ISFROMDB flag. An absent boolean reads as false, while
			// a missing bundle throws and closes the screen through onBackPressed.
			EventDetailFragment eventFragment=EventDetailFragment.newInstance(bundle.getString("eventID"),
																			  (Region)bundle.getSerializable("region"),
																			  bundle.getBoolean("ISFROMDB"));
			fm.beginTransaction().add(R.id.contentFrame, eventFragment).commit();
			ContentActivity.parentsActvity.add(this);
		}catch(Exception e){
			onBackPressed();
		}
    }
	
	public void onBackClicked(View v){
		onBackPressed();
	}
	
	@Override
	protected void onResume() {
		try{
			RelativeLayout mainContentFrame=(RelativeLayout)findViewById(R.id.mainContent);
			// Points the shared mainContent back at this screen when it comes back to the front.
			Configuration.mainContent=mainContentFrame;
		}catch(Exception e){}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Pops the last back-stack title and icon, replaces ContentActivity.quickAction with one
		// bound to this screen, and drops the last parentsActvity entry before the system finishes
		// the screen.
		if(Configuration.BACKSTACK_ENTRIES.size()>0){
			Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size()-1);
			Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size()-1);
			ContentActivity.quickAction=new QuickAction(this);
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size()-1);
		}
		super.onBackPressed();
	}
}
