package ru.sytero.smarphones.Fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.sytero.R;
import ru.sytero.asynctask.LoadSecodaryPage;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.CopyRightInfoDAO;
import ru.sytero.database.model.Gallery;
import ru.sytero.database.model.Image;
import ru.sytero.database.model.LandingPageDAO;
import ru.sytero.database.model.LandingPageDataList;
import ru.sytero.database.model.LandingPageItem;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.TopActivity;
import ru.sytero.fragments.FragmentBase;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.BaseActivityPhones;
import ru.sytero.smarphones.Fragment.view.SecondaryChildFragment;
import ru.sytero.utils.FileUtil;

/**
 * Fragment that also acts as the listener LoadSecodaryPage calls when secondary landing data has
 * arrived.
 */
public class LandingFragment extends FragmentBase implements PososockInterface.OnLoadSecodoryPageCompletedListner {
    private static final String ARG_POSITION = "position";

    /**
     * Tab position given to newInstance, copied from the arguments in onCreateView.
     */
    private int MAINNAVIGATION = 0;
    Configuration configuration;
    /**
     * Region id and shop id sent to the loader; both are read from the arguments only in secondary
     * mode with a network connection.
     */
    private Long parentID;
    private Long shopId;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter pagerAdapter;
    private SecondaryPagerAdapter pagerAdapterSecondary;
    View rootView;
    /**
     * Re-read from the arguments in both onCreate and onCreateView, so it always matches what
     * newInstance stored.
     */
    private boolean isSecondoryLanding = false;
    /**
     * Starts empty, so the call to setPagerViewSecondary from the first onCreateView sets no
     * adapter; the load callback later replaces this list with the received sections.
     */
    private List<LandingPageDataList> secondaryList = new ArrayList<LandingPageDataList>();

    /**
     * Packs all values into the arguments Bundle, with parentIDFrom stored under "extra_region";
     * ShopID and parentIDFrom are unboxed by putLong, so passing null throws a
     * NullPointerException.
     */
    public static LandingFragment newInstance(int position, Long ShopID, String titleText, String bgImage, Long parentIDFrom, boolean isSecondory) {
        LandingFragment f = new LandingFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putLong("extra_region", parentIDFrom);
        b.putLong("SHOPID", ShopID);
        b.putString("title", titleText);
        b.putString("bgImage", bgImage);
        b.putBoolean("isSecondory", isSecondory);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivityPhones) getActivity()).setTitle(getArguments().getString("title"));
        isSecondoryLanding = getArguments().getBoolean("isSecondory");
        ((BaseActivityPhones) getActivity()).viewProgress();
        // Only secondary mode loads anything here; secondary mode without a connection hides the
        // progress and shows the internet error dialog, while primary mode leaves the progress to
        // be hidden by setPagerView.
        if (FileUtil.isNetworkAvailable(getActivity()) && isSecondoryLanding) {
            // The shared credit list is replaced before each load, so entries from an earlier
            // secondary screen are not kept; the callback only appends to it.
            Configuration.copyrightListActivities = new ArrayList<>();
            shopId = getArguments().getLong("SHOPID");
            parentID = getArguments().getLong("extra_region");
            // From API 11 on, plain execute runs AsyncTasks one at a time, so the thread pool
            // executor lets this load run alongside other tasks; older versions fall back to
            // execute.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                new LoadSecodaryPage(getActivity(), shopId, new Configuration(getActivity()).getLastUpdateDate(), String.valueOf(parentID), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new LoadSecodaryPage(getActivity(), shopId, new Configuration(getActivity()).getLastUpdateDate(), String.valueOf(parentID), this).execute();
            }
        } else {
            if (isSecondoryLanding) {
                ((BaseActivityPhones) getActivity()).hideProgress();
                FileUtil.CustomDialog(getActivity(), "Error", getResources().getString(R.string.internetError));
            }
        }

    }

    @Override
    public void onResume() {
        // Title is set again on every resume, so it is restored when the user comes back to this
        // fragment, and an analytics screen hit is sent with the same title.
        super.onResume();
        ((BaseActivityPhones) getActivity()).setTitle(getArguments().getString("title"));
        FileUtil.googleAnalytics(getActivity(), Configuration.GOOGLE_ANALYTICS_HOME_LANDING_SCREEN, getArguments().getString("title"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read again here because the view can be recreated while the fragment
        // instance lives on.
        rootView = inflater.inflate(R.layout.landingscreen, container, false);
        isSecondoryLanding = getArguments().getBoolean("isSecondory");
        configuration = new Configuration(getActivity());
        MAINNAVIGATION = getArguments().getInt(ARG_POSITION);
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Primary pages come from the database right away; secondary pages depend on data the
        // callback stores, so on a fresh view this branch sets no adapter yet.
        if (!isSecondoryLanding) {
            setPagerView();
        } else {
            setPagerViewSecondary();
        }
        return rootView;
    }

    @SuppressWarnings("deprecation")
    public void setPagerView() {
        List<LandingPageItem> roots = new ArrayList<LandingPageItem>();
        try {
            // Selects items whose parent_item_id is 1000 for the current shop id and locale,
            // leaving out the "search" category; on any exception roots stays the empty list.
            roots = getHelper().getLandingPageItemDao().queryBuilder().where().eq("parent_item_id", 1000L).and().eq("shop_id", configuration.getCurrentShopId()).and().eq("shop_locale", configuration.getCurrentShopLocale()).and().ne("category_type", "search").query();
        } catch (SQLException e2) {
            e2.printStackTrace();
        } catch (Exception e2) {
        }

        try {
            // With no roots the pager gets no adapter and the tabs stay unbound, but the progress
            // is still hidden below.
            if (roots.size() > 0) {
                pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), roots);
                pager.setAdapter(pagerAdapter);

                // Bind the tabs to the ViewPager
                final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                pager.setPageMargin(pageMargin);
                tabs.setViewPager(pager);
            }
        } catch (Exception e) {
        }
        ((BaseActivityPhones) getActivity()).hideProgress();

    }

    /**
     * Rebuilds the secondary pages from the stored list, which matters when the view is recreated
     * after the callback has already filled secondaryList; unlike setPagerView it does not touch
     * the progress indicator.
     */
    public void setPagerViewSecondary() {
        try {
            if (secondaryList.size() > 0) {
                pagerAdapterSecondary = new SecondaryPagerAdapter(getChildFragmentManager(), secondaryList);
                pager.setAdapter(pagerAdapterSecondary);

                // Bind the tabs to the ViewPager
                final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                pager.setPageMargin(pageMargin);
                tabs.setViewPager(pager);

            }
        } catch (Exception e) {
        }
    }


    /**
     * FragmentBase hook, left empty in this class.
     */
    @Override
    public void setupView() {
    }

    /**
     * One tab per root landing item, titled with the item's name.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Never filled in this class; passed as is to each LandingCardFragment.
         */
        List<String> TITLES = new ArrayList<String>();
        List<LandingPageItem> landingPages = new ArrayList<LandingPageItem>();


        public MyPagerAdapter(FragmentManager fm, List<LandingPageItem> root) {
            super(fm);
            landingPages = root;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return landingPages.get(position).getName();
        }

        @Override
        public int getCount() {
            return landingPages.size();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already held
         * by the child FragmentManager, so each page is built once and then reused.
         */
        @Override
        public Fragment getItem(int position) {
            FragmentBase base = null;
            // Trimmed and case-insensitive, so " Gallery " also picks the gallery page; a null
            // category type throws here.
            if (landingPages.get(position).getCategory_type().trim().equalsIgnoreCase("gallery")) {
                // Reads the gallery whose id equals the landing item's id from the local database.
                Gallery gallery = DatabaseQueryHelper.getGallery(Long.valueOf(landingPages.get(position).getId().longValue()), getHelper());
                base = GallerySmartphoneLandingFragment.newInstance(gallery, "", landingPages.get(position).getTitle(), true);
            } else {
                // The card fragment gets its position plus the full item list, so it can find its
                // own entry in that list.
                LandingCardFragment fragment = LandingCardFragment.newInstance(position, TITLES);
                fragment.setAllLandingPageData(landingPages);
                base = fragment;

            }
            return base;

        }

    }

    // Stores the loaded secondary landing items and their copyright info, then shows the pages
    @Override
    public void onLoadSecondoryCompletedListner(LandingPageDAO landingDao) {
        // All saving and pager setup share this one try, so an exception from an unguarded step
        // such as a non-numeric id stops the remaining sections and the adapter setup; the
        // progress is still hidden by the second try below.
        try {
            if (landingDao.getLandingList().size() > 0) {
                List<LandingPageDataList> listOflanf = landingDao.getLandingList();
                for (int i = 0; i < listOflanf.size(); i++) {
                    // The type checks are independent ifs with exact, case-sensitive matches, so a
                    // section with an unknown type is skipped and only shows up as a tab.
                    if (listOflanf.get(i).getType().equals("container") || listOflanf.get(i).getType().equals("node")) {

                        // Each entry in a container or node section becomes a TopActivity, using
                        // the same image for both thumbnail and activity image.
                        for (int k = 0; k < listOflanf.get(i).getServerResponce().size(); k++) {
                            TopActivity activity = new TopActivity();
                            activity.setActivity_name(listOflanf.get(i).getServerResponce().get(k).getNodeName());
                            try {
                                // A non-numeric id raises NumberFormatException, which is
                                // swallowed; the activity is still saved without an id.
                                activity.setId(Long.valueOf(listOflanf.get(i).getServerResponce().get(k).getId()));
                            } catch (Exception e) {
                            }
                            activity.setActivity_thumbNail(listOflanf.get(i).getServerResponce().get(k).getImage());
                            activity.setBgImage(listOflanf.get(i).getServerResponce().get(k).getBackgroundImage());
                            activity.setBgImageOwner(listOflanf.get(i).getServerResponce().get(k).getBgImageOwner());
                            activity.setBgImageTitle(listOflanf.get(i).getServerResponce().get(k).getBgImageTitle());
                            activity.setActivity_image(listOflanf.get(i).getServerResponce().get(k).getImage());

                            // Adds one credit entry per image: a blank author becomes "Undefined"
                            // and a blank title becomes the node name with the index, so node
                            // "Lake" at k = 2 gives "Lake (2)"; a null field throws inside this
                            // try and only that credit is skipped.
                            try {
                                CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
                                String imageName = landingDao.getLandingList().get(i).getServerResponce().get(k).getImageTitleName();
                                String autherName = landingDao.getLandingList().get(i).getServerResponce().get(k).getIamge_ownername();
                                if (autherName.equals("")) {
                                    autherName = "Undefined";
                                }
                                if (imageName.equals("")) {
                                    imageName = listOflanf.get(i).getServerResponce().get(k).getNodeName() + " (" + k + ")";
                                }
                                daoCopyright.setImageName(imageName);
                                daoCopyright.setAutherName(autherName);
                                Configuration.copyrightListActivities.add(daoCopyright);

                            } catch (Exception e) {
                            }

                            // Runs after the guarded credit block, so the activity is saved even
                            // when its credit entry failed.
                            DatabaseQueryHelper.refreshActivitySaving(activity, getHelper());

                        }

                    }

                    // A gallery section becomes one Gallery with the section's id and one Image
                    // per entry; getItem in SecondaryPagerAdapter later reads it back by that id.
                    if (listOflanf.get(i).getType().equals("gallery")) {
                        Gallery gallery = new Gallery();
                        List<Image> imageList = new ArrayList<Image>();
                        gallery.setId(Long.valueOf(listOflanf.get(i).getId()));
                        for (int k = 0; k < listOflanf.get(i).getServerResponce().size(); k++) {
                            Image images = new Image();
                            images.setId(Long.valueOf(listOflanf.get(i).getServerResponce().get(k).getId()));
                            images.setImage(listOflanf.get(i).getServerResponce().get(k).getImage());
                            // Caption joins title and owner with "-OR-", so title "Sunset" and
                            // owner "Owner" give "Sunset-OR-Owner".
                            images.setCaption(listOflanf.get(i).getServerResponce().get(k).getImageTitleName() + "-OR-" + listOflanf.get(i).getServerResponce().get(k).getIamge_ownername());
                            images.setThumbnail(listOflanf.get(i).getServerResponce().get(k).getThumbNail());
                            // Same credit rule as above except that a blank title is kept as it
                            // is, with no name fallback.
                            try {
                                CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
                                String imageName = landingDao.getLandingList().get(i).getServerResponce().get(k).getImageTitleName();
                                String autherName = landingDao.getLandingList().get(i).getServerResponce().get(k).getIamge_ownername();
                                if (autherName.equals("")) {
                                    autherName = "Undefined";
                                }
                                daoCopyright.setImageName(imageName);
                                daoCopyright.setAutherName(autherName);
                                Configuration.copyrightListActivities.add(daoCopyright);

                            } catch (Exception e) {
                            }
                            imageList.add(images);
                        }
                        gallery.setImages(imageList);
                        // A failed gallery save is only logged, and processing goes on with the
                        // next section.
                        try {
                            DatabaseQueryHelper.saveGallery(gallery, getHelper());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Property entries take their id from the hotel id and their region id from
                    // the parent hotel id; a non-numeric value in either is not guarded here and
                    // ends the whole callback via the outer catch.
                    if (listOflanf.get(i).getType().equals("property")) {


                        for (int k = 0; k < listOflanf.get(i).getServerResponce().size(); k++) {
                            Property property = new Property();
                            property.setId(Long.valueOf(listOflanf.get(i).getServerResponce().get(k).getHotelId()));
                            property.setName(listOflanf.get(i).getServerResponce().get(k).getHotelName());
                            property.setRegionId(Long.valueOf(listOflanf.get(i).getServerResponce().get(k).getParentHotelId()));
                            property.setThumbnail(listOflanf.get(i).getServerResponce().get(k).getThumbNail());
                            property.setImage(listOflanf.get(i).getServerResponce().get(k).getImage());
                            try {
                                // An unparseable category leaves the property's category unset but
                                // the property is still saved.
                                property.setPropertyCategory(Integer.parseInt(listOflanf.get(i).getServerResponce().get(k).getPropertyCategory()));
                            } catch (Exception e) {

                            }

                            try {
                                CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
                                String imageName = landingDao.getLandingList().get(i).getServerResponce().get(k).getImageTitleName();
                                String autherName = landingDao.getLandingList().get(i).getServerResponce().get(k).getIamge_ownername();
                                if (autherName.equals("")) {
                                    autherName = "Undefined";
                                }
                                // A blank title falls back to the hotel name with the index, for
                                // example "Hotel (0)".
                                if (imageName.equals("")) {
                                    imageName = listOflanf.get(i).getServerResponce().get(k).getHotelName() + " (" + k + ")";
                                }
                                daoCopyright.setImageName(imageName);
                                daoCopyright.setAutherName(autherName);
                                Configuration.copyrightListActivities.add(daoCopyright);

                            } catch (Exception e) {
                            }
                            DatabaseQueryHelper.refreshPropertySaving(property, getHelper(), getActivity(), null);
                        }


                    }
                    // Both region id fields come from the same regionId string, and the single
                    // image is used as thumbnail and full image.
                    if (listOflanf.get(i).getType().equals("region")) {
                        for (int k = 0; k < listOflanf.get(i).getServerResponce().size(); k++) {
                            Region region = new Region();
                            region.setId(Long.valueOf(listOflanf.get(i).getServerResponce().get(k).getRegionId()));
                            region.setRegionName(listOflanf.get(i).getServerResponce().get(k).getRegionName());
                            region.setRegionID(Long.valueOf(listOflanf.get(i).getServerResponce().get(k).getRegionId()));
                            region.setThumbnail(listOflanf.get(i).getServerResponce().get(k).getImage());
                            region.setImage(listOflanf.get(i).getServerResponce().get(k).getImage());
                            region.setImageOwner(listOflanf.get(i).getServerResponce().get(k).getIamge_ownername());
                            region.setImageName(listOflanf.get(i).getServerResponce().get(k).getImageTitleName());

                            try {
                                region.setRegionTypeText(listOflanf.get(i).getServerResponce().get(k).getRegionType());
                            } catch (Exception e) {

                            }
                            try {
                                CopyRightInfoDAO daoCopyright = new CopyRightInfoDAO();
                                String imageName = landingDao.getLandingList().get(i).getServerResponce().get(k).getImageTitleName();
                                String autherName = landingDao.getLandingList().get(i).getServerResponce().get(k).getIamge_ownername();
                                if (autherName.equals("")) {
                                    autherName = "Undefined";
                                }
                                // A blank title falls back to the region name with the index.
                                if (imageName.equals("")) {
                                    imageName = listOflanf.get(i).getServerResponce().get(k).getRegionName() + " (" + k + ")";
                                }
                                daoCopyright.setImageName(imageName);
                                daoCopyright.setAutherName(autherName);
                                Configuration.copyrightListActivities.add(daoCopyright);

                            } catch (Exception e) {
                            }

                            DatabaseQueryHelper.refreshRegionSaving(region, getHelper(), true, getActivity(), null);

                        }
                    }
                }

            }
            // The received list is stored even when it is empty, giving an adapter with no pages,
            // and setPagerViewSecondary can rebuild from it if the view is recreated.
            secondaryList = landingDao.getLandingList();
            pagerAdapterSecondary = new SecondaryPagerAdapter(getChildFragmentManager(), secondaryList);
            pager.setAdapter(pagerAdapterSecondary);
            // Bind the tabs to the ViewPager

            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            tabs.setViewPager(pager);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try so the progress is hidden after a failure above; an exception from
        // the cast or a detached activity is swallowed.
        try {
            ((BaseActivityPhones) getActivity()).hideProgress();
        } catch (Exception e) {
        }
    }

    /**
     * One tab per received section, titled with the section's title.
     */
    public class SecondaryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Never filled in this class; passed as is to each SecondaryChildFragment.
         */
        List<String> TITLES = new ArrayList<String>();
        List<LandingPageDataList> secondaryLandingPages = new ArrayList<LandingPageDataList>();


        public SecondaryPagerAdapter(FragmentManager fm, List<LandingPageDataList> rootSecondaryLanding) {
            super(fm);
            secondaryLandingPages = rootSecondaryLanding;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return secondaryLandingPages.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return secondaryLandingPages.size();
        }

        @Override
        public Fragment getItem(int position) {
            FragmentBase base = null;

            // Gallery sections open the gallery that the callback saved under the section id; a
            // section id that is not numeric throws from Long.valueOf.
            if (secondaryLandingPages.get(position).getType().trim().equalsIgnoreCase("gallery")) {
                Gallery gallery = DatabaseQueryHelper.getGallery(Long.valueOf(secondaryLandingPages.get(position).getId()), getHelper());
                base = GallerySmartphoneLandingFragment.newInstance(gallery, "", secondaryLandingPages.get(position).getTitle(), true);
            } else {
                // Every other section gets a child fragment with its position and the whole
                // section list, so the child picks its own section from that list.
                SecondaryChildFragment fragment = SecondaryChildFragment.newInstance(position, TITLES);

                fragment.setAllLandingPageData(secondaryLandingPages);
                base = fragment;


            }
            return base;

        }

    }
}
