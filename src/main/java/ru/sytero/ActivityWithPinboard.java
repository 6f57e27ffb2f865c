/*
 * Screen base with a pinboard drop area: dropping a dragged item on the pinbar view either saves
 * it or raises its count. MyDragListener reads the dropped clip and looks up the region id through
 * the database helper. It then updates the existing row, or starts AddPinBoardService and adds a
 * local row, and finally calls setPinbar. setPinbar and hidePinboard do nothing in this class.
 */
package ru.sytero;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.sytero.asynctask.AddPinBoardService;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.utils.FileUtil;

public class ActivityWithPinboard extends BaseActivity{

	protected List<TravelBoard> items=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinbar);
		try{
		// A failure here, such as a layout without a pinbar view, is swallowed and leaves the
		// screen without drop handling.
		findViewById(R.id.pinbar).setOnDragListener(new MyDragListener());
		}catch(Exception e){
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FileUtil.googleAnalytics(this, Configuration.GOOGLE_ANALYTICS_PINBOARD_SCREEN, getString(R.string.pinboardTitle));
	}
	
	public void setPinbar()
	{
		
	}
	
	/**
	 * The edit button only logs when clicked. If a row lacks a deleteButton, the catch swallows
	 * the exception and the rows after it keep their buttons.
	 */
	public void setNonEditMode()
	{
		try{
			getImageButton(R.id.editButton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					Log.d(getClass().getSimpleName(), "delete clicked");
				}
			});
			
	    	LinearLayout pinbarLayout=getLinearLayout(R.id.pinboardLayout);
	    	
	    	for(int i=0;i<pinbarLayout.getChildCount();i++)
	    	{
	    		pinbarLayout.getChildAt(i).findViewById(R.id.deleteButton).setVisibility(View.GONE);
	    	}
	    }catch(Exception e){}
	}
	
	public void showPinboard(){
		setPinbar();
	}
	
	public void hidePinboard(){}
	
	class MyDragListener implements View.OnDragListener {
        
		/**
		 * Holds the clip of the latest drop or drag-end event; each case reassigns it before use.
		 */
		ClipData clipData;
		@Override
		public boolean onDrag(View v, DragEvent event) 
		{
			switch(event.getAction())
			{
				//fires when the drag starts
	            case DragEvent.ACTION_DRAG_STARTED:
	            	Log.i(getClass().getSimpleName(), "ACTION_DRAG_STARTED");
					break;
				//fires when the dragged item enters the drop area
	            case DragEvent.ACTION_DRAG_ENTERED:
	            	Log.i(getClass().getSimpleName(), "ACTION_DRAG_ENTERED");
	            	break;
				//fires when the dragged item exits the drop area
	            case DragEvent.ACTION_DRAG_EXITED:
	            	Log.i(getClass().getSimpleName(), "ACTION_DRAG_EXITED");	               
					break;
				//fires when the drop takes place upon the drop area
	            case DragEvent.ACTION_DROP:
					// Clip item 0 holds the region id as decimal text, so "42" gives itemId 42.
					// Non-numeric text throws, and the outer catch abandons the drop.
					clipData=event.getClipData();
					try {
						Log.i(getClass().getSimpleName(), "ACTION_DROP ADDED TO PINBOARD! "+clipData.getItemAt(0).getText());
						Log.i(getClass().getSimpleName(), (clipData==null)?"clipdata null":"clipdata not null");
						String typeOfItemToSave="";
						Long itemId=Long.valueOf(clipData.getItemAt(0).getText().toString());
						try
						{
							// A clip with one item leaves the type as the empty string.
							typeOfItemToSave=clipData.getItemAt(1).getText().toString();
						}catch(Exception e){}
						
						Long previousCount=Long.valueOf(0);
						Configuration configuration=new Configuration(ActivityWithPinboard.this);
						
						List<TravelBoard> trvelItem = new ArrayList<TravelBoard>();
	                	// If the query fails, the list stays empty and the drop is handled as a
	                	// new item.
	                	try {
							trvelItem=getHelper().getTravelBoardDao().queryBuilder().where().eq("region_id", itemId).query();
						} catch (SQLException e) {
							e.printStackTrace();
						}
	                	
	                	// An existing row only has its count updated, with the stored occurrence
	                	// count passed in; no service is started.
	                	if(trvelItem.size()>0)
	                	{
	                		previousCount=trvelItem.get(0).getOccurance_count();
	                		getHelper().updateToPinboardCount(itemId,previousCount);
	                		
	                	}else
	                	{
	                		// A new region goes to AddPinBoardService with its id, its type, and
	                		// the first two getStartDate values as arrival and departure dates. It
	                		// is also stored locally with the current shop id and the saved user
	                		// id.
	                		Intent AddtoPinBoardIntent=new Intent(ActivityWithPinboard.this, AddPinBoardService.class);
	                		AddtoPinBoardIntent.putExtra("extra_region", itemId);
	                		AddtoPinBoardIntent.putExtra("typeOfItem", typeOfItemToSave);
	                		
	        				@SuppressWarnings("deprecation")
							Date date=new Date(Configuration.getStartDate().get(0));
	        				String startDate=Configuration.stringToDate(date);
	        				date=new Date(Configuration.getStartDate().get(1));
	        				String endDate=Configuration.stringToDate(date);
	        				AddtoPinBoardIntent.putExtra("arrivalDate",startDate);
	                		AddtoPinBoardIntent.putExtra("departureDate",endDate);
	                		
	                		startService(AddtoPinBoardIntent);

	                		if(Long.valueOf(clipData.getItemAt(0).getText().toString())!=null)
	                			getHelper().addToPinboard(Long.valueOf(clipData.getItemAt(0).getText().toString()),
	                						typeOfItemToSave,
	                						new Configuration(ActivityWithPinboard.this).getCurrentShopId(),configuration.getUserIdSaved());
	                		
						}
						setPinbar();
					}catch(Exception e1){}
	            	break;
				//fires when the drag and drop event ends. value of result tells us if it was successful or not
	            case DragEvent.ACTION_DRAG_ENDED:
					clipData=event.getClipData();
					if(clipData!=null)
					{
		            	Log.i(getClass().getSimpleName(), (clipData==null)?"clipdata null":"clipdata not null");
						Log.i(getClass().getSimpleName(), "items count: "+clipData.getItemCount());
		            	Log.i(getClass().getSimpleName(), "ACTION_DRAG_ENDED "+clipData.getItemAt(0).getText());
					}
	            	hidePinboard();
	                break;
			}
			// Returning true for every action, ACTION_DRAG_STARTED included, keeps this view
			// receiving the rest of the drag.
			return true;
		}
		
	}
}
