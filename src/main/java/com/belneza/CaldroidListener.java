package com.belneza;

import android.view.View;

import java.util.Date;

/**
 * Class that assembles all actions that may be performed on the
 * calendar.
 */
public abstract class CaldroidListener {

	/**
	 * Only date selection must be handled; the other callbacks default to doing nothing.
	 */
	public abstract void onSelectDate(Date date, View view);

    public void onLongClickDate(Date date, View view) {
    	
    }
    public void onSearch() {
    	
    }

    public void onChangeMonth(int month, int year) {
    	
    }
}
