/*
 * Booking details screen that hosts one BookingInfoFragment built from intent extras and exposes
 * it through a static field. onCreate reuses the fragment that restoredContent returns for the
 * saved state, or else creates and adds a new one. It then pushes the screen onto parentsActvity,
 * and onBackPressed pops the shared stacks.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.fragments.BookingInfoFragment;

public class BookingInfoActivity extends ActivityWithToolbar{

	Bundle bundle=null;
	/**
	 * Because this field is static, getFragment returns the fragment of the most recently created
	 * instance of this screen.
	 */
	static BookingInfoFragment categoryFragment=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle=getIntent().getExtras();
		
		try{
			RelativeLayout mainContentFrame=(RelativeLayout)findViewById(R.id.mainContent);
			Configuration.mainContent=mainContentFrame;
			FragmentManager fm=getSupportFragmentManager();
			
			// A new fragment is built from selectedRoom, property, responce and descriptionHotel
			// and added only when none comes back for the saved state.
			categoryFragment=(BookingInfoFragment)restoredContent(savedInstanceState);
			if(categoryFragment==null){
				categoryFragment=BookingInfoFragment.newInstance((OfferHotelRoomList)bundle.getSerializable("selectedRoom"), 
						(Property) bundle.getSerializable("property"),
						(UserProfileDAO)bundle.getSerializable("responce"),
						(OfferRequestHotelSubResponce)bundle.getSerializable("descriptionHotel"));
				fm.beginTransaction().add(R.id.contentFrame, categoryFragment).commit();
			}
			ContentActivity.parentsActvity.add(this);
		}catch(Exception e){
			// Any failure, absent extras included, closes the screen, and the push onto
			// parentsActvity is skipped.
			onBackPressed();
		}
    }
	
	public static BookingInfoFragment getFragment(){
		return categoryFragment;
	}
	
	@Override
	protected void onResume() {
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
		if(Configuration.BACKSTACK_ENTRIES.size()>0){
			Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size()-1);
			Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size()-1);
			ContentActivity.quickAction=new QuickAction(this);
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size()-1);
		}
		super.onBackPressed();
	}
}
