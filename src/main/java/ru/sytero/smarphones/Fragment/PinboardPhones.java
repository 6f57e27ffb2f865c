/*
 * Shows the user's pinboard groups as tabs in a ViewPager, one PinboardGroupPhones page per group,
 * built from local database rows, and merges the server's copy of the pinboards into that database
 * in a background task. onCreateView reads pins and groups to choose between the pager and an info
 * layout, wires the toolbar, and posts one setupView plus one GetDataTask. setupView calls
 * initGroups, which appends pages and titles to fragmentsList and titlesList, then setPagerView
 * binds those lists to MyPagerAdapter and the tab strip. Because initGroups only appends, every
 * refresh path clears fragmentsList and titlesList (and usually the fragments map) before calling
 * setupView. GetDataTask writes the merged data off the main thread and, when the server returned
 * groups, rebuilds the pages the same way in onPostExecute.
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
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;

import com.astuetz.PagerSlidingTabStrip;
import com.j256.ormlite.stmt.SelectArg;

import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.api.request.RequestManagerImpl;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.MyBookings;
import ru.sytero.database.model.PinBoardDummyGroup;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TopActivity;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.database.model.WebPages;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.fragments.pinboards.model.GetOnLinePinboard;
import ru.sytero.fragments.pinboards.model.PinboardOnlineItems;
import ru.sytero.fragments.pinboards.model.PinboardsWithItems;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.SmartContentActivity;
import ru.sytero.smartphones.pinboard.PinboardGroupPhones;
import ru.sytero.utils.FileUtil;

public class PinboardPhones extends FragmentBase implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    /**
     * Bottom toolbar strip; setUpToolBarEvent makes it visible each time the fragment resumes.
     */
    private RelativeLayout bottomLay;
    Button shareButton;
    Button mapViewBtn, AddToPinBoard;
    Button readerView;
    Button addGroupPinBoard;
    Button btn_search_pinboard;
    Button filterSort;
    Button filterCategory;
    public static HorizontalScrollView scrollView;
    /**
     * Static handle to the instance whose view was created most recently, assigned in
     * onCreateView.
     */
    public static PinboardPhones refreshFragment;
    /**
     * Loading indicator shown while pages are missing or a sync runs; setPagerView hides it once
     * at least one page is bound, and GetDataTask.onPostExecute hides it after a sync.
     */
    private ProgressBar horizontalProgress;
    /**
     * Overlay behind the floating menu: onMenuExpanded shows it, onMenuCollapsed hides it, and a
     * tap on it collapses the menu.
     */
    private RelativeLayout materialBg;
    private SearchView piboardSearch;
    private ProgressBar progessBarLoading;
    private RelativeLayout viewPagerView;
    private RelativeLayout infoLayout;
    private ScrollView infoScroll;


    /**
     * The three floating buttons are handed to the page of the selected tab through
     * setUpMaterialMenues, so their actions act on that page's group.
     */
    FloatingActionButton action_edit, action_remove, action_share;
    FloatingActionsMenu mainMenuFloating;

    /**
     * Server pinboard ids gathered during one GetDataTask run; after every group is merged they go
     * to deleteArraysOfGroupid in a single call.
     */
    private List<String> pinBoard_GroupTodelete = new ArrayList<String>();
    /**
     * Pin item ids of the server group being merged; replaced with a new list at the start of each
     * group and passed with that group's id to deleteArraysOfid once its items are done.
     */
    private List<String> pinBoard_ItemsTodelete = new ArrayList<String>();
    /**
     * Webpage names already added while merging the current group, so a second webpage pin with
     * the same name in that group is not added again; reset for every group.
     */
    private List<String> ListToWebviewTlt = new ArrayList<String>();
    /**
     * Group name to page map. For groups other than MY_BOOKINGS, initGroups builds no page when
     * the name is already a key; for MY_BOOKINGS a present key makes it refresh the existing page
     * instead of building one. Keys come from addFragments via fragmentsStatic, from the bookings
     * page and from the dummy page.
     */
    private Map<String, Fragment> fragments;
    /**
     * Gates the add-group button in initGroups and whether refreshAlterFreshLogin starts a sync;
     * onPause sets it back to false.
     */
    boolean isPageinView = false;
    /**
     * Created on the first setPagerView that finds pages and reused afterwards; resetTheGroup and
     * refreshDabItems null it so the next setPagerView builds a new adapter.
     */
    private MyPagerAdapter pagerAdapter;

    /**
     * Page of the MY_BOOKINGS group. It is kept in this field and under its name in fragments, so
     * a later initGroups that finds the name reloads its bookings instead of creating another
     * page.
     */
    PinboardGroupPhones myBookingsFragment;
    /**
     * Placeholder page; initGroups rebuilds it only when this field is already non-null.
     */
    private PinboardGroupPhones gfforDummy;
    /**
     * True only while setOrderView runs; it makes initGroups empty the fragments map before
     * building pages.
     */
    private boolean isInOrder = false;
    /**
     * Bookings collected when the bookings page is first built.
     */
    private List<Item> oldBookItems;
    /**
     * Set once the first setupView and GetDataTask have been posted; since onCreate retains the
     * instance, a view recreated after a configuration change does not post them again.
     */
    private boolean isLoadingDone = false;
    /**
     * Page list; MyPagerAdapter holds this same list object, so clearing or appending here changes
     * the pager's pages directly.
     */
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    /**
     * Tab titles, index for index with fragmentsList. Titles of ordinary groups end in _PUBLIC or
     * _PRIVATE; the bookings and dummy titles carry no suffix.
     */
    private List<String> titlesList = new ArrayList<String>();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * Last tab chosen by the user; refreshDabItems and GetDataTask.onPostExecute move the pager
     * back to it after a rebuild.
     */
    private int selectedPosition = 0;

    public static CheckBox groupselectioncheck = null;

    /**
     * Static staging map filled by addFragments and merged into fragments by setupView. It stays
     * null until onCreateView first assigns it, so addFragments needs a created view beforehand.
     */
    private static Map<String, Fragment> fragmentsStatic;
    public static PinboardGroupPhones sourceRefreshFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so fragments, pagerAdapter,
        // isLoadingDone and the lists survive while only the view is rebuilt.
        setRetainInstance(true);
        fragments = new HashMap<String, Fragment>();
    }

    /**
     * Stages a page under a group name; the next setupView moves it into fragments, after which
     * initGroups builds no page of its own for that name.
     */
    public static void addFragments(String name, PinboardGroupPhones gfrag) {
        fragmentsStatic.put(name, gfrag);
    }

    @Override
    public void onResume() {

        // Title and toolbar setup fail silently when the activity is not a BaseActivityPhones or
        // the views are not yet bound.
        try {
            ((BaseActivityPhones) getActivity()).setTitle(getString(R.string.pinboardTitle));
            setUpToolBarEvent();
        } catch (Exception e) {

        }

        try {
            // Records the text of the title view as the current screen name; a missing view is
            // ignored.
            Configuration.CURRENTSCREEN = getTextView(R.id.tittle).getText().toString();
        } catch (Exception e) {
        }
        // Reports the pinboard screen to analytics before the base class resumes.
        FileUtil.googleAnalytics(getActivity(), Configuration.GOOGLE_ANALYTICS_PINBOARD_SCREEN, getString(R.string.pinboardTitle));
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The base class inflates pinboard_landing and returns the root view.
        View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.pinboard_landing);
        try {
            // A new staging map per view, so pages staged for an earlier view are dropped.
            fragmentsStatic = new HashMap<String, Fragment>();
            bottomLay = (RelativeLayout) v.findViewById(R.id.bottomLay);
            progessBarLoading = (ProgressBar) v.findViewById(R.id.progessBarLoading);
            viewPagerView = (RelativeLayout) v.findViewById(R.id.viewPagerView);
            infoLayout = (RelativeLayout) v.findViewById(R.id.infoLayout);
            infoScroll = (ScrollView) v.findViewById(R.id.infoScroll);
            // Published before any of the wiring below, so other code can reach this instance even
            // if a later step throws.
            refreshFragment = this;
            materialBg = (RelativeLayout) v.findViewById(R.id.materialBg);
            materialBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing the menu triggers onMenuCollapsed, which hides this overlay
                    // again.
                    mainMenuFloating.collapse();
                }
            });
            horizontalProgress = (ProgressBar) v.findViewById(R.id.progessBarHorizontal);
            // Stays visible until setPagerView binds at least one page or a sync finishes.
            horizontalProgress.setVisibility(View.VISIBLE);
            tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
            pager = (ViewPager) v.findViewById(R.id.pager);
            List<TravelBoard> items = new ArrayList<TravelBoard>();
            List<PinboardGroup> pinGroup = new ArrayList<PinboardGroup>();
            // On an SQLException both lists stay empty, which selects the info layout below.
            try {
                items = getHelper().getTravelBoardDao().queryForAll();
                pinGroup = getHelper().getPinboardGroupDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Empty-state choice here: one pin and one group gives 1 <= 1 and 1 < 2, so the info
            // layout is shown; two pins, or two groups, show the pager. initGroups applies its own
            // threshold when it runs.
            if (items.size() <= 1 && pinGroup.size() < 2) {
                viewPagerView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                infoScroll.setVisibility(View.VISIBLE);
            } else {
                viewPagerView.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                infoScroll.setVisibility(View.GONE);

            }
            setUpToolBarviews();
            // On first creation fragmentsList is still empty, so this only attaches the page
            // listener and leaves the progress bar visible.
            setPagerView();
            // Runs once per retained instance. Posting defers the first page build and the server
            // sync until after onCreateView has returned, on the UI thread.
            if (!isLoadingDone) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        setupView();
                        new GetDataTask().execute();

                    }
                });
                // Set when the work is posted, not when it finishes, so a second onCreateView
                // before the Runnable runs still does not post it twice.
                isLoadingDone = true;
            }

        } catch (Exception e1) {
        }


        // Any failure above is swallowed and the partly wired view is still returned.
        return v;
    }

    /**
     * Looks up the toolbar buttons, shows only search, share and add-group, and routes their
     * clicks to BaseActivityPhones methods; the casts happen at click time.
     */
    public void setUpToolBarviews() {
        shareButton = (Button) view.findViewById(R.id.shareButton);
        mapViewBtn = (Button) view.findViewById(R.id.mapViewBtn);
        AddToPinBoard = (Button) view.findViewById(R.id.AddToPinBoard);
        readerView = (Button) view.findViewById(R.id.readerView);
        addGroupPinBoard = (Button) view.findViewById(R.id.AddGroupToPinBoard);
        btn_search_pinboard = (Button) view.findViewById(R.id.btn_search_pinboard);

        // Map, add-to-pinboard and reader buttons are hidden on this screen.
        btn_search_pinboard.setVisibility(View.VISIBLE);
        mapViewBtn.setVisibility(View.GONE);
        AddToPinBoard.setVisibility(View.GONE);
        readerView.setVisibility(View.GONE);

        filterSort = (Button) view.findViewById(R.id.btnSortFilter);
        filterCategory = (Button) view.findViewById(R.id.btnCategoryFilter);

        // The share menu is anchored on the clicked button.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivityPhones) getActivity()).showPinboardShareMenu(v);

            }
        });
        btn_search_pinboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivityPhones) getActivity()).showSearchPinboard();


            }
        });
        addGroupPinBoard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivityPhones) getActivity()).AddPinGroupPhones();

            }
        });

        // The floating menu starts hidden; setPagerView's page listener shows it for every tab
        // except the default group.
        mainMenuFloating = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions);
        // This fragment is the menu's listener, so expanding and collapsing toggle materialBg.
        mainMenuFloating.setOnFloatingActionsMenuUpdateListener(this);
        mainMenuFloating.setVisibility(View.GONE);
        action_edit = (FloatingActionButton) view.findViewById(R.id.action_Edit);
        action_remove = (FloatingActionButton) view.findViewById(R.id.action_remove);
        action_share = (FloatingActionButton) view.findViewById(R.id.action_share);


    }

    public void setPagerView() {
        try {


            // The listener is attached to the tab strip, which passes page changes on from the
            // pager it is bound to.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Matches by containment, so a title that has the default group text inside it
                    // hides the menu. titlesList must hold as many entries as fragmentsList or
                    // get(position) throws and the listener fails.
                    if (titlesList.get(position).contains(getString(R.string.default_group_title))) {

                        mainMenuFloating.setVisibility(View.GONE);
                    } else {
                        mainMenuFloating.setVisibility(View.VISIBLE);
                        ((PinboardGroupPhones) fragmentsList.get(position)).setUpMaterialMenues(action_edit, action_share, action_remove, mainMenuFloating, PinboardPhones.this);
                        // Collapsed so a menu left open on the previous tab does not stay open for
                        // the new one.
                        mainMenuFloating.collapse();
                    }
                    // Stored on every selection, including the default tab, for later restores.
                    selectedPosition = position;

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // With no pages nothing is bound and the progress bar stays visible.
            if (fragmentsList.size() > 0) {
                // First binding creates the adapter over fragmentsList itself, not over a copy.
                if (pagerAdapter == null) {
                    pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentsList);
                    pager.setAdapter(pagerAdapter);
                    // Converts 4 dp to pixels for the current screen; on a density of 2.0 this
                    // gives 8.0, cast to 8. Fractions are truncated by the cast.
                    int pageMargin = (int) TypedValue
                            .applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    4,
                                    getResources().getDisplayMetrics()
                            );
                    pager.setPageMargin(pageMargin);
                    // Binds the tabs to the pager so they read titles from getPageTitle.
                    tabs.setViewPager(pager);
                } else {
                    // Rebinding: notifying first and then setting the adapter again makes the
                    // ViewPager drop its current pages and ask the adapter for all of them anew.
                    pagerAdapter.notifyDataSetChanged();
                    pager.setAdapter(pagerAdapter);
                    int pageMargin = (int) TypedValue
                            .applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    4,
                                    getResources().getDisplayMetrics()
                            );
                    pager.setPageMargin(pageMargin);
                    // Rebinding the tabs makes them rebuild from the new titles.
                    tabs.setViewPager(pager);
                }
                horizontalProgress.setVisibility(View.GONE);
            }

        } catch (Exception e1) {

        }
    }

    /**
     * Rebuilds the pages with isInOrder set, so initGroups empties the fragments map and builds
     * pages for every group, not only for names absent from it.
     */
    public void setOrderView() {

        isInOrder = true;
        // Both lists are emptied before rebuilding because initGroups only appends.
        fragmentsList.clear();
        titlesList.clear();
        setupView();
        // Reset right after, so no other caller of initGroups clears the map by accident.
        isInOrder = false;
    }

    /**
     * Merges staged pages into fragments, then builds the page lists and binds them. Callers must
     * clear fragmentsList and titlesList first, or pages are appended after the old ones.
     */
    @Override
    public void setupView() {
        try {
        if (fragmentsStatic != null && fragmentsStatic.size() > 0) {
            fragments.putAll(fragmentsStatic);
            // Replaced rather than cleared, so each staged entry is merged at most once.
            fragmentsStatic = new HashMap<String, Fragment>();
        }

            initGroups();
            setPagerView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one page per local group and appends it to fragmentsList and titlesList. Order: the
     * default group first, then the user's other groups reversed, then groups owned by others
     * reversed, then the bookings group if it has pins.
     */
    private void initGroups() {
        List<TravelBoard> itemsOFBoard = new ArrayList<TravelBoard>();
        List<PinboardGroup> pinGroup = new ArrayList<PinboardGroup>();
        try {
            itemsOFBoard = getHelper().getTravelBoardDao().queryForAll();
            pinGroup = getHelper().getPinboardGroupDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Here the info layout needs zero pins and fewer than two groups: zero pins with one group
        // shows info, while a single pin shows the pager.
        if (itemsOFBoard.size() <= 0 && pinGroup.size() < 2) {
            viewPagerView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            infoScroll.setVisibility(View.VISIBLE);
        } else {
            viewPagerView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            infoScroll.setVisibility(View.GONE);
            // The add-group button is shown through the activity only while isPageinView holds,
            // and also through the shared Configuration view when one is set.
            if (isPageinView)
                ((BaseActivity) getActivity()).getButton(R.id.AddGroupToPinBoard).setVisibility(View.VISIBLE);
            if (Configuration.pinboardAddGroup != null)
                Configuration.pinboardAddGroup.setVisibility(View.VISIBLE);

            Long localId = 0l;

            try {

                // A query builder with no where clause returns every group.
                List<PinboardGroup> roots = getHelper().getPinboardGroupDao().queryBuilder().query();


                // Only setOrderView sets isInOrder, so only that path rebuilds pages for names
                // already in the map.
                if (isInOrder) {
                    fragments.clear();
                }
                List<PinboardGroup> sortedUserPinboard = new ArrayList<PinboardGroup>();
                List<PinboardGroup> sortedOtherPinboard = new ArrayList<PinboardGroup>();
                List<PinboardGroup> bookingPinboard = new ArrayList<PinboardGroup>();

                // Partition: an owner id that is non-null, not the literal "NULL" and not the
                // saved user id puts the group among others' groups. Example: owner "42" with
                // saved user "7" is someone else's, owner "NULL" is the user's. Of the rest,
                // MY_BOOKINGS goes to bookings and all others are the user's own.
                for (PinboardGroup root : roots) {
                    if (root.getOwnerId() != null && !root.getOwnerId().equals("NULL")
                            && !root.getOwnerId().equals(new Configuration(getActivity()).getUserIdSaved()))
                        sortedOtherPinboard.add(root);
                    else if (root.getGroup_name() != null && root.getGroup_name().equals("MY_BOOKINGS"))
                        bookingPinboard.add(root);
                    else
                        sortedUserPinboard.add(root);

                }

                int i = 0;
                PinboardGroup FirstGroupToset = null;
                // Pulls out the first own group whose name is null or MY_PINNED_ITEMS, so it can
                // be placed first; at most one group is pulled.
                for (i = 0; i < sortedUserPinboard.size(); i++) {
                    PinboardGroup FirstGroup = sortedUserPinboard.get(i);
                    if (FirstGroup.getGroup_name() == null) {
                        FirstGroupToset = FirstGroup;
                        sortedUserPinboard.remove(i);
                        break;
                    } else if (FirstGroup.getGroup_name().equals("MY_PINNED_ITEMS")) {
                        sortedUserPinboard.remove(i);
                        FirstGroupToset = FirstGroup;
                        break;
                    }
                }

                try {
                    // Example: own groups [D, A, B] with D the default give [A, B], reversed to
                    // [B, A], then D is put back at index 0, giving [D, B, A].
                    Collections.reverse(sortedUserPinboard);
                    if (FirstGroupToset != null)
                        sortedUserPinboard.add(0, FirstGroupToset);

                } catch (Exception e) {
                }


                // Groups owned by others are reversed as well, with no group pinned to the front.
                Collections.reverse(sortedOtherPinboard);


                // put fragments from both lists of groups in one list
                List<PinboardGroup> orderedRoots = new ArrayList<PinboardGroup>();
                orderedRoots.addAll(sortedUserPinboard);
                orderedRoots.addAll(sortedOtherPinboard);
                orderedRoots.addAll(bookingPinboard);
                for (PinboardGroup root : orderedRoots) {

                    // Only the in-memory object is renamed; from here the name is non-null and the
                    // MY_PINNED_ITEMS mapping below turns it into the default group title.
                    if (root.getGroup_name() == null)
                        root.setGroup_name("MY_PINNED_ITEMS");

                    // Every group but MY_BOOKINGS takes this branch; bookings are handled in the
                    // else branch further down.
                    if (!root.getGroup_name().equals("MY_BOOKINGS")) {
                        // A name already in fragments, staged through addFragments or left from a
                        // previous build, gets no new page here.
                        if (!fragments.containsKey(root.getGroup_name())) {
                            List<Item> items = new ArrayList<Item>();
                            List<TravelBoard> listOFpinboard = new ArrayList<TravelBoard>();
                            try {
                                getHelper().getTravelBoardDao().queryBuilder().setCountOf(true).where().eq("group_type", root.getId()).countOf();
                                getHelper().getTravelBoardDao().queryBuilder().where().eq("group_type", root.getId()).query();
                                // Pins of the group are the TravelBoard rows whose group_type
                                // holds the group id. A failed query leaves the list empty and the
                                // page is built with no items.
                                listOFpinboard = getHelper().getTravelBoardDao().queryBuilder().where().eq("group_type", root.getId()).query();
                            } catch (Exception e) {
                            }
                            // a failure on a property, activity or region item stops reading the rest of the group
                            try {
                                for (TravelBoard child : listOFpinboard) {

                                    // Category comparison ignores case. Properties whose own
                                    // category is "booking" are left out here, so bookings appear
                                    // only on the bookings page.
                                    if (child.getCategory().equalsIgnoreCase("Hotels") || child.getCategory().equalsIgnoreCase("hotel") ||
                                            child.getCategory().equalsIgnoreCase("property")) {
                                        Property property = getHelper().getPropertyDao().queryForId(child.getRegionId());
                                        if (property != null && !property.getCategory().equals("booking"))
                                            items.add(property);
                                    } else if (child.getCategory().equalsIgnoreCase("TopActivity")) {
                                        // Activities are looked up by the pin's region id, the
                                        // same key used for properties and regions.
                                        TopActivity activity = getHelper().getTopActivityItemDao()
                                                .queryForId(child.getRegionId());
                                        items.add(activity);
                                    } else if (child.getCategory().equalsIgnoreCase("webpage")) {

                                        try {
                                            // The title goes in through a SelectArg, so it is
                                            // bound as a query argument rather than written into
                                            // the SQL text.
                                            SelectArg locationArg = new SelectArg(child.getRegionName());
                                            List<WebPages> pages = new ArrayList<WebPages>();

                                            // With a pinned item id both the id and the title have
                                            // to match; without one the title alone selects the
                                            // page.
                                            if (child.getPinnedItemId() != null) {
                                                pages = getHelper().getWebPageItemDao().queryBuilder().where()
                                                        .eq("_id", child.getPinnedItemId()).and().eq("TitleName", locationArg).query();
                                            } else {
                                                pages = getHelper().getWebPageItemDao().queryBuilder().where()
                                                        .eq("TitleName", locationArg).query();
                                            }
                                            if (pages.size() > 0) {


                                                // The loop runs only for index 0, so just the first
                                                // matching page is used, and only if it has both a
                                                // title and a URL.
                                                for (i = 0; i < 1; i++) {
                                                    if (pages.get(i).getPageTitle() != null && pages.get(i).getPage_url() != null) {
                                                        // A webpage is wrapped in a Region with category
                                                        // "webpage" and its URL, so the page can list it
                                                        // with the other items.
                                                        Region region = new Region();
                                                        region.setRegionName(pages.get(i).getPageTitle());
                                                        region.setId(pages.get(i).getId());
                                                        region.setCategory("webpage");
                                                        region.setRegionDetailWebUrl(pages.get(i).getPage_url());
                                                        items.add(region);

                                                    }

                                                }

                                            }


                                        } catch (Exception e) {
                                            // A failed webpage lookup skips only this pin; the
                                            // loop over the group goes on.
                                            e.printStackTrace();
                                        }

                                    } else if (child.getCategory().equalsIgnoreCase("place")) {
                                        try {
                                            // Places are matched by place_id against the pin's
                                            // places id; an empty result makes get(0) throw, which
                                            // is caught and the pin is skipped.
                                            List<PlacesDetailDescriptionBreak1> places = getHelper().getPlaceItemDao()
                                                    .queryBuilder().where().eq("place_id", child.getPlacesId()).query();
                                            items.add(places.get(0));
                                        } catch (Exception e) {
                                        }
                                    } else if (child.getCategory().equalsIgnoreCase("event")) {
                                        try {
                                            // Events are matched by event_id the same way; a
                                            // missing event is skipped through the caught
                                            // exception.
                                            List<EventMainList> events = getHelper().getEventItemDao()
                                                    .queryBuilder().where().eq("event_id", child.getPlacesId()).query();
                                            items.add(events.get(0));
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        // Any other category is read as a Region by the pin's
                                        // region id and skipped when no row exists.
                                        Region region = getHelper().getRegionDao().queryForId(child.getRegionId());
                                        if (region != null)
                                            items.add(region);
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Logs how many items the page received.
                            Log.d(this.getClass().getSimpleName(), "ItemSize " + items.size());
                            // The page is not stored in the fragments map, so each initGroups call
                            // builds a new page for this group.
                            PinboardGroupPhones gf = new PinboardGroupPhones();
                            gf.setOwnerId(root.getOwnerId());
                            gf.setRegions(items);

                            if (root.getGroup_name() == null) {
                                gf.setTittleGroup(this.getResources().getString(R.string.default_group_title));
                            } else {
                                gf.setTittleGroup(root.getGroup_name());
                            }

                            // Internal group names map to localized titles: MY_PINNED_ITEMS to the
                            // default group title and MY_BOOKINGS to the bookings title; any other
                            // name is shown as stored.
                            String groupName = root.getGroup_name();
                            if (groupName.trim().equals("MY_PINNED_ITEMS")) {
                                groupName = Html.fromHtml(getString(R.string.default_group_title)).toString();
                            } else if (groupName.trim().equals("MY_BOOKINGS")) {
                                groupName = Html.fromHtml(getString(R.string.profile_booking_Title)).toString();
                            }

                            if (root.getGroup_name() == null)
                                gf.setTittle(Html.fromHtml(getString(R.string.default_group_title)).toString());
                            else
                                gf.setTittle(groupName);

                            gf.setGroupID(root.getId());
                            gf.setClickable(true);
                            fragmentsList.add(gf);
                            // The suffix records privacy in titlesList, and the pager adapter
                            // strips it again for display.
                            String indication = "_PUBLIC";
                            if (root.isPrivate()) {
                                indication = "_PRIVATE";
                            }
                            titlesList.add(groupName + indication);

                            // Registered in the activity's shared list of pages to refresh; each
                            // rebuild adds the new page to it.
                            SmartContentActivity.fragmentsToRefresh.add(gf);

                        }
                    } else {

                        // The bookings tab exists only while its group has at least one pin.
                        if (getHelper().getTravelBoardDao().queryBuilder().setCountOf(true).where().eq("group_type", root.getId()).countOf() > 0) {
                            List<Item> items = new ArrayList<Item>();
                            // First build of the bookings page for this map state.
                            if (!fragments.containsKey(root.getGroup_name())) {


                                // A new list each time the page is built, holding the same
                                // bookings as the page's items.
                                oldBookItems = new ArrayList<Item>();
                                List<TravelBoard> listOFpinboard = getHelper().getTravelBoardDao().queryBuilder().where().eq("group_type", root.getId()).query();
                                for (TravelBoard child : listOFpinboard) {
                                    // Bookings are matched by region_id against the pin's region
                                    // id, and each booking's id is then overwritten in memory with
                                    // that region id.
                                    List<MyBookings> bookings = getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id", child.getRegionId()).query();

                                    try {
                                        for (i = 0; i < bookings.size(); i++) {

                                            bookings.get(i).setId(child.getRegionId());
                                            items.add(bookings.get(i));
                                            oldBookItems.add(bookings.get(i));
                                        }
                                    } catch (Exception e) {
                                    }

                                }

                                myBookingsFragment = new PinboardGroupPhones();
                                myBookingsFragment.setOwnerId(root.getOwnerId());
                                myBookingsFragment.setRegions(items);
                                myBookingsFragment.setTittleGroup(root.getGroup_name());

                                String groupName = root.getGroup_name();
                                if (groupName.trim().equals("MY_PINNED_ITEMS")) {
                                    groupName = Html.fromHtml(getString(R.string.default_group_title)).toString();
                                } else if (groupName.trim().equals("MY_BOOKINGS")) {
                                    groupName = Html.fromHtml(getString(R.string.profile_booking_Title)).toString();
                                }
                                myBookingsFragment.setTittle(groupName);
                                myBookingsFragment.setGroupID(root.getId());
                                myBookingsFragment.setClickable(true);
                                // Putting the page under its name makes the next initGroups,
                                // unless the map is cleared first, take the update branch below
                                // instead of building another page.
                                fragments.put(root.getGroup_name(), myBookingsFragment);
                                fragmentsList.add(myBookingsFragment);
                                // The bookings title has no _PUBLIC or _PRIVATE suffix.
                                titlesList.add(groupName);

                                SmartContentActivity.fragmentsToRefresh.add(myBookingsFragment);
                            } else {
                                List<Item> childBookingItems = new ArrayList<Item>();
                                List<MyBookings> bookings;
                                List<TravelBoard> listOFpinboard = getHelper().getTravelBoardDao().queryBuilder().where().eq("group_type", root.getId()).query();
                                for (TravelBoard child : listOFpinboard) {
                                    bookings = getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id", child.getRegionId()).query();

                                    try {
                                        for (i = 0; i < bookings.size(); i++) {
                                            bookings.get(i).setId(child.getRegionId());
                                            childBookingItems.add(bookings.get(i));
                                        }
                                    } catch (Exception e) {
                                    }

                                }

                                // Replaces the page's items with the freshly read bookings before
                                // refreshView redraws it.
                                myBookingsFragment.setRegions(childBookingItems);
                                myBookingsFragment.setTittleGroup(root.getGroup_name());

                                String groupName = root.getGroup_name();
                                if (groupName.trim().equals("MY_PINNED_ITEMS")) {
                                    groupName = Html.fromHtml(getString(R.string.default_group_title)).toString();
                                } else if (groupName.trim().equals("MY_BOOKINGS")) {
                                    groupName = Html.fromHtml(getString(R.string.profile_booking_Title)).toString();
                                }
                                myBookingsFragment.setTittle(groupName);
                                myBookingsFragment.setGroupID(root.getId());
                                myBookingsFragment.setClickable(true);

                                // Added to the shared refresh list again on every update.
                                SmartContentActivity.fragmentsToRefresh.add(myBookingsFragment);

                                try {
                                    // A refresh failure, for example when the page has no view
                                    // yet, is ignored.
                                    myBookingsFragment.refreshView();
                                } catch (Exception e) {
                                }
                            }

                        }
                    }

                }

                // The dummy page is rebuilt only when one already exists; its title comes from the
                // first dummy-group row.
                if (gfforDummy != null) {
                    // Stays "Unknown" when the dummy-group table is empty, because get(0) then
                    // throws and is caught.
                    String dummyGroupTitledb = "Unknown";
                    try {
                        List<PinBoardDummyGroup> listOFdummyGroup = getHelper().getPinboardDummyGroupDao().queryForAll();
                        dummyGroupTitledb = listOFdummyGroup.get(0).getDummy_group_name();

                    } catch (SQLException e) {
                        e.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gfforDummy = new PinboardGroupPhones();
                    List<Item> itemsBlank = new ArrayList<Item>();
                    gfforDummy.setRegions(itemsBlank);
                    gfforDummy.setTittleGroup(dummyGroupTitledb);
                    gfforDummy.setTittle(dummyGroupTitledb);
                    gfforDummy.setClickable(true);

                    fragmentsList.add(myBookingsFragment);
                    titlesList.add(dummyGroupTitledb);


                    // The dummy page is put in the map under its title.
                    fragments.put(dummyGroupTitledb, gfforDummy);
                    SmartContentActivity.fragmentsToRefresh.add(gfforDummy);


                }


            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Shows the toolbar with only the add-group button among map, add and reader buttons; onResume
     * calls it after the title is set.
     */
    public void setUpToolBarEvent() {

        bottomLay.setVisibility(View.VISIBLE);
        mapViewBtn.setVisibility(View.GONE);
        AddToPinBoard.setVisibility(View.GONE);
        readerView.setVisibility(View.GONE);
        addGroupPinBoard.setVisibility(View.VISIBLE);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops initGroups from showing the add-group button and stops
        // refreshAlterFreshLogin from syncing.
        isPageinView = false;
        // Shared flag telling other code that the pinboard screen was closed.
        Configuration.onPinBoardClosed = true;
    }

    /**
     * Starts a server sync only when an update is requested and the page is in view.
     */
    public void refreshAlterFreshLogin(boolean isToUpdate) {
        if(isToUpdate) {
            if (isPageinView)
                new GetDataTask().execute();
        }
    }


    /**
     * Pager adapter over the same list object as fragmentsList, so adding to or clearing that list
     * changes the pages directly. notifyDataSetChanged or a new setAdapter has to follow such a
     * change. Titles come from titlesList by the same index, shown without their _PUBLIC or
     * _PRIVATE suffix. As with any
     * FragmentStatePagerAdapter, off-screen pages are destroyed and their state is saved.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This list is the outer fragmentsList object, not the outer map of the same name.
         */
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pattern is anchored at the end, so "Trip_PRIVATE" becomes "Trip", while
            // "Trip_PUBLIC_2" and the bookings title are left unchanged.
            return titlesList.get(position).replaceAll("_(PUBLIC|PRIVATE)$", "");
        }

        @Override
        public int getCount() {
            return fragments.size();

        }

        @Override
        public Fragment getItem(int position) {
            // Every position, 0 included, returns the page at that index.
            switch (position) {
                case 0:
                default:
                    return fragments.get(position);
            }
        }


    }

    /**
     * Removes the views of mainLinearLayout, drops every page and map entry, and rebuilds from the
     * database, so groups that the store no longer holds disappear.
     */
    public void RefreshPinsonLogout(boolean isToUpdate) {
        getLinearLayout(R.id.mainLinearLayout).removeAllViews();
        fragments.clear();
        fragmentsList.clear();
        titlesList.clear();
        setupView();
    }

    /**
     * Stores a new group under a unique name and a new id, rebuilds the tabs, selects the tab
     * after the default group and asks the activity to upload the pinboard.
     */
    public void addGroupPinBoard(String nameOfGroup, boolean isPrivate) {
        PinboardGroup pGroup = new PinboardGroup();
        String name = nameOfGroup;
        pGroup.setPrivate(isPrivate);
        Long localId = 3l;
        List<PinboardGroup> grp = new ArrayList<PinboardGroup>();
        int index = 1;
        int nextSuffix = 1;
        try {
            // Appends " (n)" until no stored group has the name, ignoring case. Example: with
            // "Trip" and "Trip (1)" stored, the first pass gives "Trip (1)", the second gives
            // "Trip (2)", and the third finds nothing and stops. A pass that renames nothing also
            // ends the loop.
            do {
                index = nextSuffix;
                // like() is given the bare name with no wildcard characters; the equalsIgnoreCase
                // check below decides whether a stored name really collides.
                grp = getHelper().getPinboardGroupDao().queryBuilder().where().like("group_name", name).query();
                if (grp.size() > 0) {
                    for (PinboardGroup item : grp) {
                        if (item.getGroup_name().equalsIgnoreCase(name)) {
                            name = nameOfGroup + " (" + nextSuffix + ")";
                            nextSuffix++;
                        }
                    }
                } else
                    break;
            }
            while (index < nextSuffix);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<PinboardGroup> listOFpinboard = new ArrayList<PinboardGroup>();
        try {
            listOFpinboard = getHelper().getPinboardGroupDao().queryForAll();
            for (PinboardGroup pinGroup : listOFpinboard) {
                // New id is the larger of 3 and the highest stored id plus one. Example: ids 1, 2,
                // 5 give 6; ids 1, 2 give 3.
                if (pinGroup.getId() >= localId) {
                    localId = (pinGroup.getId() + 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pGroup.setId(localId);
            pGroup.setGroup_name(name);
            // The creation time in milliseconds is stored as a string.
            pGroup.setAutoFiled(String.valueOf(System.currentTimeMillis()));
            // A failed insert is only logged; the tabs are rebuilt and the upload still runs.
            getHelper().getPinboardGroupDao().create(pGroup);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Lists are cleared and the adapter and tabs notified before rebuilding, so they see
            // the empty state before pages are appended again; on first use the adapter is null
            // and that step fails silently.
            fragments.clear();
            fragmentsList.clear();
            titlesList.clear();
            try {
                pagerAdapter.notifyDataSetChanged();
                tabs.notifyDataSetChanged();
            } catch (Exception e) {
            }

            setupView();
            // Position 1 is the first tab after the default group that initGroups keeps at
            // position 0.
            pager.setCurrentItem(1);


        } catch (Exception e) {
            e.printStackTrace();
        }

        ((BaseActivity) getActivity()).uploadPinboardService();

    }

    /**
     * Rebuilds every page with a new adapter and moves to the tab whose title equals groupName.
     */
    public void resetTheGroup(String groupName) {

        try {
            fragments.clear();
            fragmentsList.clear();
            titlesList.clear();
            pagerAdapter.notifyDataSetChanged();
            tabs.notifyDataSetChanged();
            // Nulling the adapter makes setPagerView create a new one instead of rebinding the old
            // one.
            pagerAdapter = null;
            setupView();

            // indexOf needs the full title, suffix included; a name without _PUBLIC or _PRIVATE
            // gives -1, which ViewPager clamps to the first page.
            pager.setCurrentItem(titlesList.indexOf(groupName));
            // When setPagerView found no pages the adapter is still null here and the exception is
            // swallowed.
            pagerAdapter.notifyDataSetChanged();
            tabs.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds from the database with both maps replaced, so staged entries and the bookings key
     * are dropped and every page is built anew; with isFromIntentService it also starts a server
     * sync.
     */
    public void refreshThewindow(boolean isFromIntentService) {
        try {
            fragments = new HashMap<String, Fragment>();
            fragmentsStatic = new HashMap<String, Fragment>();


            // The old pages are copied before clearing, only to know how many tabs existed before
            // the rebuild.
            List<Fragment> fragmentsListTemp = new ArrayList<Fragment>();
            fragmentsListTemp.addAll(fragmentsList);
            fragmentsList.clear();
            titlesList.clear();

            setupView();
            try {
                // If more than one page existed before, the pager is forced visible even when
                // initGroups chose the info layout. Example: two old pages and an empty store
                // still leave the pager shown.
                if (fragmentsListTemp.size() > 1) {
                    viewPagerView.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    infoScroll.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The sync's onPostExecute rebuilds the pages again if the server returned groups.
            if (isFromIntentService)
                new GetDataTask().execute();
        } catch (Exception e) {
        }


    }


    /**
     * Rebuilds every page from the database with a new adapter, then returns to the tab the user
     * last selected.
     */
    public void refreshDabItems() {
        try {
            fragments.clear();
            fragmentsList.clear();
            titlesList.clear();
            pagerAdapter.notifyDataSetChanged();
            tabs.notifyDataSetChanged();
            // A null adapter makes setPagerView build a new one.
            pagerAdapter = null;

            setupView();
            try {
                // Unlike refreshThewindow, this checks the page count after the rebuild.
                if (fragmentsList.size() > 1) {
                    viewPagerView.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    infoScroll.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the tab is not restored.
            return;
        }
        try {
            // With two or more pages the last selected tab is restored; with one or none the
            // floating menu is hidden and the first tab is shown.
            if (fragmentsList.size() > 1) {
                pager.setCurrentItem(selectedPosition);
            } else {
                mainMenuFloating.setVisibility(View.GONE);
                pager.setCurrentItem(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the rename dialog through the activity. A group named "Unpicked", ignoring case, is
     * refused with a toast; a name equal to dummyGroupTitledb is renamed under the fixed id
     * 10000L, and any other group under its own id.
     */
    public void renameDialogu(String groupName, Long groupId) {
        String dummyGroupTitledb = "Unknown";
        try {
            List<PinBoardDummyGroup> listOFdummyGroup = getHelper().getPinboardDummyGroupDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (groupName.equalsIgnoreCase("Unpicked")) {
            makeToastShort(getString(R.string.defaultGroupAlert));
        } else {
            if (groupName.equalsIgnoreCase(dummyGroupTitledb))
                ((BaseActivityPhones) getActivity()).AddGroupDialogueRenamePhones(groupName, 10000L);
            else
                ((BaseActivityPhones) getActivity()).AddGroupDialogueRenamePhones(groupName, groupId);
        }
    }

    @Override
    public void onMenuExpanded() {
        // Shows the overlay so a tap outside the expanded menu collapses it.
        materialBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuCollapsed() {
        materialBg.setVisibility(View.GONE);
    }


    /**
     * Server sync: onPreExecute shows the progress bar, doInBackground fetches the user's
     * pinboards and merges them into the local store, and onPostExecute rebuilds the pages when
     * the server returned any.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Server groups after reordering; onPostExecute reads it to decide whether to rebuild, so
         * it stays null when there was no network or no saved user.
         */
        List<PinboardsWithItems> listOfPinBoard;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                horizontalProgress.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        @Override
        protected String[] doInBackground(Void... params) {


            // Without a network nothing is fetched or changed.
            if (FileUtil.isNetworkAvailable(getActivity())) {


                Configuration cofiguration = new Configuration(getActivity());


                try {

                    // The literal "NULL" as saved user id skips the fetch.
                    if (!cofiguration.getUserIdSaved().equals("NULL")) {

                        GetOnLinePinboard resp = RequestManagerImpl.getClientInstance().
                                getPinboard(getActivity(), cofiguration.getUserIdSaved(),
                                        cofiguration.getUserIdSaved());
                        // The new empty list is immediately replaced by the response's list, which
                        // may be null.
                        listOfPinBoard = new ArrayList<PinboardsWithItems>();
                        listOfPinBoard = resp.getPinboardsWithItems();


                        if (listOfPinBoard != null) {

                            if (listOfPinBoard.size() > 0) {


                                // Reorders the server list: the first entry goes first, an entry
                                // named MY_BOOKINGS at the third original position goes last, and
                                // the rest are reversed. Example: [P, A, B, C] with B the bookings
                                // group gives [C, A] in the middle, then [P, C, A, B].
                                List<PinboardsWithItems> myPinnedItems = new ArrayList<PinboardsWithItems>();
                                try {
                                    myPinnedItems.add(listOfPinBoard.get(0));
                                    listOfPinBoard.remove(0);
                                } catch (Exception e) {
                                }
                                List<PinboardsWithItems> myBookingItems = new ArrayList<PinboardsWithItems>();
                                try {
                                    // With a single server group, get(1) throws and is caught, and
                                    // no bookings group is moved.
                                    if (listOfPinBoard.get(1).getPinboardName().equals("MY_BOOKINGS")) {
                                        myBookingItems.add(listOfPinBoard.get(1));
                                        listOfPinBoard.remove(1);
                                    }
                                } catch (Exception e) {
                                }

                                Collections.reverse(listOfPinBoard);
                                listOfPinBoard.addAll(0, myPinnedItems);
                                listOfPinBoard.addAll(myBookingItems);

                                getHelper().clearPins();
                                List<PinboardOnlineItems> onlineItems;
                                pinBoard_GroupTodelete = new ArrayList<String>();
                                // Each server group is merged by itself; a failure stops the rest
                                // of that group but not the loop.
                                for (PinboardsWithItems pinBoardGroup : listOfPinBoard) {
                                    Long timeStamp;
                                    pinBoard_ItemsTodelete = new ArrayList<String>();
                                    pinBoard_GroupTodelete.add(pinBoardGroup.getPinboardId());
                                    try {
                                        pinBoard_GroupTodelete.add(pinBoardGroup.getPinboardId());
                                        // A local group with the same id is updated and its items
                                        // merged; otherwise the else branch creates the group.
                                        List<PinboardGroup> groups = getHelper().getPinboardGroupDao().queryBuilder().where().eq("_id", pinBoardGroup.getPinboardId()).query();

                                        if (groups.size() > 0) {
                                            onlineItems = pinBoardGroup.getPinboardOnlineItems();
                                            boolean isPrivate = false;
                                            boolean isDefault = false;
                                            // Flags come as the strings "1" or something else;
                                            // anything other than "1" means false.
                                            if (pinBoardGroup.getIsPrivate().equals("1")) {
                                                isPrivate = true;
                                            }
                                            if (pinBoardGroup.getIsDefault().equals("1")) {
                                                isDefault = true;
                                            }
                                            // A missing local timestamp counts as 0, so any later
                                            // server timestamp wins. Example: local "1000" and
                                            // server "2000" update the group; equal values leave
                                            // it.
                                            Long sameLocalGroupTimeStamp = 0l;
                                            if (groups.get(0).getTimestamp() != null)
                                                sameLocalGroupTimeStamp = Long.valueOf(groups.get(0).getTimestamp());


                                            if (sameLocalGroupTimeStamp < Long.valueOf(pinBoardGroup.getTimestampGroup())) {
                                                getHelper().updateGroupToPinBoard(pinBoardGroup.getPinboardName(),
                                                        pinBoardGroup.getPinboardId(), isPrivate, isDefault, false, pinBoardGroup.getTimestampGroup());
                                            }

                                            // Webpage names are tracked per group, so the same
                                            // name may still be added to another group.
                                            ListToWebviewTlt = new ArrayList<String>();
                                            for (PinboardOnlineItems online : onlineItems) {

                                                // Every server item id of this group is collected
                                                // for deleteArraysOfid, whether the item is new or
                                                // already stored.
                                                if (!pinBoard_ItemsTodelete.contains(online.getPinItemId())) {
                                                    pinBoard_ItemsTodelete.add(online.getPinItemId());
                                                }
                                                List<TravelBoard> savedpinnedItem = new ArrayList<TravelBoard>();
                                                // Events and places are matched by places_id and
                                                // group.
                                                if (online.getItemType().equals("event") ||
                                                        online.getItemType().equals("place"))
                                                    savedpinnedItem = getHelper().getTravelBoardDao().queryBuilder().where().eq("group_type", online.getPinboardId()).and().eq("places_id", online.getItemTypeId()).query();
                                                else {
                                                    try {

                                                        if (online.getItemType().equals("webpage")) {

                                                            // Pin names arrive URL-encoded; "My%20Page" decodes
                                                            // to "My Page", and a "+" decodes to a space.
                                                            String nameOfItem = URLDecoder.decode(online.getPinItemName(), "UTF-8");
                                                            SelectArg locationArg = new SelectArg(nameOfItem);
                                                            // ORMLite builds a prefix expression: and(2) joins
                                                            // the two clauses before it, and or(2) joins the two
                                                            // and-groups, so this reads (pined_item_id and
                                                            // group) or (group and name).
                                                            savedpinnedItem = getHelper().getTravelBoardDao().queryBuilder().where().eq("pined_item_id", online.getPinItemId()).eq("group_type", online.getPinboardId()).and(2).eq("group_type", online.getPinboardId()).eq("name", locationArg).and(2).or(2).query();

                                                        } else {
                                                            // Any other item type is matched by region_id and
                                                            // group.
                                                            savedpinnedItem = getHelper().getTravelBoardDao().queryBuilder().where().eq("group_type", online.getPinboardId()).and().eq("region_id", online.getItemTypeId()).query();
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }


                                                if (savedpinnedItem.size() > 0) {
                                                    // A stored webpage is updated every time, with no
                                                    // timestamp comparison.
                                                    if (online.getItemType().equals("webpage")) {

                                                        String nameOfItem = URLDecoder.decode(online.getPinItemName(), "UTF-8");

                                                        getHelper().updateOnlineWebPageToPinboard(Long.valueOf(online.getPinItemId()), online.getItemType(),
                                                                nameOfItem, Long.valueOf(online.getShopId()), online.getItemAddedBy(), online.getPinItemId(), online.getTimestampItem(), online.getPinboardId());
                                                        getHelper().updateWebViewData(Long.valueOf(online.getPinItemId()), nameOfItem, online.getItemTypeId());
                                                    } else {
                                                        String itemID = online.getItemTypeId();
                                                        String itemCategory = online.getItemType();
                                                        // The pin row takes the app's current shop id, while
                                                        // the cached detail objects below take the item's
                                                        // own shop id.
                                                        long shopId = new Configuration(getActivity()).getCurrentShopId();
                                                        if (itemCategory.equals("place") || itemCategory.equals("event")) {


                                                            String itemId = (itemID);
                                                            timeStamp = 0l;
                                                            if (savedpinnedItem.get(0).getTimestamp() != null)
                                                                timeStamp = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
                                                            // Same rule as for groups: a missing local timestamp
                                                            // counts as 0 and only a newer server timestamp
                                                            // updates the pin.
                                                            if (timeStamp < Long.valueOf(online.getTimestampItem())) {
                                                                getHelper().updateOnlinePlacesEventToPinboard(itemId, itemCategory, shopId, online.getPinboardId(),
                                                                        cofiguration.getUserIdSaved(), online.getPinItemId(), online.getTimestampItem());
                                                            }
                                                            // Cached place or event details are saved from the
                                                            // server's extra data whether or not the pin itself
                                                            // was updated.
                                                            if (itemCategory.equals("place")) {

                                                                PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
                                                                place.setPlaceId(itemID);
                                                                place.setPlaceName(online.getPinboardItemMoreData().getName());
                                                                place.setCategory("place");
                                                                place.setPlacePrimaryImages(online.getPinboardItemMoreData().getImage());
                                                                place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                // A non-numeric shop id leaves the shop unset and
                                                                // the save continues.
                                                                try {
                                                                    place.setShopId(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }

                                                                DatabaseQueryHelper.refreshPlacesSaving(place, getHelper(), false, getActivity(), online.getShopId());
                                                            } else {
                                                                EventMainList place = new EventMainList();
                                                                place.setEventId(itemID);
                                                                place.setEventTitle(online.getPinboardItemMoreData().getName());
                                                                place.setImageUrl(online.getPinboardItemMoreData().getImage());
                                                                place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    place.setShopId(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }
                                                                DatabaseQueryHelper.refreshEventSaving(place, getHelper(), false, getActivity(), online.getShopId());
                                                            }
                                                        } else {
                                                            // A non-numeric item id throws here, which ends the
                                                            // merge of this group, including its
                                                            // deleteArraysOfid call.
                                                            Long itemId = Long.valueOf(itemID);
                                                            timeStamp = 0l;
                                                            if (savedpinnedItem.get(0).getTimestamp() != null)
                                                                timeStamp = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
                                                            if (timeStamp < Long.valueOf(online.getTimestampItem())) {
                                                                getHelper().updateOnlineItemToPinboard(itemId, itemCategory, shopId, online.getPinboardId(),
                                                                        cofiguration.getUserIdSaved(), online.getPinItemId(), online.getTimestampItem());
                                                            }
                                                            // Hotels and properties are cached as Property rows
                                                            // keyed by the item id.
                                                            if (itemCategory.equals("hotel") || itemCategory.equals("property")) {
                                                                Property property = new Property();
                                                                property.setName(online.getPinboardItemMoreData().getName());
                                                                property.setImage(online.getPinboardItemMoreData().getImage());
                                                                property.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                property.setId(Long.valueOf(itemId));
                                                                property.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    property.setShop_id(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }

                                                                DatabaseQueryHelper.refreshPropertySaving(property, getHelper(), getActivity(), online.getShopId());
                                                            } else {
                                                                // A booking gets a MyBookings row holding the
                                                                // serialized property, created only when no booking
                                                                // with the same region_id exists in any group.
                                                                if (itemCategory.equals("booking")) {
                                                                    Property property = new Property();
                                                                    property.setName(online.getPinboardItemMoreData().getName());
                                                                    property.setImage(online.getPinboardItemMoreData().getImage());
                                                                    property.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                    // The booking's property id comes from the extra
                                                                    // data's id, not from the item id.
                                                                    property.setId(Long.valueOf(online.getPinboardItemMoreData().getId()));

                                                                    MyBookings mybook = new MyBookings();
                                                                    mybook.setBookName(property.getName());
                                                                    mybook.setBookGroupType(Long.valueOf(online.getPinboardId()));
                                                                    mybook.setImageUrl(property.getImage());
                                                                    mybook.setRegionId(Long.valueOf(online.getItemTypeId()));
                                                                    mybook.setShopID(shopId);
                                                                    mybook.setBookProperty(FileUtil.serializeObject(property));
                                                                    mybook.setBookRate(null);
                                                                    mybook.setBookResponce(null);

                                                                    try {
                                                                        List<MyBookings> bookList = new ArrayList<MyBookings>();
                                                                        bookList = getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id", Long.valueOf(online.getItemTypeId())).query();
                                                                        if (bookList.size() == 0)
                                                                            getHelper().getmyBookingsDao().create(mybook);


                                                                    } catch (SQLException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                } else {
                                                                    // Any other category is cached as a Region whose
                                                                    // type text is the category string.
                                                                    Region region = new Region();
                                                                    region.setRegionID(itemId);
                                                                    region.setId(itemId);
                                                                    region.setRegionName(online.getPinboardItemMoreData().getName());
                                                                    region.setImage(online.getPinboardItemMoreData().getImage());
                                                                    region.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                    region.setRegionTypeText(itemCategory);
                                                                    region.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                    try {
                                                                        region.setShop_id(Long.valueOf(online.getShopId()));
                                                                    } catch (Exception e) {
                                                                    }

                                                                    DatabaseQueryHelper.refreshRegionSaving(region, getHelper(), false, getActivity(), online.getShopId());

                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // New webpages are deduplicated by their encoded pin
                                                    // name within the group.
                                                    if (online.getItemType().equals("webpage")) {
                                                        if (!ListToWebviewTlt.contains(online.getPinItemName())) {

                                                            ListToWebviewTlt.add(online.getPinItemName());
                                                            String nameOfItem = URLDecoder.decode(online.getPinItemName(), "UTF-8");

                                                            getHelper().addOnlineWebPageToPinboard(Long.valueOf(online.getPinItemId()), online.getItemType(),
                                                                    nameOfItem, Long.valueOf(online.getShopId()), online.getItemAddedBy(), online.getPinItemId(), online.getTimestampItem(), online.getPinboardId());
                                                            getHelper().addWebViewData(Long.valueOf(online.getPinItemId()), nameOfItem, online.getItemTypeId());
                                                        }
                                                    } else {
                                                        String itemID = online.getItemTypeId();
                                                        String itemCategory = online.getItemType();
                                                        long shopId = new Configuration(getActivity()).getCurrentShopId();
                                                        if (itemCategory.equals("place") || itemCategory.equals("event")) {


                                                            String itemId = itemID;
                                                            // New places and events are added as pins before
                                                            // their cached details are saved.
                                                            getHelper().addOnlinePlacesEventToPinboard(itemId, itemCategory, shopId, online.getPinboardId(),
                                                                    cofiguration.getUserIdSaved(), online.getPinItemId(), online.getTimestampItem());
                                                            if (itemCategory.equals("place")) {

                                                                PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
                                                                place.setPlaceId(itemID);
                                                                place.setPlaceName(online.getPinboardItemMoreData().getName());
                                                                place.setCategory("place");
                                                                place.setPlacePrimaryImages(online.getPinboardItemMoreData().getImage());
                                                                place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    place.setShopId(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }

                                                                DatabaseQueryHelper.refreshPlacesSaving(place, getHelper(), false, getActivity(), online.getShopId());
                                                            } else {
                                                                EventMainList place = new EventMainList();
                                                                place.setEventId(itemID);
                                                                place.setEventTitle(online.getPinboardItemMoreData().getName());
                                                                place.setImageUrl(online.getPinboardItemMoreData().getImage());
                                                                place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    place.setShopId(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }
                                                                DatabaseQueryHelper.refreshEventSaving(place, getHelper(), false, getActivity(), online.getShopId());
                                                            }
                                                        } else {
                                                            Long itemId = Long.valueOf(itemID);
                                                            // Other new items are added as pins keyed by the
                                                            // numeric item id.
                                                            getHelper().addOnlineItemToPinboard(itemId, itemCategory, shopId, online.getPinboardId(),
                                                                    cofiguration.getUserIdSaved(), online.getPinItemId(), online.getTimestampItem());
                                                            if (itemCategory.equals("hotel") || itemCategory.equals("property")) {
                                                                Property property = new Property();
                                                                property.setName(online.getPinboardItemMoreData().getName());
                                                                property.setImage(online.getPinboardItemMoreData().getImage());
                                                                property.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                property.setId(Long.valueOf(itemId));
                                                                property.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    property.setShop_id(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }
                                                                DatabaseQueryHelper.refreshPropertySaving(property, getHelper(), getActivity(), online.getShopId());
                                                            } else {
                                                                if (itemCategory.equals("booking")) {
                                                                    Property property = new Property();
                                                                    property.setName(online.getPinboardItemMoreData().getName());
                                                                    property.setImage(online.getPinboardItemMoreData().getImage());
                                                                    property.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                    property.setId(Long.valueOf(online.getPinboardItemMoreData().getId()));


                                                                    MyBookings mybook = new MyBookings();
                                                                    mybook.setBookName(property.getName());
                                                                    mybook.setBookGroupType(Long.valueOf(online.getPinboardId()));
                                                                    mybook.setImageUrl(property.getImage());
                                                                    mybook.setRegionId(Long.valueOf(online.getItemTypeId()));
                                                                    mybook.setShopID(shopId);
                                                                    mybook.setBookProperty(FileUtil.serializeObject(property));
                                                                    mybook.setBookRate(null);
                                                                    mybook.setBookResponce(null);

                                                                    try {
                                                                        List<MyBookings> bookList = new ArrayList<MyBookings>();
                                                                        bookList = getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id", Long.valueOf(online.getItemTypeId())).query();
                                                                        if (bookList.size() == 0)
                                                                            getHelper().getmyBookingsDao().create(mybook);


                                                                    } catch (SQLException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else {
                                                                    Region region = new Region();
                                                                    region.setRegionID(itemId);
                                                                    region.setId(itemId);
                                                                    region.setRegionName(online.getPinboardItemMoreData().getName());
                                                                    region.setImage(online.getPinboardItemMoreData().getImage());
                                                                    region.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                    region.setRegionTypeText(itemCategory);
                                                                    region.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                    try {
                                                                        region.setShop_id(Long.valueOf(online.getShopId()));
                                                                    } catch (Exception e) {
                                                                    }
                                                                    DatabaseQueryHelper.refreshRegionSaving(region, getHelper(), false, getActivity(), online.getShopId());

                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Runs only when every item of the group merged
                                            // without an exception.
                                            getHelper().deleteArraysOfid(pinBoard_ItemsTodelete, pinBoardGroup.getPinboardId());
                                        } else {


                                            // Group not stored locally yet.
                                            boolean isPrivate = false;
                                            boolean isDefault = false;
                                            if (pinBoardGroup.getIsPrivate().equals("1")) {
                                                isPrivate = true;
                                            }
                                            if (pinBoardGroup.getIsDefault().equals("1")) {
                                                isDefault = true;
                                            }

                                            // A server default group other than MY_BOOKINGS is
                                            // matched with the local row whose _id is 1.
                                            if (isDefault && !pinBoardGroup.getPinboardName().equals("MY_BOOKINGS")) {

                                                List<PinboardGroup> groupDefault = new ArrayList<PinboardGroup>();
                                                groupDefault = getHelper().getPinboardGroupDao().queryBuilder().where().eq("_id", 1).query();
                                                if (groupDefault.size() > 0) {
                                                    Long sameLocalDefaultGroupTimeStamp = 0l;

                                                    // Here an empty timestamp also counts as 0.
                                                    if (groupDefault.get(0).getTimestamp() != null && !groupDefault.get(0).getTimestamp().equals(""))
                                                        sameLocalDefaultGroupTimeStamp = Long.valueOf(groupDefault.get(0).getTimestamp());

                                                    if (sameLocalDefaultGroupTimeStamp < Long.valueOf(pinBoardGroup.getTimestampGroup())) {

                                                        // The local default group is updated with private
                                                        // set to true and the last flag set to true, unlike
                                                        // the update of a matched group above.
                                                        getHelper().updateGroupToPinBoard(pinBoardGroup.getPinboardName(),
                                                                pinBoardGroup.getPinboardId(), true, isDefault, true, pinBoardGroup.getTimestampGroup());
                                                    }
                                                } else {
                                                    // When no row with _id 1 exists, the default group
                                                    // is added like any other group, together with its
                                                    // owner.
                                                    getHelper().addGroupToPinBoard(pinBoardGroup.getPinboardName(), pinBoardGroup.getPinboardId(), isPrivate, isDefault, pinBoardGroup.getTimestampGroup(), pinBoardGroup.getCreatedBy());

                                                    getHelper().addUser(pinBoardGroup.getPinboardOwnerInfo());


                                                }
                                            } else {
                                                // Any other new group is added with its owner's user
                                                // record.
                                                getHelper().addGroupToPinBoard(pinBoardGroup.getPinboardName(), pinBoardGroup.getPinboardId(), isPrivate, isDefault, pinBoardGroup.getTimestampGroup(), pinBoardGroup.getCreatedBy());

                                                getHelper().addUser(pinBoardGroup.getPinboardOwnerInfo());


                                            }


                                            List<PinboardOnlineItems> onlineItems2;
                                            onlineItems2 = pinBoardGroup.getPinboardOnlineItems();

                                            ListToWebviewTlt = new ArrayList<String>();
                                            // Items of a newly added group go through the same
                                            // lookup, update and add steps as those of a stored
                                            // group above.
                                            for (PinboardOnlineItems online : onlineItems2) {

                                                if (!pinBoard_ItemsTodelete.contains(online.getPinItemId())) {
                                                    pinBoard_ItemsTodelete.add(online.getPinItemId());
                                                }

                                                List<TravelBoard> savedpinnedItem = new ArrayList<TravelBoard>();
                                                if (online.getItemType().equals("event") ||
                                                        online.getItemType().equals("place"))
                                                    savedpinnedItem = getHelper().getTravelBoardDao().queryBuilder().where().eq("group_type", online.getPinboardId()).and().eq("places_id", online.getItemTypeId()).query();
                                                else {
                                                    try {

                                                        if (online.getItemType().equals("webpage")) {

                                                            String nameOfItem = URLDecoder.decode(online.getPinItemName(), "UTF-8");
                                                            SelectArg locationArg = new SelectArg(nameOfItem);
                                                            savedpinnedItem = getHelper().getTravelBoardDao().queryBuilder().where().eq("pined_item_id", online.getPinItemId()).eq("group_type", online.getPinboardId()).and(2).eq("group_type", online.getPinboardId()).eq("name", locationArg).and(2).or(2).query();

                                                        } else {
                                                            savedpinnedItem = getHelper().getTravelBoardDao().queryBuilder().where().eq("group_type", online.getPinboardId()).and().eq("region_id", online.getItemTypeId()).query();
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }


                                                if (savedpinnedItem.size() > 0) {

                                                    if (online.getItemType().equals("webpage")) {

                                                        String nameOfItem = URLDecoder.decode(online.getPinItemName(), "UTF-8");

                                                        getHelper().updateOnlineWebPageToPinboard(Long.valueOf(online.getPinItemId()), online.getItemType(),
                                                                nameOfItem, Long.valueOf(online.getShopId()), online.getItemAddedBy(), online.getPinItemId(), online.getTimestampItem(), online.getPinboardId());
                                                        getHelper().updateWebViewData(Long.valueOf(online.getPinItemId()), nameOfItem, online.getItemTypeId());
                                                    } else {
                                                        String itemID = online.getItemTypeId();
                                                        String itemCategory = online.getItemType();
                                                        long shopId = new Configuration(getActivity()).getCurrentShopId();
                                                        if (itemCategory.equals("place") || itemCategory.equals("event")) {


                                                            String itemId = (itemID);
                                                            timeStamp = 0l;
                                                            if (savedpinnedItem.get(0).getTimestamp() != null)
                                                                timeStamp = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
                                                            if (timeStamp < Long.valueOf(online.getTimestampItem())) {
                                                                getHelper().updateOnlinePlacesEventToPinboard(itemId, itemCategory, shopId, online.getPinboardId(),
                                                                        cofiguration.getUserIdSaved(), online.getPinItemId(), online.getTimestampItem());
                                                            }
                                                            if (itemCategory.equals("place")) {

                                                                PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
                                                                place.setPlaceId(itemID);
                                                                place.setPlaceName(online.getPinboardItemMoreData().getName());
                                                                place.setCategory("place");
                                                                place.setPlacePrimaryImages(online.getPinboardItemMoreData().getImage());
                                                                place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    place.setShopId(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }

                                                                DatabaseQueryHelper.refreshPlacesSaving(place, getHelper(), false, getActivity(), online.getShopId());
                                                            } else {
                                                                EventMainList place = new EventMainList();
                                                                place.setEventId(itemID);
                                                                place.setEventTitle(online.getPinboardItemMoreData().getName());
                                                                place.setImageUrl(online.getPinboardItemMoreData().getImage());
                                                                place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    place.setShopId(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }
                                                                DatabaseQueryHelper.refreshEventSaving(place, getHelper(), false, getActivity(), online.getShopId());
                                                            }
                                                        } else {
                                                            Long itemId = Long.valueOf(itemID);
                                                            timeStamp = 0l;
                                                            if (savedpinnedItem.get(0).getTimestamp() != null)
                                                                timeStamp = Long.valueOf(savedpinnedItem.get(0).getTimestamp());
                                                            if (timeStamp < Long.valueOf(online.getTimestampItem())) {
                                                                getHelper().updateOnlineItemToPinboard(itemId, itemCategory, shopId, online.getPinboardId(),
                                                                        cofiguration.getUserIdSaved(), online.getPinItemId(), online.getTimestampItem());
                                                            }
                                                            if (itemCategory.equals("hotel") || itemCategory.equals("property")) {
                                                                Property property = new Property();
                                                                property.setName(online.getPinboardItemMoreData().getName());
                                                                property.setImage(online.getPinboardItemMoreData().getImage());
                                                                property.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                property.setId(Long.valueOf(itemId));
                                                                property.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    property.setShop_id(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }

                                                                DatabaseQueryHelper.refreshPropertySaving(property, getHelper(), getActivity(), online.getShopId());
                                                            } else {
                                                                if (itemCategory.equals("booking")) {
                                                                    Property property = new Property();
                                                                    property.setName(online.getPinboardItemMoreData().getName());
                                                                    property.setImage(online.getPinboardItemMoreData().getImage());
                                                                    property.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                    property.setId(Long.valueOf(online.getPinboardItemMoreData().getId()));


                                                                    MyBookings mybook = new MyBookings();
                                                                    mybook.setBookName(property.getName());
                                                                    mybook.setBookGroupType(Long.valueOf(online.getPinboardId()));
                                                                    mybook.setImageUrl(property.getImage());
                                                                    mybook.setRegionId(Long.valueOf(online.getItemTypeId()));
                                                                    mybook.setShopID(shopId);
                                                                    mybook.setBookProperty(FileUtil.serializeObject(property));
                                                                    mybook.setBookRate(null);
                                                                    mybook.setBookResponce(null);

                                                                    try {
                                                                        List<MyBookings> bookList = new ArrayList<MyBookings>();
                                                                        bookList = getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id", Long.valueOf(online.getItemTypeId())).query();
                                                                        if (bookList.size() == 0)
                                                                            getHelper().getmyBookingsDao().create(mybook);


                                                                    } catch (SQLException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else {
                                                                    Region region = new Region();
                                                                    region.setRegionID(itemId);
                                                                    region.setId(itemId);
                                                                    region.setRegionName(online.getPinboardItemMoreData().getName());
                                                                    region.setImage(online.getPinboardItemMoreData().getImage());
                                                                    region.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                    region.setRegionTypeText(itemCategory);
                                                                    region.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                    try {
                                                                        region.setShop_id(Long.valueOf(online.getShopId()));
                                                                    } catch (Exception e) {
                                                                    }

                                                                    DatabaseQueryHelper.refreshRegionSaving(region, getHelper(), false, getActivity(), online.getShopId());

                                                                }

                                                            }
                                                        }
                                                    }
                                                } else {
                                                    if (online.getItemType().equals("webpage")) {
                                                        // Here new webpages are deduplicated by the name in
                                                        // the extra data, not by the encoded pin name used
                                                        // for groups already stored.
                                                        if (!ListToWebviewTlt.contains(online.getPinboardItemMoreData().getName())) {
                                                            ListToWebviewTlt.add(online.getPinboardItemMoreData().getName());
                                                            String nameOfItem = URLDecoder.decode(online.getPinItemName(), "UTF-8");
                                                            getHelper().addOnlineWebPageToPinboard(Long.valueOf(online.getPinItemId()), online.getItemType(),
                                                                    nameOfItem, Long.valueOf(online.getShopId()), online.getItemAddedBy(), online.getPinItemId(), online.getTimestampItem(), online.getPinboardId());
                                                            getHelper().addWebViewData(Long.valueOf(online.getPinItemId()), nameOfItem, online.getItemTypeId());
                                                        }
                                                    } else {
                                                        String itemID = online.getItemTypeId();
                                                        String itemCategory = online.getItemType();
                                                        long shopId = new Configuration(getActivity()).getCurrentShopId();
                                                        if (itemCategory.equals("place") || itemCategory.equals("event")) {


                                                            String itemId = itemID;
                                                            getHelper().addOnlinePlacesEventToPinboard(itemId, itemCategory, shopId, online.getPinboardId(),
                                                                    cofiguration.getUserIdSaved(), online.getPinItemId(), online.getTimestampItem());
                                                            if (itemCategory.equals("place")) {

                                                                PlacesDetailDescriptionBreak1 place = new PlacesDetailDescriptionBreak1();
                                                                place.setPlaceId(itemID);
                                                                place.setPlaceName(online.getPinboardItemMoreData().getName());
                                                                place.setCategory("place");
                                                                place.setPlacePrimaryImages(online.getPinboardItemMoreData().getImage());
                                                                place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    place.setShopId(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }

                                                                DatabaseQueryHelper.refreshPlacesSaving(place, getHelper(), false, getActivity(), online.getShopId());
                                                            } else {
                                                                EventMainList place = new EventMainList();
                                                                place.setEventId(itemID);
                                                                place.setEventTitle(online.getPinboardItemMoreData().getName());
                                                                place.setImageUrl(online.getPinboardItemMoreData().getImage());
                                                                place.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    place.setShopId(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }
                                                                DatabaseQueryHelper.refreshEventSaving(place, getHelper(), false, getActivity(), online.getShopId());
                                                            }
                                                        } else {
                                                            Long itemId = Long.valueOf(itemID);
                                                            getHelper().addOnlineItemToPinboard(itemId, itemCategory, shopId, online.getPinboardId(),
                                                                    cofiguration.getUserIdSaved(), online.getPinItemId(), online.getTimestampItem());
                                                            if (itemCategory.equals("hotel") || itemCategory.equals("property")) {
                                                                Property property = new Property();
                                                                property.setName(online.getPinboardItemMoreData().getName());
                                                                property.setImage(online.getPinboardItemMoreData().getImage());
                                                                property.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                property.setId(Long.valueOf(itemId));
                                                                property.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                try {
                                                                    property.setShop_id(Long.valueOf(online.getShopId()));
                                                                } catch (Exception e) {
                                                                }
                                                                DatabaseQueryHelper.refreshPropertySaving(property, getHelper(), getActivity(), online.getShopId());
                                                            } else {
                                                                if (itemCategory.equals("booking")) {
                                                                    Property property = new Property();
                                                                    property.setName(online.getPinboardItemMoreData().getName());
                                                                    property.setImage(online.getPinboardItemMoreData().getImage());
                                                                    property.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                    property.setId(Long.valueOf(online.getPinboardItemMoreData().getId()));


                                                                    MyBookings mybook = new MyBookings();
                                                                    mybook.setBookName(property.getName());
                                                                    mybook.setBookGroupType(Long.valueOf(online.getPinboardId()));
                                                                    mybook.setImageUrl(property.getImage());
                                                                    mybook.setRegionId(Long.valueOf(online.getItemTypeId()));
                                                                    mybook.setShopID(shopId);
                                                                    mybook.setBookProperty(FileUtil.serializeObject(property));
                                                                    mybook.setBookRate(null);
                                                                    mybook.setBookResponce(null);

                                                                    try {
                                                                        List<MyBookings> bookList = new ArrayList<MyBookings>();
                                                                        bookList = getHelper().getmyBookingsDao().queryBuilder().where().eq("region_id", Long.valueOf(online.getItemTypeId())).query();
                                                                        if (bookList.size() == 0)
                                                                            getHelper().getmyBookingsDao().create(mybook);


                                                                    } catch (SQLException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else {
                                                                    Region region = new Region();
                                                                    region.setRegionID(itemId);
                                                                    region.setId(itemId);
                                                                    region.setRegionName(online.getPinboardItemMoreData().getName());
                                                                    region.setImage(online.getPinboardItemMoreData().getImage());
                                                                    region.setThumbnail(online.getPinboardItemMoreData().getImage());
                                                                    region.setRegionTypeText(itemCategory);
                                                                    region.setDetailsText(online.getPinboardItemMoreData().getItemDescription());
                                                                    try {
                                                                        region.setShop_id(Long.valueOf(online.getShopId()));
                                                                    } catch (Exception e) {
                                                                    }
                                                                    DatabaseQueryHelper.refreshRegionSaving(region, getHelper(), false, getActivity(), online.getShopId());

                                                                }

                                                            }
                                                        }
                                                    }

                                                }


                                            }
                                            // Item cleanup for the new group, run only if its
                                            // items merged without an exception.
                                            getHelper().deleteArraysOfid(pinBoard_ItemsTodelete, pinBoardGroup.getPinboardId());
                                        }

                                    } catch (SQLException e) {
                                        e.printStackTrace();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs once after all groups with every server group id collected
                                // in this run.
                                getHelper().deleteArraysOfGroupid(pinBoard_GroupTodelete);


                            }
                        }
                    }
                } catch (Exception e) {
                }

            }


            // The result is unused; onPostExecute reads listOfPinBoard instead.
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            try {
                horizontalProgress.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            try {
                // Pages are rebuilt only when the server returned at least one group; otherwise
                // the current tabs stay.
                if (listOfPinBoard != null) {
                    if (listOfPinBoard.size() > 0) {


                        fragments.clear();
                        fragmentsList.clear();
                        titlesList.clear();
                        try {
                            // Notified after clearing so the adapter sees no pages before
                            // setupView appends the rebuilt ones; a null adapter is ignored.
                            pagerAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }

                        setupView();
                    }
                }
            } catch (Exception e) {
            }

            try {

                // The last selected tab is restored whether or not the pages were rebuilt.
                pager.setCurrentItem(selectedPosition);
            } catch (Exception e) {
            }

            super.onPostExecute(result);

        }
    }

}
