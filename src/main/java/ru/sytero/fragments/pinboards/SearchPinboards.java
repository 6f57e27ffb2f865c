/*
 * Shows pinboards either from a public search on a query or from one owner's profile, with each
 * board as a child page inside a horizontal scroll area. Loading runs in GetDataTask: the request
 * is chosen by showUserProfile, and the boards and owner come back through the task's fields and
 * the userInfo field. onPostExecute clears the old pages, then initGroups turns each board's items
 * into model objects and adds one PublicPinsFragments per board. The setters for profile mode,
 * emails and query feed that request, so they must be called before onCreate starts the first
 * load. The search box either reloads in place or, in profile mode, hands the query to the
 * activity.
 */
package ru.sytero.fragments.pinboards;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.PinboardOwnerInfo;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.PublicPinboardsObj;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.PinBoardFragmentZoom;
import ru.sytero.fragments.pinboards.model.PinboardOnlineItems;
import ru.sytero.fragments.pinboards.model.PinboardsWithItems;
import ru.sytero.utils.FileUtil;

public class SearchPinboards extends FragmentBase{

	private ProgressBar progessBarLoading;
	/**
	 * Child pages keyed by pinboard name, plus "Profile" for the owner card; initGroups skips a
	 * name already present, and each reload clears the map first.
	 */
	private Map<String, Fragment> fragments;
	/**
	 * Recreated empty in onCreateView; setupView copies any entries into fragments and then
	 * replaces the map.
	 */
	private static Map<String, Fragment> fragmentsStatic;
	public static HorizontalScrollView scrollView;
	private RelativeLayout trash,infoLayout;
	PublicPinsFragments myBookingsFragment;
	boolean isPageinView = false;
	private SearchView piboardSearch;
	String querySearch;
	public static PinBoardFragmentZoom refreshFragment;
	/**
	 * Chooses the owner-profile request over the public search, adds the owner card, and changes
	 * the title and the submit behaviour.
	 */
	private boolean showUserProfile = false;
	/**
	 * Owner from the latest response, handed to every board page and to the profile card.
	 */
	private PinboardOwnerInfo userInfo = null;
	private String ownerEmail, referalEmail = null;

	/**
	 * The retained instance keeps its fields across configuration changes; the first load starts
	 * here, before any view exists, which is why onPreExecute guards its view access.
	 */
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		fragments = new HashMap<String, Fragment>();
		new GetDataTask().execute();
	}
	
	/**
	 * Read by the first load and shown in the title and the search box, so it must be set before
	 * the fragment is created.
	 */
	public void setPreviousQuery(String query) {
		querySearch = query;
	}
	
	/**
	 * Each step sits in its own try, so a failure in the login button setup still lets the toolbar
	 * and the current screen name be updated.
	 */
	public void onResume() {
		  try {
	            FileUtil.setupLoginLogout(getButton(R.id.loginBtn), getButton(R.id.logoutBtn), getActivity());
	            piboardSearch.setFocusable(false);
	        } catch (Exception e) {
	           
	        }
	        try {
	            Configuration.TOOLBAR.setVisibility(View.VISIBLE);
	            setUpToolBarEvent();
	        } catch (Exception e) {
	        }
	        try {
	            Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
	            piboardSearch.clearFocus();
	        } catch (Exception e) {
	        }
	        super.onResume();
	    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.pinboard_landing_page);
		try {
			// Reset on each view creation; setupView merges whatever it holds into fragments.
			fragmentsStatic = new HashMap<String, Fragment>();
			// Profile mode shows the plain pinboard title; search mode shows the results label
			// followed by the query.
			if (showUserProfile)
				getTextView(R.id.tittle).setText(getString(R.string.pinboardTitle));
			else
				getTextView(R.id.tittle).setText(getString(R.string.resultfor) +" " +querySearch);
			getTextView(R.id.tittle).setVisibility(View.VISIBLE);
			progessBarLoading =  (ProgressBar) v.findViewById(R.id.progessBarLoadingPin);
			Configuration.CURRENTSCREEN=getTextView(R.id.tittle).getText().toString();
			scrollView = (HorizontalScrollView) v.findViewById(R.id.scrollView);
			trash = (RelativeLayout) v.findViewById(R.id.trash);	
            infoLayout = (RelativeLayout) v.findViewById(R.id.infoLayout);
            piboardSearch = (SearchView) v.findViewById(R.id.piboardSearch);
            piboardSearch.setQuery(querySearch,false);
            trash = (RelativeLayout) v.findViewById(R.id.trash);
            trash.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            // Caps the back-stack lists by dropping the entry at index 1 from both, keeping the
            // first entry and the two lists in step; with 6 entries one is removed, leaving 5.
            if(Configuration.BACKSTACK_ENTRIES.size()>5)
            {
            	Configuration.BACKSTACK_ENTRIES.remove(1);
            	Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
            }

            // Tapping the title rebuilds the back-stack dropdown and shows it under the title.
            getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FileUtil.setFragmentStackDropdown(getActivity());
                    ContentActivity.quickAction.show(v);
                }
            });
            setupView();
		}catch (Exception e) {
		}
		((BaseActivity)getActivity()).getButton(R.id.AddGroupToPinBoard).setVisibility(View.VISIBLE); 	
		// The view is made again for the retained instance when the screen turns: the boards are
		// loaded anew, as the board pages restored with it have lost their data.
		if (savedInstanceState != null)
			new GetDataTask().execute();
		return v;
	}
	

	 /**
	  * Wires the search box; called from onCreateView once piboardSearch is found.
	  */
	 public void setupView() {
	        try {
	            if (fragmentsStatic != null && fragmentsStatic.size() > 0) {
	                fragments.putAll(fragmentsStatic);
	                fragmentsStatic = new HashMap<String, Fragment>();
	            }
	            piboardSearch.setFocusable(false);
	            piboardSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
	                @Override
	                public void onFocusChange(View v, boolean hasFocus) {
	                }
	            });
	            piboardSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

	                @Override
	                public boolean onQueryTextSubmit(String query) {
	                    querySearch = query;
	                    try {
	                        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                        mgr.hideSoftInputFromWindow(piboardSearch.getWindowToken(), 0);
	                    } catch (Exception e) {
	                    }
	                    // In profile mode the current title is stored as a back-stack entry and
	                    // the activity opens the public search screen instead of reloading this
	                    // one.
	                    if (showUserProfile) {
	                    	 FileUtil.setBackStackEntryUI(getTextView(R.id.tittle).getText().toString(),"",0,getActivity());
                             FileUtil.setFragmentStackDropdown(getActivity());
	                    	((BaseActivity) getActivity()).showPublicSearchContent(querySearch);	                    	
						}
	                    else {
	                    	// Search mode reloads in place: the title gets the new query and
	                    	// GetDataTask fetches with it.
	                    	getTextView(R.id.tittle).setText(getString(R.string.resultfor) +" " +querySearch);
	                        showUserProfile = false;
	                        new GetDataTask().execute();
						}
	                    // Returning false lets SearchView carry out its default submit action as
	                    // well.
	                    return false;
	                }

	                @Override
	                public boolean onQueryTextChange(String newText) {
	                    return false;
	                }
	            });
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	 
	/**
	 * Results pass through fields, not the return value: listOfPinBoards starts empty, so an
	 * offline or failed load lays out no boards, and failMessage is set only when the request
	 * throws.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		        List<PinboardsWithItems> listOfPinBoards = new ArrayList<PinboardsWithItems>();
		        String failMessage = null;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					try {
                        ((BaseActivity) getActivity()).showProgressDialog();
						progessBarLoading.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
				}

				@Override
				protected String[] doInBackground(Void... params) {
					// When offline a dialog is shown and no request is made, leaving the board
					// list empty.
					if(FileUtil.isNetworkAvailable(getActivity())){
						PublicPinboardsObj resp = null;
						try {
							if(showUserProfile)
								resp = RequestManagerImpl.getClientInstance().getPinOwnerProfile(getActivity(), ownerEmail, referalEmail);
							else
								resp = RequestManagerImpl.getClientInstance().getAllPublicPinboard(getActivity(),querySearch);
							// A null response or missing pinboard object throws here and falls
							// into the catch below.
							listOfPinBoards = resp.getPinboardsObj().getPublicPinboards();
							userInfo = resp.getPinboardsObj().getOwner();
						} catch (Exception e) {
							// Prefers the server's presentation message when it is non-empty, else
							// the generic server error text.
							failMessage = resp != null && resp.getPresentationMessage() != null && !resp.getPresentationMessage().equals("")
									? resp.getPresentationMessage() : getString(R.string.internel_server_error_string);
						}

					}
					else{
						 FileUtil.CustomDialog(getActivity(), getString(R.string.app_name), getString(R.string.internetError));
					}
					return null;
				}   

				@Override
				protected void onPostExecute(String[] result) {
					try {
                        ((BaseActivity) getActivity()).hideProgressDialog();
						progessBarLoading.setVisibility(View.GONE);
						((BaseActivity) getActivity()).hideProgressDialog();
						if (failMessage != null)
							FileUtil.CustomDialog(getActivity(), getString(R.string.app_name), failMessage);
                    } catch (Exception e) {
                    }						
		            // The old page views and every child fragment are removed in one transaction
		            // before new pages are added; transactions run in commit order, so the removal
		            // happens before initGroups' additions.
		            getLinearLayout(R.id.mainLinearLayout).removeAllViews();
		            if (!getChildFragmentManager().getFragments().isEmpty()) {
		                android.support.v4.app.FragmentTransaction removeOld = getChildFragmentManager().beginTransaction();
		                for (Fragment old : getChildFragmentManager().getFragments())
		                    removeOld.remove(old);
		                removeOld.commit();
		            }
		            // Emptied so initGroups' duplicate-name check starts fresh for this result.
		            fragments.clear();
					initGroups(listOfPinBoards);
					super.onPostExecute(result);
				}
	        }
	 
			
	/**
	 * Builds pages only for boards whose name is not yet in fragments, so of two boards with the
	 * same name, including two with a null name, only the first is shown.
	 */
	private void initGroups(List<PinboardsWithItems> listOfPinBoards) {
		scrollView.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE); 
		// The profile card is added before any board, so it comes first in the layout.
		if(showUserProfile) {
			getTextView(R.id.tittle).setText(getString(R.string.trv_tlt) +" " +getString(R.string.pinboardTitle));
			addUserProfileFragment(userInfo);
		}
		try{
			for (final PinboardsWithItems root : listOfPinBoards){
			if(!fragments.containsKey(root.getPinboardName())) {
				List<Item> items = new ArrayList<Item>();
				try {
					List<PinboardOnlineItems> pinboarditems = root.getPinboardOnlineItems();
					for(final PinboardOnlineItems child : pinboarditems)
					{
					    // Types are matched ignoring case; hotel-like items become Property
					    // entries, kept only when their category is not "booking".
					    if (child.getItemType().equalsIgnoreCase("Hotels") || child.getItemType().equalsIgnoreCase("hotel") || child.getItemType().equalsIgnoreCase("property")) {
					            Property property = new Property();
					            property.setId(Long.valueOf(child.getItemTypeId()));
					            property.setImage(child.getPinboardItemMoreData().getImage());
					            property.setName(child.getPinboardItemMoreData().getName());
					            property.setThumbnail(child.getPinboardItemMoreData().getImage());
					            // A non-numeric id here or in the default branch throws to the
					            // outer catch and ends this board's item loop; e.g. items [place,
					            // hotel with bad id, event] leave the board with just the place.
					            property.setShop_id(Long.valueOf(child.getShopId()));
					            if (!property.getCategory().equals("booking")) {
					                items.add(property);
					            }

					    } else if (child.getItemType().equalsIgnoreCase("webpage")) {
					        try {
					            Region region = new Region();
					            region.setRegionName(child.getPinItemName());
					            region.setId(Long.valueOf(child.getPinItemId()));
					            region.setCategory("webpage");
					            region.setRegionDetailWebUrl(child.getItemTypeId());
					            region.setShop_id(Long.valueOf(child.getShopId()));
					            items.add(region);
					        } catch (Exception e) {
					            e.printStackTrace();
					        }
					    } else if (child.getItemType().equalsIgnoreCase("place")) {
					        try {
					            PlacesDetailDescriptionBreak1 places = new PlacesDetailDescriptionBreak1();
					            places.setCategory(child.getItemType());
					            places.setPlaceId(child.getItemTypeId());
					            places.setPlaceName(child.getPinItemName());
					            places.setPlacePrimaryImages(child.getPinboardItemMoreData().getImage());
					            places.setShopId(Long.valueOf(child.getShopId()));
					            items.add(places);
					        } catch (Exception e) {
					        }
					    }else if (child.getItemType().equalsIgnoreCase("event")) {
        					try {
        					    EventMainList events = new EventMainList();
        					    events.setEventId(child.getItemTypeId());
        					    events.setEventTitle(child.getPinItemName());
        					    events.setImageUrl(child.getPinboardItemMoreData().getImage());
        					    events.setShopId(Long.valueOf(child.getShopId()));
        					    items.add(events);
        					} catch (Exception e) {
        					}

					    } else {
					        // Any other type is treated as a region whose id is itemTypeId.
					        Region region = new Region();
					        region.setId(Long.valueOf(child.getItemTypeId()));
					        region.setRegionID(Long.valueOf(child.getItemTypeId()));
					        region.setRegionName(child.getPinItemName());
					        region.setImage(child.getPinboardItemMoreData().getImage());
					        region.setThumbnail(child.getPinboardItemMoreData().getImage());
					        region.setShop_id(Long.valueOf(child.getShopId()));
					        if (region != null) {
					            items.add(region);
					        }
					    }
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Log.d(this.getClass().getSimpleName(),"ItemSize "+items.size());
				// Boards with no convertible items get no page.
				if(items.size() > 0){
					PublicPinsFragments gf = new PublicPinsFragments();
					gf.setProfileOwner(userInfo);
					gf.isUserProfile(showUserProfile);
					gf.setRegions(items);
					// A null board name falls back to the default group title for both title
					// fields, while the map key stays null.
					if(root.getPinboardName()==null){
						gf.setTittleGroup(getResources().getString(R.string.default_group_title));
					}else{
						gf.setTittleGroup(root.getPinboardName());
					}
					
					if(root.getPinboardName()==null){
						gf.setTittle(getResources().getString(R.string.default_group_title));
					}else{
						gf.setTittle(root.getPinboardName());
					}
					// Owner names and email are optional; missing owner info still leaves the
					// board shown.
					try {
						gf.setOwnerfirstName(root.getPinboardOwnerInfo().getFirst_name());
    					gf.setOwnerLastName(root.getPinboardOwnerInfo().getLast_name());
    					gf.setOwnerEmail(root.getPinboardOwnerInfo().getEmail());
					} catch (Exception e) {
					}        					
					gf.isAdded(root.isAddedTopinboard());
					gf.isPrivate(root.getIsPrivate());
					gf.setQueryString(querySearch);
					// A bad pinboard id throws to the outer catch, which ends the whole loop, so
					// later boards are not shown.
					gf.setGroupID(Long.valueOf(root.getPinboardId()));
					gf.setClickable(true);
					getChildFragmentManager().beginTransaction().add(R.id.mainLinearLayout, gf).commit();
					fragments.put(root.getPinboardName(), gf);
				}
			}
		}
		}catch (Exception e) {
		}
		// Runs after the loop whether or not it failed, so the search box never keeps focus.
		piboardSearch.clearFocus();
	}
	
	/**
	 * Read by the next load and by initGroups; set before the fragment loads.
	 */
	public void isToShowUserProfile(boolean isToShow) {
		showUserProfile = isToShow;
	}
	
	/**
	 * Sent only with the owner-profile request.
	 */
	public void setOwnerEmail(String email) {
		ownerEmail = email;
	}
	
	public void setReferalEmail(String email) {
		referalEmail = email;
	}
	
	/**
	 * Keyed "Profile", so the card is added once per load; a board named "Profile" would then be
	 * skipped by initGroups.
	 */
	private void addUserProfileFragment(PinboardOwnerInfo profile) {
		 if(!fragments.containsKey("Profile")) {
			 PinboardOwner gf = new PinboardOwner();
			 gf.setUserProfile(profile);
			 
			 getChildFragmentManager().beginTransaction().add(R.id.mainLinearLayout, gf).commit();
			 fragments.put("Profile", gf);
		 }
	}
	/**
	 * Called from onResume: hides the add-to-pinboard button, and the toolbar icon opens the zoom
	 * view for the current title.
	 */
	private void setUpToolBarEvent() {
        ((BaseActivity) getActivity()).getButton(R.id.AddGroupToPinBoard).setVisibility(View.GONE);
        ((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ((BaseActivity) getActivity()).showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());

                } catch (Exception e) {
                }
            }

        });
        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Configuration.copyrightList = new ArrayList<>();
                ((BaseActivity) getActivity()).onCopyRightClick(getTextView(R.id.tittle).getText().toString());
            }
        });
    }
	
	 /**
	  * Marks the page as out of view and sets the shared pinboard-closed flag in Configuration.
	  */
	 @Override
		public void onPause(){
		 super.onPause();
		 isPageinView = false;
		 Configuration.onPinBoardClosed= true;
	 }
    
}
