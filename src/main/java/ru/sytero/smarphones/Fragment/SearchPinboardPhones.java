/*
 * Loads pinboards on a background task and shows each non-empty one as a tab in a ViewPager with a
 * sliding tab strip. In search mode it fetches public pinboards matching a query; in profile mode
 * it fetches one owner's pinboards and adds a profile tab. onCreate starts GetDataTask, whose
 * onPostExecute calls initGroups to turn each pinboard's online items into typed models and append
 * a page and title, then calls setPagerView to bind the adapter. Tab changes and menu expansion
 * hand the floating action buttons to the PublicPinsPhones page at the selected position.
 */
package ru.sytero.smarphones.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.sytero.BaseActivity;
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
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.pinboards.PinboardOwner;
import ru.sytero.fragments.pinboards.PublicPinsFragments;
import ru.sytero.fragments.pinboards.model.PinboardOnlineItems;
import ru.sytero.fragments.pinboards.model.PinboardsWithItems;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smartphones.pinboard.PublicPinsPhones;
import ru.sytero.utils.FileUtil;

/**
 * Implements the floating-menu listener so that mainMenuFloating, registered in setUpToolBarviews,
 * calls back into onMenuExpanded and onMenuCollapsed here.
 */
public class SearchPinboardPhones extends FragmentBase implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    Button btn_search_pinboard, mapViewBtn, readerView, filterSort, filterCategory, AddToPinBoard, addGroupPinBoard,
            shareButton;
    /**
     * Pages keyed by pinboard name, used by initGroups to skip pinboards that already have a page;
     * a pinboard with no name is stored under a null key, which HashMap accepts.
     */
    private Map<String, Fragment> fragments;
    /**
     * Static, so it is shared by every instance; it is reset in onCreateView, and setupView merges
     * its entries into fragments and then replaces it.
     */
    private static Map<String, Fragment> fragmentsStatic;
    PublicPinsFragments myBookingsFragment;
    boolean isPageinView = false;
    private boolean showUserProfile = false;
    private PinboardOwnerInfo userInfo = null;
    private String ownerEmail;
    private String referalEmail = null;
    /**
     * fragmentsList and titlesList are parallel: both are appended together in initGroups and
     * addUserProfileFragment, so index i holds both the page and its tab title.
     */
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private List<String> titlesList = new ArrayList<String>();
    FloatingActionsMenu mainMenuFloating;
    FloatingActionButton action_edit, action_remove, action_share;
    private MyPagerAdapter pagerAdapter;
    private ProgressBar horizontalProgress;
    private RelativeLayout bottomLay, materialBg;
    /**
     * Index into fragmentsList of the tab last selected; onMenuExpanded and resetViewFrgment read
     * it.
     */
    private int selectedPosition = 0;
    public static HorizontalScrollView scrollView;
    private ProgressBar progessBarLoading;
    private RelativeLayout viewPagerView, infoLayout;
    public static PinboardPhones refreshFragment;
    /**
     * Sent to getAllPublicPinboard, shown in the toolbar title and passed to every page, so it
     * must be set with setPreviousQuery before the fragment is created.
     */
    String querySearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps this instance and its lists and adapter across configuration
        // changes, so onCreate, and with it the fetch, does not run again after a rotation.
        setRetainInstance(true);

        fragments = new HashMap<String, Fragment>();
        // execute() runs onPreExecute synchronously here, before the layout is inflated; the
        // results are applied later on the main thread in onPostExecute.
        new GetDataTask().execute();
    }

    public void setPreviousQuery(String previousQuery)
    {
        querySearch = previousQuery;
    }

    @Override
    public void onResume() {
        try {
            if (showUserProfile) {
                ((BaseActivityPhones) getActivity()).setTitle(getString(ru.sytero.R.string.trv_profile));
            }
            else
            {
                ((BaseActivityPhones) getActivity()).setTitle(getString(ru.sytero.R.string.resultfor) + " \"" + querySearch + "\"");

            }
        } catch (Exception e) {
        }
        // Run on every resume so the toolbar buttons are found again and their listeners rebound
        // on the current view.
        try {
            setUpToolBarviews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout through FragmentBase; setUpToolBarviews later looks up its buttons
        // through the inherited view field.
        View view = super.onCreateView(inflater, container, savedInstanceState, ru.sytero.R.layout.pinboard_landing);
        try {


            fragmentsStatic = new HashMap<String, Fragment>();
            materialBg = (RelativeLayout) view.findViewById(R.id.materialBg);
            // Tapping the dimmed background collapses the menu, and onMenuCollapsed then hides
            // this background again.
            materialBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainMenuFloating.collapse();
                }
            });
            bottomLay = (RelativeLayout) view.findViewById(R.id.bottomLay);
            bottomLay.setVisibility(View.VISIBLE);
            progessBarLoading = (ProgressBar) view.findViewById(R.id.progessBarLoading);
            viewPagerView = (RelativeLayout) view.findViewById(R.id.viewPagerView);
            infoLayout = (RelativeLayout) view.findViewById(R.id.infoLayout);
            horizontalProgress = (ProgressBar) view.findViewById(R.id.progessBarHorizontal);
            horizontalProgress.setVisibility(View.VISIBLE);
            tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
            pager = (ViewPager) view.findViewById(R.id.pager);
            infoLayout = (RelativeLayout) view.findViewById(R.id.infoLayout);
            infoLayout.setVisibility(View.GONE);
            // On the first creation fragmentsList is still empty, so setPagerView only registers
            // the page listener. When a retained instance recreates its view, the existing pages
            // are bound to the new pager right away.
            setupView();


        } catch (Exception ex) {
        }
        return view;
    }


    /**
     * Shows only the search and add-group buttons, plus the share button in profile mode. The
     * whole floating menu is hidden in profile mode, and its edit action is hidden in both modes.
     */
    public void setUpToolBarviews() {

        bottomLay = (RelativeLayout) view.findViewById(R.id.bottomLay);
        bottomLay.setVisibility(View.VISIBLE);
        shareButton = (Button) view.findViewById(R.id.shareButton);
        if (!showUserProfile) {
            shareButton.setVisibility(View.GONE);
        }
        mapViewBtn = (Button) view.findViewById(R.id.mapViewBtn);
        AddToPinBoard = (Button) view.findViewById(R.id.AddToPinBoard);
        readerView = (Button) view.findViewById(R.id.readerView);
        addGroupPinBoard = (Button) view.findViewById(R.id.AddGroupToPinBoard);
        mapViewBtn.setVisibility(View.GONE);
        AddToPinBoard.setVisibility(View.GONE);
        readerView.setVisibility(View.GONE);
        btn_search_pinboard = (Button) view.findViewById(R.id.btn_search_pinboard);
        btn_search_pinboard.setVisibility(View.VISIBLE);
        btn_search_pinboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivityPhones) getActivity()).showSearchPinboard();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((BaseActivityPhones) getActivity()).showPhoneProfileShareMenu(v, userInfo);
            }
        });
        addGroupPinBoard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivityPhones) getActivity()).AddPinGroupPhones();
            }
        });
        mainMenuFloating = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions);
        mainMenuFloating.setOnFloatingActionsMenuUpdateListener(this);
        if (showUserProfile) {
            mainMenuFloating.setVisibility(View.GONE);
        }
        action_edit = (FloatingActionButton) view.findViewById(R.id.action_Edit);
        action_edit.setVisibility(View.GONE);
        action_remove = (FloatingActionButton) view.findViewById(R.id.action_remove);
        action_share = (FloatingActionButton) view.findViewById(R.id.action_share);
    }


    /**
     * Adds the page-change listener, then binds or rebinds the adapter once there is at least one
     * page. With no pages, the horizontal progress bar stays visible.
     */
    public void setPagerView() {
        try {


            // Chooses whether to show the floating menu from the tab title. The default group,
            // profile and bookings tabs hide it. Any other tab shows it and wires its buttons to
            // that page, so only PublicPinsPhones pages are cast here.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    // Uses contains rather than equals, so any title that includes the default
                    // group text also hides the menu.
                    if (titlesList.get(position).contains(getString(R.string.default_group_title))) {
                        mainMenuFloating.setVisibility(View.GONE);
                    } else if (titlesList.get(position).equals(getString(R.string.trv_profile))) {
                        mainMenuFloating.setVisibility(View.GONE);
                    } else if (titlesList.get(position).equals("MY_BOOKINGS")
                            || titlesList.get(position).equals(getString(R.string.profile_booking_Title))) {
                        mainMenuFloating.setVisibility(View.GONE);
                    } else {
                        mainMenuFloating.setVisibility(View.VISIBLE);
                        ((PublicPinsPhones) fragmentsList.get(position)).setUpMaterialMenues(action_edit, action_share, action_remove,
                                mainMenuFloating, SearchPinboardPhones.this);
                        mainMenuFloating.collapse();
                    }
                    selectedPosition = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            if (fragmentsList.size() > 0) {

                // The adapter holds the same list object as fragmentsList, so pages appended later
                // show up once notifyDataSetChanged runs.
                if (pagerAdapter == null) {
                    pagerAdapter = new MyPagerAdapter(
                            getChildFragmentManager(), fragmentsList);
                    pager.setAdapter(pagerAdapter);
                    // Converts 4 dp to pixels for the current screen; at a density of 2.0 this
                    // gives an 8-pixel gap between pages.
                    final int pageMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                    pager.setPageMargin(pageMargin);
                    tabs.setViewPager(pager);
                } else {
                    // The adapter is set again because a retained instance may now have a new
                    // ViewPager from a recreated view, and the tab strip must be bound to that
                    // pager.
                    pagerAdapter.notifyDataSetChanged();
                    pager.setAdapter(pagerAdapter);
                    final int pageMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                    pager.setPageMargin(pageMargin);
                    tabs.setViewPager(pager);
                }
                // Wires the action buttons to the first page. In profile mode, page 0 is a
                // PinboardOwner, so the cast throws and the outer catch ends the method; the menu
                // is hidden in that mode anyway.
                horizontalProgress.setVisibility(View.GONE);

                ((PublicPinsPhones) fragmentsList.get(0)).setUpMaterialMenues(action_edit, action_share, action_remove,
                        mainMenuFloating, this);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Called from onCreateView; it binds the toolbar and pager first and then moves any entries
     * left in fragmentsStatic into fragments.
     */
    @Override
    public void setupView() {
        try {
            setUpToolBarviews();
            setPagerView();

            if (fragmentsStatic != null) {
                if (fragmentsStatic.size() > 0) {

                    fragments.putAll(fragmentsStatic);
                    fragmentsStatic = new HashMap<String, Fragment>();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * In profile mode the profile tab is appended first, so it sits at index 0. Each pinboard
     * without an existing page has its items mapped by case-insensitive type. Hotel, hotels and
     * property become Property, webpage becomes Region with a URL, place and event get their own
     * models, and any other type becomes a Region. A pinboard with zero mapped items gets no tab.
     */
    private void initGroups(List<PinboardsWithItems> listOfPinBoards) {
        infoLayout.setVisibility(View.GONE);
        if (showUserProfile) {
            addUserProfileFragment(userInfo);
        }
        try {
            for (PinboardsWithItems pins : listOfPinBoards) {
                if (fragments.containsKey(pins.getPinboardName())) {
                    // already shown
                } else {
                    List<Item> items = new ArrayList<>();

                    // An exception from the Property or default branches, such as Long.valueOf on
                    // a non-numeric id, reaches the catch below. It stops mapping the rest of this
                    // pinboard's items but keeps those already added. Webpage, place and event
                    // items have their own try blocks, so a failure there skips only that item.
                    try {
                        // Map each pinned item to the model matching its type
                        List<PinboardOnlineItems> pinboarditems = pins.getPinboardOnlineItems();
                        for (PinboardOnlineItems val : pinboarditems) {
                            if (val.getItemType().equalsIgnoreCase("Hotels")
                                    || val.getItemType().equalsIgnoreCase("hotel")
                                    || val.getItemType().equalsIgnoreCase("property")) {
                                Property pinnedItem = new Property();
                                pinnedItem.setId(Long.valueOf(val.getItemTypeId()));
                                pinnedItem.setImage(val.getPinboardItemMoreData().getImage());
                                pinnedItem.setName(val.getPinboardItemMoreData().getName());
                                pinnedItem.setThumbnail(val.getPinboardItemMoreData().getImage());
                                pinnedItem.setShop_id(Long.valueOf(val.getShopId()));
                                // Properties whose category is "booking" are left out of the page.
                                if (!pinnedItem.getCategory().equals("booking")) {
                                    items.add(pinnedItem);
                                }
                            }
                            else if (val.getItemType().equalsIgnoreCase("webpage")) {
                                try {
                                    Region pinnedItem = new Region();
                                    pinnedItem.setRegionName(val.getPinItemName());
                                    pinnedItem.setId(Long.valueOf(val.getPinItemId()));
                                    pinnedItem.setCategory("webpage");
                                    // For webpages the itemTypeId holds the URL, while the numeric
                                    // id comes from pinItemId instead.
                                    pinnedItem.setRegionDetailWebUrl(val.getItemTypeId());
                                    pinnedItem.setShop_id(Long.valueOf(val.getShopId()));
                                    items.add(pinnedItem);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (val.getItemType().equalsIgnoreCase("place")) {
                                try {
                                    PlacesDetailDescriptionBreak1 pinnedItem = new PlacesDetailDescriptionBreak1();
                                    pinnedItem.setCategory(val.getItemType());
                                    pinnedItem.setPlaceId(val.getItemTypeId());
                                    pinnedItem.setPlaceName(val.getPinItemName());
                                    pinnedItem.setPlacePrimaryImages(val.getPinboardItemMoreData().getImage());
                                    pinnedItem.setShopId(Long.valueOf(val.getShopId()));
                                    items.add(pinnedItem);
                                } catch (Exception ex) {

                                }
                            } else if (val.getItemType().equalsIgnoreCase("event")) {
                                try {
                                    EventMainList pinnedItem = new EventMainList();
                                    pinnedItem.setEventId(val.getItemTypeId());
                                    pinnedItem.setEventTitle(val.getPinItemName());
                                    pinnedItem.setImageUrl(val.getPinboardItemMoreData().getImage());
                                    pinnedItem.setShopId(Long.valueOf(val.getShopId()));
                                    items.add(pinnedItem);
                                } catch (Exception ex) {
                                }
                            } else {
                                Region pinnedItem = new Region();
                                // For unknown types the itemTypeId is used as both the id and the
                                // region id, so it must be numeric.
                                pinnedItem.setId(Long.valueOf(val.getItemTypeId()));
                                pinnedItem.setRegionID(Long.valueOf(val.getItemTypeId()));
                                pinnedItem.setRegionName(val.getPinItemName());
                                pinnedItem.setImage(val.getPinboardItemMoreData().getImage());
                                pinnedItem.setThumbnail(val.getPinboardItemMoreData().getImage());
                                pinnedItem.setShop_id(Long.valueOf(val.getShopId()));
                                if (pinnedItem != null) {
                                    items.add(pinnedItem);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.d(getClass().getSimpleName(), "ItemSize " + items.size());
                    // A pinboard whose items were all skipped or failed gets no page and no title.
                    if (items.size() > 0) {
                        PublicPinsPhones pumPinBoard = new PublicPinsPhones();
                        pumPinBoard.setProfileOwner(userInfo);
                        pumPinBoard.isUserProfile(showUserProfile);
                        pumPinBoard.setRegions(items);
                        String nameOfGroup = "";
                        // A pinboard with no name uses the localized default group title for the
                        // page, but it is still stored in fragments under the null name.
                        if (pins.getPinboardName() == null) {
                            pumPinBoard.setTittleGroup(getResources().getString(R.string.default_group_title));
                            pumPinBoard.setTittle(getResources().getString(R.string.default_group_title));
                            nameOfGroup = getResources().getString(R.string.default_group_title);
                        } else {
                            pumPinBoard.setTittle(pins.getPinboardName());
                            pumPinBoard.setTittleGroup(pins.getPinboardName());
                            nameOfGroup = pins.getPinboardName();
                        }

                        // The server names MY_PINNED_ITEMS and MY_BOOKINGS become localized tab
                        // titles with the HTML markup stripped. This lets onPageSelected match
                        // them and hide the floating menu, even though the page keeps the raw name
                        // as its own title.
                        if (nameOfGroup.trim().equals("MY_PINNED_ITEMS")) {
                            nameOfGroup = Html.fromHtml(getString(R.string.default_group_title)).toString();
                        } else if (nameOfGroup.trim().equals("MY_BOOKINGS"))
                            nameOfGroup = Html.fromHtml(getString(R.string.profile_booking_Title)).toString();
                        // Owner details are optional; if the owner info is absent, the exception
                        // is ignored and the page is added without these names.
                        try {
                            pumPinBoard.setOwnerfirstName(pins.getPinboardOwnerInfo().getFirst_name());
                            pumPinBoard.setOwnerLastName(pins.getPinboardOwnerInfo().getLast_name());
                            pumPinBoard.setOwnerEmail(pins.getPinboardOwnerInfo().getEmail());
                        } catch (Exception ex) {
                        }
                        pumPinBoard.isAdded(pins.isAddedTopinboard());
                        pumPinBoard.isPrivate(pins.getIsPrivate());
                        pumPinBoard.setQueryString(querySearch);
                        // If this conversion throws, the outer catch ends the loop, so this
                        // pinboard and every one after it get no tab.
                        pumPinBoard.setGroupID(Long.valueOf(pins.getPinboardId()));
                        pumPinBoard.setClickable(true);
                        // Title, page and map entry are added together so that titlesList and
                        // fragmentsList stay aligned by index.
                        titlesList.add(nameOfGroup);
                        fragmentsList.add(pumPinBoard);
                        fragments.put(pins.getPinboardName(), pumPinBoard);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Must be set before the fragment is created, because GetDataTask and initGroups read this
     * flag to choose the request and add the profile tab.
     */
    public void isToShowUserProfile(boolean shouldShow) {
        showUserProfile = shouldShow;
    }

    public void setOwnerEmail(String emailID) {
        ownerEmail = emailID;
    }

    public void setReferalEmail(String refEmail) {
        referalEmail = refEmail;
    }

    /**
     * The fixed key "Profile" keeps the owner page from being added twice while fragments still
     * holds it.
     */
    private void addUserProfileFragment(PinboardOwnerInfo infoOwner) {
        if (!fragments.containsKey("Profile")) {
            PinboardOwner ownerFragment = new PinboardOwner();
            ownerFragment.setUserProfile(infoOwner);
            titlesList.add(getString(R.string.trv_profile));
            fragmentsList.add(ownerFragment);
            fragments.put("Profile", ownerFragment);
        }
    }


    /**
     * An inner class, so getPageTitle reads the outer titlesList while getCount uses the list
     * passed in, which is fragmentsList. getItem returns the stored instance instead of creating a
     * new one.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm,
                              List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titlesList.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Both branches return the fragment at the given position from the shared list.
            switch (position) {
                case 0:
                    fragment = fragments.get(position);
                    break;
                default:
                    fragment = fragments.get(position);
                    break;
            }

            return fragment;
        }
    }

    /**
     * The String[] result is always null. The data reaches onPostExecute through listOfPinBoards
     * and the outer userInfo field.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        List<PinboardsWithItems> listOfPinBoards = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                ((BaseActivity) getActivity()).showProgressDialog();
                progessBarLoading.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }
        }

        @Override
        protected String[] doInBackground(Void... params) {

            String[] s = null;
            // When offline, a dialog is raised and listOfPinBoards stays empty, so onPostExecute
            // shows infoLayout.
            if (FileUtil.isNetworkAvailable(getActivity())) {

                try {

                    PublicPinboardsObj publicPinboards;
                    // Profile mode asks for one owner's pinboards by owner and referral email;
                    // search mode asks for public pinboards matching querySearch.
                    if (showUserProfile) {
                        publicPinboards = RequestManagerImpl.getClientInstance().getPinOwnerProfile(getActivity(),
                                ownerEmail, referalEmail);
                    } else {
                        publicPinboards = RequestManagerImpl.getClientInstance().getAllPublicPinboard(getActivity(),
                                querySearch);
                    }
                    // Any failure in the request or in reading the response is swallowed, leaving
                    // the list empty and userInfo unchanged.
                    this.listOfPinBoards = publicPinboards.getPinboardsObj().getPublicPinboards();
                    userInfo = publicPinboards.getPinboardsObj().getOwner();
                } catch (Exception ex) {
                }
            } else {
                FileUtil.CustomDialog(getActivity(), getString(ru.sytero.R.string.app_name),
                        getString(ru.sytero.R.string.internetError));
            }

            return s;
        }

        @Override
        protected void onPostExecute(String[] result) {
            try {
                ((BaseActivity) getActivity()).hideProgressDialog();
                progessBarLoading.setVisibility(View.GONE);
                ((BaseActivity) getActivity()).hideProgressDialog();
            } catch (Exception ex) {
            }
            // Stops before touching resources or child fragments when the fragment is no longer
            // attached to an activity.
            if (!isAdded()) {
                return;
            }
            // Clears the name map so that initGroups treats every fetched pinboard as new.
            fragments.clear();
            initGroups(listOfPinBoards);
            setPagerView();
            // When no page was built, the progress bar is hidden and infoLayout is shown instead
            // of the pager.
            if (fragmentsList.isEmpty()) {
                try {
                    horizontalProgress.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                }
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPageinView = false;
        // Sets a global flag in Configuration whenever this screen pauses.
        Configuration.onPinBoardClosed = true;
    }


    /**
     * Shows the dimming background, then rewires the buttons to the page at selectedPosition. For
     * pages that are not PublicPinsPhones the cast fails and is ignored.
     */
    @Override
    public void onMenuExpanded() {
        materialBg.setVisibility(View.VISIBLE);
        try {
            ((PublicPinsPhones) fragmentsList.get(selectedPosition)).setUpMaterialMenues(action_edit, action_share, action_remove,
                    mainMenuFloating, SearchPinboardPhones.this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onMenuCollapsed() {
        materialBg.setVisibility(View.GONE);
    }

    /**
     * Requires setPagerView to have created pagerAdapter. With the default item position, existing
     * pages are kept, and the pager returns to the last selected tab.
     */
    public void resetViewFrgment() {
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(selectedPosition);
    }

}
