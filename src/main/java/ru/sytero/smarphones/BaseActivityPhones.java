/*
 * Hosts the phone screens: a toolbar, a navigation drawer shown as an expandable list, and one
 * fragment container that each show method replaces while pushing a back-stack entry. Drawer taps
 * flow through the group and child listeners into displayView, which maps positions to screens.
 * The saved user id, where the string "NULL" means signed out, decides which menu
 * setNavigationMenues builds and whether the share menus open. Sharing needs a setter call first:
 * sendEmailContentPhones or sendWebPageEmailPhones store the subject and URL, and
 * sendAttachementPhones stores the web view. A share menu then sets one of three flags, and
 * onItemClick reads that flag to pick a branch and clears all three. The database helper is
 * created lazily and released in onDestroy.
 */
package ru.sytero.smarphones;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickActionCategory;

import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.asynctask.LogOutAsyncTask;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.BookingConfirmationResponce;
import ru.sytero.database.model.BookingRateInfo;
import ru.sytero.database.model.ItemType;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.OfferHotelRoomList;
import ru.sytero.database.model.OfferRequestHotelSubResponce;
import ru.sytero.database.model.OfferRequestRelatedHotels;
import ru.sytero.database.model.OfferRequestRelatedPOI;
import ru.sytero.database.model.PinboardOwnerInfo;
import ru.sytero.database.model.Places;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.UserProfileDAO;
import ru.sytero.dialog.LoginFragmentDialogue;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.smarphones.Fragment.BookingInfoParent;
import ru.sytero.smarphones.Fragment.EventAllDetailsPhones;
import ru.sytero.smarphones.Fragment.LandingFragment;
import ru.sytero.smarphones.Fragment.MapViewFullSmartPhone;
import ru.sytero.smarphones.Fragment.ParentBookingConfirm;
import ru.sytero.smarphones.Fragment.Parent_UserFragment;
import ru.sytero.smarphones.Fragment.PinboardPhones;
import ru.sytero.smarphones.Fragment.PlacesAllDetailsPhone;
import ru.sytero.smarphones.Fragment.PropertyDetailsAllPhones;
import ru.sytero.smarphones.Fragment.RegionAllDetailsPhone;
import ru.sytero.smarphones.Fragment.SearchPinboardPhones;
import ru.sytero.smarphones.Fragment.view.CopyRightPhones;
import ru.sytero.smarphones.Fragment.view.LinksWebPhones;
import ru.sytero.smarphones.Fragment.view.RenameFragmentPhones;
import ru.sytero.smarphones.Fragment.view.SearchSectionView;
import ru.sytero.smarphones.Fragment.view.WebViewfragmentPhones;
import ru.sytero.smartphones.pinboard.AddNewGroupPhones;
import ru.sytero.smartphones.pinboard.PinboardListDialog;
import ru.sytero.smartphones.pinboard.SearchPublicPinBoardsPhones;
import ru.sytero.utils.FileUtil;
import ru.sytero.utils.NavDrawerListAdapter;
import ru.sytero.view.utils.CircularImageView;
import ru.sytero.view.utils.NavDrawerItem;

/**
 * Implements the quick-action click interface so that every share popup and shop popup reports to
 * onItemClick. It implements the icon-click interface so that choosing the login prompt opens the
 * login dialog.
 */
public class BaseActivityPhones extends BaseActivity implements QuickActionCategory.OnActionItemClickListener, PososockInterface.OnIconClicked {
    private CharSequence mTitle;
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final int DATE_DIALOG_ID = 0;
    static final String TAG = "Sytero";
    /**
     * Static, so a single value is shared by all instances of this activity and can be read
     * without a reference to one.
     */
    public static UserProfileDAO userProfile;
    /**
     * Holds the last position passed to displayView.
     */
    public int flag = 0;
    public Button readerView, shareButton, AddToPinBoard, mapViewBtn;
    public FragmentManager fm;
    public String action;
    private DrawerLayout mDrawerLayout;
    private LinearLayout rl_drawerLayout;
    private ExpandableListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    public PinboardPhones pinboardFragment;
    String emailconTenturlOfScreen, emailconTentimageToShare, emailconTentdescriptionToShare;
    private CharSequence mDrawerTitle;
    // slide menu items
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    Parent_UserFragment parentDetails;
    /**
     * Group position of the drawer item tapped most recently. The value -1 means no navigation is
     * pending, and the child-click handler checks for it before calling displayView.
     */
    private int drawerClosePosition = 0;
    /**
     * Maps each top-level drawer item to its child labels. Only the current-shop item, at index 4,
     * gets a non-empty list. All other items share the same empty list.
     */
    HashMap<NavDrawerItem, List<String>> listChildData;
    /**
     * Shop rows read from the database by setNavigationMenues. The shop group's child positions
     * index into it. So does the quick-action position in the fallback branch of onItemClick, so
     * all of these must keep the same order.
     */
    List<LandingShopSelectionDAO> listOfShop;
    /**
     * Two tag factories for the image loader, built in initImageLoader. One is for 450x450 images
     * and the other, for landing images, is 600x600.
     */
    public ImageTagFactory imageTagFactory, imageTagFactoryLanding;
    protected ImageManager imageManager;
    /**
     * Created on first use by getHelper or getHelperIFLocaleNotSet and released in onDestroy. Both
     * getters share this field, so the helper is obtained only once per activity.
     */
    private DatabaseHelper databaseHelper;
    Fragment fragment = null;
    /**
     * These flags select the branch that onItemClick takes. The share menu methods set them before
     * showing a popup, and onItemClick resets them after any click.
     */
    private boolean pinboardShare = false;
    private boolean pinboardShareOther = false;
    /**
     * Keeps the bundle handed to onCreate, which is null on a fresh start.
     */
    Bundle state = null;
    private TextView logoutBtn;
    private Toolbar mToolbar;
    private SearchView search_menu;
    private MenuItem searchItem;
    private CircularImageView imgAvatar;
    private RelativeLayout rl_user;
    private ProgressBar loadingProgress;
    private File storagePathFile;
    private TextView titleUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.base_layout);
        initializeBottomTools();
        fm = getSupportFragmentManager();
        // Must be assigned before the saved user id is read further down. The field itself is
        // declared lower in the class.
        configuration = new Configuration(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        // Shows the home area of the action bar, which the drawer toggle uses as its indicator.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);

        logoutBtn = (TextView) findViewById(R.id.logoutBtn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logout();
            }
        });

        imgAvatar = (CircularImageView) findViewById(R.id.imgAvatar);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        // Tapping the avatar row opens the user fragment on page 0 and closes the drawer. It also
        // resets the pending position to -1 so that no later drawer callback navigates again.
        rl_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BaseActivityPhones.this.ParentGroupFragment(0);
                mDrawerLayout.closeDrawer(rl_drawerLayout);
                drawerClosePosition = -1;
            }
        });

        rl_drawerLayout = (LinearLayout) findViewById(R.id.rl_drawerLayout);
        titleUserName = (TextView) findViewById(R.id.titleUserName);

        // Both titles start as the activity title. The child-click handler restores mDrawerTitle
        // after a shop is picked.
        mTitle = mDrawerTitle = getTitle();

        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.list_slidermenu);
        listChildData = new HashMap<NavDrawerItem, List<String>>();

        // A saved id equal to "NULL" means nobody is signed in. In that case the guest menu (0) is
        // built; otherwise the signed-in menu (1) is built.
        if (!configuration.getUserIdSaved().equals("NULL")) {
            setNavigationMenues(1);
        } else {
            setNavigationMenues(0);
        }

        // A plain item click only records the position and closes the drawer. The actual
        // navigation is done by the group-click handler.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                // Records the tapped group. Position 4 is the shop group, which has child rows.
                // For that group the drawer stays open and no view is shown, so the list can
                // expand. Returning false lets the list apply its default expand or collapse
                // behaviour.
                drawerClosePosition = position;

                if (position != 4) {
                    mDrawerLayout.closeDrawers();
                    if (drawerClosePosition != -1) {
                        displayView(drawerClosePosition);
                    }
                }
                return false;
            }
        });

        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ((SmartContentActivity) ContentActivity.contentActivityRef).onSelectLanguageDialogueItemListner(listOfShop.get(childPosition));

                setTitle(mDrawerTitle);

                // The menu is rebuilt so the shop group's title shows the newly current shop name.
                // notifyAdapter is then needed because the rebuild replaces the list objects the
                // old adapter held.
                if (!configuration.getUserIdSaved().equals("NULL")) {
                    setNavigationMenues(1);
                } else {
                    setNavigationMenues(0);
                }

                notifyAdapter();

                mDrawerLayout.closeDrawers();
                // At this point drawerClosePosition still holds the group position from the tap
                // that expanded the list, normally 4. displayView(4) matches no case, so it only
                // updates the selection and closes the drawer.
                if (drawerClosePosition != -1) {
                    displayView(drawerClosePosition);
                }
                return false;
            }
        });

        // The adapter keeps references to the lists built by setNavigationMenues. Any later
        // rebuild must be followed by notifyAdapter.
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, listChildData, listOfShop);
        mDrawerList.setAdapter(adapter);

        // The toggle ties the drawer to the toolbar's menu icon. Opening or closing the drawer
        // invalidates the options menu so onCreateOptionsMenu runs again. On open, the drawer is
        // brought to the front so it draws above the fragment container.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.drawable.menu_dwr, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                // recreate the options menu
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // recreate the options menu
                supportInvalidateOptionsMenu();
                mDrawerLayout.bringToFront();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Saved last, after the drawer and its listeners are fully set up.
        state = savedInstanceState;
    }

    private void initializeBottomTools() {
    }

    // Builds the drawer items: 0 for guests, 1 for signed-in users
    public void setNavigationMenues(int menuItems) {
        // Each call replaces the item list and the shop list with new objects. The adapter only
        // sees them after notifyAdapter.
        navDrawerItems = new ArrayList<NavDrawerItem>();
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        // This local shadows the field, so this method reads a fresh Configuration each time it
        // runs.
        Configuration configuration = new Configuration(this);
        listOfShop = new ArrayList<LandingShopSelectionDAO>();
        // If the query throws, listOfShop stays the empty list created above and the shop group
        // gets no children. The same happens when getHelper returns null because no language is
        // set yet: the resulting exception is caught and ignored.
        try {
            listOfShop = getHelper().getShopItemDao().queryForAll();
        } catch (SQLException sql) {
            sql.printStackTrace();
        } catch (Exception e) {
        }

        // A single empty list is shared by every group without children. The shop group gets its
        // own list in menuchild4.
        List<String> menuchild1 = new ArrayList<String>();
        List<String> menuchild4 = new ArrayList<String>();

        // Both menus add six items in the same order: home, login or profile, feedback, pinboard,
        // current shop, info. Indices 0 to 5 therefore match the cases in displayView, and index 4
        // is the expandable shop group.
        switch (menuItems) {
            case 0:
                // In the guest menu, the avatar row and the logout button are hidden.
                rl_user.setVisibility(View.GONE);
                logoutBtn.setVisibility(View.GONE);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.home_navigation), navMenuIcons.getResourceId(0, -1)));
                listChildData.put(navDrawerItems.get(0), menuchild1);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.login_btn_text), navMenuIcons.getResourceId(0, -1)));
                listChildData.put(navDrawerItems.get(1), menuchild1);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.feedBack_text), navMenuIcons.getResourceId(1, -1)));
                listChildData.put(navDrawerItems.get(2), menuchild1);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.pinboardTitle), navMenuIcons.getResourceId(2, -1)));
                listChildData.put(navDrawerItems.get(3), menuchild1);
                navDrawerItems.add(new NavDrawerItem(configuration.getCurrentShopName(), R.drawable.flag_shop));
                for (int i = 0; i < listOfShop.size(); i++) {
                    menuchild4.add(listOfShop.get(i).getShopName());
                }
                listChildData.put(navDrawerItems.get(4), menuchild4);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.info_string), navMenuIcons.getResourceId(4, -1)));
                listChildData.put(navDrawerItems.get(5), menuchild1);
                break;
            case 1:
                rl_user.setVisibility(View.VISIBLE);
                logoutBtn.setVisibility(View.VISIBLE);
                // The header starts with the saved email. It switches to "first last", taken from
                // indexes 2 and 3 of the registered info, when index 2 is neither "NULL" nor
                // empty. For example, "A" and "B" give "A B". If the info list throws, for
                // instance because it is too short, the email stays.
                String name = configuration.getUserEmailSaved();
                try {
                    if (!configuration.getUserRegisteredUserInfo().get(2).equals("NULL") && !configuration.getUserRegisteredUserInfo().get(2).equals("")) {
                        name = configuration.getUserRegisteredUserInfo().get(2) + " " + configuration.getUserRegisteredUserInfo().get(3);
                    }

                } catch (Exception e) {
                }

                titleUserName.setText(name);

                try {
                    Picasso pica = Picasso.with(getApplicationContext());
                    // Loads the profile image into the avatar. The default image is used both as
                    // the placeholder and as the error fallback. Any exception is swallowed, so a
                    // bad image value leaves the avatar unset rather than crashing.
                    pica.load(configuration.getProfileImage()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(imgAvatar);
                } catch (Exception e) {
                }
                // Home
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.home_navigation), navMenuIcons.getResourceId(0, -1)));
                listChildData.put(navDrawerItems.get(0), menuchild1);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.profile_booking_Title), navMenuIcons.getResourceId(4, -1)));
                listChildData.put(navDrawerItems.get(1), menuchild1);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.feedBack_text), navMenuIcons.getResourceId(4, -1)));
                listChildData.put(navDrawerItems.get(2), menuchild1);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.pinboardTitle), navMenuIcons.getResourceId(4, -1)));
                listChildData.put(navDrawerItems.get(3), menuchild1);
                navDrawerItems.add(new NavDrawerItem(configuration.getCurrentShopName(), R.drawable.flag_shop));
                for (int i = 0; i < listOfShop.size(); i++) {
                    menuchild4.add(listOfShop.get(i).getShopName());
                }
                listChildData.put(navDrawerItems.get(4), menuchild4);
                navDrawerItems.add(new NavDrawerItem(getResources().getString(R.string.info_string), navMenuIcons.getResourceId(4, -1)));
                listChildData.put(navDrawerItems.get(5), menuchild1);
                break;
            default:
                break;
        }
        // The typed array is recycled only after its last getResourceId call. It must not be read
        // again until the next call obtains a fresh one.
        navMenuIcons.recycle();
    }

    /**
     * Builds a new adapter rather than notifying the existing one. setNavigationMenues replaces
     * the list objects, so the old adapter would keep showing the stale lists.
     */
    public void notifyAdapter() {
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, listChildData, listOfShop);
        mDrawerList.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_search_menu, menu);
        // Stores the search item. Returning true makes the menu visible.
        searchItem = (SupportMenuItem) menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Only the search action is handled here, by opening the search dialog. Every other id is
        // passed to the superclass, and its result is returned.
        switch (item.getItemId()) {
            case R.id.action_search:
                showSearchView();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

      /*slide menu item click listener*/

    private class SlideMenuClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            drawerClosePosition = position;
            mDrawerLayout.closeDrawers();
        }
    }

    private void displayView(int position) {
        flag = position;
        switch (position) {
            case 0:
                setHomeScreen();
                break;
            case 1:
                // When signed in, it opens the user fragment on page 1 with the drawer closed.
                // When signed out, it shows the login dialog instead of the profile.
                if (!configuration.getUserIdSaved().equals("NULL")) {
                    mDrawerLayout.closeDrawer(rl_drawerLayout);
                    drawerClosePosition = -1;
                    ParentGroupFragment(1);
                } else {
                    showLoginDialog();
                }
                break;
            case 2:
                sendFeedBack();
                break;

            case 3:
                showPinboardPhones();
                break;
            case 5:
                showCopyRights();
                break;
            default:
                break;
        }
        // update selected item, then close the drawer
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        mDrawerLayout.closeDrawer(rl_drawerLayout);
        drawerClosePosition = -1;
    }

    @Override
    public void onBackPressed() {
        // Only pops while more than one entry remains. With one entry or none, the activity
        // finishes instead, so the first landing fragment is never popped off into an empty
        // container. popBackStackImmediate makes the pop take effect before this method returns.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
            try {
                mDrawerLayout.closeDrawer(rl_drawerLayout);
                drawerClosePosition = -1;
            } catch (Exception e) {
            }
        } else {
            finish();
        }
    }

    /**
     * The immediate pop in onBackPressed has already run when showPinboardPhones checks isVisible.
     * If the pinboard is visible after the pop, only the drawer closes; otherwise a fresh pinboard
     * replaces the container.
     */
    public void onBackAndReloadPinboard() {
        onBackPressed();
        showPinboardPhones();
    }


    @Override
    public void setTitle(CharSequence title) {
        try {
            mTitle = title;
            // The title is wrapped in an HTML font tag with a fixed colour before it is set. Any
            // failure, such as a missing action bar, is ignored, but mTitle is still updated.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#1d3470'>" + mTitle + " " + "</font>"));
        } catch (Exception ex) {
        }
    }

	    /**
     * When using the ActionBarDrawerToggle, you must call it during
	     * onPostCreate() and onConfigurationChanged()...
	     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Lock-mode changes only. The drawer toggle indicator is left as it is.
     */
    public void enableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void disableDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Unlike enableDrawer, this also turns the toolbar drawer indicator back on. hideDrawer is the
     * matching reverse and also locks the drawer closed.
     */
    public void showDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
    }

    public void hideDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Inflates the more menu into a popup anchored at the given view and shows it.
     */
    public void moreClick(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.more_menu, popup.getMenu());
        popup.show();
    }

    private LandingFragment landingPageFragment;

    /**
     * An existing landing fragment is reused, just moving its pager, only when searchFragment is
     * non-zero. A value of 0 always builds a new fragment. For example, setHomeScreen calls this
     * with 0 after clearing the stack, so a fresh landing fragment becomes the only entry, named
     * "0".
     */
    public void addLandingLayout(int searchFragment) {
        if (landingPageFragment != null && searchFragment != 0) {
            landingPageFragment.setPagerView();
        } else {
            landingPageFragment = LandingFragment.newInstance(searchFragment, configuration.getCurrentShopId(), getString(R.string.app_name), configuration.getCurrentShopBG(), (long) 0, false);
            fm.beginTransaction().replace(R.id.fragment_container, landingPageFragment).addToBackStack("" + searchFragment).commit();
        }
    }

    public void addSecondaryLandingLayout(int flag, String title, Long parentId) {
        // Always creates a new landing fragment. It passes the caller's title and parent id, and
        // true as the last argument, where the main landing page passes false. The back-stack
        // entry is named after flag.
        LandingFragment slandingPageFragment = LandingFragment.newInstance(flag, configuration.getCurrentShopId(), title, configuration.getCurrentShopBG(), parentId, true);
        fm.beginTransaction().replace(R.id.fragment_container, slandingPageFragment).addToBackStack("" + flag).commit();
    }

    @Override
    public DatabaseHelper getHelper() {
        // Returns null while the saved last language equals "null", ignoring case, so callers that
        // run before a locale is chosen get no helper. getHelperIFLocaleNotSet skips this check.
        // Once either method creates the helper, both return the same one.
        if (databaseHelper == null && !new Configuration(this).getLastLanguage().equalsIgnoreCase("null")) {
            databaseHelper = OpenHelperManager.getHelper(this,
                    DatabaseHelper.class);
        }

        return databaseHelper;
    }

    @Override
    protected DatabaseHelper getHelperIFLocaleNotSet() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this,
                    DatabaseHelper.class);
        }

        return databaseHelper;
    }

    @Override
    protected void initImageLoader() {
        // Uses the application-wide image loader and builds both tag factories used for the 450
        // and 600 pixel images.
        imageManager = TravelApplication.getImageLoader();
        imageTagFactory = createImageTagFactory();
        imageTagFactoryLanding = createLandingImageTagFactory();
    }

    protected ImageTagFactory createLandingImageTagFactory() {
        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
        imageTagFactory.setDefaultImageResId(R.drawable.default_image);
        imageTagFactory.setErrorImageId(R.drawable.default_image);
        imageTagFactory.setWidth(600);
        imageTagFactory.setHeight(600);
        return imageTagFactory;
    }

    protected ImageTagFactory createImageTagFactory() {
        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
        imageTagFactory.setDefaultImageResId(R.drawable.default_image);
        imageTagFactory.setErrorImageId(R.drawable.default_image);
        imageTagFactory.setWidth(450);
        imageTagFactory.setHeight(450);
        return imageTagFactory;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each OpenHelperManager.getHelper must be paired with exactly one releaseHelper. The
        // field is nulled so that a repeated call cannot release twice.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    public Date removeTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public void onUserProfileClick(View v) {
    }

    /**
     * Both methods tolerate a layout without the progress bar. hideProgress also swallows any
     * exception from the view.
     */
    public void viewProgress() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        try {
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The back stack is cleared first, so the new landing fragment added with flag 0 becomes the
     * only entry.
     */
    public void setHomeScreen() {
        clearBackStack();
        mDrawerLayout.closeDrawers();
        addLandingLayout(0);
    }

    public void logout() {
        clearBackStack();
        clearBackStack();
        try {
            // The UI switches to the guest menu before the stored session is cleared. Failures in
            // the rebuild are ignored, so the drawer closes and home is shown regardless.
            setNavigationMenues(0);
            notifyAdapter();
        } catch (Exception e) {
        }
        mDrawerLayout.closeDrawers();
        addLandingLayout(0);
        // The logout task receives index 1 of the stored user detail. This read must come before
        // the details are overwritten with "NULL" below, otherwise the task would receive "NULL".
        new LogOutAsyncTask(this, new Configuration(this).getUserDetail().get(1)).execute();
        try {
            // Every stored session value is reset to the "NULL" sentinel. After this, each
            // signed-in check in this class treats the user as signed out.
            new Configuration(this).setUserDetail("NULL", "NULL");
            new Configuration(this).setUserRegisteredUserInfoClear();
            new Configuration(this).setUserIdSaved("NULL");
            new Configuration(this).setProfileImage("NULL");
        } catch (Exception ex) {
        }
    }

    /**
     * Does the same UI reset and logout task as logout, but leaves the stored user id, details and
     * profile image unchanged.
     */
    public void clearTheSession() {
        clearBackStack();
        try {
            setNavigationMenues(0);
            notifyAdapter();
        } catch (Exception e) {
        }
        mDrawerLayout.closeDrawers();
        addLandingLayout(0);
        new LogOutAsyncTask(this, new Configuration(this).getUserDetail().get(1)).execute();
    }

    public void clearBackStack() {
        // Pops back to and including the first entry, which empties the stack. The pop is queued,
        // and transactions committed after this call run after it.
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
            fm.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void showRegionAllDetailFragment(Long RegionID, boolean isDbItem) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            RegionAllDetailsPhone categoryFragment = RegionAllDetailsPhone.newInstance(RegionID, isDbItem);
            // Like every screen opener below, this replaces the single fragment container and adds
            // an unnamed back-stack entry, so Back returns to the previous screen.
            fm.beginTransaction().replace(R.id.fragment_container, categoryFragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPropertyAllDetails(Long ID, String startDate, String endDate, boolean isFromDb) {
        FragmentManager fm = getSupportFragmentManager();
        PropertyDetailsAllPhones propertyOfferDescriptionFragment = PropertyDetailsAllPhones.newInstance(ID, startDate, endDate, isFromDb);
        fm.beginTransaction().replace(R.id.fragment_container, propertyOfferDescriptionFragment).addToBackStack(null).commit();
    }

    public void showSearchView() {
        FragmentManager fm = getSupportFragmentManager();
        SearchSectionView regionAutoCompleteView = new SearchSectionView();
        regionAutoCompleteView.show(fm, "searchPopup");
    }


    public void showPlacesDeatilsPhone(String placeID, Region region, boolean isDbItem) {
        FragmentManager fm = getSupportFragmentManager();
        PlacesAllDetailsPhone placesDetails = PlacesAllDetailsPhone.newInstance(placeID, region, isDbItem);
        fm.beginTransaction().replace(R.id.fragment_container, placesDetails).addToBackStack(null).commit();
    }

    public void showEventDeatilsPhone(String eventID, Region region, boolean isDbItem) {
        FragmentManager fm = getSupportFragmentManager();
        EventAllDetailsPhones eventDetails = EventAllDetailsPhones.newInstance(eventID, region, isDbItem);
        fm.beginTransaction().replace(R.id.fragment_container, eventDetails).addToBackStack(null).commit();
    }

    public void showWebViewContentPhones(String titleName, Region regionObj, String url) {
        FragmentManager fm = getSupportFragmentManager();
        WebViewfragmentPhones eventDetails = WebViewfragmentPhones.newInstance(titleName, regionObj, url);
        fm.beginTransaction().replace(R.id.fragment_container, eventDetails).addToBackStack(null).commit();
    }

    public void showWebViewLinksContent(String titleName, String url, String region, boolean isToOpenMenu) {
        FragmentManager fm = getSupportFragmentManager();
        LinksWebPhones eventDetails = LinksWebPhones.newInstance(titleName, region, url);
        eventDetails.isToshowBottonMenu(isToOpenMenu);
        fm.beginTransaction().replace(R.id.fragment_container, eventDetails).addToBackStack(null).commit();
    }

    /**
     * Reuses the user fragment when it is on screen, switching its page in place. Otherwise,
     * including when the field is null or holds a detached instance, it creates a new one on the
     * requested page. Exceptions are swallowed.
     */
    public void ParentGroupFragment(int selectedAddress) {
        FragmentManager fm = getSupportFragmentManager();
        try {
            if (parentDetails == null) {
                parentDetails = Parent_UserFragment.newInstance(selectedAddress);
                fm.beginTransaction().replace(R.id.fragment_container, parentDetails).addToBackStack(null).commit();
            } else {
                if (parentDetails.isVisible()) {
                    parentDetails.setPageNumber(selectedAddress);
                } else {
                    parentDetails = Parent_UserFragment.newInstance(selectedAddress);
                    fm.beginTransaction().replace(R.id.fragment_container, parentDetails).addToBackStack(null).commit();
                }

            }
        } catch (Exception e) {
        }
    }

    public void showBookingInfo(OfferHotelRoomList selectedRoom, Property property, UserProfileDAO responce, OfferRequestHotelSubResponce descriptionHotel) {
        FragmentManager fm = getSupportFragmentManager();
        try {
            // The local parentDetails here shadows the field of the same name, so the booking
            // screen does not replace the stored user fragment.
            BookingInfoParent parentDetails = BookingInfoParent.newInstance(selectedRoom, property, responce, descriptionHotel);
            fm.beginTransaction().replace(R.id.fragment_container, parentDetails).addToBackStack(null).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Forwards all map inputs, including the zoom level and radius, to a new full-screen map
     * fragment. Any exception during creation or commit is ignored.
     */
    public void showapViewFullSmartPhone(Region region, Property property, int type, List<OfferRequestRelatedHotels> relatedHotels2, List<OfferRequestRelatedPOI> relatedPoi2, List<Places> relatedPlaces2, float featureZOOMLvl, double radius) {
        FragmentManager fm = getSupportFragmentManager();
        try {
            MapViewFullSmartPhone mapViewFullScreen = MapViewFullSmartPhone.newInstance(region, property, type, relatedHotels2, relatedPoi2, relatedPlaces2, featureZOOMLvl, radius);
            fm.beginTransaction().replace(R.id.fragment_container, mapViewFullScreen).addToBackStack(null).commit();
        } catch (Exception e) {
        }
    }

    public void showCopyRights() {
        FragmentManager fm = getSupportFragmentManager();
        CopyRightPhones copyrightInfoFragment = new CopyRightPhones();
        fm.beginTransaction().replace(R.id.fragment_container, copyrightInfoFragment).addToBackStack(null).commit();
    }

    public void showBookingConfirmPhone(BookingConfirmationResponce resp, Property property, String status, BookingRateInfo rateInformation, boolean isFromPinBoard) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            ParentBookingConfirm categoryFragment = ParentBookingConfirm.newInstance(resp, property, status, rateInformation, isFromPinBoard);
            fm.beginTransaction().replace(R.id.fragment_container, categoryFragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Follows the same reuse rule as ParentGroupFragment. If the pinboard is already visible, only
     * the drawer closes; otherwise a new pinboard fragment replaces the container.
     */
    public void showPinboardPhones() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (pinboardFragment == null) {
                pinboardFragment = new PinboardPhones();
                fm.beginTransaction().replace(R.id.fragment_container, pinboardFragment).addToBackStack(null).commit();
            } else {
                if (pinboardFragment.isVisible()) {
                    mDrawerLayout.closeDrawer(rl_drawerLayout);
                } else {
                    pinboardFragment = new PinboardPhones();
                    fm.beginTransaction().replace(R.id.fragment_container, pinboardFragment).addToBackStack(null).commit();
                }
            }
        } catch (Exception e) {
        }
    }


    private String attachedSubject = "";

    // Attach web possess an object of webview to create a bitmap
    public void sendAttachementPhones(WebView webview, String subject) {
        // Only stores the web view and subject. The email share option in onItemClick takes the
        // snapshot from them later.
        attachWeb = webview;
        attachedSubject = subject;
    }

    String subjectLine = "";

    /**
     * Stores what the share menu needs later. isWebview false makes the email option take a
     * snapshot and send the body built by sendEmailBody. The image URL is used by the
     * download-and-share option.
     */
    public void sendEmailContentPhones(String emailContent, String subjectLine, String urlOfScreen, String imageToShare, String description) {
        isWebview = false;
        emailconTenturlOfScreen = urlOfScreen;
        emailconTentimageToShare = imageToShare;
        emailconTentdescriptionToShare = description;
        this.subjectLine = subjectLine;
    }

    private boolean isWebview = false;

    /**
     * isWebview true makes the email option take a page snapshot and call sendWebPage. The image
     * and description are emptied so values from an earlier share are not reused.
     */
    public void sendWebPageEmailPhones(String subjectLine, String urlOfScreen) {
        isWebview = true;
        emailconTenturlOfScreen = urlOfScreen;
        emailconTentimageToShare = "";
        emailconTentdescriptionToShare = "";
        this.subjectLine = subjectLine;
    }

    public void sendAttachementContent(WebView webview, String subject) {
        attachWeb = webview;
        attachedSubject = subject;
    }

    QuickActionCategory quickActionBottom;
    private WebView attachWeb;
    private Configuration configuration = null;
    private PinboardOwnerInfo pinOwner = null;

    public void showShareMenu(View v) {

        // The items are added in the order email, Facebook, Twitter. onItemClick therefore reads
        // pos 0 as email, 1 as Facebook and 2 as Twitter in the shrareMenu branch.
        quickActionBottom = new QuickActionCategory(BaseActivityPhones.this, 1);
        shrareMenu = true;
        v.setFocusable(true);
        ActionItem moveItem = new ActionItem(1, getString(R.string.facebook_tlt), getResources().getDrawable(R.drawable.facebook), 0);
        ActionItem moveItem2 = new ActionItem(1, getString(R.string.twitter_tlt), getResources().getDrawable(R.drawable.twitter), 0);
        ActionItem moveItem3 = new ActionItem(1, getString(R.string.emailshare_tlt), getResources().getDrawable(R.drawable.email), 0);

        quickActionBottom.addActionItemBottom(moveItem3, null);
        quickActionBottom.addActionItemBottom(moveItem, null);
        quickActionBottom.addActionItemBottom(moveItem2, null);
        quickActionBottom.show(v);
        quickActionBottom.setOnActionItemClickListener(BaseActivityPhones.this);

    }

    private boolean shrareMenu = false;

    private void publishMessage() {
        onFacebookshare(subjectLine, emailconTenturlOfScreen, emailconTentimageToShare, emailconTenturlOfScreen, emailconTentimageToShare);

    }

    public void showPinboardShareMenu(View v) {
        // If user logged in
        if (!new Configuration(this).getUserIdSaved().equals("NULL")) {
            quickActionBottom = new QuickActionCategory(BaseActivityPhones.this, 1);
            pinboardShare = true;
            shrareMenu = false;
            v.setFocusable(true);
            ActionItem moveItem = new ActionItem(1, getString(R.string.facebook_tlt), getResources().getDrawable(R.drawable.facebook), 0);
            ActionItem moveItem2 = new ActionItem(1, getString(R.string.twitter_tlt), getResources().getDrawable(R.drawable.twitter), 0);
            ActionItem moveItem3 = new ActionItem(1, getString(R.string.emailshare_tlt), getResources().getDrawable(R.drawable.email), 0);
            ActionItem moveItem4 = new ActionItem(1, getString(R.string.copy), getResources().getDrawable(R.drawable.copy), 0);

            quickActionBottom.addActionItemBottom(moveItem3, null);
            quickActionBottom.addActionItemBottom(moveItem, null);
            quickActionBottom.addActionItemBottom(moveItem2, null);
            quickActionBottom.addActionItemBottom(moveItem4, null);
            quickActionBottom.show(v);
            quickActionBottom.setOnActionItemClickListener(BaseActivityPhones.this);

        } else {
            FileUtil.showYesNoDialog(BaseActivityPhones.this, "", getString(R.string.loginalrt), false, BaseActivityPhones.this);

        }
    }

    public void showPhoneProfileShareMenu(View v, PinboardOwnerInfo pinboardOwner) {
        // If user logged in
        if (!new Configuration(this).getUserIdSaved().equals("NULL")) {
            // The owner is kept for onItemClick, which builds the shared link and names from that
            // owner rather than from the signed-in user.
            pinOwner = pinboardOwner;
            quickActionBottom = new QuickActionCategory(BaseActivityPhones.this, 1);
            pinboardShareOther = true;
            v.setFocusable(true);
            ActionItem moveItem = new ActionItem(1, getString(R.string.facebook_tlt), getResources().getDrawable(R.drawable.facebook), 0);
            ActionItem moveItem2 = new ActionItem(1, getString(R.string.twitter_tlt), getResources().getDrawable(R.drawable.twitter), 0);
            ActionItem moveItem3 = new ActionItem(1, getString(R.string.emailshare_tlt), getResources().getDrawable(R.drawable.email), 0);
            ActionItem moveItem4 = new ActionItem(1, getString(R.string.copy), getResources().getDrawable(R.drawable.copy), 0);

            quickActionBottom.addActionItemBottom(moveItem3, null);
            quickActionBottom.addActionItemBottom(moveItem, null);
            quickActionBottom.addActionItemBottom(moveItem2, null);
            quickActionBottom.addActionItemBottom(moveItem4, null);
            quickActionBottom.show(v);
            quickActionBottom.setOnActionItemClickListener(BaseActivityPhones.this);

        } else {
            FileUtil.showYesNoDialog(BaseActivityPhones.this, "", getString(R.string.loginalrt), false, BaseActivityPhones.this);

        }
    }

    boolean cancelToast = false;

    @Override
    public void onItemClick(QuickActionCategory source, int pos, int actionId) {

        // Branches are checked in order: the general share menu, the own-pinboard share, the
        // other-owner share, and otherwise a shop pick. In the last case pos indexes listOfShop.
        if (shrareMenu) {
            switch (pos) {
                case 0:
                    // The snapshot runs here on the calling thread. Out-of-memory errors and
                    // exceptions are caught, so the mail is still sent even when the snapshot
                    // fails.
                    if (!isWebview) {
                        try {
                            FileUtil.takeSnapOfWebviewEmail(attachWeb, attachedSubject.trim());
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                        sendEmailBody();
                    } else {
                        try {
                            FileUtil.takeSnapOfWebviewPage(attachWeb, attachedSubject);
                        } catch (Exception |OutOfMemoryError e) {
                        }

                        sendWebPage();
                    }
                    break;
                case 1:
                    publishMessage();

                    break;
                case 2:
                    // Downloads the stored image in the background, then hands text and image to
                    // the share app. See LongOperation.
                    LongOperation mtask = new LongOperation(emailconTentimageToShare, false);
                    mtask.execute();
                    break;
            }
        } else if (pinboardShare) {
            Configuration configuration = new Configuration(BaseActivityPhones.this);
            String userName = "";
            // The sender name is "first last" when index 2 of the registered info is not "NULL",
            // otherwise the saved email. If anything throws, it stays empty.
            try {
                if (!configuration.getUserRegisteredUserInfo().get(2).equals("NULL")) {
                    userName = configuration.getUserRegisteredUserInfo().get(2) + " " + configuration.getUserRegisteredUserInfo().get(3);
                } else {
                    userName = configuration.getUserEmailSaved();
                }
            } catch (Exception e) {
            }
            switch (pos) {
                case 0:
                    String message = getString(R.string.email_msg2);
                    // The template's placeholders are replaced in turn: LOGGEDUSER with the sender
                    // name, MESSAGETEXT with the message, PINBOARDURL with the link carrying the
                    // user's email, and URLTEXT with the name followed by "'s" and the profile
                    // label.
                    String filledMessage = getString(R.string.email_message).replace("LOGGEDUSER", userName).replace("MESSAGETEXT", message);
                    String emailBody = filledMessage.replace("PINBOARDURL", "https://guide.example/pb?email=" + configuration.getUserEmailSaved().toString());
                    emailBody = emailBody.replace("URLTEXT", userName + "'s " + getString(R.string.email_profile));
                    onEmailClicked(emailBody, configuration.getUserEmailSaved().toString());
                    break;

                case 1:
                    Log.v("Facebook:::::::", ("https://guide.example/pb?email=" + configuration.getUserEmailSaved().toString()));
                    onFacebookClicked("https://guide.example/pb?email=" + configuration.getUserEmailSaved().toString(), configuration.getUserEmailSaved().toString());

                    break;

                case 2:
                    File imageFile = null;

                    try {
                        // Looks up the cached file for the profile image. If the lookup fails,
                        // null is passed on as the image.
                        imageFile = TravelApplication.getImageLoader().getFileManager().getFile(configuration.getProfileImage());
                    } catch (Exception e) {
                    }
                    onTwitterWithImageClicked("https://guide.example/pb?email=" + configuration.getUserEmailSaved().toString(), userName, imageFile);
                    break;

                case 3:
                    try {
                        // Below Honeycomb the older text clipboard is used. Newer devices get a
                        // plain-text clip whose label and text are both the pinboard link.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText("https://guide.example/pb?email=" + configuration.getUserEmailSaved().toString());
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData
                                    .newPlainText(("https://guide.example/pb?email=" + configuration.getUserEmailSaved().toString()), ("https://guide.example/pb?email=" + configuration.getUserEmailSaved().toString()));
                            clipboard.setPrimaryClip(clip);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        } else if (pinboardShareOther) {
            // For another owner, userName is the owner's email and usersNameFull is "first last"
            // when a first name exists, otherwise the email again. Both stay empty if pinOwner is
            // null.
            String userName = "", usersNameFull = "";
            try {
                userName = pinOwner.getEmail();
            } catch (Exception e) {
            }
            try {
                if (pinOwner.getFirst_name() != null) {
                    usersNameFull = pinOwner.getFirst_name() + " " + pinOwner.getLast_name();
                } else {
                    usersNameFull = pinOwner.getEmail();
                }
            } catch (Exception e) {
            }
            switch (pos) {
                case 0:
                    String message = getString(R.string.email_msg2);
                    String filledMessage = getString(R.string.email_message).replace("LOGGEDUSER", userName).replace("MESSAGETEXT", message);
                    String emailBody = filledMessage.replace("PINBOARDURL", "https://guide.example/pb/" + userName);
                    // Besides the same placeholder replacements as above, every paragraph tag is
                    // given a 10px font size.
                    emailBody = emailBody.replace("URLTEXT", usersNameFull + "'s " + getString(R.string.email_profile)).replace("<p>", "<p style=\"font-size:10px\">");
                    onEmailClicked(emailBody, userName.toString());
                    break;

                case 1:
                    onFacebookClicked("https://guide.example/pb/" + userName, userName.toString());
                    break;

                case 2:
                    File imageFile = null;
                    try {
                        imageFile = TravelApplication.getImageLoader().getFileManager().getFile(pinOwner.getImage());
                    } catch (Exception e) {
                    }
                    onTwitterWithImageClicked("https://guide.example/pb/" + userName, userName, imageFile);
                    break;

                case 3:
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText("https://guide.example/pb/" + userName.toString());
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData
                                    .newPlainText(("https://guide.example/pb/" + userName), ("https://guide.example/pb/" + userName));
                            clipboard.setPrimaryClip(clip);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        } else {
            // A shop pick updates the shop button text and icon, starts fresh lists for the static
            // back-stack entries, reloads the icon, and passes the shop to the content activity.
            getButton(R.id.shopSelection).setText(listOfShop.get(pos).getShopName());
            ImageTag tag = imageTagFactory.build(listOfShop.get(pos).getShopIcon(), this);
            getImageView(R.id.shopicon).setTag(tag);
            Configuration.BACKSTACK_ENTRIES = new ArrayList<String>();
            Configuration.BACKSTACK_ENTRIES_ICON = new ArrayList<>();
            TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.shopicon));

            ((ContentActivity) ContentActivity.contentActivityRef).onSelectLanguageDialogueItemListner(listOfShop.get(pos));
        }
        // Both pinboard flags are reset here so the next quick action falls through to the right
        // branch. shrareMenu is reset here as well.
        shrareMenu = false;
        pinboardShare = false;
        pinboardShareOther = false;
    }

    /**
     * Downloads the image at the given URL to external storage in the background, with a progress
     * dialog shown around the work. The result is then offered to an installed Twitter app.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        String url = "";

        LongOperation(String urlsend, boolean status) {
            url = urlsend;
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset before the download, so a failed download leaves it null. In that case the
            // Uri.fromFile call in onPostExecute throws, is caught, and no stream is attached.
            storagePathFile = null;
            try {

                // The file name is the subject with every space removed, followed by ".png".
                saveImageToSdCard(url, subjectLine.replaceAll(" ", ""));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            Uri screenshotUri = null;
            try {
                screenshotUri = Uri.fromFile(storagePathFile);
            } catch (Exception e) {
            }
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "This is a Test.");
            tweetIntent.setType("text/plain");
            PackageManager packManager = getPackageManager();
            // Lists the activities that accept a plain-text send. The first one whose package name
            // starts with the Twitter prefix is targeted explicitly and given the subject, URL and
            // image. If none matches, a toast is shown.
            List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

            boolean resolved = false;
            for (ResolveInfo resolveInfo : resolvedInfoList) {
                if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                    tweetIntent.setClassName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    tweetIntent.putExtra(Intent.EXTRA_TEXT, subjectLine + "  \n" + emailconTenturlOfScreen);
                    try {
                        tweetIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    } catch (Exception ex) {
                    }
                    resolved = true;
                    break;
                }
            }
            if (resolved) {
                startActivity(tweetIntent);
            } else {
                Toast.makeText(BaseActivityPhones.this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
            }
        }


        @Override
        protected void onPreExecute() {

            showProgressDialog();

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Builds an HTML mail from the stored subject and URL and attaches a PDF whose name is derived
     * from the subject. Any exception is printed and nothing is sent.
     */
    private void sendEmailBody() {

        try {

            // Removes the subject prefix. The rest becomes the greeting text.
            String heading = subjectLine.replace("Sytero: ", "");

            String emailText = getString(R.string.mail_body) + " " + heading + getString(R.string.mail_body2);

            String body = "<html><div align=\"left\"><font color=\"#000000\" size=\"30px\">" + getString(R.string.hi_regard) + "</font><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + emailText + "<br /><br /></div>"
                    +
                    "<font color=\"#4a4a4a\" size=\"30px\"><b>" + getString(R.string.openapp_lable, "</b></font><a href=\"" + emailconTenturlOfScreen + "\">", "</a>") + "<br /><br />" + "<font color=\"#4a4a4a\" size=\"30px\"><b>" + getString(R.string.playstore_lable, "</b></font><a href=\"" + "https://play.google.com/store/apps/details?id=ru.sytero" + "\">") + "</a></b><br /><br />" + "<font color=\"#4a4a4a\" size=\"30px\"><b>" + getString(R.string.itune_lable, "</b></font><a href=\"" + "https://itunes.apple.com/us/app/travel-guide/idYOUR_APP_ID?ls=1&mt=8" + "\">", "</a>") + "</div>" + "</html>";

            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            i.setType("message/rfc822");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectLine + " ");
            i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
            // The subject is trimmed, each of | ? * < " : > + [ ] / ' is replaced with "_", and
            // spaces are removed. "Sytero: Old Town" therefore becomes "Sytero_OldTown", and the
            // attachment is Sytero_OldTown.pdf in the PDF folder.
            String txt = subjectLine.trim().replaceAll("[|?*<\":>+\\[\\]/']", "_").replaceAll(" ", "");
            Uri path = Uri.parse("file://" + Configuration.SDCARD_PATH_PDF + "/" + txt + ".pdf");
            Log.v("FiletoAttach  ", "FiletoAttach:: file://" + Configuration.SDCARD_PATH_PDF + "/" + txt + ".pdf");

            i.putExtra(Intent.EXTRA_STREAM, path);

            startActivity(Intent.createChooser(i, getString(R.string.emailshare_tlt)));

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    /**
     * Streams the URL into a PNG file in external storage and records that file in storagePathFile
     * for LongOperation. A read error or write error propagates as IOException.
     */
    private void saveImageToSdCard(String urlImg, String nameOFImage)
            throws IOException {
        // create a new URL object

        URL url = null;
        try {
            url = new URL(urlImg);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        InputStream input = null;
        try {
            // create a new input stream
            input = url.openStream();

            // storagePathFile is set only after the stream opens. If the connection fails, it
            // keeps the null set by doInBackground.
            File storagePath = Environment.getExternalStorageDirectory();
            storagePathFile = new File(storagePath, nameOFImage + ".png");

            OutputStream output = null;

            output = new FileOutputStream(storagePathFile);

            try {
                int bytesRead = 0;
                // Copies in 1024-byte chunks until read returns -1. The output stream is closed in
                // the inner finally and the input in the outer one, so both are closed even when
                // the copy throws.
                byte[] buffer = new byte[1024];

                // create a while loop to step through the input bytes
                while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
                    // write the next set of bytes (up to the buffer size) to
                    // the output stream
                    output.write(buffer, 0, bytesRead);
                }
            } finally {

                // Be sure to clean up when finished (ALWAYS!)
                output.close();
            }
        } finally {

            if (input != null) {
                // Be sure to clean up when finished (ALWAYS!)
                input.close();
            }
        }

    }

    public void sendFeedBack() {
        // Opens a mail composer addressed to the feedback address, with an empty subject and an
        // empty body.
        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setData(Uri.parse("mailto:feedback@mail.example"));
        startActivity(intent);
    }

    @Override
    public void onIconClickedListner(boolean type) {
        FragmentManager fm = getSupportFragmentManager();

        LoginFragmentDialogue alertDialog = new LoginFragmentDialogue(false, null);
        alertDialog.show(fm, "login");
    }

    public void AddPinGroupPhones() {
        FragmentManager fm = getSupportFragmentManager();
        AddNewGroupPhones editNameDialog = new AddNewGroupPhones();
        editNameDialog.show(fm, "group_edit_name");

    }

    public void searchPinboardPhones(String titleName, String emailId, String relatedEMail, boolean isToShowDialogues) {
        // An analytics event with the search title is recorded before the pinboard search screen
        // is configured and shown.
        FileUtil.googleAnalyticsSearch(BaseActivityPhones.this, Configuration.GOOGLE_ANALYTICS_REGIONDETAIL_SCREEN, "OnPinboardSearch", titleName);
        FragmentManager fm = getSupportFragmentManager();
        SearchPinboardPhones zoomPinBoard = new SearchPinboardPhones();
        zoomPinBoard.setPreviousQuery(titleName);
        zoomPinBoard.isToShowUserProfile(isToShowDialogues);
        zoomPinBoard.setOwnerEmail(emailId);
        zoomPinBoard.setReferalEmail(relatedEMail);
        fm.beginTransaction().replace(R.id.fragment_container, zoomPinBoard).addToBackStack(null).commit();
    }

    public void showSearchPinboard() {
        FragmentManager fm = getSupportFragmentManager();
        SearchPublicPinBoardsPhones searchPins = new SearchPublicPinBoardsPhones();
        searchPins.show(fm, "search_pin");


    }

    public void showPinboardListDialog(Long currentGroupID, boolean isActivity, ItemType type, String selectedItemID) {
        FragmentManager fm = getSupportFragmentManager();
        PinboardListDialog listDialog = new PinboardListDialog();
        // The group, the item type and the selected item are set on the dialog before it is shown,
        // with the tag "groupsList".
        listDialog.currentGroupID(currentGroupID, isActivity, type, selectedItemID);

        listDialog.show(fm, "groupsList");


    }


    public void AddGroupDialogueRenamePhones(String groupName, Long ID) {
        FragmentManager fm = getSupportFragmentManager();
        RenameFragmentPhones editNameDialog = new RenameFragmentPhones(groupName, ID);
        // Passes getHelper, which is null while no language is saved.
        editNameDialog.setHelper(getHelper());
        editNameDialog.show(fm, "group_Rename_name");
    }

    /**
     * Takes the page snapshot from the stored attachWeb and attachedSubject on a background
     * thread, with a progress dialog around the work, then mails it through sendWebPage.
     */
    class WebviewsendEmailwithAttach extends AsyncTask<String, Void, String> {
        WebView webViewImg = null;
        String emailString = "";

        WebviewsendEmailwithAttach(WebView webView, String subject) {
            webViewImg = webView;
            emailString = subject;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                FileUtil.takeSnapOfWebviewPage(attachWeb, attachedSubject);
            } catch (Exception ex) {

            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            sendWebPage();
        }

        @Override
        protected void onPreExecute() {

            showProgressDialog();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Takes the email snapshot of the web view and subject given to the constructor, off the main
     * thread, then sends the mail through sendEmailBody.
     */
    class LongLoadsendEmailwithAttach extends AsyncTask<String, Void, String> {
        WebView webViewImg = null;
        String emailString = "";

        LongLoadsendEmailwithAttach(WebView webView, String subject) {
            webViewImg = webView;
            emailString = subject;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                FileUtil.takeSnapOfWebviewEmail(webViewImg, emailString.trim());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            sendEmailBody();
        }

        @Override
        protected void onPreExecute() {

            showProgressDialog();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Mails the subject heading and a link to the stored URL. The attachment is always the fixed
     * Sytero_attachement.pdf in the PDF folder, whatever the subject. Any exception is printed and
     * nothing is sent.
     */
    private void sendWebPage() {
        try {

            String heading = subjectLine.replace("Sytero: ", "");

            String body = "<html><div align=\"left\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + heading

                    + "<br /><br /></div>"
                    +
                    "<font color=\"#4a4a4a\" size=\"30px\"><b>" + "</b></font><br /><a href=\"" + emailconTenturlOfScreen + "\">" + emailconTenturlOfScreen + "</a></div>" + "</html>";

            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectLine + " ");
            i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
            String txt = subjectLine.trim().replaceAll("[|?*<\":>+\\[\\]/']", "_").replaceAll(" ", "");
            Uri path = Uri.parse("file://" + Configuration.SDCARD_PATH_PDF + "/Sytero_attachement.pdf");

            i.putExtra(Intent.EXTRA_STREAM, path);

            startActivity(Intent.createChooser(i, "Send email..."));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
