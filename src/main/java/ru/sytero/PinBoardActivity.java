/*
 * Hosts the pinboard: a PinBoardFragmentZoom whose child group fragments show pinned items, plus
 * the group create, rename and delete logic the dialogs call back into. onCreate publishes the
 * zoom fragment through ContentActivity.zoomPinBoard and zoomPinBoardStatic so static refresh
 * calls reach it. Group operations read the selected group from ContentActivity.groupToRename,
 * change the group tables through getHelper(), then refresh the affected fragments. onResume trims
 * the fragment back stack by the static screen flags.
 */
package ru.sytero;

import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.EventMainList;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.PinBoardDummyGroup;
import ru.sytero.database.model.PinboardGroup;
import ru.sytero.database.model.PlacesDetailDescriptionBreak1;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TopActivity;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.database.model.WebPages;
import ru.sytero.dialog.RenameFragmentDialogue;
import ru.sytero.fragments.PinBoardFragmentZoom;
import ru.sytero.fragments.pinboards.PinBoardGroupFragment;

public class PinBoardActivity extends ActivityWithToolbar {


    Bundle bundle = null;
    /**
     * Static handle to the latest zoom fragment, used by the static refresh methods without an
     * activity instance.
     */
    static PinBoardFragmentZoom zoomPinBoardStatic;
    PinBoardFragmentZoom zoomPinBoard;
    LandingShopSelectionDAO shop = null;
    /**
     * Group ids of fragments refreshed by upPinnedItem; entries are only ever added.
     */
    private ArrayList<Long> fragmentRefeshDone = new ArrayList<Long>();

    /**
     * Set elsewhere; callBackstack reads these on resume to decide how many back-stack entries to
     * pop, and clears the one it acts on.
     */
    public static boolean isSearchScreen = false;
    public static boolean isownerScreen = false;
    public static boolean isPinboard = false;
    /**
     * Static so the static callBackstack can reach it; holds the manager of the most recently
     * created instance.
     */
    public static FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        bundle = getIntent().getExtras();

        try {


            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;
            fm = getSupportFragmentManager();


            zoomPinBoard = new PinBoardFragmentZoom();


            fm.beginTransaction().add(R.id.contentFrame, zoomPinBoard).commit();

            ContentActivity.zoomPinBoard = zoomPinBoard;
            zoomPinBoardStatic = zoomPinBoard;

            try {
                shop = getHelper().getShopItemDao().queryForId(new Configuration(this).getCurrentShopId());
            } catch (SQLException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ContentActivity.parentsActvity.add(this);
        } catch (Exception e) {

            onBackPressed();
        }


    }


    public void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
            Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
            Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);
            ContentActivity.quickAction = new QuickAction(this);
            // Drops the last registered entry rather than searching for this instance.
            ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() - 1);
        }

        super.onBackPressed();

    }


    /**
     * Passes false to the fragment regardless of isOnLogin; does nothing before any pinboard
     * exists, and exceptions are swallowed.
     */
    public static void RefreshPins(boolean isOnLogin) {
        try {
            if (zoomPinBoardStatic != null)
                zoomPinBoardStatic.RefreshPinsonLogout(false);
        } catch (Exception e) {

        }
    }

    public static void RefreshPinsOnLogin() {
        try {
            if (zoomPinBoardStatic != null)
                zoomPinBoardStatic.refreshAlterFreshLogin(true);
        } catch (Exception e) {

        }

    }

    /**
     * Stores a new group with a unique name and the next free id, refreshes the zoom fragment's
     * order view and uploads the pinboards. If the name search throws, the name reached so far is
     * used; if the id step throws, no group is created.
     */
    public void addGroupPinBoard(String nameOfGroup, boolean isPrivate) {
        PinboardGroup pGroup = new PinboardGroup();
        String name = nameOfGroup;
        pGroup.setPrivate(isPrivate);
        boolean isDuplicate = true;
        List<PinboardGroup> groupd = new ArrayList<PinboardGroup>();
        int index = 1;
        int nextSuffix = 1;
        try {

            // append " (n)" until the name no longer clashes with an existing group
            while (isDuplicate) {
                groupd = getHelper().getPinboardGroupDao().queryBuilder().where()
                        .like("group_name",
                                name).query();


                if (groupd.size() > 0) {
                    for (PinboardGroup pgroup : groupd) {

                        if (pgroup.getGroup_name().equalsIgnoreCase(name)) {

                            // Example: with "Trip" and "Trip (1)" stored, pass one turns "Trip"
                            // into "Trip (1)" and nextSuffix into 2; pass two gives "Trip (2)" and
                            // 3; pass three finds no row and stops.
                            name = nameOfGroup + " (" + nextSuffix + ")";
                            nextSuffix++;
                        }

                    }


                    isDuplicate = true;
                    // index holds the suffix reached by the previous pass; a pass that renamed
                    // nothing leaves nextSuffix equal to it, and the loop ends with the current
                    // name.
                    if (index < nextSuffix)
                        index = nextSuffix;
                    else
                        break;
                } else {
                    isDuplicate = false;
                    break;
                }

            }
        } catch (Exception e) {

        }

        try {
            // The new id is one above the highest stored id and never below 3, as on the phone.
            Long localId = 3l;
            for (PinboardGroup pinGroup : getHelper().getPinboardGroupDao().queryForAll()) {
                // Example: stored ids 1, 2 and 7 give 8; ids 1 and 2 alone give 3.
                if (pinGroup.getId() >= localId) {
                    localId = (pinGroup.getId() + 1);
                }
            }
            pGroup.setId(localId);
            pGroup.setGroup_name(name);
            pGroup.setAutoFiled(String.valueOf(System.currentTimeMillis()));
            getHelper().getPinboardGroupDao().create(pGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A failed order-view refresh is ignored so the upload still runs.
            zoomPinBoard.setOrderView();
        } catch (Exception e) {

        }

        uploadPinboardService();
    }


    /**
     * Returns 0 on failure. Two catches are used because the imported SQLException is the
     * android.database type while the DAO call throws java.sql.SQLException.
     */
    public int getGroupCount() {
        int countOfGroup = 0;
        try {
            try {
                countOfGroup = getHelper().getPinboardGroupDao().queryForAll().size();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return countOfGroup;
    }


    /**
     * Renames group groupID to a name unique among the other groups, stores it, uploads, refreshes
     * the fragment in ContentActivity.groupFragmentRenameRefresh, then clears groupToRename.
     */
    public void renameGroupPinBoard(String nameOfGroup, Long groupID, boolean isPrivate) {

        String name = nameOfGroup;
        boolean isDuplicate = true;
        List<PinboardGroup> groupd = new ArrayList<PinboardGroup>();
        int index = 1;
        int nextSuffix = 1;
        try {

            // append " (n)" until the name no longer clashes with another group
            while (isDuplicate) {
                // Excluding groupID lets a group keep its own current name without gaining a
                // suffix.
                groupd = getHelper().getPinboardGroupDao().queryBuilder()
                        .where().like("group_name",
                                name).and().ne("_id", groupID).query();


                if (groupd.size() > 0) {
                    for (PinboardGroup pgroup : groupd) {

                        if (pgroup.getGroup_name().equalsIgnoreCase(name)) {

                            name = nameOfGroup + " (" + nextSuffix + ")";
                            nextSuffix++;
                        }

                    }


                    isDuplicate = true;
                    // index is never raised here, so once a suffix is applied the loop goes on
                    // until the query returns no row.
                    if (index < nextSuffix)
                        ;
                    else
                        break;
                } else {
                    isDuplicate = false;
                    break;
                }

            }
        } catch (Exception e) {

        }

        // 10000 is the id renameDialogu gives the dummy group, whose name is kept in its own
        // table; the Long is unboxed for the comparison.
        if (groupID == 10000) {
            getHelper().updatePinboardDummyGroupName(name, groupID);
        } else {
            getHelper().updatePinboardGroupName(name, groupID, isPrivate);
        }


        uploadPinboardService();
        ContentActivity.groupFragmentRenameRefresh.setTittleGroup(name);            //refresh group tittle.
        ContentActivity.groupFragmentRenameRefresh.setTittle(name);
        ContentActivity.groupFragmentRenameRefresh.setRegions(ContentActivity.groupFragmentRenameRefresh.getRegions());
        try {
            // Registers the fragment under its new name with the zoom fragment; failures are
            // ignored.
            PinBoardFragmentZoom.addFragments(name, ContentActivity.groupFragmentRenameRefresh);
        } catch (Exception e) {

        }
        ContentActivity.groupFragmentRenameRefresh.setupView();         //refresh fragment view checked or unchecked.
        ContentActivity.groupToRename = new ArrayList<String>();

    }

    /**
     * groupToRename holds the group name at index 0 and its id as text at index 1. "Unpicked" is
     * refused with a toast, and the dummy group is passed with the fixed id 10000.
     */
    public void renameDialogu() {

        // Stays "Unknown" when the dummy table is empty or unreadable, since get(0) on an empty
        // list throws and is caught.
        String groupname_db = "Unknown";
        List<PinBoardDummyGroup> group_dummy = null;
        try {

            group_dummy = getHelper().getPinboardDummyGroupDao().queryForAll();

            groupname_db = group_dummy.get(0).getDummy_group_name();
        } catch (SQLException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (ContentActivity.groupToRename.get(0).equalsIgnoreCase("Unpicked")) {

            makeToastShort(getString(R.string.defaultGroupAlert));

        } else if (ContentActivity.groupToRename.get(0).equalsIgnoreCase(groupname_db)) {
            AddGroupDialogueRename(ContentActivity.groupToRename.get(0), Long.valueOf(10000));
        } else
            AddGroupDialogueRename(ContentActivity.groupToRename.get(0), Long.valueOf(ContentActivity.groupToRename.get(1)));
    }

    public void AddGroupDialogueRename(String name, Long ID) {

        FragmentManager fm = getSupportFragmentManager();
        RenameFragmentDialogue editNameDialog = new RenameFragmentDialogue(name, ID);
        editNameDialog.setHelper(getHelper());
        editNameDialog.show(fm, "group_Rename_name");

    }


    /**
     * Deletes the selected group and removes its fragments from the zoom fragment's child manager.
     * "Unpicked" and the dummy group are refused with a toast, leaving groupToRename unchanged.
     */
    public void deleteGroupWithRemoveFragment() {
        String groupname_db = "Unknown";
        List<PinBoardDummyGroup> group_dummy = null;
        try {

            group_dummy = getHelper().getPinboardDummyGroupDao().queryForAll();

            groupname_db = group_dummy.get(0).getDummy_group_name();
        } catch (SQLException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ContentActivity.groupToRename.get(0).equalsIgnoreCase("Unpicked") || ContentActivity.groupToRename.get(0).equalsIgnoreCase(groupname_db)) {
            makeToastShort(getString(R.string.defaultGroupAlert));

        } else {
            try {
                // Non-numeric id text throws NumberFormatException, which is logged; the same
                // parse in the loop below is caught as well.
                getHelper().deletePinboardGroup(Long.valueOf(ContentActivity.groupToRename.get(1)), PinBoardActivity.this);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {


                for (int i = 0; i < ContentActivity.fragmentsToRefresh.size(); i++) {
                    PinBoardGroupFragment groupFragment = ContentActivity.fragmentsToRefresh.get(i);
                    if (Long.valueOf(ContentActivity.groupToRename.get(1)).equals(groupFragment.getGroupID())) {
                        FragmentTransaction ft = zoomPinBoard.getChildFragmentManager().beginTransaction();
                        ft.remove(groupFragment);
                        ft.commit();
                    }

                }


            } catch (Exception e) {
            }

            ContentActivity.groupToRename = new ArrayList<String>();
        }

    }

    @Override
    protected void onResume() {

        try {

            // Shared static flag, true only between this resume and the matching onPause.
            Configuration.ISINPINBOARD = true;
            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;
            callBackstack();

        } catch (Exception e) {
        }


        super.onResume();


    }

    @Override
    protected void onPause() {

        Configuration.ISINPINBOARD = false;
        super.onPause();
    }


    /**
     * Pops back-stack entries left by screens opened from the pinboard, taking at most one branch
     * per call and never going below one entry. Examples: isSearchScreen with 3 entries pops to 2;
     * isownerScreen needs at least 4; isPinboard with 4 entries loops i = 4, 3, 2 and leaves 1.
     */
    private static void callBackstack() {

        if (fm.getBackStackEntryCount() > 1) {


            // A set flag is cleared only when its own branch runs; otherwise it stays set for the
            // next resume.
            if (isSearchScreen && fm.getBackStackEntryCount() > 2) {
                fm.popBackStackImmediate();
                isSearchScreen = false;
            } else if (isownerScreen && fm.getBackStackEntryCount() > 3) {
                fm.popBackStackImmediate();
                isownerScreen = false;
            } else if (isPinboard) {


                for (int i = fm.getBackStackEntryCount(); i > 1; i--) {

                    fm.popBackStackImmediate();
                }

                isPinboard = false;

            }


        }
    }


    /**
     * The loop index doubles as the group key: fragment i is filled from TravelBoard rows whose
     * group_type is i + 1, so the order of fragmentsToRefresh must match the group types.
     */
    public void upPinnedItem() {

        for (int groupId = 0; groupId < ContentActivity.fragmentsToRefresh.size(); groupId++) {

            PinBoardGroupFragment groupFragment = ContentActivity.fragmentsToRefresh.get(groupId);
            List<Item> interests = new ArrayList<Item>();

            long totalitemsDrop = 0;
            List<TravelBoard> travelBoardChildList = null;

            // getting items size

            try {
                try {
                    totalitemsDrop = getHelper().getTravelBoardDao().queryBuilder().limit((long) 5).where().eq("group_type", groupId + 1).countOf();
                } catch (java.sql.SQLException e1) {
                    e1.printStackTrace();
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }


            // just for getting limit five items
            try {

                try {
                    // Each row resolves by category: Hotels to a Property, TopActivity to a
                    // TopActivity, Webview to matching WebPages, place and event by place id,
                    // anything else to a Region.
                    travelBoardChildList = getHelper().getTravelBoardDao().queryBuilder().limit((long) 5).where().eq("group_type", groupId + 1).query();

                    for (TravelBoard child : travelBoardChildList) {
                        Region region = null;
                        if (child.getCategory().equalsIgnoreCase("Hotels")) {
                            Property property = getHelper().getPropertyDao().queryForId(child.getRegionId());
                            interests.add(property);

                        } else if (child.getCategory().equalsIgnoreCase("TopActivity")) {


                            TopActivity event = getHelper().getTopActivityItemDao().queryForId(child.getRegionId());
                            interests.add(event);

                        } else if (child.getCategory().equalsIgnoreCase("Webview")) {

                            List<WebPages> webpages_1;
                            try {
                                try {
                                    // Web pages must match both id and title, and only those with
                                    // a title and URL become a Webview Region.
                                    webpages_1 = getHelper().getWebPageItemDao().queryBuilder().where().eq("_id", child.getRegionId()).and().eq("TitleName", child.getRegionName()).query();
                                    for (int q = 0; q < webpages_1.size(); q++) {
                                        if (webpages_1.get(q).getPageTitle() != null && webpages_1.get(q).getPage_url() != null) {
                                            Region regionWeb = new Region();
                                            regionWeb.setRegionName(webpages_1.get(q).getPageTitle());
                                            regionWeb.setId(webpages_1.get(q).getId());
                                            regionWeb.setCategory("Webview");
                                            regionWeb.setRegionDetailWebUrl(webpages_1.get(q).getPage_url());
                                            interests.add(regionWeb);

                                        }

                                    }

                                } catch (SQLException e) {
                                }
                            } catch (Exception e) {

                            }
                        } else if (child.getCategory().equalsIgnoreCase("place")) {

                            List<PlacesDetailDescriptionBreak1> places_poi = null;
                            try {
                                places_poi = getHelper().getPlaceItemDao().queryBuilder().where()
                                        .eq("place_id",
                                                child.getPlacesId()).query();
                                // An empty result throws on get(0) and is swallowed, so that item
                                // is left out.
                                interests.add(places_poi.get(0));

                            } catch (Exception e) {
                            }

                        }

                        // getting event poi
                        else if (child.getCategory().equalsIgnoreCase("event")) {

                            List<EventMainList> event_interests = null;
                            try {
                                event_interests = getHelper().getEventItemDao().queryBuilder()
                                        .where().eq("event_id",
                                                child.getPlacesId()).query();
                                interests.add(event_interests.get(0));

                            } catch (Exception e) {
                            }

                        }
                        // getting regions from database
                        else {

                            try {
                                region = getHelper().getRegionDao().queryForId(child.getRegionId());
                                interests.add(region);

                            } catch (java.sql.SQLException e) {
                                e.printStackTrace();
                            }


                        }


                    }
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            groupFragment.setRegions(interests);

            // Example: a count of 12 for a group titled "Paris" gives "Paris (see All 12 Paris)";
            // group id 1 uses the default group title string instead.
            if (totalitemsDrop > 5) {


                if (groupFragment.getGroupID() == 1) {

                    groupFragment.setTittle(getResources().getString(R.string.default_group_title) + " (see All " + totalitemsDrop + " " + getResources().getString(R.string.default_group_title) + ")");

                } else {

                    groupFragment.setTittle(groupFragment.getTittleGroup() + " (see All " + totalitemsDrop + " " + groupFragment.getTittleGroup() + ")");

                }


            } else {

                if (groupFragment.getId() == 1)
                    groupFragment.setTittle(getResources().getString(R.string.default_group_title));
                else
                    groupFragment.setTittle(groupFragment.getTittleGroup());

            }
            groupFragment.setupView();
            fragmentRefeshDone.add(groupFragment.getGroupID());
            // Selection lists are reset after each fragment, so any checked items are dropped by
            // this refresh.
            ContentActivity.checkedItems = new ArrayList<>();
            ContentActivity.checkedItemsGroups = new ArrayList<>();

        }


    }


}
