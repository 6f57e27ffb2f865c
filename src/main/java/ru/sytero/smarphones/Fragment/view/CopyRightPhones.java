/*
 * Inflates its layout and fills the list with one row per credit from the shared static list. It
 * also makes the event logo open a link in whatever app handles it. Each time the view is created,
 * it sets the title and CURRENTSCREEN, which marks this screen as the current one.
 */
package ru.sytero.smarphones.Fragment.view;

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

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;

/**
 * The phone's image credits, opened from the drawer: the twin of the tablet's
 * CopyrightInfoFragment. It lists Configuration.copyrightList, the credits of the screen seen
 * last, and names itself in the action bar.
 */
public class CopyRightPhones extends FragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState, R.layout.copy_right_main_layout);
		// Runs only after view is assigned, since setupView looks up the list and the logo inside
		// it.
		setupView();
		return view;
	}

	@Override
	public void setupView() {
		((BaseActivityPhones) getActivity()).setTitle(getString(R.string.copy_heading));
		Configuration.CURRENTSCREEN = getString(R.string.copy_heading);
		ListView listOFCopyRight = (ListView) view.findViewById(R.id.lv_poiList);
		// The adapter holds the static list itself, not a copy, so the rows show whatever that
		// list holds when they are drawn.
		listOFCopyRight.setAdapter(new CopyRightListAdapter(getActivity(), Configuration.copyrightList));
		getImageView(R.id.eventLogo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If no app can handle the link, startActivity throws ActivityNotFoundException.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.eventCommon_link))));
			}
		});
	}

	/**
	 * One row per credit: the image's name and its author.
	 */
	class CopyRightListAdapter extends ArrayAdapter<CopyRightInfoDAO> {

		public CopyRightListAdapter(Context mContext, List<CopyRightInfoDAO> data) {
			super(mContext, R.layout.copy_right_list_row, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and both of its texts are set every time, so no text from
			// an earlier credit is left behind.
			if (convertView == null)
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.copy_right_list_row, parent, false);
			((TextView) convertView.findViewById(R.id.imageName)).setText(getItem(position).getImageName());
			((TextView) convertView.findViewById(R.id.ownerName)).setText(getItem(position).getAutherName());
			return convertView;
		}
	}
}
