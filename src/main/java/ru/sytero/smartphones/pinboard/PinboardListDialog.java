/*
 * Lets the user pick another pinboard group for a single item. currentGroupID must be called
 * before the view is created, because setUpView reads the current group, the default flag, the
 * item type and the item id while it builds the list. setUpView queries groups through the
 * database helper with one of four filters, chosen by the default flag and by whether the saved
 * user id is the string "NULL". It then drops the current group and any group owned by a different
 * user. Tapping a row runs an update chosen by item type, asks the pinboard fragment to reset to a
 * key built from the chosen group, and closes.
 */
package ru.sytero.smartphones.pinboard;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.dialog.DialogueFragmentBase;
import ru.sytero.smarphones.BaseActivityPhones;

public class PinboardListDialog extends DialogueFragmentBase
{
	private ImageView closeDialog;
	private ListView detail_list;
	private Long currrentGroupId;
	private boolean isDefaultPinboard = false;
	private List<PinboardGroup> pinGroup = new ArrayList<PinboardGroup>();
	private ItemType itemType;
	private String itemID = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.select_pinboard_list);
		setUpView(view);
		return view;
	}

	/**
	 * For region and property items, itemID goes through Long.valueOf on tap, so it must be
	 * numeric for those types.
	 */
	public void currentGroupID(Long currrentGroupId, boolean isDefaultPinboard, ItemType itemType, String itemID)
	{
		this.currrentGroupId = currrentGroupId;
		this.isDefaultPinboard = isDefaultPinboard;
		this.itemType = itemType;
		this.itemID = itemID;
	}

	/** Set up the view of Dialog Component */
	private void setUpView(View v)
	{
		closeDialog = (ImageView) v.findViewById(R.id.closeDialog);
		closeDialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		// The list is reset first, so a failed query leaves an empty list rather than earlier
		// rows.
		pinGroup = new ArrayList<PinboardGroup>();
		try
		{
			// Every branch excludes MY_BOOKINGS. Only the default pinboard with a "NULL" user also
			// excludes the current id in the query, and the loop below removes it in every case
			// anyway.
			if (isDefaultPinboard)
			{
				if (new Configuration(getActivity()).getUserIdSaved().equals("NULL"))
				{
					pinGroup = getHelper().getPinboardGroupDao().queryBuilder().where()
							.ne("group_name", "MY_BOOKINGS").and()
							.ne("_id", currrentGroupId).query();
				}
				else
				{
					pinGroup = getHelper().getPinboardGroupDao().queryBuilder().where()
							.ne("group_name", "MY_BOOKINGS").query();
				}
			}
			else
			{
				if (new Configuration(getActivity()).getUserIdSaved().equals("NULL"))
				{
					pinGroup = getHelper().getPinboardGroupDao().queryBuilder().where()
							.ne("group_name", "MY_BOOKINGS").query();
				}
				else
				{
					pinGroup = getHelper().getPinboardGroupDao().queryBuilder().where()
							.ne("group_name", "MY_BOOKINGS").or()
							.eq("group_name", "MY_PINNED_ITEMS").query();
				}
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If the filtering throws partway, the reassignment below is skipped and pinGroup keeps
		// the unfiltered query result.
		try
		{
			// The loop filters a copy, because removing from pinGroup while iterating it would
			// throw ConcurrentModificationException.
			List<PinboardGroup> pinGroupTemp = new ArrayList<PinboardGroup>();
			pinGroupTemp.addAll(pinGroup);
			for (PinboardGroup group : pinGroup)
			{
				// With currrentGroupId 5, the group with id 5 is removed whatever its owner. Any
				// other group is kept when its owner is null or equals the saved user id.
				if (group.getId() == currrentGroupId || group.getId().equals(currrentGroupId))
				{
					pinGroupTemp.remove(group);
				}
				else
				{
					if (group.getOwnerId() != null
							&& !group.getOwnerId().equals(
									new Configuration(getActivity()).getUserIdSaved()))
					{
						pinGroupTemp.remove(group);
					}
				}
			}
			pinGroup = new ArrayList<PinboardGroup>();
			pinGroup.addAll(pinGroupTemp);
		}
		catch (Exception e)
		{
		}
		Log.v("", "Group Name " + pinGroup.toString());
		detail_list = (ListView) v.findViewById(R.id.detail_list);
		// The adapter's data is this same list object, so pinGroup and data index identical rows
		// in getView.
		PinboardGroupAdapter adapter = new PinboardGroupAdapter(pinGroup);
		detail_list.setAdapter(adapter);
	}

	/**
	 * Each row shows a group name and a private or public pin icon, and a row's id is its
	 * position.
	 */
	class PinboardGroupAdapter extends BaseAdapter
	{
		LayoutInflater layout_inflate;
		int layoutResourceId;
		List<PinboardGroup> data = new ArrayList<PinboardGroup>();

		public PinboardGroupAdapter(List<PinboardGroup> listData)
		{
			this.data = listData;
			layout_inflate = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolderHotel holder;
			// A new row is inflated only when there is no recycled view. The holder cached in the
			// tag lets recycled rows skip the findViewById lookups.
			if (convertView == null)
			{
				holder = new ViewHolderHotel();
				try
				{
					convertView = layout_inflate.inflate(R.layout.pinboard_group_list_row, parent, false);
					holder.nameOfGroup = (TextView) convertView.findViewById(R.id.groupName);
					holder.iv_indicater = (ImageView) convertView.findViewById(R.id.indicater);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolderHotel) convertView.getTag();
			}
			// The internal name MY_PINNED_ITEMS is shown as the localized default title, and other
			// names are shown as stored.
			if (pinGroup.get(position).getGroup_name().trim()
					.equals("MY_PINNED_ITEMS"))
					
			{
				
				holder.nameOfGroup.setText(getString(R.string.default_group_title));
			}
			else
			{
				holder.nameOfGroup.setText(data.get(position).getGroup_name());
			}
			if (data.get(position).isPrivate())
			{
				holder.iv_indicater.setImageResource(R.drawable.privatepin);
			}
			else
			{
				holder.iv_indicater.setImageResource(R.drawable.publicpin);
			}
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// Region and property items use updatePinboardGroup with a numeric id, and
						// place and event items use updatePinboardPLacesEventGroup with the string
						// id. Both receive the tapped group's id and currrentGroupId. Any other
						// type updates nothing.
						if (itemType.equals(ItemType.REGION))
						{
							getHelper().updatePinboardGroup(Long.valueOf(itemID),
									pinGroup.get(position).getId(),
									currrentGroupId,
									getActivity());
						}
						else if (itemType.equals(ItemType.PROPERTY))
						{
							getHelper().updatePinboardGroup(Long.valueOf(itemID),
									pinGroup.get(position).getId(),
									currrentGroupId,
									getActivity());
						}
						else if (itemType.equals(ItemType.PLACE))
						{
							getHelper().updatePinboardPLacesEventGroup(itemID,
									pinGroup.get(position).getId(),
									currrentGroupId,
									getActivity());
						}
						else if (itemType.equals(ItemType.EVENT))
						{
							getHelper().updatePinboardPLacesEventGroup(itemID,
									pinGroup.get(position).getId(),
									currrentGroupId,
									getActivity());
						}
					}
					catch (Exception e)
					{
					}
					
					// The reset key is the display name plus a visibility suffix. A private group
					// "Trips" gives "Trips_PRIVATE", and the default group gives its title with
					// HTML stripped by Html.fromHtml, plus the suffix. This runs even when the
					// update above threw.
					String nameOfGroup = pinGroup.get(position).getGroup_name().trim();
					if(pinGroup.get(position).getGroup_name().trim().equals("MY_PINNED_ITEMS")){
						nameOfGroup = Html.fromHtml(getString(R.string.default_group_title)).toString();
					}
					String groupName = nameOfGroup;
					if(data.get(position).isPrivate()){
						groupName = groupName+"_"+"PRIVATE";
					}else{
						groupName = groupName+"_"+"PUBLIC";
					}
					
					((BaseActivityPhones) getActivity()).pinboardFragment
							.resetTheGroup(groupName);
					dismiss();
				}
			});
			return convertView;
		}

		class ViewHolderHotel
		{
			TextView nameOfGroup;
			ImageView iv_indicater;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The style is set in onCreate, before the dialog is built, so the theme takes effect.
		setStyle(STYLE_NORMAL, R.style.AppBaseThemePhones);
	}

}
