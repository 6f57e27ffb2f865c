/*
 * Booking confirmation screen that builds its content fragment from intent extras and keeps the
 * app's shared navigation stacks in step. onCreate registers the screen in parentsActvity and
 * points Configuration.mainContent at its root layout, and onBackPressed pops the matching
 * entries.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.Property;
import ru.sytero.fragments.BookingConfirmationFragment;

public class BookingConfirmActivity extends ActivityWithToolbar{

	Bundle bundle=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle=getIntent().getExtras();
		// Each screen pushes itself onto parentsActvity; onBackPressed pops the last entry.
		// A recreated screen takes over the entry of the instance it replaces.
		if(savedInstanceState!=null && ContentActivity.parentsActvity.size()>0)
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size()-1);
		ContentActivity.parentsActvity.add(this);

		try{
			RelativeLayout mainContentFrame=(RelativeLayout)findViewById(R.id.mainContent);
			Configuration.mainContent=mainContentFrame;
			FragmentManager fm=getSupportFragmentManager();
			
			// Missing extras or a wrong type throw here, and the catch closes the screen through
			// onBackPressed.
			BookingConfirmationFragment categoryFragment=BookingConfirmationFragment
					.newInstance((BookingConfirmationResponce)bundle.getSerializable("resp"), 
								 (Property) bundle.getSerializable("property"),
								 bundle.getString("status"),
								 (BookingRateInfo)bundle.getSerializable("rateInformation"),
								 bundle.getBoolean("isFromPinBoard"));

			// On recreation the FragmentManager restores the fragment it held, so adding it again
			// would put a second copy in contentFrame.
			if(savedInstanceState==null)
				fm.beginTransaction().add(R.id.contentFrame, categoryFragment).commit();
		}catch(Exception e){
			onBackPressed();
		}
    }
	
	@Override
	protected void onResume() {
		// Re-points the shared mainContent at this screen's root whenever it returns to the front,
		// since another screen may have set it.
		try{
			RelativeLayout mainContentFrame=(RelativeLayout)findViewById(R.id.mainContent);
			Configuration.mainContent=mainContentFrame;
		}catch(Exception e){}
		super.onResume();
	}
	
	public void onBackClicked(View v){
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// Pops the last title and icon entries together, replaces the shared QuickAction with one
		// bound to this screen, and drops the last parentsActvity entry.
		if(Configuration.BACKSTACK_ENTRIES.size()>0){
			Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size()-1);
			Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size()-1);
			ContentActivity.quickAction=new QuickAction(this);
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size()-1);
		}
		super.onBackPressed();
	}
}
