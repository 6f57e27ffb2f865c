package ru.sytero.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.utils.FileUtil;

/**
 * This will show the copyright information of the images
 * @See FragmentBase
 */
public class CopyrightInfoFragment extends FragmentBase {
	
	private CopyRightListAdapter adapter = null;	

	public void setupView() {
		
		FileUtil.setupLoginLogout(getButton(R.id.loginBtn), getButton(R.id.logoutBtn),getActivity());
		
		ListView listOFCopyRight = (ListView)view.findViewById(R.id.lv_poiList);
		adapter = new CopyRightListAdapter (getActivity(), R.layout.copy_right_row,Configuration.copyrightList);
		listOFCopyRight.setAdapter(adapter);		
		getTextView(R.id.tittleDivider).setVisibility(View.INVISIBLE);
		getTextView(R.id.tittle).setText(getString(R.string.copy_heading));		
		// CURRENTSCREEN takes the title text just set, so it holds the localized copy_heading
		// string.
		Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
    	getTextView(R.id.tittle).setVisibility(View.VISIBLE);

    	//Backstack
		getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With six or more back-stack entries, one entry and its icon are removed at index
				// 1, so both lists stay parallel and entry 0 is kept. For example, 6 entries
				// become 5, but 8 become only 7 on one click.
				if(Configuration.BACKSTACK_ENTRIES.size()>5)
				{
					Configuration.BACKSTACK_ENTRIES.remove(1);
					Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
				}			
				FileUtil.setFragmentStackDropdown(getActivity());
				// The quick-action popup opens only if at least one back-stack entry is left.
				if(Configuration.BACKSTACK_ENTRIES.size()>0){
					ContentActivity.quickAction.show(v);
				}	
			}
				
		});
		getImageView(R.id.eventLogo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The target URL comes from the eventCommon_link string resource and is opened by
				// whichever app handles ACTION_VIEW.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.eventCommon_link)));
				startActivity(myIntent); 
			}
		});

	} 
	 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.copy_right_main_layout);
		FileUtil.googleAnalytics(getActivity(),Configuration.GOOGLE_ANALYTICS_INFO_SCREEN,"");
		setupView();
		// If the toolbar setup throws, the error is ignored and the inflated view is still
		// returned.
		try{
			setUpToolBarComponent();
		}
		catch (Exception e) {
		}
		return v;

	} 

	@Override
	public void onPause() {
		super.onPause();
	}  
	
	private void setUpToolBarComponent(){
		
		((BaseActivity)getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.INVISIBLE);
		((BaseActivity)getActivity()).getImageView(R.id.ivOpenToolbar).setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity)getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString()); 
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		try{
		// If the toolbar call throws, the CURRENTSCREEN update below is skipped too, because both
		// sit in the same try.
		Configuration.TOOLBAR.setVisibility(View.VISIBLE);
			Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
		} catch(Exception e) {
			
		}
	} 
	 /**
	  * This class will load the Copy Right details 
	  * 
	  */
	class CopyRightListAdapter extends ArrayAdapter<CopyRightInfoDAO> {
		int layoutResourceId;
		Context mContext;
		List<CopyRightInfoDAO> data = null;

		public CopyRightListAdapter(Context mContext,int layoutResourceId, List<CopyRightInfoDAO> data) {
			super(mContext, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = data;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Every call inflates a new copy_right_list_row; the layoutResourceId passed to the
			// constructor is not used here.
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View relative = inflater.inflate(R.layout.copy_right_list_row, null);
			TextView imageName = (TextView)relative.findViewById(R.id.imageName);
			
			imageName.setText(data.get(position).getImageName());
			TextView owner = (TextView)relative.findViewById(R.id.ownerName);
			// A failure while setting the author leaves the owner field as it was inflated, while
			// the image name is still shown.
			try{
				owner.setText(data.get(position).getAutherName());
			}catch (Exception e) {
			}
			return relative;
		}
	}

}
