/*
 * Event filter screen that builds an EventsFilterFragment from intent extras and hands it the
 * event list carried in the events extra. It keeps the fragment so that reloadEventFilter can ask
 * it to reload. Navigation bookkeeping follows the other toolbar screens.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.ParcelableEventListObj;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.EventsFilterFragment;

public class EventFilterActivity extends ActivityWithToolbar{

	private EventsFilterFragment categoryLauncherFragment;
	Bundle bundle=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle=getIntent().getExtras();
		
		try{
			RelativeLayout mainContentFrame=(RelativeLayout)findViewById(R.id.mainContent);
			Configuration.mainContent=mainContentFrame;
			FragmentManager fm=getSupportFragmentManager();
			
			categoryLauncherFragment=EventsFilterFragment.newInstance(bundle.getString("name"), 
																				bundle.getString("id"), 
																				(Region) bundle.getSerializable("region"),
																				(Property) bundle.getSerializable("property"));
			// The list is set before the commit, so the fragment holds it before it is attached.
			// An events extra of another type throws and closes the screen.
			categoryLauncherFragment.setListData( ((ParcelableEventListObj)bundle.getSerializable("events")).getItemList());

			fm.beginTransaction().add(R.id.contentFrame, categoryLauncherFragment).commit();

			ContentActivity.parentsActvity.add(this);
		}catch(Exception e){
			onBackPressed();}
    }
	
	/**
	 * Lets other code trigger a reload. If onCreate failed, the fragment is null and the swallowed
	 * exception makes this call do nothing.
	 */
	public void reloadEventFilter(){
		try{
			categoryLauncherFragment.reloadEvents();
		}catch(Exception e){}
	}
	
	
	public void onBackClicked(View v){
		onBackPressed();
	}
	
	@Override
	protected void onResume() {
		try{
			RelativeLayout mainContentFrame=(RelativeLayout)findViewById(R.id.mainContent);
			Configuration.mainContent=mainContentFrame;
		}catch(Exception e){}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Works like the other screens: the title list, icon list and parentsActvity each lose
		// their last entry when BACKSTACK_ENTRIES is non-empty.
		if(Configuration.BACKSTACK_ENTRIES.size()>0){
			Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size()-1);
			Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size()-1);
			ContentActivity.quickAction=new QuickAction(this);
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size()-1);
		}
		super.onBackPressed();
	}
}
