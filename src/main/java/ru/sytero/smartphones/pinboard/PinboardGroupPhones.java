/*
 * Shows one pinboard group on a phone: a header with the group title, owner name, privacy
 * indicator and share icon, above a ListView of pinned items drawn by the inner adapter. The host
 * sets the group id, both titles, the owner id and the item list through setters before the view
 * is created. onCreateView then decides from the owner id whether the current user may edit
 * (isToApplydrag) and calls setupView, which wires the header listeners and ends in getGroupView;
 * that method reads the group's privacy from the database and attaches a fresh adapter. Row
 * buttons move, delete or open items through the database helper and the hosting activity, and
 * setUpMaterialMenues wires a floating menu for rename, share and group removal. Static fields in
 * SmartContentActivity and PinBoardFragmentZoom carry the selected group between this fragment and
 * others.
 */
package ru.sytero.smartphones.pinboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.sytero.BaseActivity;
import ru.sytero.PinBoardActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.PinboardOwnerInfo;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.dialog.LoginFragmentDialogue;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.PinBoardFragmentZoom;
import ru.sytero.fragments.pinboards.model.PinBookingResponce;
import ru.sytero.fragments.pinboards.sync.PinboardGetBookingDetails;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.PinboardPhones;
import ru.sytero.smarphones.SmartContentActivity;
import ru.sytero.utils.FileUtil;

/**
 * Implements the booking-result callback and the icon-click callback; the fragment passes itself
 * as the listener to PinboardGetBookingDetails and to FileUtil.showYesNoDialog.
 */
public class PinboardGroupPhones extends FragmentBase implements PososockInterface.OnItemBookingListner ,PososockInterface.OnIconClicked{
	private ListView items_list;
	private View groupView;
	private TextView ownerName,title;
	private ImageView share,addToMyPin;
	/**
	 * Items shown in the list. The adapter keeps this same list object, so a row deleted in the
	 * adapter also disappears from here. Calling setRegions after the adapter exists has no
	 * visible effect until getGroupView builds a new adapter. Share and floating-menu code read
	 * element 0, and an empty list makes those reads throw.
	 */
	private List<Item> regions = new ArrayList<Item>();
	/**
	 * tittle is compared against the markers "MY_PINNED_ITEMS" and "MY_BOOKINGS" and is also shown
	 * as the title; tittleGroup is the name handed to the rename and selection code.
	 */
	private String tittle ="", tittleGroup="";
	/**
	 * Stays 0 until setGroupID is called, so every database query and share link uses 0 if the
	 * host never sets it.
	 */
	private Long group_id=(long) 0;
	/**
	 * Read when rows are bound, so it has to be set before getGroupView attaches the adapter; when
	 * false, rows get no click listener.
	 */
	private boolean isClickable = false;
	private boolean blackTitle = false;
	private CheckBox groupSelection = null;
	private  PinboardGroupPhones sourceFragment = null;
	/**
	 * Keeps this value unless setupView manages to read the first dummy-group row from the
	 * database.
	 */
	private String dummyGroupTitledb = "Unknown";
	/**
	 * Shop of the most recently clicked row, written by every row-click branch before it is
	 * compared with the current shop.
	 */
	LandingShopSelectionDAO shop= null;
	/**
	 * The string "NULL" means no owner has been given. onCreateView and setupView skip their owner
	 * checks for both null and "NULL", but the adapter and the floating menu treat only a real
	 * null as "no owner".
	 */
	private String ownerId = "NULL";
	/**
	 * Set from the group row in getGroupView and changed by indicator clicks and
	 * onIconClickedListner; it decides whether share options appear.
	 */
	private boolean isprivate;
	/**
	 * True when the current user may edit this group. It turns false for another user's group and
	 * for the "MY_BOOKINGS" group, and it gates the selection checkbox, title rename and indicator
	 * listeners.
	 */
	boolean isToApplydrag = true;
	private Configuration configuration;
	/**
	 * Kept as a field so the owner-name click listener can read the query result after setupView
	 * has returned.
	 */
	List<PinboardOwnerInfo> info = new ArrayList<PinboardOwnerInfo>();
	View pinboardView;
	private int widthOfDevice =0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The root is also stored in the inherited view field, which the findViewById calls below
		// read.
		pinboardView =(ViewGroup)inflater.inflate(R.layout.pinboard_group_layout, container, false);
		view = pinboardView;
		// The loader and tag factories must exist before the adapter binds rows, because getView
		// builds its image tags from imageTagFactory.
		imageManager = TravelApplication.getImageLoader();
		imageTagFactory =createImageTagFactory();
		imageTagFactoryLanding = createLandingImageTagFactory();
		imageTagFactorycustom = createCustomImageTagFactory();

		items_list = (ListView) view.findViewById(R.id.items_list);
		final DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		widthOfDevice = displayMetrics.widthPixels;
		Log.v("","Width of Device"+widthOfDevice);
		// configuration must be created before the owner comparison below and before setupView,
		// since both read the saved user id from it.
		configuration = new Configuration(getActivity());
		title = (TextView) pinboardView.findViewById(R.id.groupName);
		share = (ImageView)pinboardView.findViewById(R.id.share);
		addToMyPin = (ImageView)pinboardView.findViewById(R.id.addToMyPin);
		ownerName = (TextView)pinboardView.findViewById(R.id.ownerName);
		groupSelection= (CheckBox)pinboardView.findViewById(R.id.selection);
		// Reset on every view creation, because an earlier setupView may have set it to false for
		// "MY_BOOKINGS".
		isToApplydrag = true;
		// Example: ownerId "42" and saved user id " 42" are equal after trim, so the group stays
		// editable; ownerId "17" makes it read-only.
		if(ownerId!=null&& !ownerId .equals("NULL")){
			if(!ownerId .trim().equals(configuration.getUserIdSaved().trim())){
				isToApplydrag = false;
			}
			
			
		}
		groupView = pinboardView;
		// setupView relies on every view looked up above and on isToApplydrag already being
		// decided.
		setupView();
		return pinboardView;

	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
	/**
	 * Must be called before onCreateView, because editability is decided there; the adapter also
	 * reads this value each time it binds a row.
	 */
	public void setOwnerId(String ownerIdfrom){
		ownerId = ownerIdfrom;
	}

	/**
	 * Wires the header in a fixed order: owner controls, share popup, title text, editability of
	 * the title, selection checkbox, rename. It finishes with getGroupView, which binds the list.
	 */
	@Override
	public void setupView() {
		// Only a group owned by another user reaches this block, which shows the remove-pin icon
		// and the owner name.
		if(ownerId!=null&& !ownerId .equals("NULL")){
			if(!ownerId .trim().equals(configuration.getUserIdSaved().trim())){
				addToMyPin.setVisibility(View.VISIBLE);
				addToMyPin.setImageResource(R.drawable.pinremove);
				ownerName.setVisibility(View.VISIBLE);
				info = new ArrayList<PinboardOwnerInfo>();
				try{
					// Looks up the owner row by id. Any exception is swallowed, so the header
					// still renders without a name.
					info =getHelper().getPinboardOwnerDao().queryBuilder().where().eq("_id",ownerId).query();
					if(info.size()>0){

						// Uses first name plus last name when the first name is non-null and
						// non-empty; otherwise the email follows the flikr_by_text prefix. Either
						// way the text is underlined.
						if(info.get(0).getFirst_name()!=null && !info.get(0).getFirst_name().equals("")){
				
							ownerName.setText(Html.fromHtml("<u>"+getString(R.string.flikr_by_text)+" "+info.get(0).getFirst_name()+" "+info.get(0).getLast_name()+"</u>"));
							
						}else{
							ownerName.setText(Html.fromHtml("<u>"+getString(R.string.flikr_by_text)+" "+info.get(0).getEmail()+"</u>"));
							
						}
					}
					// Clicking the owner name asks the activity to search pinboards by the owner's
					// email. It does nothing if the lookup found no row.
					ownerName.setOnClickListener(new OnClickListener() {
						
						public void onClick(View arg0) {
							if(info.size()>0){
								((BaseActivityPhones) getActivity()).searchPinboardPhones("",info.get(0).getEmail(),null, true);
							}
							
						}
					});

				}catch(Exception e){
					
				}
				// Unpinning another user's group: the icon and the whole group view are hidden and
				// the activity is told "REMOVE" before the local row is deleted, so a failed
				// delete still leaves the group hidden.
				addToMyPin.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						addToMyPin.setVisibility(View.GONE);
						((BaseActivity) getActivity()).AddPins(String.valueOf(getGroupID()), "REMOVE");
						pinboardView.setVisibility(View.GONE);
						try {
							getHelper().deletePinboardGroup(getGroupID(),getActivity());

						} catch (SQLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				
			}
		}
		
		// Without a saved user id ("NULL") the share icon only shows a login prompt; otherwise it
		// opens the share popup.
		share.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(new Configuration(getActivity()).getUserIdSaved().equals("NULL")){
					// onIconClickedListner treats false as the login case and true as the
					// make-private case; the flag passed here is false.
					FileUtil.showYesNoDialog(getActivity(), "", getString(R.string.loginalrt), false, PinboardGroupPhones.this);
					
				}
				else{
					PopupMenu popup = new PopupMenu(getActivity(), share);
					// Force the popup menu to show its item icons
					try {
						// Uses reflection to find the PopupMenu field named "mPopup" and call
						// setForceShowIcon(true) on it. Any failure is only printed, and the menu
						// then shows without icons.
						java.lang.reflect.Field[] fields = popup.getClass().getDeclaredFields();
						for (java.lang.reflect.Field field : fields) {
							if ("mPopup".equals(field.getName())) {
								field.setAccessible(true);
								Object menuPopupHelper = field.get(popup);
								Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
								java.lang.reflect.Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
								setForceIcons.invoke(menuPopupHelper, true);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.share_popup_menu, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						public boolean onMenuItemClick(MenuItem item) {

							// Menu items are matched by their title text against string resources,
							// so a menu title and its string resource must stay identical.
							if(item.getTitle().equals(getString(R.string.facebook_tlt))){
								BaseActivity activity = (BaseActivity) getActivity();
								// Every share option uses the same link, built from the group id
								// and the saved user email.
								activity.onFacebookClicked("https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved(), getTittle());
							}
							else if(item.getTitle().equals(getString(R.string.twitter_tlt))){
								File imageFile = null;
								try{
									// The image attached to the post is the cached file of the
									// first item's image. If the list is empty or the file is not
									// cached, null is passed.
									imageFile = TravelApplication.getImageLoader().getFileManager().getFile(regions.get(0).getImage());
								}catch (Exception e){
									
								}
								BaseActivity activity = (BaseActivity) getActivity();
								activity.onTwitterWithImageClicked("https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved(), getTittle(),imageFile);
								
							}
							else if(item.getTitle().equals(getString(R.string.emailshare_tlt))){
								// email_msg1 gets the title in place of MYPINBOARDNAME and is then
								// inserted into email_message at MESSAGETEXT. The LOGGEDUSER,
								// PINBOARDURL and URLTEXT tokens are replaced afterwards, so they
								// are filled wherever they appear in either string.
								String message = getString(R.string.email_msg1);
								message = message.replace("MYPINBOARDNAME", getTittle());
								String messageTosend = getString(R.string.email_message).replace("MESSAGETEXT", message);
								String UserName ="";
								// Uses entries 2 and 3 of the registered-user info, joined by a
								// space, unless entry 2 is "NULL"; in that case it falls back to
								// the saved email.
								if(!new Configuration(getActivity()).getUserRegisteredUserInfo().get(2).equals("NULL")){
									UserName = new Configuration(getActivity()).getUserRegisteredUserInfo().get(2)+" "+new Configuration(getActivity()).getUserRegisteredUserInfo().get(3);
								}
								else{
									UserName= new Configuration(getActivity()).getUserEmailSaved();
								}
								messageTosend  =messageTosend.replace("LOGGEDUSER",UserName);
								messageTosend  =messageTosend.replace("PINBOARDURL","https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved());
								messageTosend  =messageTosend.replace("URLTEXT",getTittle()+" "+getString(R.string.pinboardTitle));
								BaseActivity activity = (BaseActivity) getActivity();
								activity.onEmailClicked(messageTosend, getTittle());
								
							}
							else
							{
								// Copy the share link to the clipboard
								try
								{
									// Before Honeycomb the legacy text ClipboardManager takes the
									// link directly. Newer versions wrap it in a ClipData whose
									// label and text are both the link.
									if(Build.VERSION.SDK_INT <Build.VERSION_CODES.HONEYCOMB){
										android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
										clipboard.setText("https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved());
									}else{
										android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
										android.content.ClipData clip = android.content.ClipData.newPlainText("https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved(), "https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved());
										clipboard.setPrimaryClip(clip);}
								}catch(Exception e){
									// A failed clipboard write returns false, reporting the menu
									// click as not handled.
									return false;
								}

							}
							return true;
						}});

					popup.show();
				}
			}
		});
	
		try{
			// If the dummy-group table is empty, get(0) throws and the catch leaves
			// dummyGroupTitledb as "Unknown".
			dummyGroupTitledb = getHelper().getPinboardDummyGroupDao().queryForAll().get(0).getDummy_group_name();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// The two marker titles are replaced by localized strings with a blank drawable, and
		// "MY_BOOKINGS" also disables editing. Any other title is shown as is.
		if(getTittle().trim().equals("MY_PINNED_ITEMS")){
			title.setText( Html.fromHtml( getString(R.string.default_group_title) ) );
			title.setCompoundDrawablePadding(5);
			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_blank, 0, 0, 0);
		}else if(getTittle().trim().equals("MY_BOOKINGS")){
			title.setText( Html.fromHtml( getString(R.string.profile_booking_Title) ) );
			title.setCompoundDrawablePadding(5);
			isToApplydrag= false;
			title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_blank, 0, 0, 0);
		}
		
		else
		{
			String titleString = getTittle();
			// Example: a 25-character title becomes its first 20 characters plus "..", 22
			// characters shown.
			if(titleString.length()>20){
				titleString = titleString.substring(0, 20)+"..";

			}
			// Passed through Html.fromHtml, so HTML entities or tags in a title are rendered
			// rather than shown literally.
			title.setText( Html.fromHtml( titleString ) );

		}

	
		
		
			try{
				// Read-only groups get the same blank drawable beside the title as the marker
				// groups.
				if(!isToApplydrag){
					String titleString = getTittle();
					if(titleString.length()>20){
						titleString = titleString.substring(0, 20)+"..";

					}
					title.setCompoundDrawablePadding(5);
					title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_blank, 0, 0, 0);
				}
			}catch(Exception e){
				
			}
		
		
		
		// The checkbox is unchecked on every setup, and only editable groups get a click listener
		// for it.
		groupSelection.setChecked(false);
		if(isToApplydrag){
			groupSelection.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Keeps a single group selected across fragments: the static field holds the
					// last clicked checkbox, and clicking a different one unchecks it.
					if(PinBoardFragmentZoom.groupselectioncheck!=null && PinBoardFragmentZoom.groupselectioncheck!= (CheckBox)arg0){
						PinBoardFragmentZoom.groupselectioncheck.setChecked(false);
					}

					// The shared rename list is replaced on every click. It holds [title, id] only
					// while this box is checked and is left empty after unchecking.
					SmartContentActivity.groupToRename = new  ArrayList<String>();
					if(((CheckBox)arg0).isChecked()){

						SmartContentActivity.groupToRename.add(getTittleGroup());
						SmartContentActivity.groupToRename.add(String.valueOf(getGroupID()));
					}

					PinBoardFragmentZoom.groupselectioncheck=(CheckBox)arg0;
				}
			});
		}
		// Applied after the title text is set, overriding the layout's colour for the group name.
		if(blackTitle){
			((TextView)pinboardView.findViewById(R.id.groupName)).setTextColor(getResources().getColor(android.R.color.black));
		}
		
		
        try{
			
			// Renaming is offered only for editable groups that are not MY_PINNED_ITEMS (by its
			// internal name or its localized title) or MY_BOOKINGS. This fragment is stored in
			// groupFragmentRenameRefresh so the rename can refresh it afterwards.
			if(isToApplydrag && !getTittle().trim().equals("MY_PINNED_ITEMS") && !getTittle().trim().equals(getResources().getString(R.string.default_group_title)) && !getTittle().trim().equals("MY_BOOKINGS")){
				// Before opening the rename dialog, registers this fragment as the one to refresh
				// and fills groupToRename with [title, id].
				title.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						SmartContentActivity.groupToRename = new  ArrayList<String>();
						SmartContentActivity.groupToRename.add(getTittleGroup());
						SmartContentActivity.groupToRename.add(String.valueOf(getGroupID()));
						SmartContentActivity.groupFragmentRenameRefresh = PinboardGroupPhones.this;
						((BaseActivityPhones) getActivity()).AddGroupDialogueRenamePhones(getTittleGroup(), getGroupID());
					}
				});
			}}catch(Exception e){
				
			}
		addToMyPin.setVisibility(View.GONE);
		getGroupView();
	}

	/**
	 * Returns the same list object the adapter holds, so its contents reflect row deletions.
	 */
	public List<Item> getRegions() {
		return regions;
	}

	public void setRegions(List<Item> regions) {
		this.regions = regions;
	}

	/**
	 * Reads this group's row to get its privacy flag and set the indicator icon; editable groups
	 * also get an indicator click listener. It then attaches a new adapter over regions, so it can
	 * be called again to rebuild the list.
	 */
	@SuppressLint("InflateParams")
	public void getGroupView() {
	
		try{
			// If no row matches the id, privacy stays as it was and no indicator listener is
			// attached. Query failures are swallowed.
			List<PinboardGroup>groupToshare = getHelper().getPinboardGroupDao().queryBuilder().where().eq("_id",getGroupID()).query();
			if(groupToshare.size()>0){
				isprivate = groupToshare.get(0).isPrivate();

				if(!isprivate){
					share.setVisibility(View.VISIBLE);
					getImageView(R.id.indicator).setImageResource(R.drawable.publicpin);

					if(isToApplydrag){
						// The listener checks isprivate when clicked, not when attached, so
						// repeated clicks alternate. A public group asks for confirmation before
						// onIconClickedListner(true) makes it private; a private group is made
						// public at once.
						getImageView(R.id.indicator).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if(!isprivate){
									if(!getTittle().trim().equals("MY_PINNED_ITEMS")||!getTittle().trim().equals("MY_BOOKINGS")){
									
										FileUtil.showYesNoDialog(getActivity(), "", getString(R.string.public_pinalert), true, PinboardGroupPhones.this);
									}

								}else{
									if(!getTittle().trim().equals("MY_PINNED_ITEMS")||!getTittle().trim().equals("MY_BOOKINGS")){
										share.setVisibility(View.VISIBLE);
										getImageView(R.id.indicator).setImageResource(R.drawable.publicpin);
										// The third argument is false here and true in
										// onIconClickedListner, matching the new private state.
										// The upload that follows sends the change.
										getHelper().updatePinboardGroupName(getTittle(), getGroupID(),false);
										((BaseActivity) getActivity()).uploadPinboardService();
										isprivate= false;
									}
								}
							}
						});
					}
				}else{
					// Private groups hide the share icon and get the same toggle listener as
					// public ones.
					share.setVisibility(View.GONE);
					getImageView(R.id.indicator).setImageResource(R.drawable.privatepin);
					if(isToApplydrag){
						getImageView(R.id.indicator).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if(!isprivate){
									if(!getTittle().trim().equals("MY_PINNED_ITEMS")||!getTittle().trim().equals("MY_BOOKINGS")){
									
										FileUtil.showYesNoDialog(getActivity(), "", getString(R.string.public_pinalert), true, PinboardGroupPhones.this);
									}

								}else{
									if(!getTittle().trim().equals("MY_PINNED_ITEMS")||!getTittle().trim().equals("MY_BOOKINGS")){
										share.setVisibility(View.VISIBLE);
										getImageView(R.id.indicator).setImageResource(R.drawable.publicpin);
										getHelper().updatePinboardGroupName(getTittle(), getGroupID(),false);
										((BaseActivity) getActivity()).uploadPinboardService();
										isprivate= false;
									}
								}
							}
						});
					}
				}
			}

		}catch(Exception e){

		}
		getImageView(R.id.indicator).setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		

		if(getTittle().trim().equals("MY_PINNED_ITEMS") ||getTittle().trim().equals("MY_BOOKINGS")){
			getImageView(R.id.indicator).setVisibility(View.GONE);
		}
		// A new adapter is built on every call, wrapping the fragment's list object rather than a
		// copy.
		items_list.setAdapter(new PinboardGroupAdaper(regions ));
	}

	/**
	 * Only affects rows bound after this call.
	 */
	public void setClickable(boolean clickable) {
		this.isClickable = clickable;
	}

	/**
	 * Returns the raw title, which may be one of the marker strings rather than display text.
	 */
	public String getTittle() {
		return tittle;
	}
	public String getTittleGroup() {
		return tittleGroup;
	}

	/**
	 * Returns the boxed id, which is 0 until setGroupID is called.
	 */
	public Long getGroupID() {
		return group_id;
	}

	public void setGroupID(Long groupId) {
		this.group_id = groupId;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}
	public void setTittleGroup(String tittleGroup) {
		this.tittleGroup = tittleGroup;
	}
	
	@SuppressLint("InflateParams")
	public void setBlackTitle(boolean isBlack) {
		blackTitle = isBlack;
	}
	
	
	/**
	 * Binds each Item to a content_layout row. It keeps a reference to the fragment's list, so
	 * removals here change regions too.
	 */
	class PinboardGroupAdaper extends BaseAdapter {
		int layoutResourceId;   
		List<Item> region=new ArrayList<Item>();
		LayoutInflater layout_inflate;


		/**
		 * LayoutInflater.from(getActivity()) needs the fragment to be attached when the adapter is
		 * built.
		 */
		public PinboardGroupAdaper(List<Item> listData) {
			this.region = listData;
			layout_inflate = LayoutInflater.from(getActivity());
		}

		public int getCount() {
			return region.size();
		}

		public Object getItem(int position) {
			return region.get( position);
		}

		/**
		 * The row id is the position, not a database id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through the tag holder. Every bind resets the image, badges, button
		 * visibility and listeners, because a recycled row still carries the previous item's
		 * state.
		 */
		public View getView(final int position, View relative, ViewGroup parent) {
			ViewHolderHotel holder = null;

			// A new row inflates content_layout and caches its child views in the holder, which is
			// stored as the row's tag.
			if (relative == null) {
				holder = new ViewHolderHotel();
				try {

					relative =  layout_inflate.inflate(R.layout.content_layout, parent, false);
					relative.setTag(holder);
					holder.contentTitle = (TextView) relative.findViewById(R.id.contentTitle);
					holder.contentImage = (ImageView) relative.findViewById(R.id.contentImage);
					holder.subCategoryImage = (ImageView) relative.findViewById(R.id.subCategoryImage);
					holder. pinImage = (ImageView) relative.findViewById(R.id.pinImage);
					holder.offlineCatche = (ImageView) relative.findViewById(R.id.catcheImage);
					holder. deleteItem = (ImageView) relative.findViewById(R.id.deleteItem);
					holder. addItem = (ImageView) relative.findViewById(R.id.addItem);
					holder.progessBar = (ProgressBar) relative.findViewById(R.id.progessBar);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				holder = (ViewHolderHotel) relative.getTag();


			}

			// The item name is rendered as HTML.
			holder.contentTitle.setText(Html.fromHtml(region.get(position).getName()));
			try{
				// Records whether an offline copy exists. The click handlers capture it as
				// isCatche1 so cached items can open without a network connection.
				boolean isCatche= false;
				String imagehtl ="";
				holder. pinImage.setVisibility(View.VISIBLE);
				try{
					// Web-page items get a fixed icon; every other item loads its image URL
					// asynchronously, with the row's progress bar.
					if(region.get(position).getCategory().equals("Webview")||region.get(position).getCategory().equals("webpage")){
						holder.contentImage.setImageResource(R.drawable.webpage_icon);
						holder. subCategoryImage.setVisibility(View.GONE);
					}
					else{
						imagehtl = region.get(position).getImage();
						// Use the larger Expedia image variant instead of the thumbnail
						if(imagehtl.contains("expedia")){

							// Example: ".../photo_t.jpg" becomes ".../photo_z.jpg". String.replace
							// changes every "_t." in the URL, not only the last one.
							imagehtl = imagehtl.replace("_t.", "_z.");
						}

						ImageTag tag = imageTagFactory.build(imagehtl,getActivity());
						holder.contentImage.setTag(tag);
						TravelApplication.getImageLoader().getLoader().load(holder.contentImage,holder.progessBar);

					}
				}catch(Exception e){
					// Any failure here, such as a null category or image, shows the default image
					// instead.
					holder.contentImage.setImageResource(R.drawable.default_image);
					
				}
				// The category picks the badge and the offline table to check. Matching is
				// case-sensitive: "Hotels" must match exactly, while "hotel" and "property" may
				// appear anywhere, so "hotel_deal" counts. Each lookup matches both the item id
				// and the shop id.
				if(region.get(position).getCategory().equals("Hotels") || region.get(position).getCategory().contains("hotel")|| region.get(position).getCategory().contains("property")){
					holder. subCategoryImage.setVisibility(View.VISIBLE);
					holder. subCategoryImage.setImageResource(R.drawable.red_hotel_icon);
					try{
						if(getHelper().getOfflinePropertyDao().queryBuilder().where().eq("_id",region.get(position).getId()).and().eq("shop_id", region.get(position).getShopId()).query().size()>0){
							holder. offlineCatche.setVisibility(View.VISIBLE);
							isCatche= true;
						}}catch(Exception e){

						}}
				else if(region.get(position).getCategory().equals("place")){
					holder. subCategoryImage.setVisibility(View.VISIBLE);
					holder. subCategoryImage.setImageResource(R.drawable.places_circle);
					try{
						if(getHelper().getOfflinePlaceItemDao().queryBuilder().where().eq("_id",region.get(position).getPlaceId()).and().eq("shop_id", region.get(position).getShopId()).query().size()>0){
							holder. offlineCatche.setVisibility(View.VISIBLE);
							isCatche= true; }
					}catch(Exception e){

					}
				}else if(region.get(position).getCategory().equals("event")){
					holder. subCategoryImage.setVisibility(View.VISIBLE);
					holder. subCategoryImage.setImageResource(R.drawable.green_event_icon);
					try{
						if(getHelper().getOfflineEventItemDao().queryBuilder().where().eq("_id",region.get(position).getEventId()).and().eq("shop_id", region.get(position).getShopId()).query().size()>0){
							holder.offlineCatche.setVisibility(View.VISIBLE);
							isCatche= true; 
						}
					}catch(Exception e){

					}
				}else if(region.get(position).getCategory().equals("booking") || region.get(position).getCategory().equals("Mybookings")){
					// A booking counts as cached when the first stored booking for this region id
					// has a non-null rate.
					holder. subCategoryImage.setVisibility(View.GONE);
					try{
						List<MyBookings>bookings= getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id",region.get(position).getId()).query();
						if(bookings.size()>0){
							if(bookings.get(0).getBookRate()!=null){
								holder. offlineCatche.setVisibility(View.VISIBLE);
								isCatche= true;
							}
						}

					}catch(Exception e){

					}
				}else{
					if(region.get(position).getCategory().equals("Webview")||region.get(position).getCategory().equals("webpage")){}
					else{
						holder. subCategoryImage.setVisibility(View.VISIBLE);
						// The remaining categories get a point-of-interest badge for the two
						// spellings shown, and a destination badge otherwise.
						if(region.get(position).getCategory().equals("point of interest")||region.get(position).getCategory().equals("points of interest")){
							holder. subCategoryImage.setImageResource(R.drawable.blue_poi);
						}else{
							holder. subCategoryImage.setImageResource(R.drawable.voilet_desti_icon);
						}
						try{
							if(getHelper().getOfflineRegionItemDao().queryBuilder().where().eq("_id",region.get(position).getId()).and().eq("shop_id",region.get(position).getShopId()).query().size()>0){
								holder. offlineCatche.setVisibility(View.VISIBLE);
								isCatche= true;}
						}catch(Exception e){

						}
					}
				}
				holder. offlineCatche.setVisibility(View.GONE);

				// Copies the item's values into final locals so the listeners below use the values
				// from bind time.
				final String nameTosave = region.get(position).getName();
				final Long regionId = region.get(position).getId();
				final Long groupIdtodelete= getGroupID();
				final ItemType iType = region.get(position).getType();
				final String placesID = region.get(position).getPlaceId();
				imagehtl = region.get(position).getImage();
				final int positionToremove = position;
				Log.v("","Ower ID "+ownerId);
				try{
					// A null owner gives full controls. Otherwise the owner is compared with the
					// saved user, and rows of other users' groups lose both the delete and the add
					// buttons. Booking items never get the add button.
					if(ownerId!=null){
						if(!ownerId .trim().equals(configuration.getUserIdSaved().trim())){
							holder. deleteItem.setVisibility(View.GONE);
							holder. addItem.setVisibility(View.GONE);
						}
						else{
							holder. deleteItem.setVisibility(View.VISIBLE);
							holder. addItem.setVisibility(View.VISIBLE);
							if(iType.equals(ItemType.MYBOOKING)){
								holder.addItem.setVisibility(View.GONE);
							}
						}
					}
					else{
						holder.  deleteItem.setVisibility(View.VISIBLE);
						holder. addItem.setVisibility(View.VISIBLE);
						if(iType.equals(ItemType.MYBOOKING)){
							holder.addItem.setVisibility(View.GONE);
						}
					}
				}catch(Exception e){
					
				}
				// Opens the pinboard list dialog for this item. The default group is recognised by
				// its marker or its localized title.
				holder. addItem.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						boolean isDefaut = false;
						if(getTittle().equals("MY_PINNED_ITEMS") || getTittle().equals(getResources().getString(R.string.default_group_title))){
							isDefaut = true;
							
						}
						// Regions and properties send their numeric id, places and events send the
						// place id string, and other types send "".
						String itemID ="";
						if(iType.equals(ItemType.REGION)){
							itemID = String.valueOf(regionId);
						}else	if(iType.equals(ItemType.PROPERTY)){
							itemID = String.valueOf(regionId);
						}else	if(iType.equals(ItemType.PLACE)){
							itemID =placesID ;
						}else	if(iType.equals(ItemType.EVENT)){
							itemID =placesID;
						}
						((BaseActivityPhones)getActivity()).showPinboardListDialog(getGroupID(),isDefaut,iType,itemID);
						
					}
				});
				// A second set of final copies that the delete and row-click listeners read.
				final String nameTosave1 =nameTosave;
				final Long regionlong =regionId;
				final ItemType iType1 =iType;
				final Long groupIdtodelete1 =groupIdtodelete;
				final String placesID1 = placesID;
				final boolean isCatche1 = isCatche;
				final String imagehtl1 = imagehtl;
				// The confirmation dialog cannot be cancelled by tapping outside; only No or Yes
				// closes it.
				holder. deleteItem.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {


						AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

						builderSingle.setTitle(  getResources().getString(R.string.app_name) );

						builderSingle.setMessage(  getResources().getString(R.string.delete_phone_alert)  );


						builderSingle.setNegativeButton(
								getResources().getString(R.string.no_string),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

						builderSingle.setPositiveButton(
								getResources().getString(R.string.yes_string),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try{
											
											// Each type uses its own delete call. Web pages use
											// deleteWebViewPinboardItems, other regions and
											// properties use deletePinboardItems with the group
											// id, places and events use
											// deletePinboardEventPLacesItems with the place id,
											// and bookings use deletePinboardandBookItems without
											// a group id. Each is followed by
											// deleteItemPinboardService(false).
											if(iType1.equals(ItemType.REGION)){
												if(region.get(position).getCategory().equals("Webview")||region.get(position).getCategory().equals("webpage")){
													ArrayList<Long> pinBoardItem = new ArrayList<Long>();
													pinBoardItem.add(Long.valueOf(regionId));
													try {
														getHelper().deleteWebViewPinboardItems(pinBoardItem,getGroupID().longValue());

													} catch (SQLException e) {
														e.printStackTrace();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}else{
													ArrayList<Long> pinBoardItem = new ArrayList<Long>();
													pinBoardItem.add(Long.valueOf(regionId));
													try {
														getHelper().deletePinboardItems(pinBoardItem,getGroupID().longValue());

													} catch (SQLException e) {
														e.printStackTrace();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												
												((BaseActivity) getActivity()).deleteItemPinboardService(false);
											}else if(iType1.equals(ItemType.PROPERTY)){
												ArrayList<Long> pinBoardItem = new ArrayList<Long>();
												pinBoardItem.add(Long.valueOf(regionId));
												try {
													getHelper().deletePinboardItems(pinBoardItem,getGroupID().longValue());

												} catch (SQLException e) {
													e.printStackTrace();
												} catch (Exception e) {
													e.printStackTrace();
												}
												((BaseActivity) getActivity()).deleteItemPinboardService(false);
											}else if(iType1.equals(ItemType.PLACE)){
												ArrayList<String> pinBoardItem = new ArrayList<String>();
												pinBoardItem.add(placesID);
												try {
													getHelper().deletePinboardEventPLacesItems(pinBoardItem,getGroupID().longValue());

												} catch (SQLException e) {
													e.printStackTrace();
												} catch (Exception e) {
													e.printStackTrace();
												}
												((BaseActivity) getActivity()).deleteItemPinboardService(false);
											}else if(iType1.equals(ItemType.EVENT)){
												ArrayList<String> pinBoardItem = new ArrayList<String>();
												pinBoardItem.add(placesID);
												try {
													getHelper().deletePinboardEventPLacesItems(pinBoardItem,getGroupID().longValue());

												} catch (SQLException e) {
													e.printStackTrace();
												} catch (Exception e) {
													e.printStackTrace();
												}
												((BaseActivity) getActivity()).deleteItemPinboardService(false);
											}else if(iType1.equals(ItemType.MYBOOKING)){
												ArrayList<Long> pinBoardItem = new ArrayList<Long>();
												pinBoardItem.add(Long.valueOf(regionId));
												try {
													getHelper().deletePinboardandBookItems(pinBoardItem);

												} catch (SQLException e) {
													e.printStackTrace();
												} catch (Exception e) {
													e.printStackTrace();
												}
												((BaseActivity) getActivity()).deleteItemPinboardService(false);
											}
										}catch(Exception e){
											
										}

										// The row is removed after the try even if the database
										// delete failed, using the position captured at bind time.
										// notifyDataSetChanged then rebinds the remaining rows
										// with fresh positions.
										region.remove(positionToremove);
										PinboardGroupAdaper.this.notifyDataSetChanged();
									}
								});
						builderSingle.setCancelable(false);
						builderSingle.show();



					}
				});
				// Row clicks are wired only when isClickable is true at bind time.
				if(isClickable){
					relative.setOnClickListener(new OnClickListener() {

						public  void onClick(View v) {
							// For every non-web type: look up the item's shop. A missing shop
							// shows a shop-not-exist alert, a shop other than the current one
							// shows a cross-shop alert, and otherwise details open if the item is
							// cached or the network is up; if neither, an internet error is shown.
							if(iType.equals(ItemType.REGION)){

								// Online, the web page opens at its detail URL; offline, it opens
								// a local path built from the item name. The item must be a Region
								// for the cast to succeed.
								if(region.get(position).getCategory().equals("Webview")||region.get(position).getCategory().equals("webpage")){
									try{
										if(FileUtil.isNetworkAvailable(getActivity())){
											((BaseActivityPhones)getActivity()).showWebViewContentPhones(region.get(position).getName(), (Region) region.get(position), region.get(position).getRegionDetailWebUrl());
										}else{
											((BaseActivityPhones)getActivity()).showWebViewContentPhones(region.get(position).getName(), (Region) region.get(position), "mnt/sdcard/syteroOffline"+ region.get(position).getName()+".jpg");

										}

									}catch(Exception e){ 

									}
								}else{
									try{


										long shopId = region.get(position).getShopId();
										try {
											shop = getHelper().getShopItemDao().queryForId(shopId);

										} catch (SQLException e) {
											e.printStackTrace();
										}
										if(shop!=null){

											// Example: an item with shopId 5 while the current
											// shop is 7 gets the cross-shop alert; with current
											// shop 5 it opens the details.
											if(shopId!= new Configuration(getActivity()).getCurrentShopId().longValue()){

												FileUtil.setUpPinboardRegionAlert( getActivity(), regionlong,shopId,nameTosave1,shop,imageTagFactory,getImageView(R.id.shopicon));
											}else{
												if(isCatche1|| FileUtil.isNetworkAvailable(getActivity())){

													((BaseActivityPhones)getActivity()).showRegionAllDetailFragment(regionlong, true);

												}else{
													FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
												}
											}
										}else{
											FileUtil.setUpShopNotExistAlert( getActivity(), regionId,getHelper(),getActivity(),groupIdtodelete1);

										}
									}catch(Exception e){

									}
								}



							}else if(iType1.equals(ItemType.PROPERTY)){

								try{


									long shopId = region.get(position).getShopId();
									try {
										shop = getHelper().getShopItemDao().queryForId(shopId);

									} catch (SQLException e) {
										e.printStackTrace();
									}
									if(shop!=null){

										if(shopId!= new Configuration(getActivity()).getCurrentShopId().longValue()){

											FileUtil.setUpPinboardPropertyAlert( getActivity(), regionlong,shopId,nameTosave1,shop,imageTagFactory,getImageView(R.id.shopicon));
										}else{
											// Property details receive the two start-date entries
											// from Configuration, converted into the date form
											// used there.
											if(isCatche1|| FileUtil.isNetworkAvailable(getActivity())){

												((BaseActivityPhones)getActivity()).showPropertyAllDetails(regionlong, Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))) , true);

											}else{
												FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
											}
										}
									}else{
										FileUtil.setUpShopNotExistAlert( getActivity(), regionId,getHelper(),getActivity(),groupIdtodelete1);

									}
								}catch(Exception e){

								}

							}else if(iType1.equals(ItemType.PLACE)){

								try{


									long shopId = region.get(position).getShopId();
									try {
										shop = getHelper().getShopItemDao().queryForId(shopId);

									} catch (SQLException e) {
										e.printStackTrace();
									}
									if(shop!=null){

										if(shopId!= new Configuration(getActivity()).getCurrentShopId().longValue()){

											FileUtil.setUpPinboardPlacesAlert( getActivity(), placesID1,shopId,nameTosave1,shop,imageTagFactory,getImageView(R.id.shopicon));
										}else{
											if(isCatche1|| FileUtil.isNetworkAvailable(getActivity())){

												((BaseActivityPhones) getActivity()).showPlacesDeatilsPhone(placesID1, null, true);

											}else{
												FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
											}
										}
									}else{
										FileUtil.setUpShopNotExistEventAlert( getActivity(),getHelper(),getActivity(),placesID1,groupIdtodelete1);

									}
								}catch(Exception e){

								}

							}else if(iType1.equals(ItemType.EVENT)){
								try{


									long shopId = region.get(position).getShopId();
									try {
										shop = getHelper().getShopItemDao().queryForId(shopId);

									} catch (SQLException e) {
										e.printStackTrace();
									}
									if(shop!=null){

										if(shopId!= new Configuration(getActivity()).getCurrentShopId().longValue()){

											FileUtil.setUpPinboardEventAlert( getActivity(), placesID1,shopId,nameTosave1,shop,imageTagFactory,getImageView(R.id.shopicon));
										}else{
											if(isCatche1|| FileUtil.isNetworkAvailable(getActivity())){

												((BaseActivityPhones)getActivity()).showEventDeatilsPhone(placesID1, null, true);

											}else{
												FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
											}
										}
									}else{
										FileUtil.setUpShopNotExistEventAlert( getActivity(),getHelper(),getActivity(),placesID1,groupIdtodelete1);

									}
								}catch(Exception e){

								}
							}else if(iType1.equals(ItemType.MYBOOKING)){
								// Bookings follow the same shop checks, but open the booking
								// confirmation screen instead of a detail page.
								try{
									long shopId = region.get(position).getShopId();
									try {
										shop = getHelper().getShopItemDao().queryForId(shopId);

									} catch (SQLException e) {
										e.printStackTrace();
									}
									if(shop!=null){

										if(shopId!= new Configuration(getActivity()).getCurrentShopId().longValue()){

											FileUtil.setUpPinboardBookingAlert( getActivity(), regionlong,shopId,nameTosave1,shop,imageTagFactory,getImageView(R.id.shopicon),getHelper());
										}else{
											try {
												if(isCatche1|| FileUtil.isNetworkAvailable(getActivity())){
													// A cached booking is shown by deserializing the
													// stored response, property and rate of the first
													// booking row for this region.
													if(isCatche1){
														List<MyBookings> bookings= getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id",regionId).query();
														((BaseActivityPhones)getActivity()).showBookingConfirmPhone((BookingConfirmationResponce)FileUtil.deserializeObject(bookings.get(0).getBookResponce()),
																(Property)FileUtil.deserializeObject(bookings.get(0).getBookProperty()),"",
																(BookingRateInfo)FileUtil.deserializeObject(bookings.get(0).getBookRate()), true);


													}
													else{

														// Without a cache, a minimal Property is built from
														// the row's name, image and id.
														// PinboardGetBookingDetails fetches the booking
														// asynchronously, and the result is expected in
														// onItemBookingListner.
														Property property = new Property();
														property.setName(nameTosave1);
														property.setImage(imagehtl1);
														property.setThumbnail(imagehtl1);
														property.setId(regionlong);
														PinboardGetBookingDetails getBoookingItemfromID =new PinboardGetBookingDetails(getActivity(),configuration.getUserIdSaved(),String.valueOf(regionlong),PinboardGroupPhones.this,property,getGroupID());
														getBoookingItemfromID.execute();
													}

												}else{
													FileUtil.CustomDialog(getActivity(), "", getString(R.string.internetError));
												}
											} catch (SQLException e) {
												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}else{

										// When a booking's shop no longer exists, the user is
										// asked whether to delete the booking item.
										AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
										builderSingle.setTitle("Sytero");
										builderSingle.setMessage( getResources().getString(R.string.shop_not_exist_alert) );
										builderSingle.setNegativeButton(getString(R.string.no_string),new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										// Yes deletes the booking item, runs the delete sync, then
										// finishes the hosting activity; each step has its own
										// catch, so a failed delete still closes the activity.
										builderSingle.setPositiveButton(getString(R.string.yes_string),new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												try{
													ArrayList<Long> listOFIdToDelete = new ArrayList<Long>();
													listOFIdToDelete.add(Long.valueOf(regionlong));
													getHelper().deletePinboardandBookItems(listOFIdToDelete);
													((BaseActivity) getActivity()).deleteItemPinboardService(false);
												} catch (NumberFormatException e) {
													e.printStackTrace();
												} catch (SQLException e) {
													e.printStackTrace();
												} catch (Exception e) {
													e.printStackTrace();
												}
												try{
													getActivity().finish();
												}catch(Exception e){
													e.printStackTrace();
												}
											}
										});
										builderSingle.setCancelable(false);
										builderSingle.show();

									}
								}catch(Exception e){

								}
							}

						}
					});
				}
			}catch(Exception e){
				
			}
			
			return relative;
		}

		/**
		 * Child views of one row, cached so recycled rows skip findViewById.
		 */
		class ViewHolderHotel {

			TextView contentTitle;
			TextView nameOfHotel;
			ImageView contentImage,subCategoryImage,offlineCatche, pinImage,addItem,deleteItem;
			ProgressBar progessBar;

		}
	}


	/**
	 * Clears the contentGrid children and then rebuilds the list through getGroupView.
	 */
	public void refreshView(){
		GridLayout grid = (GridLayout)pinboardView.findViewById(R.id.contentGrid);
		grid.removeAllViews();
		
		getGroupView();

	}
	/**
	 * Returns true only when every character satisfies Character.isDigit, so "123" is true and
	 * "-5" or "12a" is false. Null returns false, and an empty string returns true because the
	 * loop never runs.
	 */
	public static boolean isNumeric(final String str) {
		if(str==null){
			return false;
		}
		final int sz = str.length();
		for (int i = 0; i < sz; i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Called with the async booking result. For a non-null response it reads the first stored
	 * booking for the property id and shows its confirmation, so the fetch must already have saved
	 * that row. Failures are ignored.
	 */
	public void onItemBookingListner(PinBookingResponce responces,Property property) {
		if(responces!=null ){
			try{
				List<MyBookings>bookings=getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id",property.getId()).query();
				((BaseActivityPhones)getActivity()).showBookingConfirmPhone((BookingConfirmationResponce)FileUtil.deserializeObject(bookings.get(0).getBookResponce()),
						(Property)FileUtil.deserializeObject(bookings.get(0).getBookProperty()),"",
						(BookingRateInfo)FileUtil.deserializeObject(bookings.get(0).getBookRate()), true);
			}catch (Exception e){

			}
		}
		
	}


	/**
	 * false opens the login dialog; true makes the group private by hiding share, switching the
	 * icon, updating the database with true, uploading, and setting isprivate.
	 */
	public void onIconClickedListner(boolean publicType) {
		if(!publicType){
			FragmentManager fm =  getFragmentManager();
			LoginFragmentDialogue	loginFragment = new LoginFragmentDialogue(false,null);
			loginFragment.show(fm, "login");
		}else
		{
			share.setVisibility(View.GONE);
			getImageView(R.id.indicator).setImageResource(R.drawable.privatepin);
			getHelper().updatePinboardGroupName(getTittle(), getGroupID(),true);
			((BaseActivity) getActivity()).uploadPinboardService();
			isprivate= true;
		}
		
	}
	/**
	 * A static helper that shows a non-cancelable confirmation dialog built from the given
	 * context's resources; No dismisses it.
	 */
	public static void deleteAlert(Context orapplication,Long regionId,final DatabaseHelper helper, Activity activity,final Long groupId){

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(orapplication);

		builderSingle.setTitle(  orapplication.getResources().getString(R.string.app_name) );


		builderSingle.setMessage(  orapplication.getResources().getString(R.string.delete_phone_alert)  );


		builderSingle.setNegativeButton(
				orapplication.getResources().getString(R.string.no_string),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builderSingle.setPositiveButton(
				orapplication.getResources().getString(R.string.yes_string),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builderSingle.setCancelable(false);
		builderSingle.show();


	}
	
	/**
	 * Sets up the floating menu for this group. Edit and remove visibility follow the same owner
	 * rules as the rows, share follows isprivate, and a group whose first item is a booking hides
	 * the whole menu.
	 */
	public void setUpMaterialMenues(FloatingActionButton action_edit,FloatingActionButton action_share,FloatingActionButton action_remove,FloatingActionsMenu mainMenuFloating,final PinboardPhones parentFragment){
		
		try{
			if(ownerId!=null){
				if(!ownerId .trim().equals(configuration.getUserIdSaved().trim())){
					action_edit.setVisibility(View.GONE);
		
				}
				else{
					action_edit.setVisibility(View.VISIBLE);
					// An empty regions list throws here, and the catch skips the rest of the
					// visibility block.
					if(regions.get(0).getType().equals(ItemType.MYBOOKING)){
						mainMenuFloating.setVisibility(View.GONE);
					}
				}
			}else{
				action_edit.setVisibility(View.VISIBLE);
				action_remove.setVisibility(View.VISIBLE);
				if(regions.get(0).getType().equals(ItemType.MYBOOKING)){
					mainMenuFloating.setVisibility(View.GONE);
				}
			}
			
		}catch(Exception e){
		
		}
		try{

			// Uses the privacy flag from the last getGroupView or toggle, so it should run after
			// the view is set up.
			if(isprivate){
				action_share.setVisibility(View.GONE);
			}
			else{
			action_share.setVisibility(View.VISIBLE);
		}
		}catch(Exception e){

		}
		try{
		// Rename registers this fragment in the shared rename fields, asks the parent fragment to
		// open its rename dialog, then collapses the menu.
		action_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					try{
						SmartContentActivity.groupToRename = new  ArrayList<String>();
						SmartContentActivity.groupToRename.add(getTittleGroup());
						SmartContentActivity.groupToRename.add(String.valueOf(getGroupID()));
						SmartContentActivity.groupFragmentRenameRefresh = PinboardGroupPhones.this;
						parentFragment.renameDialogu(tittleGroup,getGroupID());
						mainMenuFloating.collapse();
					}catch(Exception e){
						
						e.printStackTrace();
					}
			}
		});
		action_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try{

					// Without a saved user id the menu collapses and the login prompt appears
					// instead of the share popup.
					if(new Configuration(getActivity()).getUserIdSaved().equals("NULL")){
						mainMenuFloating.collapse();
						FileUtil.showYesNoDialog(getActivity(), "", getString(R.string.loginalrt), false, PinboardGroupPhones.this);
					}
					else{
						PopupMenu popup = new PopupMenu(getActivity(), action_share);
						// Force the popup menu to show its item icons
						try {
							java.lang.reflect.Field[] fields = popup.getClass().getDeclaredFields();
							for (java.lang.reflect.Field field : fields) {
								if ("mPopup".equals(field.getName())) {
									field.setAccessible(true);
									Object menuPopupHelper = field.get(popup);
									Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
									java.lang.reflect.Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
									setForceIcons.invoke(menuPopupHelper, true);
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						MenuInflater inflater = popup.getMenuInflater();
						inflater.inflate(R.menu.share_popup_menu, popup.getMenu());
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

							public boolean onMenuItemClick(MenuItem item) {

								if(item.getTitle().equals(getString(R.string.facebook_tlt))){
									BaseActivity activity = (BaseActivity) getActivity();
									activity.onFacebookClicked("https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved(), getTittle());
								}
								else if(item.getTitle().equals(getString(R.string.twitter_tlt))){
									File imageFile = null;
									try{
										imageFile = TravelApplication.getImageLoader().getFileManager().getFile(regions.get(0).getImage());
									}catch (Exception e){
										
									}
									BaseActivity activity = (BaseActivity) getActivity();
									activity.onTwitterWithImageClicked("https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved(), getTittle(),imageFile);
									
								}
								else if(item.getTitle().equals(getString(R.string.emailshare_tlt))){
									String message = getString(R.string.email_msg1);
									message = message.replace("MYPINBOARDNAME", getTittle());
									String messageTosend = getString(R.string.email_message).replace("MESSAGETEXT", message);
									String UserName ="";
									if(!new Configuration(getActivity()).getUserRegisteredUserInfo().get(2).equals("NULL")){
										UserName = new Configuration(getActivity()).getUserRegisteredUserInfo().get(2)+" "+new Configuration(getActivity()).getUserRegisteredUserInfo().get(3);
									}
									else{
										UserName= new Configuration(getActivity()).getUserEmailSaved();
									}
									messageTosend  =messageTosend.replace("LOGGEDUSER",UserName);
									messageTosend  =messageTosend.replace("PINBOARDURL","https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved());
									messageTosend  =messageTosend.replace("URLTEXT",getTittle()+" "+getString(R.string.pinboardTitle));
									BaseActivity activity = (BaseActivity) getActivity();
									activity.onEmailClicked(messageTosend, getTittle());
									
								}
								else
								{
									// Copy the share link to the clipboard
									try
									{
										if(Build.VERSION.SDK_INT <Build.VERSION_CODES.HONEYCOMB){
											android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
											clipboard.setText("https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved());
										}else{
											android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
											android.content.ClipData clip = android.content.ClipData.newPlainText("https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved(), "https://pinboards.example/api/v3/share/pinboard/"+getGroupID()+"/user/"+configuration.getUserEmailSaved());
											clipboard.setPrimaryClip(clip);}
										// The clipboard option returns from inside its own branch,
										// so only the other three options reach the collapse
										// below.
										return true;
									}catch(Exception e){
										return false;
									}

								}
								// Collapses the floating menu after the Facebook, Twitter or email
								// option has run.
								mainMenuFloating.collapse();
								return true;
							}});

						popup.show();
					}
				
				}catch(Exception e){
					
				}
				
			}});
		
		// Remove asks for confirmation with a message that includes the group title.
		action_remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

				builderSingle.setTitle(  getResources().getString(R.string.app_name) );

				// delete_phone_grp_alert is formatted with the group title as its argument.
				builderSingle.setMessage(  getResources().getString(R.string.delete_phone_grp_alert,getTittleGroup())  );

				builderSingle.setNegativeButton(
						getResources().getString(R.string.no_string),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				builderSingle.setPositiveButton(
						getResources().getString(R.string.yes_string),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try{

									// Another user's group is also reported to the activity as
									// "REMOVE" before its local row is deleted. An owned or
									// ownerless group is only deleted locally. Every path then
									// asks the parent to refresh its items.
									if(ownerId!=null){
										if(!ownerId .trim().equals(configuration.getUserIdSaved().trim())){
											((BaseActivity) getActivity()).AddPins(String.valueOf(getGroupID()), "REMOVE");
											try {
												getHelper().deletePinboardGroup(getGroupID(),getActivity());

											} catch (SQLException e) {
												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}
											parentFragment.refreshDabItems();
										}
										else{
											try {
												getHelper().deletePinboardGroup(getGroupID(),getActivity());

											} catch (SQLException e) {
												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}
											parentFragment.refreshDabItems();
										}
									}
									else{
										try {
											getHelper().deletePinboardGroup(getGroupID(),getActivity());
										} catch (SQLException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
										parentFragment.refreshDabItems();
									}

								}catch(Exception e){
									
									e.printStackTrace();
								}
							}
						});
				builderSingle.setCancelable(false);
				builderSingle.show();
				// The menu collapses as soon as the dialog is shown, before the user answers.
				mainMenuFloating.collapse();
				
			}});

		}catch(Exception e){
			
		}
	}


}
