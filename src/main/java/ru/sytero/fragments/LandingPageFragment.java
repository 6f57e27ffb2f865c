/*
 * Builds the home screen of the current shop inside one container, mainLinearLayout, by adding
 * child fragments. On view creation it refreshes the activity's shop list and loads the shop
 * background. It sets the login and logout buttons and then calls initGroups. initGroups reads the
 * stored landing page items for the current shop and locale and adds one section per item, with
 * the section type chosen by the item's category_type. Several members are shared across rebuilds:
 * the fragments map, the indexPosition counter, and the cached gallery, search and last-seen
 * fragments. changeShopBg must run before setupView, because it creates the configuration that the
 * later steps read.
 */
package ru.sytero.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.sytero.ActivityWithToolbar;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Item;
import ru.sytero.database.model.LandingPageItem;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.RegionTracking;
import ru.sytero.database.model.TopActivity;
import ru.sytero.fragments.view.GroupFragmentHome;
import ru.sytero.fragments.view.LandingSearchSection;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.BackroundImageLoader;

/**
 * Home screen fragment that builds its sections from the stored landing page items
 * of the current shop.
 */
public class LandingPageFragment extends FragmentBase {

    /**
     * Created in changeShopBg and read by setupView, initGroups and initLastSeen, so it is null
     * until changeShopBg has run.
     */
    private Configuration configuration;
    /**
     * Group sections added by initGroups, keyed by section title; a second root item with a title
     * already in the map gets no section of its own.
     */
    private Map<String, Fragment> fragments;
    /**
     * Gallery section, created at most once; it is never put in the fragments map, so initGroups
     * neither removes it nor adds it again.
     */
    private GallerySecodaryLanding imgFragment;
    /**
     * Last-seen section: initLastSeen adds it on the first call and updates it in place on later
     * calls.
     */
    private GroupFragmentHome lastSeenFragment;
    /**
     * Running position handed to each section; initGroups does not reset it, so values keep
     * growing across rebuilds.
     */
    private int indexPosition = 0;
    private LandingSearchSection landingSearchSection;
    /**
     * Once a lastSeen root item sets this to true it stays true, and the default "Last seen"
     * section is no longer requested.
     */
    private boolean isLastseenToshow = false;
    private BackroundImageLoader bg_loader = null;
    private RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes preserves the map and the cached child
        // fragments, so the map is created here only once.
        setRetainInstance(true);
        fragments = new HashMap<String, Fragment>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.landing_page_fragment);

        ((ContentActivity) getActivity()).updateShopList();

        rootLayout = (RelativeLayout)v.findViewById(R.id.rootLayout);
        // changeShopBg also creates configuration, which setupView needs right after it.
        changeShopBg();
        setupView();
        // A failure while wiring the activity toolbar, such as a cast error, is ignored so the
        // view is still returned.
        try { setUpToolBarComponent(); }catch (Exception e){}

         // Reports a view of the home landing screen through the analytics helper, with an empty
         // extra value.
         FileUtil.googleAnalytics(getActivity(), Configuration.GOOGLE_ANALYTICS_HOME_LANDING_SCREEN, "");



        return v;
    }


    private void changeShopBg()
    {
        configuration = new Configuration(getActivity());
        // Shares this fragment's database helper through a static field on ContentActivity.
        ContentActivity.databaseHelper = getHelper();
        try{



            String shop_background;

            shop_background = configuration.getShopBackround();

            // Only a non-null, non-empty background path starts the loader; otherwise the layout
            // keeps its default background.
            if (!(shop_background==null) && !shop_background.equals("")) {
                bg_loader=new BackroundImageLoader(getActivity());
                // The root layout is tagged with the background path before being handed to the
                // loader together with that path.
                rootLayout.setTag(shop_background);

                bg_loader.DisplayImage(shop_background,getActivity() ,rootLayout);
            }
            }catch (Exception e){}

    }


    @Override
    public void setupView() {

        // The pin-board button lives on the activity and may not exist yet, so it is hidden only
        // when present.
        if (ActivityWithToolbar.AddtoPinBoard != null) {
            ActivityWithToolbar.AddtoPinBoard
                    .setVisibility(RelativeLayout.GONE);
        }
        // A first user-detail entry equal to the string "NULL" means no user is logged in;
        // otherwise the login text is cleared and logout is shown.
        if (!configuration.getUserDetail().get(0).equals("NULL")) {
            getButton(R.id.loginBtn).setText("");
            getButton(R.id.logoutBtn).setVisibility(View.VISIBLE);
        } else {
            getButton(R.id.loginBtn).setText(
                    getResources().getString(R.string.login_btn_text));
            getButton(R.id.logoutBtn).setVisibility(View.GONE);
        }
        FileUtil.setupLoginLogout(getButton(R.id.loginBtn),
                getButton(R.id.logoutBtn), getActivity());
        try {
            // The copy-info buttons are shown while this screen is active; onPause hides them and
            // onResume shows them again.
            for (Button button : Configuration.getCopyInfoButton()) {
                button.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        initGroups();
    }


    /**
     * Rebuilds only the sections, leaving the login buttons and background untouched.
     */
    public void setupViewRefresh() {

        initGroups();
    }

    @Override
    public void onPause() {

        try {

            // Together with onResume this keeps the flag true only while the home screen is in the
            // foreground.
            Configuration.IS_ON_HOME_SCREEN = false;
            for (Button button : Configuration.getCopyInfoButton()) {
                button.setVisibility(View.GONE);
            }
        }catch (Exception e){}
        super.onPause();
    }

    @Override
    public void onResume() {

        try{

        Configuration.IS_ON_HOME_SCREEN = true;
        for (Button button : Configuration.getCopyInfoButton()) {
            button.setVisibility(View.VISIBLE);
        }
        }catch (Exception e){}
        super.onResume();
    }

    private void initGroups() {
        // The static pinboard map is replaced with an empty one on every rebuild.
        Configuration.pinboardItemsStatic = new HashMap<>();
        // Clears the container views and removes the tracked group fragments in one transaction,
        // then empties the map so every root can be added again.
        getLinearLayout(R.id.mainLinearLayout).removeAllViews();
        FragmentTransaction removeFt = getChildFragmentManager().beginTransaction();
        for (Fragment f : fragments.values()) {
            removeFt.remove(f);
        }
        removeFt.commit();
        fragments.clear();
        List<LandingPageItem> roots = new ArrayList<LandingPageItem>();
        try {

            // top-level sections have parent item id 1000
            roots = getHelper()
                    .getLandingPageItemDao().queryBuilder().where()
                    .eq("parent_item_id", 1000L).and().eq("shop_id", configuration.getCurrentShopId()).and().eq("shop_locale", configuration.getCurrentShopLocale()).query();
            roots = getHelper()
                    .getLandingPageItemDao().queryBuilder().where()
                    .eq("parent_item_id", 1000L).and().eq("shop_id", configuration.getCurrentShopId()).and().eq("shop_locale", configuration.getCurrentShopLocale()).query();

        } catch (SQLException e2) {
            e2.printStackTrace();
        }catch (Exception e){}
        // Looks for search-type root items; when there are none, the search section is still added
        // through initSearchSection.
        List<LandingPageItem> searchView = new ArrayList<LandingPageItem>();
        try {
            searchView = getHelper()
                    .getLandingPageItemDao().queryBuilder().where()
                    .eq("parent_item_id", 1000L).and()
                    .eq("category_type", "search").and()
                    .eq("shop_id", configuration.getCurrentShopId()).and()
                    .eq("shop_locale", configuration.getCurrentShopLocale()).query();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if (searchView.size() == 0) {
                initSearchSection(0);
            }
        } catch (Exception e) {
        }
        // Number of children of the current root for this shop and locale; more than six turns on
        // launcher mode for that section.
        Long totalcount = 0L;
        try {
            for (LandingPageItem landingPageItem : roots) {
                indexPosition++;
                if (!fragments.containsKey(landingPageItem.getTitle())) {
                    List<Item> items = new ArrayList<Item>();
                      totalcount=getHelper().getLandingPageItemDao().queryBuilder().setCountOf(true).where().eq("parent_item_id",landingPageItem.getId()).and().eq("shop_id", configuration.getCurrentShopId()).and().eq("shop_locale", configuration.getCurrentShopLocale()).countOf();
                    // Region and property roots become a group of up to six regions or properties.
                    if (landingPageItem.getCategory_type().trim()
                            .equalsIgnoreCase("region")
                            || landingPageItem.getCategory_type().trim()
                            .equalsIgnoreCase("property")) {
                        Log.d(getClass().getSimpleName(), "RootID"
                                + landingPageItem.getId());
                        // This child query filters only on the parent id, with a limit of six,
                        // unlike the count above, which also filters on shop and locale.
                        List<LandingPageItem> vertexs = getHelper()
                                .getLandingPageItemDao().queryBuilder()
                                .limit(6L).where()
                                .eq("parent_item_id", landingPageItem.getId()).query();
                        for (LandingPageItem vertex : vertexs) {
                            Log.d(getClass().getSimpleName(), "RegionID"
                                    + vertex.getRegionId());
                            // A non-zero region id selects a Region; otherwise a non-zero hotel id
                            // selects a Property; children with neither, or with an id missing
                            // from the database, add nothing.
                            if ((vertex.getRegionId() != null)
                                    && (vertex.getRegionId() != 0)) {
                                Region r = getHelper().getRegionDao()
                                        .queryForId(vertex.getRegionId());

                                Log.d(getClass().getSimpleName(),
                                        (r == null) ? "r.null"
                                                + vertex.getRegionId() : r.getName());
                                if (r != null) {
                                    items.add(r);
                                }
                            } else {
                                if ((vertex.getHotelId() != null)
                                        && (vertex.getHotelId() != 0)) {
                                    Property r = getHelper()
                                            .getPropertyDao().queryForId(
                                                    vertex.getHotelId());
                                    Log.d(getClass().getSimpleName(),
                                            (r == null) ? "propr.null"
                                                    + vertex.getHotelId() : r.getName());
                                    if (r != null) {
                                        items.add(r);
                                    }
                                }
                            }
                        }
                        GroupFragmentHome gf = new GroupFragmentHome();
                        gf.setRegions(items);
                        gf.setIndexPosition(indexPosition);
                        // Both launcher branches set the title and launcher mode. For example, a
                        // count of 8 gives a launcher section, while a count of 6 or less only
                        // sets the title.
                        if (totalcount>6 && !landingPageItem.getTitle().contains("Top Activities") ){

                            gf.setTittle(landingPageItem.getTitle());
                            gf.isLaucherSection(true);

                        }
                        else if (totalcount>6&& landingPageItem.getTitle().contains("Top Activities")){

                            gf.setTittle(landingPageItem.getTitle());
                            gf.isLaucherSection(true);

                        }
                        else {
                            gf.setTittle(landingPageItem.getTitle());
                        }

                        gf.setClickable(true);

                        FragmentTransaction ft = getChildFragmentManager()
                                .beginTransaction();
                        // Sections are added in the order the roots were returned, so that order
                        // decides their order on screen.
                        ft.add(R.id.mainLinearLayout, gf).commit();
                        fragments.put(landingPageItem.getTitle(), gf);

                    } else {
                        // Container roots collect TopActivity rows for children that have a
                        // non-zero activity id.
                        if (landingPageItem.getCategory_type().trim()
                                .equalsIgnoreCase("container")) {
                            List<LandingPageItem> vertexs = getHelper()
                                    .getLandingPageItemDao().queryBuilder()
                                    .limit(6L).where()
                                    .eq("parent_item_id", landingPageItem.getId()).query();
                            for (LandingPageItem vertex : vertexs) {

                                // An exception for one child is swallowed, so only that child is
                                // skipped and the rest of the section is still built.
                                try {

                                    if (vertex.getActivity_Id() != null
                                            && vertex.getActivity_Id() != 0) {
                                        TopActivity activity = getHelper()
                                                .getTopActivityItemDao()
                                                .queryForId(vertex.getActivity_Id());
                                        TopActivity r = getHelper()
                                                .getTopActivityItemDao()
                                                .queryForId(vertex.getActivity_Id());
                                        if (r != null) {
                                            items.add(r);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            Log.d(getClass().getSimpleName(), "ItemSize "
                                    + items.size());
                            GroupFragmentHome topActivityFragment = new GroupFragmentHome();
                            topActivityFragment.setRegions(items);
                            topActivityFragment.setIndexPosition(indexPosition);
                            // Launcher mode here needs both a count above six and a title
                            // containing "Top Activities"; for example, a container titled
                            // "Weekend" with 10 children only gets its title.
                            if ((totalcount>6 && landingPageItem.getTitle().contains("Top Activities"))) {
                                topActivityFragment.setTittle(landingPageItem.getTitle());
                                topActivityFragment.isLaucherSection(true);
                            } else {
                                topActivityFragment.setTittle(landingPageItem.getTitle());
                            }
                            topActivityFragment.setClickable(true);
                            FragmentTransaction ft = getChildFragmentManager()
                                    .beginTransaction();
                            ft.add(R.id.mainLinearLayout, topActivityFragment)
                                    .commit();
                            fragments.put(landingPageItem.getTitle(),
                                    topActivityFragment);

                        } else if (landingPageItem.getCategory_type().trim()
                                .equalsIgnoreCase("gallery")) {
                            try {
                                // The gallery fragment is built only if none exists, so later
                                // rebuilds keep the first gallery.
                                if (imgFragment == null) {

                                    Gallery gallery = DatabaseQueryHelper
                                            .getGallery(
                                                    landingPageItem.getId(),
                                                    getHelper());


                                    imgFragment = GallerySecodaryLanding
                                            .newInstance(
                                                    gallery,
                                                    "",
                                                    landingPageItem.getTitle(),
                                                    false);

                                    FragmentTransaction ft = getChildFragmentManager()
                                            .beginTransaction();
                                    ft.add(R.id.mainLinearLayout, imgFragment)
                                            .commit();
                                }
                            } catch (Exception e) {

                            }
                        } else if (landingPageItem.getCategory_type().trim()
                                .equalsIgnoreCase("search")) {
                            // A search root adds the search section only if it has not been
                            // created yet.
                            initSearchSection(indexPosition);
                        } else if (landingPageItem.getCategory_type().trim()
                                .equalsIgnoreCase("lastSeen")) {
                            // Records that a lastSeen root exists, so the default call at the end
                            // of initGroups is skipped.
                            isLastseenToshow = true;
                            initLastSeen(landingPageItem.getTitle());
                        }
                    }

                }

            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // Without a lastSeen root the section still appears, under the default title "Last seen".
        if (!isLastseenToshow) {
            initLastSeen("Last seen");
        }
    }

    /**
     * Builds the last-seen section from the six most recent tracking rows of the current shop,
     * newest first, turning each row into a region, property, place or event item according to its
     * type.
     */
    public void initLastSeen(String title) {
        List<RegionTracking> lastSeen = new ArrayList<RegionTracking>();

        long totallastSeen=0;
        try {

            lastSeen = getHelper()
                    .getRegionTrackingDao().queryBuilder()
                    .orderBy("date", false)
                    .limit(6L)
                    .where()
                    .eq("shop_id",
                            configuration.getCurrentShopId()).query();


            // This count covers the tracking rows of the current shop. More than
            // six rows enables launcher mode.
            totallastSeen=getHelper()
                    .getRegionTrackingDao().queryBuilder().setCountOf(true).where()
                    .eq("shop_id", configuration.getCurrentShopId()).countOf();


        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // With no tracking rows nothing changes, and an existing last-seen section keeps its
        // previous contents.
        if (lastSeen.size() > 0) {
            try {
                List<Item> regions = new ArrayList<Item>();
                for (RegionTracking rt : lastSeen) {

                    // Region and property rows are looked up by region id, while place and event
                    // rows use the first item matching the places/event id.
                    if (rt.getType().equals("region")) {
                        Region reg = getHelper().getRegionDao().queryForId(rt.getRegionId());
                        if (reg != null) {
                            regions.add(reg);
                        }
                    } else if (rt.getType().equals("property")) {
                        Property prop = getHelper().getPropertyDao().queryForId(rt.getRegionId());
                        if (prop != null) {
                            regions.add(prop);
                        }
                    } else if (rt.getType().equals("place")) {
                        try {
                            // When no place matches, get(0) throws, the exception is caught, and
                            // that row is skipped.
                            regions.add(getHelper().getPlaceItemDao().queryBuilder().where().eq("place_id", rt.getPlacesEventId()).query().get(0));
                        } catch (SQLException e1) {
                            e1.printStackTrace();
                        } catch (Exception e) {
                        }

                    } else if (rt.getType().equals("event")) {
                        try {
                            regions.add(getHelper().getEventItemDao().queryBuilder().where().eq("event_id", rt.getPlacesEventId()).query().get(0));
                        } catch (SQLException e1) {
                            e1.printStackTrace();
                        } catch (Exception e) {
                        }
                    }

                }

                // The position moves ahead by two before the last-seen section takes it.
                indexPosition++;
                indexPosition++;

                // On the first call the section is created and added with the tag "top"; on later
                // calls the existing one is refreshed.
                if (lastSeenFragment == null) {
                    lastSeenFragment = new GroupFragmentHome();
                    lastSeenFragment.setIndexPosition(indexPosition);
                    lastSeenFragment.setRegions(regions);

                    if (totallastSeen>6){
                        lastSeenFragment.setTittle(title);
                        lastSeenFragment.isLaucherSection(true);
                    }else {
                        lastSeenFragment.setTittle(title);
                    }
                    lastSeenFragment.setClickable(true);
                    FragmentTransaction ft = getChildFragmentManager()
                            .beginTransaction();
                    ft.add(R.id.mainLinearLayout, lastSeenFragment, "top")
                            .commit();
                } else {

                    // Launcher mode is only switched on here, never switched off, and the title
                    // changes only when the count is above six.
                    if (totallastSeen>6){
                        lastSeenFragment.setTittle(title);
                        lastSeenFragment.isLaucherSection(true);
                    }
                    lastSeenFragment.setRegions(regions);
                    lastSeenFragment.setIndexPosition(indexPosition);
                    // After new items and a new position are set, setupView redraws the existing
                    // section.
                    lastSeenFragment.setupView();

                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initSearchSection(int indexPosition) {
        // The search section is created and added once per fragment instance; later calls do
        // nothing.
        if (landingSearchSection == null) {
            landingSearchSection = new LandingSearchSection();
            FragmentTransaction ft = getChildFragmentManager()
                    .beginTransaction();
            ft.add(R.id.mainLinearLayout, landingSearchSection, "searchSection")
                    .commit();

        }

    }

    public void setUpToolBarComponent() {
        ((BaseActivity) getActivity()).getImageView(R.id.ivOpenToolbar)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ((BaseActivity) getActivity()).showPinBoardZoomContent("");

                    }
                });


        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight)
                .setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getButton(R.id.btn_copyRight).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Configuration.copyrightListLanding.size() > 0) {

                    Configuration.copyrightList = new ArrayList<>();
                    Configuration.copyrightList
                            .addAll(Configuration.copyrightListLanding);
                }
                ((BaseActivity) getActivity()).onCopyRightClick("");

            }
        });

    }

}
