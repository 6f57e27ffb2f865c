/*
 * Inflates the bottom toolbar and publishes its RelativeLayout in Configuration.TOOLBAR, where
 * other screens toggle it; after the activity is created it asks the host to set up its pin bar.
 */
package ru.sytero.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ru.sytero.ActivityWithPinboard;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;

public class ToolbarFragment extends FragmentBase {
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.toolbar_layout, container, false);
        // Other fragments read this static field, so it is only valid once this fragment has
        // created its view.
        Configuration.TOOLBAR=(RelativeLayout)v.findViewById(R.id.bottomToolBar);
        return v;
    }
 
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }
 
    @Override
    public void setupView()
    {
    	try{
    		((ActivityWithPinboard)getActivity()).setPinbar();
    	}catch(Exception e){
    		
    	}
    }
 
}
