/*
 * Builds and drives a hotel filter screen for one region, made of a filter panel, a hotel list and
 * a map, added as child fragments. onCreate starts a HotelFilterDAO task with this fragment as
 * listener, and onHotelFilterCompletedListner hands the result to the list and map fragments.
 * setupView fills in the title, login state and sliding drawer, then posts the adding of the child
 * fragments so they are created after the view is built; the filter panel gets the list fragment,
 * and the list gets the map and filter panel, so each can update the others. Screen state is
 * shared through static Configuration fields, and hotelFilterReloadFlag is true from onResume
 * until the pause task runs.
 */
package ru.sytero.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.novoda.imageloader.core.model.ImageTag;

import java.util.ArrayList;
import java.util.List;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.HotelFilterDAO;
import ru.sytero.asynctask.LoadMoreHotelsFilter;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.HotelFilterResponce;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.view.FilterComponentFragment;
import ru.sytero.fragments.view.HotelFilterListFragment;
import ru.sytero.fragments.view.HotelFilterMapFragment;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

/**
 * This is a fragment class where hotels filter component will be load based upon
 * parameters
 */
public class HotelFilterFragment extends FragmentBase
        implements PososockInterface.OnHotelFilterCompletedListner {
    /**
     * Read in onCreate from the arguments that newInstance stored, so each instance keeps its own,
     * also when it is restored.
     */
    private String nameTitle;
    /**
     * Region id sent with the request, except when the region's category is "Point of Interest";
     * then the region's parent region id is sent instead.
     */
    private Long parent_id;
    private Region region;
    private HotelFilterMapFragment hotelFilterMapFragment;
    private HotelFilterListFragment hotelFilterFragment;
    /**
     * Hotels passed in by setListData; they are handed to the list fragment when it is created,
     * and reused as the list when a response comes back empty with no more pages. It stays null if
     * setListData is never called.
     */
    private List<OfferRequestRelatedHotels> listToSet;
    private FilterComponentFragment filterComponentFragment;
    /**
     * Latest filter request; reloadHotelFilter replaces it and the task posted by onPause cancels
     * it.
     */
    private HotelFilterDAO hotelFilterAsyck;
    private SlidingDrawer slidingDrawer;

    /**
     * This will initialize the new instance of hotel filter fragment
     */
    public static HotelFilterFragment newInstance(String name, Long parent_id_passed,
                                                  Region currentRegion) {
        // The keys "name", "id" and "region" must match the ones onCreate reads back.
        HotelFilterFragment pageFragment = new HotelFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putSerializable("id", parent_id_passed);
        bundle.putSerializable("region", currentRegion);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Set initial list data
     *
     * @param listToSetFirst
     */
    public void setListData(List<OfferRequestRelatedHotels> listToSetFirst) {
        // Only has effect if called before the runnable posted by setupView runs, since the list
        // fragment takes listToSet when it is created.
        listToSet = listToSetFirst;
    }

    /**
     * Starts the first filter request as soon as the fragment is created, before its view exists;
     * without a network only an error dialog is shown and no request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The filter, list and map are built anew in setupView, linked to each other, so the ones
        // saved with a restored screen are not restored beside them.
        super.onCreate(null);
        nameTitle = getArguments().getString("name");
        parent_id = (Long) getArguments().getSerializable("id");
        region = (Region) getArguments().getSerializable("region");

        if (FileUtil.isNetworkAvailable(getActivity())) {
            // Example: a region whose category is "Point of Interest" sends getParentRegionId(),
            // while any other category sends parent_id from the arguments.
            Long idToSend = 0l;
            if (region.getCategory().equals("Point of Interest")) {
                idToSend = region.getParentRegionId();
            }else{
                idToSend = parent_id;
            }
            hotelFilterAsyck =
                    new HotelFilterDAO(getActivity(), idToSend, this, "");
            // The result arrives in onHotelFilterCompletedListner, because this fragment is passed
            // as the listener, with an empty query.
            hotelFilterAsyck.execute();
        } else {
            FileUtil.CustomDialog(getActivity(), "Error",
                    getResources().getString(R.string.internetError));
        }
    }

    /**
     * Clears the filter panel, the list and the map, then sends the same request as onCreate. It
     * needs the child fragments to exist: filterComponentFragment and hotelFilterMapFragment are
     * used here without a null check.
     */
    public void reloadHotelFilter() {
        if (FileUtil.isNetworkAvailable(getActivity())) {
            try {
                getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            filterComponentFragment.resetComponent();
            try {
                hotelFilterFragment.clearListForUpdate();
            } catch (Exception e) {
            }
            hotelFilterMapFragment.clearMap();
            // Same id choice as onCreate, written as parent_id replaced only for a "Point of
            // Interest" region.
            Long idToSend = parent_id;
            if (region.getCategory().equals("Point of Interest")) {
                idToSend = region.getParentRegionId();
            }
            hotelFilterAsyck =
                    new HotelFilterDAO(getActivity(), idToSend, this, "");
            hotelFilterAsyck.execute();
        } else {
            FileUtil.CustomDialog(getActivity(), "Error",
                    getResources().getString(R.string.internetError));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =
                super.onCreateView(inflater, container, savedInstanceState, R.layout.hotel_filter_page);
        // setupView runs only after the base class has inflated hotel_filter_page, because its
        // view lookups need that layout.
        setupView();
        return view;
    }

    @Override
    public void setupView() {
        // The progress bar shown here is hidden again only in onHotelFilterCompletedListner.
        try {
            // show progress bar from activity
            getProgressBar(R.id.progessBarLoading).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

        // A failure anywhere in the drawer setup is swallowed, so the rest of the screen is still
        // set up.
        try {
            // set sliding View
            setUpSlidingView();
        } catch (Exception e) {
        }

        getTextView(R.id.tittleDivider).setVisibility(View.VISIBLE);

        getTextView(R.id.tittle).setVisibility(View.VISIBLE);
        getTextView(R.id.tittle).setText(getString(R.string.hotel_text));
        // set current Screen
        Configuration.CURRENTSCREEN =
                getTextView(R.id.tittle).getText().toString();

        getButton(R.id.parenttittleFilter).setVisibility(View.VISIBLE);
        getButton(R.id.parenttittleFilter).setText(
                Html.fromHtml("<u>" + nameTitle + "</u>"));

        getTextView(R.id.parenttittle).setVisibility(View.GONE);
        // set common search fields
        try {
            new Configuration(getActivity()).setCommonSearchFields(
                    view, getActivity());
        } catch (Exception e) {
        }

        // Tapping the title shows the back stack dropdown.
        getTextView(R.id.tittle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps at most five entries per tap by dropping index 1, so the first entry
                // stays; example: six entries become five. The icon list loses the same index so
                // the two lists stay aligned.
                if (Configuration.BACKSTACK_ENTRIES.size() > 5) {
                    Configuration.BACKSTACK_ENTRIES.remove(1);
                    Configuration.BACKSTACK_ENTRIES_ICON.remove(1);
                }
                FileUtil.setFragmentStackDropdown(getActivity());

                // The dropdown is shown only when there is at least one entry to list.
                if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
                    ContentActivity.quickAction.show(v);

                }

            }
        });

        // set the login Button status as logout or login text
        Configuration configuration = new Configuration(getActivity());
        ContentActivity.databaseHelper = getHelper();
        // The first user detail equal to the string "NULL" means no user is logged in; otherwise
        // the login button is blanked and the logout button shown.
        if (!configuration.getUserDetail().get(0).equals("NULL")) {
            getButton(R.id.loginBtn).setText("");
            getButton(R.id.logoutBtn).setVisibility(View.VISIBLE);

        } else {
            getButton(R.id.loginBtn).setText(
                    getResources().getString(R.string.login_btn_text));
            getButton(R.id.logoutBtn).setVisibility(View.GONE);
        }


        // Stores these buttons in Configuration so code outside this fragment can reach them.
        Configuration.setLoginButton(getButton(R.id.loginBtn));
        Configuration.setLogoutButton(getButton(R.id.logoutBtn));


        // add component fragment
        getLinearLayout(R.id.mainLinearLayout).removeAllViews();
        // Component is added before the map because addHotelFilterComponentFragment creates
        // hotelFilterFragment, which addHotelMapFragment then uses; a failure in either is
        // swallowed here.
        view.post(new Runnable() {

            @Override
            public void run() {
                try {
                    addHotelFilterComponentFragment();
                    addHotelMapFragment();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Re-applies the toolbar and screen state each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            setUpToolBarComponent();
        } catch (Exception e) {
        }
        // set hotel filter reload flag
        Configuration.hotelFilterReloadFlag = true;
        // The screen_type resource picks the layout: "7-inch-tablet" hides the shared toolbar, any
        // other value shows it.
        if (getResources().getString(R.string.screen_type).equals(
                "7-inch-tablet")) {
            Log.v("", "Tablet Sizes:: 7 inch");

            Configuration.TOOLBAR.setVisibility(View.GONE);
        } else {
            Log.v("", "Tablet Sizes:: 10 inch");

            Configuration.TOOLBAR.setVisibility(View.VISIBLE);
        }
        try {
            ActivityWithToolbar.AddtoPinBoard.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        try {
            Configuration.CURRENTSCREEN =
                    getTextView(R.id.tittle).getText().toString();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The reset is posted to the view, so it runs after onPause returns. It clears the reload
        // flag, calls setupProgressInvisible(false) on the list, and cancels any running filter
        // request.
        view.post(new Runnable() {

            @Override
            public void run() {
                // reset hotel filter reload flag
                Configuration.hotelFilterReloadFlag = false;

                if (hotelFilterFragment != null)
                    hotelFilterFragment.setupProgressInvisible(false);

                try {
                    if (hotelFilterAsyck != null)
                        hotelFilterAsyck.cancel(true);
                } catch (Exception e) {
                }
            }
        });
    }



    /**
     * This method will add fragment in linear layout
     */
    @SuppressWarnings("deprecation")
    private void addHotelFilterFragment() {
        // The new frame takes the same id as the layout it is appended to, and the transaction
        // adds the list fragment by that id.
        try {
            FrameLayout imgFrame = new FrameLayout(getActivity());

            imgFrame.setId(R.id.mainLinearLayout);
            LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
            ll.addView(imgFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // The list gets the initial hotels before the transaction is committed.
            hotelFilterFragment.setInitialListData(listToSet);


            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.mainLinearLayout, hotelFilterFragment).commit();
        } catch (Exception e) {
        }
    }

    private void addHotelFilterComponentFragment() {
        try {
            FrameLayout imgFrame = new FrameLayout(getActivity());

            imgFrame.setId(R.id.mainLinearLayout);
            LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
            ll.addView(imgFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The three child fragments are created only once per instance; on later calls only an
            // empty frame is appended.
            if (filterComponentFragment == null) {

                // The list gets the region, and the filter panel gets the region id, this fragment
                // and the list, linking filter changes to the list.
                hotelFilterFragment = HotelFilterListFragment.newInstance(listToSet);
                hotelFilterFragment.setRegion(region);
                filterComponentFragment =
                        FilterComponentFragment.newInstance(parent_id, this, hotelFilterFragment);


                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.mainLinearLayout, filterComponentFragment)
                        .commit();
                // Adds the list right after the filter panel, so the list sits below it in the
                // layout.
                addHotelFilterFragment();
            }

        } catch (Exception e) {
        }
    }

    private void addHotelMapFragment() {
        try {

            FrameLayout imgFrame = new FrameLayout(getActivity());

            imgFrame.setId(R.id.mainLinearLayout);
            LinearLayout ll = getLinearLayout(R.id.mainLinearLayout);
            ll.addView(imgFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // As with the filter panel, the map is created only once per instance, for the current
            // region.
            if (hotelFilterMapFragment == null) {
                hotelFilterMapFragment =
                        HotelFilterMapFragment.newInstance(region);

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.mainLinearLayout, hotelFilterMapFragment)
                        .commit();
            }
        } catch (Exception e) {
        }

        // Runs on every call, outside the try, and gives the list the initial hotels plus the
        // filter panel and map. An exception here ends up in the catch of the runnable posted by
        // setupView.
        hotelFilterFragment.setInitialPrices(listToSet, filterComponentFragment,
                hotelFilterMapFragment);
    }

    /**
     * Handles the filter result. A missing response or hotel list object, or any exception, calls
     * setupProgressInvisible(true) on the list. A non-empty hotel list fills the list and centres
     * the map. An empty list either requests the next page or falls back to listToSet.
     */
    @Override
    public void onHotelFilterCompletedListner(HotelFilterResponce hotelFilterResponce, String query) {
        // hide progress bar from activity
        try {
            getProgressBar(R.id.progessBarLoading).setVisibility(View.GONE);
        } catch (Exception e) {
        }
        // Recomputed with the same rule as onCreate so that later page requests use the same
        // region id.
        Long idToSend = 0l;
        if (region.getCategory().equals("Point of Interest")) {
            idToSend = region.getParentRegionId();
        }else{
            idToSend = parent_id;
        }

        if (hotelFilterResponce != null) {
            try {
                if (hotelFilterResponce.getServerResponce()
                        .getPrepaidHotelListObj() != null) {
                    if (hotelFilterResponce.getServerResponce()
                            .getPrepaidHotelListObj().getPrepaidHotelList()
                            .size() > 0) {

                        // The list receives the map, the filter panel, the query and the id, so it
                        // can pass them on for later updates.
                        hotelFilterFragment.setupListView(hotelFilterMapFragment, filterComponentFragment, hotelFilterResponce, query, idToSend);

                        // set starting position of map when page load
                        hotelFilterMapFragment.setUpStartMap(hotelFilterResponce);

                    } else {
                        // if size is zero call send more data via AsyckTask
                        String sequence = hotelFilterResponce.getServerResponce().getPrepaidHotelListObj().getPrepaidMore().getSequenceString();
                        // A non-null sequence string means more pages exist. LoadMoreHotelsFilter
                        // fetches the next one with the same id and query and hands it to the list
                        // fragment.
                        if (sequence != null) {
                            LoadMoreHotelsFilter loadMoreTaskGlobal = new LoadMoreHotelsFilter(getActivity(),
                                    idToSend, query, sequence, hotelFilterFragment);
                            loadMoreTaskGlobal.execute();
                        } else {
                            // hide more item view
                            hotelFilterFragment.hideBottomfooter();
                            // set the old data to access map and filter view data for empty result
                            hotelFilterResponce.getServerResponce()
                                    .getPrepaidHotelListObj()
                                    .setPrepaidHotelList(listToSet);

                            hotelFilterFragment.setupListView(hotelFilterMapFragment, filterComponentFragment, hotelFilterResponce, query, idToSend);

                            // set starting position of map when page load
                            hotelFilterMapFragment
                                    .setUpStartMap(hotelFilterResponce);
                        }
                    }
                } else {
                    hotelFilterFragment.setupProgressInvisible(true);
                }
            } catch (Exception e) {
                hotelFilterFragment.setupProgressInvisible(true);
            }
        } else {
            hotelFilterFragment.setupProgressInvisible(true);
        }
    }


    /**
     * Set up the toolbar component over toolbar component
     */
    public void setUpToolBarComponent() {

        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
                .setVisibility(View.VISIBLE);

        ((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) getActivity())
                                .showPinBoardZoomContent(getTextView(R.id.tittle).getText().toString());
                    }
                });

        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
                .setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Configuration.copyrightList =
                                new ArrayList<>();
                        ((BaseActivity) getActivity())
                                .onCopyRightClick(getTextView(R.id.tittle)
                                        .getText().toString());

                    }
                });
    }

    /**
     * This method will set up the sliding view
     */
    private void setUpSlidingView() {
        // Throws if the layout has no drawer; setupView swallows it, and the listeners below are
        // then not set.
        slidingDrawer = (SlidingDrawer) view.findViewById(R.id.drawer);

        slidingDrawer
                .setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

                    @Override
                    public void onDrawerOpened() {
                        // The handle icon follows the drawer state: tap_menu_close while open,
                        // tap_menu after closing.
                        getImageView(R.id.handleImage).setImageResource(
                                R.drawable.tap_menu_close);

                    }
                });

        slidingDrawer
                .setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

                    @Override
                    public void onDrawerClosed() {
                        getImageView(R.id.handleImage).setImageResource(
                                R.drawable.tap_menu);

                    }
                });
        getRelativeLayout(R.id.content)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Tapping the content area closes the drawer.
                        slidingDrawer.close();

                    }
                });

        // show pin board content for current title
        getImageView(R.id.imageView1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity())
                        .showPinBoardZoomContent(getTextView(R.id.tittle)
                                .getText().toString());

            }
        });

        getButton(R.id.btn_copyRightFilter)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Configuration.copyrightList =
                                new ArrayList<>();
                        ((BaseActivity) getActivity())
                                .onCopyRightClick(getTextView(R.id.tittle)
                                        .getText().toString());

                    }
                });

        try {
            Configuration conf = new Configuration(getActivity());
            // A shop name equal to the string "NULL" means no shop is chosen, and the shop name
            // and icon are left as they are.
            if (!conf.getCurrentShopName().equals("NULL")) {
                getButton(R.id.shopSelectionSliding).setText(Html
                        .fromHtml(conf.getCurrentShopName()));
                ImageTag tag =
                        imageTagFactory.build(conf.getCurrentShopImage(),
                                getActivity());

                // The image loader reads the image tag from the view, so the tag must be set
                // before load is called.
                getImageView(R.id.shopiconSliding).setTag(tag);

                TravelApplication.getImageLoader().getLoader()
                        .load(getImageView(R.id.shopiconSliding));

            }
        } catch (Exception e) {
        }
    }


}
