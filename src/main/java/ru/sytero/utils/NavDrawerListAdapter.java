package ru.sytero.utils;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.sytero.R;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.view.utils.NavDrawerItem;

/**
 * The phone drawer: one group per NavDrawerItem (its title with its icon) and, under each, the
 * child names listed for it. Only the current shop's group has children, the shop names, filled
 * from the shop list in its order; so a child's position is also its shop's position, and the
 * child shows that shop's icon.
 */
public class NavDrawerListAdapter extends BaseExpandableListAdapter {

	private ArrayList<NavDrawerItem> navDrawerItems;
	private HashMap<NavDrawerItem, List<String>> listChildData;
	private List<LandingShopSelectionDAO> listOfShop;
	private HotelImageLoader imageLoader;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems,
			HashMap<NavDrawerItem, List<String>> listChildData, List<LandingShopSelectionDAO> listOfShop) {
		this.navDrawerItems = navDrawerItems;
		this.listChildData = listChildData;
		this.listOfShop = listOfShop;
		imageLoader = new HotelImageLoader(context);
	}

	@Override
	public int getGroupCount() {
		return navDrawerItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listChildData.get(navDrawerItems.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return navDrawerItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listChildData.get(navDrawerItems.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		NavDrawerItem item = navDrawerItems.get(groupPosition);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(item.getTitle());
		// An icon array without an entry at the index gives -1: no icon then.
		title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon() > 0 ? item.getIcon() : 0, 0, 0, 0);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Inflated with the list's context (the activity): the loader shows its images through the
		// row's views.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_selection_list, parent, false);
		((TextView) convertView.findViewById(R.id.name)).setText(Html.fromHtml((String) getChild(groupPosition, childPosition)));
		ImageView icon = (ImageView) convertView.findViewById(R.id.image);
		String url = listOfShop.get(childPosition).getShopIcon();
		icon.setTag(url);
		if (url != null)
			imageLoader.DisplayImage(url, icon);
		else
			icon.setImageResource(R.drawable.default_image);
		return convertView;
	}
}
