/*
 * Runs the home screen. It seeds or refreshes the stay defaults in Configuration, shows a
 * LandingPageFragment, and turns incoming view links from the extras extra_action and
 * extra_uri_intent into detail screens. onCreate, onNewIntent and InitialLoaderTask read a link
 * either by its type, id, shop and email query parameters (loadSpecificFragment) or by slash
 * position in its path. They may switch the current shop through changeShopUI before calling an
 * inherited show method. On first run this activity is passed as the listener along the location
 * dialog, onSelectCountry, LoadLandingShopAsycTask, onShopLoadCompletedListner and the shop
 * dialog, and onSelectLanguageDialogueItemListner then stores the chosen shop and ends first-run
 * mode. Breadcrumbs live in the static parallel lists Configuration.BACKSTACK_ENTRIES and
 * BACKSTACK_ENTRIES_ICON, which setupView resets to Home and onBackPressed and onItemClick trim.
 */
package ru.sytero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import ru.sytero.asynctask.LoadLandingPageDataService;
import ru.sytero.asynctask.LoadLandingShopAsycTask;
import ru.sytero.asynctask.LoadShopService;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.helper.DatabaseQueryHelper;
import ru.sytero.database.model.GuestList;
import ru.sytero.database.model.LandingShopResponceDAO;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.fragments.LandingPageFragment;
import ru.sytero.fragments.PinBoardFragmentZoom;
import ru.sytero.fragments.pinboards.PinBoardGroupFragment;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;
import ru.sytero.view.utils.PopoverView;

/**
 * Implements the listener interfaces so that the dialogs, tasks and QuickAction menus it starts
 * can call back into it; the location and popover callbacks have empty bodies here.
 */
public class ContentActivity extends ActivityWithToolbar implements QuickAction.OnActionItemClickListener,
        PososockInterface.OnSelectLanguageDialogueItemListner, PososockInterface.OnSelectLocationDialogueListner,
        LocationListener, PososockInterface.OnShopLoadCompletedListner, PopoverView.PopoverViewDelegate {

    /**
     * Root layout looked up in onCreate; it is written to the static Configuration.mainContent
     * there and again in onResume whenever it is non-null.
     */
    private RelativeLayout mainContentFrame;
    /**
     * Static helper whose only assignment in this class is in InitialLoaderTask, on a background
     * thread; it stays null until that task has run.
     */
    public static DatabaseHelper databaseHelper;

    public static final int CONTENT_REGION_DETAILS = 1;
    public static final int CONTENT_SEARCH = 2;
    public static final int CONTENT_PROPERTY_DETAILS = 3;
    public static View groupViewToDelete;
    public static boolean onDragendTrash = false;
    /**
     * Recreated in onCreate and in onBackPressed, which fills it with the breadcrumb trail; both
     * places set this activity as its click listener.
     */
    public static QuickAction quickAction = null;
    public static PinBoardFragmentZoom zoomPinBoard;
    public static ArrayList<PinBoardGroupFragment> fragmentsToRefresh = new ArrayList<PinBoardGroupFragment>();
    public static ArrayList<String> groupToRename = new ArrayList<String>();
    public static PinBoardGroupFragment groupFragmentRenameRefresh = null;
    public static ArrayList<Long> checkedItems = new ArrayList<Long>();
    public static ArrayList<Long> checkedItemsGroups = new ArrayList<Long>();
    /**
     * Set to this instance in onCreate, so it refers to the most recently created ContentActivity.
     */
    public static Activity contentActivityRef = null;
    /**
     * Stack of activities opened over the home screen. onItemClick finishes and removes entries
     * from its end, and the Home item and onSelectLanguageDialogueItemListner clear it before
     * restarting this activity.
     */
    public static List<Activity> parentsActvity = new ArrayList<Activity>();

    private LandingPageFragment landingPageFragment;
    /**
     * Fragment last shown by setupView; the landing receiver rebuilds the screen only while this
     * is still the landing fragment.
     */
    private Fragment currentFragment;
    /**
     * Kept so that onPause can stop the data service; it stays null until updateLandingFragment
     * first runs.
     */
    private Intent loadLandingPageDataService;

    public static final int ID_One = 1;
    public static final int ID_two = 2;
    public static final int ID_three = 3;
    public static final int ID_four = 4;
    public static final int ID_five = 5;

    /**
     * Copied from the inherited imageTagFactoryLanding in onCreate so it can be reached
     * statically.
     */
    public static ImageTagFactory imageTagFactoryService;
    private BroadcastReceiver operationCompletedReceiver;
    private BroadcastReceiver operationLandingCompletedReceiver;
    /**
     * Today's date, taken at the end of onCreate; onPrepareDialog resets date pickers to it.
     */
    private int mYear, mMonth, mDay;
    public static QuickAction.OnActionItemClickListener listnerforWeb;

    ArrayList<Long> regionIdsGallery = new ArrayList<Long>();
    ArrayList<Long> hotelIdsGallery = new ArrayList<Long>();
    /**
     * Last shop row fetched by changeShopUI, which sets it to null when the id is not in the local
     * database.
     */
    LandingShopSelectionDAO shop = null;

    /**
     * Locale chosen in the location dialog; onShopLoadCompletedListner passes it on to the shop
     * selection dialog.
     */
    private String localeFromLocation = "";
    /**
     * True between onResume and onPause. It decides whether a shop change rebuilds the landing
     * screen in place or restarts this activity.
     */
    private boolean landingAcivityVisible = false;

    /**
     * Link action and URI from the extras. actionFromActivity stays empty when the intent has no
     * extras and becomes null when the extras lack the key; in onCreate both cases fall through to
     * the plain landing screen.
     */
    private String actionFromActivity = "";
    private String uriFromActivity = "";

    /**
     * Runs the first-run or the returning-user path, then records today's date and wires
     * quickAction. Both branches create quickAction, so the listener call at the end always finds
     * an instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration.makeDirectoryOnSDCard();
        contentActivityRef = this;
        mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
        // Missing extras throw here and the exception is only logged, which leaves both fields at
        // their empty defaults.
        try {
            actionFromActivity = getIntent().getExtras().getString("extra_action");
            uriFromActivity = getIntent().getExtras().getString("extra_uri_intent");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Configuration.mainContent = mainContentFrame;
        // The breadcrumb lists start empty; setupView later seeds them with Home.
        Configuration.BACKSTACK_ENTRIES = new ArrayList<String>();
        Configuration.BACKSTACK_ENTRIES_ICON = new ArrayList<Integer>();
        try {
            imageTagFactoryService = imageTagFactoryLanding;
        } catch (Exception e) {
        }
        listnerforWeb = this;
        // First run: a launch link is acted on before the defaults are written, then the landing
        // screen is built and the location dialog opens.
        if (new Configuration(this).isFirstTimeRunning()) {
            // Acts on a launch link before the defaults are seeded.
            loadSpecificFragment();
            // Seeds a one-night stay from today to tomorrow (opened on day D, the stay runs from D
            // to D + 1) with one adult and no children.
            Calendar cal = Calendar.getInstance();
            Date startDateToSave = cal.getTime();
            cal.add(Calendar.DATE, 1);
            Date endDateToSave = cal.getTime();
            Configuration conf = new Configuration(this);
            conf.setNoOfNights(1, startDateToSave.getTime(), endDateToSave.getTime());
            conf.setNoOfAdult(1, 0);

            // A single room holding that one adult, so the room list matches the guest counts set
            // just above.
            ArrayList<GuestList> listOfGuest = new ArrayList<GuestList>();
            GuestList guestListobj = new GuestList();
            guestListobj.setNoOfAdults("1");
            guestListobj.setNoOfChild("0");
            guestListobj.setRoomNo("1");
            listOfGuest.add(guestListobj);
            conf.setRooms(this, listOfGuest);

            // Only a counter still at -1 is set to 1; any other value is kept.
            if (new Configuration(this).getMessageCounter() == -1) {
                new Configuration(this).setMessageCounter(1);
            }

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            quickAction = new QuickAction(this, 1);
            setupView();
            // Starts first-run setup. This activity is passed as the listener, so a location
            // choice comes back through onSelectLocationDialogueListner.
            FileUtil.createDialogueLocationSelection(this, this, this);
        } else {
            try {
                Configuration conf = new Configuration(this);
                // Moves a stale stay forward. If today's date, with the time removed, is after the
                // saved start date, the stay becomes today to tomorrow. A start saved for
                // yesterday is replaced; one saved for today or later is kept. Any failure leaves
                // the saved dates as they are.
                if (Configuration.getStartDate().size()!=0) {
                    if (removeTime(Calendar.getInstance().getTime()).after(removeTime(new Date(Configuration.getStartDate().get(0))))) {
                        Calendar cal = Calendar.getInstance();
                        Date startDateToSave = cal.getTime();
                        cal.add(Calendar.DATE, 1);
                        Date endDateToSave = cal.getTime();
                        conf.setNoOfNights(1, startDateToSave.getTime(), endDateToSave.getTime());
                    }
                }
            } catch (Exception ex) {
            }

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            quickAction = new QuickAction(this, 1);
            // Three link forms are handled. Query links with a type parameter and paths with fewer
            // than six segments go to loadSpecificFragment. Longer paths are parsed here by slash
            // position. Anything else refreshes the landing data and shows the landing screen.
            if (actionFromActivity != null) {
                // Facebook actions match by substring, so any action containing
                // com.facebook.application counts as a view link.
                if ((Intent.ACTION_VIEW.equals(actionFromActivity) || actionFromActivity.contains("com.facebook.application"))
                        && (Uri.parse(uriFromActivity).getQueryParameter("type") != null || Uri.parse(uriFromActivity).getPathSegments().size() < 6)) {
                    // Query links and short path links are read by loadSpecificFragment only.
                    if (Uri.parse(uriFromActivity).getQueryParameter("type") != null)
                        setupView();
                    // With a type parameter the view is built first, because loadSpecificFragment
                    // does not build it on that path. A short path reaches
                    // oldMethodToLunchFragment, which calls setupView itself.
                    loadSpecificFragment();
                } else if (Intent.ACTION_VIEW.equals(actionFromActivity) || actionFromActivity.contains("com.facebook.application")) {
                    try {
                        setupView();
                        String contentIdKey = uriFromActivity;
                        //Seek for last slash
                        String contentId = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
                        String referalEmail = null;
                        Long shopIdfromlink = null;
                        // Non-pinboard links: the id is the fifth path segment, and the last
                        // segment, when numeric, is the shop id.
                        if (!contentIdKey.contains("pinboard")) {
                            ArrayList<Integer> indexList = new ArrayList<Integer>();
                            int index = 1;
                            while (index >= 0) {
                                index = contentIdKey.indexOf("/", index + 1);
                                indexList.add(index);
                            }
                            //Seek for 7 slash
                            contentId = contentIdKey.substring(indexList.get(6) + 1, indexList.get(7));
                            try {
                                // A non-numeric last segment, such as f in the example above,
                                // leaves shopIdfromlink null, so changeShopUI keeps the current
                                // shop.
                                shopIdfromlink = Long.parseLong(contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length()));
                            } catch (Exception ex) {
                            }
                        } else if (!contentIdKey.contains("pinboard/user/")) {
                            // Pinboard links other than pinboard/user/ take the same fifth segment
                            // as the id and use the last segment as the referral email.
                            ArrayList<Integer> indexList = new ArrayList<Integer>();
                            int index = 1;
                            while (index >= 0) {
                                index = contentIdKey.indexOf("/", index + 1);
                                indexList.add(index);
                            }
                            referalEmail = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
                            contentId = contentIdKey.substring(indexList.get(6) + 1, indexList.get(7));
                        }
                        // Matched by substring on the whole link in this order, so a link
                        // containing both region and hotel is treated as a region link.
                        if (contentIdKey.contains("region")) {
                            //Change shop by external hyperlink
                            changeShopUI(shopIdfromlink);
                            //Save last landing action to configuration
                            try {
                                // A non-numeric id throws here and is ignored. It throws again in
                                // the call below and ends in the outer catch, so nothing opens.
                                Configuration conf = new Configuration(this);
                                conf.setLastSearchText("");
                                conf.setLastSearchPid(Long.valueOf(contentId));
                                conf.setIsCurrentLocation(false);
                            } catch (Exception ex) {
                            }
                            //Launch fragment
                            showRegionOfferDetailFragmentContent(Long.valueOf(contentId), false);
                        } else if (contentIdKey.contains("place")) {
                            //Change shop by external hyperlink
                            changeShopUI(shopIdfromlink);
                            //Launch fragment
                            showPlacesDetailFragmentContent(contentId, null, false);
                        } else if (contentIdKey.contains("event")) {
                            //Change shop by external hyperlink
                            changeShopUI(shopIdfromlink);
                            //Launch fragment
                            showEventDetailFragmentContent(contentId, null, false);
                        } else if (contentIdKey.contains("hotel")) {
                            //Change shop by external hyperlink
                            changeShopUI(shopIdfromlink);
                            Configuration conf = new Configuration(this);
                            // Opens the property with the first two stored date values as arrival
                            // and departure; for a returning user they have already been moved
                            // forward when stale.
                            showofferDescriptionContent(Long.valueOf(contentId), Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),
                                    Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
                        } else {
                            //Check if it`s other user
                            String regexStr = "^[0-9]*$";
                            if (!contentId.trim().matches(regexStr)) {
                                showOtherUserContent("", contentId, referalEmail);
                            } else {
                                showOtherUserContent("", contentId, referalEmail);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Not a view link: load fresh landing data in the background and show the
                    // landing screen.
                    updateLandingFragment();
                    setupView();
                }
            } else {
                updateLandingFragment();
                setupView();
            }
        }

        Log.v("Language Done::", "Language Done Launch::" + new Configuration(this).getLastLanguage());

        contentActivityRef = this;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        quickAction.setOnActionItemClickListener(this);

    }

    /**
     * Routes a query-string link, such as ?type=region&id=12&shop=4, by its type parameter. Links
     * without a type fall back to path parsing in oldMethodToLunchFragment. The type path itself
     * never calls setupView.
     */
    private void loadSpecificFragment() {
        if (actionFromActivity != null) {
            if (Intent.ACTION_VIEW.equals(actionFromActivity) || actionFromActivity.contains("com.facebook.application")) {
                Uri uriData = Uri.parse(uriFromActivity);
                String type = uriData.getQueryParameter("type");
                String shopIdfromlink = uriData.getQueryParameter("shop");
                String contentId = uriData.getQueryParameter("id");
                Log.v("Sytero", "loadSpecificFragment :: type = " + type + " :: contentId = " + contentId);
                // Type names match case-insensitively; a type matching none of the branches opens
                // nothing.
                if (type != null) {
                    if (type.equalsIgnoreCase("region")) {
                        //Change shop by external hyperlink
                        changeShopUI(shopIdfromlink != null ? Long.valueOf(shopIdfromlink) : null);
                        //Save last landing action to configuration
                        try {
                            // A missing or non-numeric id throws NumberFormatException here, which
                            // is caught silently, and again in the call below, where it is logged.
                            Configuration conf = new Configuration(this);
                            conf.setLastSearchText("");
                            conf.setLastSearchPid(Long.valueOf(contentId));
                            conf.setIsCurrentLocation(false);
                        } catch (Exception ex) {
                        }
                        //Launch fragment
                        try {
                            showRegionOfferDetailFragmentContent(Long.valueOf(contentId), false);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    } else if (type.equalsIgnoreCase("place")) {
                        //Change shop by external hyperlink
                        changeShopUI(31L);
                        //Launch fragment
                        showPlacesDetailFragmentContent(contentId, null, false);
                    } else if (type.equalsIgnoreCase("hotel")) {
                        //Change shop by external hyperlink
                        changeShopUI(shopIdfromlink != null ? Long.valueOf(shopIdfromlink) : null);
                        // Hotel links use the stored stay dates; an id that is not a number is
                        // logged and nothing opens.
                        Configuration conf = new Configuration(this);
                        try {
                            showofferDescriptionContent(Long.valueOf(contentId), Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),
                                    Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    } else if (type.equalsIgnoreCase("event")) {
                        //Change shop by external hyperlink
                        changeShopUI(shopIdfromlink != null ? Long.valueOf(shopIdfromlink) : null);
                        //Launch fragment
                        showEventDetailFragmentContent(contentId, null, false);
                    } else if (type.equalsIgnoreCase("pinboard")) {
                        // Public pinboard links pass no referral email; mypinboard links add the
                        // email query parameter.
                        showOtherUserContent("", contentId, null);
                    } else if (type.equalsIgnoreCase("mypinboard")) {
                        String referalEmail = uriData.getQueryParameter("email");
                        Log.v("", "referalEmail::::" + referalEmail);
                        showOtherUserContent("", contentId, referalEmail);
                    }
                } else {
                    // No type parameter, so the link is parsed by its path instead.
                    oldMethodToLunchFragment();
                }

            }
        }
    }

    /**
     * Path-based routing for links without a type parameter. It builds the landing view, takes the
     * last segment (cut before any ? query) as the id, then picks the screen by which word the
     * link contains. Unlike the onCreate parser it does not switch shops, and it matches property
     * where that parser matches hotel.
     */
    private void oldMethodToLunchFragment() {
        if (actionFromActivity != null) {
            if (Intent.ACTION_VIEW.equals(actionFromActivity) || actionFromActivity.contains("com.facebook.application")) {
                try {
                    setupView();
                    String contentIdKey = uriFromActivity;
                    String contentId;
                    //Seek for last slash
                    Log.v("", "contentIdKey::" + contentIdKey);
                    // Example: .../place/77?ref=x gives 77; without a query, the end of the
                    // trimmed link bounds the id.
                    if (contentIdKey.contains("?")) {
                        contentId = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.indexOf("?"));
                    } else {
                        contentId = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.trim().length());
                    }
                    String referalEmail = null;
                    // Pinboard links take the fifth path segment as the id, using the slash walk
                    // traced in onCreate.
                    if (contentIdKey.contains("pinboard")) {
                        ArrayList<Integer> indexList = new ArrayList<Integer>();
                        int index = 1;
                        while (index >= 0) {
                            index = contentIdKey.indexOf("/", index + 1);
                            indexList.add(index);
                        }
                        //Seek for 7 slash
                        contentId = contentIdKey.substring(indexList.get(6) + 1, indexList.get(7));
                        Long shopIdfromlink = null;
                        try {
                            shopIdfromlink = Long.parseLong(contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length()));
                        } catch (Exception ex) {
                        }
                    } else if (contentIdKey.contains("pinboard/user/")) {
                        ArrayList<Integer> indexList = new ArrayList<Integer>();
                        int index = 1;
                        while (index >= 0) {
                            index = contentIdKey.indexOf("/", index + 1);
                            indexList.add(index);
                        }
                        referalEmail = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
                        contentId = contentIdKey.substring(indexList.get(6) + 1, indexList.get(7));
                    }
                    // Checked in the order region, place, event, property; any other link opens
                    // another user's pinboard with the id found above.
                    if (contentIdKey.contains("region")) {
                        try {
                            Configuration conf = new Configuration(this);
                            conf.setLastSearchText("");
                            conf.setLastSearchPid(Long.valueOf(contentId));
                            conf.setIsCurrentLocation(false);
                        } catch (Exception ex) {
                        }
                        //Launch fragment
                        showRegionOfferDetailFragmentContent(Long.valueOf(contentId), false);
                    } else if (contentIdKey.contains("place")) {
                        //Launch fragment
                        showPlacesDetailFragmentContent(contentId, null, false);
                    } else if (contentIdKey.contains("event")) {
                        //Launch fragment
                        showEventDetailFragmentContent(contentId, null, false);
                    } else if (contentIdKey.contains("property")) {
                        Configuration conf = new Configuration(this);
                        showofferDescriptionContent(Long.valueOf(contentId), Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),
                                Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
                    } else {
                        //Check if its other user
                        String regexStr = "^[0-9]*$";
                        if (!contentId.trim().matches(regexStr)) {
                            showOtherUserContent("", contentId, referalEmail);
                        } else {
                            showOtherUserContent("", contentId, referalEmail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Non-view actions and a null action show the landing screen with fresh data.
                updateLandingFragment();
                setupView();
            }
        } else {
            updateLandingFragment();
            setupView();
        }
    }


    /**
     * Shows a fresh landing screen: makes the content frame transparent, resets the breadcrumb
     * trail to the single Home entry, and adds a new LandingPageFragment. It adds rather than
     * replaces, so callers that already show a landing fragment remove it first, as onResume,
     * onBackPressed, onNewIntent and the landing receiver do.
     */
    public void setupView() {

        FrameLayout normalFramelayout = (FrameLayout) findViewById(R.id.contentFrame);
        normalFramelayout.setBackgroundColor(0x00000000);
        Configuration.BACKSTACK_ENTRIES = new ArrayList<String>();
        Configuration.BACKSTACK_ENTRIES_ICON = new ArrayList<Integer>();

        FragmentManager fm = getSupportFragmentManager();

        // Home and its icon become index 0 of both lists. The two lists must stay the same length,
        // because onBackPressed indexes them together.
        Configuration.BACKSTACK_ENTRIES.add("Home");
        Configuration.BACKSTACK_ENTRIES_ICON.add(R.drawable.header_home);
        landingPageFragment = new LandingPageFragment();
        currentFragment = landingPageFragment;
        // commit schedules the transaction, so the fragment attaches after this method returns.
        fm.beginTransaction().add(R.id.contentFrame, landingPageFragment).commit();

    }


    /**
     * Re-registers both receivers, handles a return from a closed pinboard, and rebuilds the
     * landing fragment.
     */
    @Override
    protected void onResume() {
        landingAcivityVisible = true;
        super.onResume();
        Configuration.pinboardActivity = null;
        if (ActivityWithToolbar.AddtoPinBoard != null) {
            ActivityWithToolbar.AddtoPinBoard.setVisibility(View.GONE);
        }
        try {
            Configuration.CURRENTSCREEN = "Home";
            if (mainContentFrame != null)
                Configuration.mainContent = mainContentFrame;
        } catch (Exception e) {
        }
        // Fixed action strings; senders must broadcast exactly these values with a Message extra
        // for the receivers to fire.
        String action = "ru.sytero.ContentActivity.operationPinboardCompletedReceiver";
        IntentFilter intentFilter = new IntentFilter(action);
        // A new receiver object is made on each resume; onPause unregisters this same instance, so
        // registration and removal must stay paired.
        operationCompletedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("Message");
                try {
                    // Only the exact text Done Adding to PinBoard refreshes the pin bar; a null
                    // Message throws and is logged.
                    if (message.equals("Done Adding to PinBoard")) {
                        setPinbar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        String landingAction = "ru.sytero.ContentActivity.LandingLoadCompletedReceiver";
        IntentFilter landingIntentFilter = new IntentFilter(landingAction);
        operationLandingCompletedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("Message");
                // UPDATEFLAG defaults to false, so a broadcast without it never rebuilds the
                // screen.
                boolean messageUpdate = intent.getBooleanExtra("UPDATEFLAG", false);
                if(message!=null){
                    try {
                        // The message avaliable with the update flag set rebuilds the landing
                        // screen, but only while it is the fragment shown; any other non-null
                        // message opens the shop-missing dialog. Example: avaliable with
                        // UPDATEFLAG false does nothing.
                        if (message.equals("avaliable")) {
                            if (messageUpdate &&
                                    (currentFragment == landingPageFragment)) {
                                if (landingPageFragment != null) {
                                    getSupportFragmentManager().beginTransaction().remove(landingPageFragment).commit();
                                }
                                setupView();
                            }
                        } else {
                            onShopNotExixt();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        registerReceiver(operationLandingCompletedReceiver, landingIntentFilter);
        registerReceiver(operationCompletedReceiver, intentFilter);

        // Return from a closed pinboard: clears the fragment back stack, then rebuilds the landing
        // screen if the shop was changed from a pinboard item or no back-stack entry remains.
        if (Configuration.onPinBoardClosed) {
            if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
                // A null name with the inclusive flag pops every entry, the oldest included.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }


            // Cleared first, so this block runs once for each pinboard close.
            Configuration.onPinBoardClosed = false;
            if ((Configuration.isShopChangedFromPinBoardItem) || getSupportFragmentManager().getBackStackEntryCount() < 1) {
                if (landingPageFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(landingPageFragment).commit();
                }
                // Consumed here; in this class it is changeShop that sets it.
                Configuration.isShopChangedFromPinBoardItem = false;
                try {
                    Configuration conf = new Configuration(this);
                    // A stored name equal to the text NULL leaves the toolbar unchanged.
                    if (!conf.getCurrentShopName().equals("NULL")) {
                        getButton(R.id.shopSelection).setText(Html.fromHtml(conf.getCurrentShopName()));
                        ImageTag tag = imageTagFactory.build(conf.getCurrentShopImage(), this);
                        getImageView(R.id.shopicon).setTag(tag);
                        TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.shopicon));
                    }

                } catch (Exception e) {
                }

                setupView();
            }

        }


        // Whenever a landing fragment already exists it is replaced by a fresh one, which also
        // resets the breadcrumb trail to Home.
        try {
            if (landingPageFragment != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSupportFragmentManager().beginTransaction().remove(landingPageFragment).commit();
                        setupView();
                    }
                });
            }

        } catch (Exception e) {
        }

    }

    /**
     * Unregisters the receivers registered in onResume and stops the landing data service started
     * by updateLandingFragment.
     */
    @Override
    protected void onPause() {
        landingAcivityVisible = false;
        unregisterReceiver(operationCompletedReceiver);
        unregisterReceiver(operationLandingCompletedReceiver);
        try {
            stopService(loadLandingPageDataService);
        } catch (Exception ex) {
        }
        super.onPause();
    }

    public void searchText(String searchText, long pID, String arrival, String departure) {
    }


    /**
     * Starts LoadLandingPageDataService with the last update date and the current shop id. The
     * intent is kept in a field so onPause can stop it, and each call replaces the stored intent.
     */
    private void updateLandingFragment() {
        // check for last date
        loadLandingPageDataService = new Intent(this, LoadLandingPageDataService.class);
        Configuration confi = new Configuration(this);
        loadLandingPageDataService.putExtra("DATE_FLAG", confi.getLastUpdateDate());
        loadLandingPageDataService.putExtra("SHOP_ID", confi.getCurrentShopId());
        startService(loadLandingPageDataService);

    }

    /**
     * Asks LoadShopService for the shop list using the literal date text (null) and zero shop and
     * parent ids.
     */
    public void updateShopList() {
        Intent loadShopService = new Intent(this, LoadShopService.class);
        loadShopService.putExtra("DATE", "(null)");
        loadShopService.putExtra("SHOP_ID", 0L);
        loadShopService.putExtra("PARENT_ID", 0L);
        startService(loadShopService);
    }

    public void onBackClicked(View v) {
        this.onBackPressed();
    }

    /**
     * Ignores its arguments and fetches the shop list with this activity as the completion
     * listener, or shows the internet error dialog when offline.
     */
    public void onSelectCountry(boolean allowLocation, String countryCode, String locale) {
        if (FileUtil.isNetworkAvailable(this)) {
            new LoadLandingShopAsycTask(this, 0L, "(null)", 0L, this).execute();
        } else {
            FileUtil.CustomDialog(this, "Error", getResources().getString(R.string.internetError));
        }
    }

    /**
     * Asks whether to reload the shop list. Yes reruns the same LoadLandingShopAsycTask as
     * onSelectCountry, and no just closes the dialog. Not cancelable, so the back key cannot
     * dismiss it.
     */
    public void onShopNotExixt(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Sytero");
        builderSingle.setMessage(getResources().getString(R.string.shop_not_exist_alert2));
        builderSingle.setNegativeButton(
                getString(R.string.no_string),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setPositiveButton(
                getString(R.string.yes_string),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LoadLandingShopAsycTask(ContentActivity.this, 0L, "(null)", 0L, ContentActivity.this).execute();
                    }
                });
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /**
     * Drops the newest breadcrumb, rebuilds the breadcrumb menu from what remains, rebuilds the
     * landing screen when the fragment back stack is empty, then lets the system handle back.
     */
    @Override
    public void onBackPressed() {
        if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
            // Both lists lose their last item together, which keeps them the same length.
            Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
            Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);

            ActionItem nextItem;
            int divider = 0;

            quickAction = new QuickAction(this);

            // Lists entries newest first with action ids i + 1; the item at index 1 gets divider 2
            // when at least two entries remain. Example: after dropping Hotel from Home, Region,
            // Hotel, the menu is Region (id 2, divider 2), then Home (id 1, divider 0).
            for (int i = Configuration.BACKSTACK_ENTRIES.size() - 1; i >= 0; i--) {
                divider = 0;
                if (i == 1 && Configuration.BACKSTACK_ENTRIES.size() > 1) {
                    divider = 2;
                }
                // Icon 0 means the entry has no drawable, so the text-only ActionItem is used.
                if (Configuration.BACKSTACK_ENTRIES_ICON.get(i) != 0) {
                    nextItem = new ActionItem(i + 1, Configuration.BACKSTACK_ENTRIES.get(i), this.getResources().getDrawable(Configuration.BACKSTACK_ENTRIES_ICON.get(i)), divider);
                } else {
                    nextItem = new ActionItem(i + 1, Configuration.BACKSTACK_ENTRIES.get(i), divider);
                }
                quickAction.addActionItem(nextItem);
            }
            quickAction.setOnActionItemClickListener(this);
        } else {

            // An empty trail is replaced by new empty lists, so both stay the same length.
            Configuration.BACKSTACK_ENTRIES = new ArrayList<String>();
            Configuration.BACKSTACK_ENTRIES_ICON = new ArrayList<Integer>();

        }
        try {
            // With nothing on the fragment back stack, the landing fragment is rebuilt before
            // super runs, and super may then finish the activity.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (landingPageFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(landingPageFragment).commit();
                }
                setupView();
            }
        } catch (Exception e) {
        }

        super.onBackPressed();
    }

    public void onProfileBackClicked(View v) {

        this.onBackPressed();
    }


    /**
     * Handles a breadcrumb tap. Home forgets the tracked parents and restarts this activity with
     * CLEAR_TOP. Any other item at menu position pos closes pos + 1 activities from the end of
     * parentsActvity and drops one breadcrumb for each. Example: pos 1 removes two breadcrumbs and
     * finishes the two most recent parents.
     */
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        ActionItem item = source.getActionItem(pos);

        if (item.getTitle().toString().equalsIgnoreCase("Home")) {
            parentsActvity.clear();
            Intent intent = new Intent(this, ContentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            // Precondition: parentsActvity holds at least pos + 1 activities. Unlike the
            // breadcrumb removal, the finish and remove calls are not inside the try.
            for (int i = 0; i <= pos; i++) {
                try {
                    if (Configuration.BACKSTACK_ENTRIES.size() != 0) {
                        Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
                        Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);
                    }
                } catch (Exception e) {
                }
                int size = parentsActvity.size() - 1;
                Log.v("", "size of List " + size);
                parentsActvity.get(size).finish();
                parentsActvity.remove(size);

            }
        }

    }

    /**
     * Resets each managed dialog to the date taken in onCreate. The cast requires that only
     * DatePickerDialog instances are shown through the deprecated dialog API.
     */
    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
    }

    /**
     * Splits a query string into name and value pairs without URL decoding. Example:
     * type=region&id=12 maps type to region and id to 12. A repeated name keeps its last value,
     * and a value containing = keeps only the text before it. A pair with no = or an empty value,
     * including an empty query, throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String, String> getQueryMap(String query) {

        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

    /**
     * Applies the shop picked in the shop dialog. It resets the breadcrumbs, clears the last
     * search only when the shop differs, stores shop, locale, background and language, ends
     * first-run mode, updates the toolbar, then reloads the home screen.
     */
    @Override
    public void onSelectLanguageDialogueItemListner(LandingShopSelectionDAO responce) {
        Configuration.BACKSTACK_ENTRIES = new ArrayList<String>();
        Configuration.BACKSTACK_ENTRIES_ICON = new ArrayList<Integer>();
        Configuration con = new Configuration(this);
        if (con.getCurrentShopId() != responce.getShopId()) {
            con.setLastSearchText("");
            con.setLastSearchPid(0L);
        }
        // Stores the literal text (null) as the last update date, the same text updateShopList
        // sends as its date; the next updateLandingFragment passes it to the data service.
        con.setLastUpdateDate("(null)");
        con.setCurrentShop(responce.getShopId(), responce.getShop_locale(), responce.getShopName(), responce.getShopIcon());
        con.setShopBackround(responce.getBackgroundImage());
        con.setLastLanguage(responce.getShop_locale());
        Configuration conf = new Configuration(this);
        conf.setFirstTimeRunning(false);
        try {
            Configuration conf1 = new Configuration(this);
            if (!conf1.getCurrentShopName().equals("NULL")) {
                getButton(R.id.shopSelection).setText(Html.fromHtml(conf1.getCurrentShopName()));
                ImageTag tag = imageTagFactory.build(conf1.getCurrentShopImage(), this);
                getImageView(R.id.shopicon).setTag(tag);
                TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.shopicon));
            }

        } catch (Exception e) {
        }
        // When visible, rebuilds the landing screen and starts a data load for the new shop.
        // Otherwise it drops the tracked parents and restarts this activity to the top, so the
        // user lands on the new shop's home screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (landingAcivityVisible) {
                        if (landingPageFragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(landingPageFragment).commit();
                        }

                        setupView();
                        updateLandingFragment();
                    } else {

                        parentsActvity.clear();
                        Intent intent = new Intent(ContentActivity.this, ContentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Keeps the locale for the shop dialog that follows, then loads the shop list.
     */
    @Override
    public void onSelectLocationDialogueListner(boolean allowLocation, String countryCode, String locale) {
        localeFromLocation = locale;
        onSelectCountry(allowLocation, countryCode, locale);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    /**
     * A response with shops saves them locally and opens the shop dialog with the remembered
     * locale. A response with a null list does nothing, and a null response shows a server error.
     */
    @Override
    public void onShopLoadCompletedListner(LandingShopResponceDAO shopListResponce) {
        if (shopListResponce != null) {
            if (shopListResponce.getShopList() != null) {
                DatabaseQueryHelper.saveShopData(shopListResponce.getShopList(),getHelperIFLocaleNotSet());
                FileUtil.createDialogueShopSelection(this, this, shopListResponce.getShopList(), this, imageTagFactory,localeFromLocation);
            }
        } else {
            FileUtil.CustomDialog(this, "Error", this.getString(R.string.internel_server_error_string));
        }

    }

    @Override
    public void popoverViewWillShow(PopoverView view) {

    }

    @Override
    public void popoverViewDidShow(PopoverView view) {

    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {

    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {

    }

    /**
     * Makes shopId the current shop with the given row's locale, name and icon, and sets
     * isShopChangedFromPinBoardItem, which onResume reads after a pinboard closes to rebuild the
     * landing screen. The toolbar update casts context to ActivityWithToolbar; a name equal to
     * NULL skips it, and any failure there is ignored.
     */
    public void changeShop(LandingShopSelectionDAO shop, Context context, Long shopId) {
        Configuration con = new Configuration(context);
        con.setLastLanguage(shop.getShop_locale());
        con.setCurrentShop(shopId, shop.getShop_locale(), shop.getShopName(), shop.getShopIcon());
        Configuration.isShopChangedFromPinBoardItem = true;
        try {
            if (!shop.getShopName().equals("NULL")) {
                ((ActivityWithToolbar) context).getButton(R.id.shopSelection).setText(Html.fromHtml(shop.getShopName()));
                ImageTag tag = imageTagFactory.build(con.getCurrentShopImage(), context);
                ((ActivityWithToolbar) context).getImageView(R.id.shopicon).setTag(tag);
                TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.shopicon));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches to the shop named in a link only when an id was found and it differs from the
     * current one. The row is read from the local database by id, and an unknown id leaves the
     * current shop in place.
     */
    private void changeShopUI(Long shopIdfromlink) {
        try {
            if (shopIdfromlink != null && shopIdfromlink != new Configuration(this).getCurrentShopId()) {
                shop = getHelper().getShopItemDao().queryForId(shopIdfromlink);
                if (shop != null) {
                    changeShop(shop, this, shopIdfromlink);
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Handles a link delivered to the running activity. It stores the new extras, replaces the
     * landing fragment, then parses the path by slash position as onCreate does for long paths.
     * Type query parameters are not consulted here, and missing extras are ignored.
     */
    @Override
    protected void onNewIntent(Intent intentsend) {
        super.onNewIntent(intentsend);
        try {
            String action = intentsend.getExtras().getString("extra_action");
            actionFromActivity = action;
            uriFromActivity = intentsend.getExtras().getString("extra_uri_intent");
            if (action != null) {
                if (Intent.ACTION_VIEW.equals(action) || action.contains("com.facebook.application")) {
                    try {
                        // The old landing fragment is removed first, because setupView adds a new
                        // one rather than replacing it.
                        if (landingPageFragment != null) {
                            getSupportFragmentManager().beginTransaction().remove(landingPageFragment).commit();
                        }
                        setupView();
                        String contentIdKey = uriFromActivity;
                        //Seek for last slash
                        String contentId = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
                        String referalEmail = null;
                        Long shopIdfromlink = null;
                        // Same slash walk as in onCreate: the fifth path segment is the id, and a
                        // numeric last segment is the shop id.
                        if (!contentIdKey.contains("pinboard")) {
                            ArrayList<Integer> indexList = new ArrayList<Integer>();
                            int index = 1;
                            while (index >= 0) {
                                index = contentIdKey.indexOf("/", index + 1);
                                indexList.add(index);
                            }
                            //Seek for 7 slash
                            contentId = contentIdKey.substring(indexList.get(6) + 1, indexList.get(7));
                            try {
                                shopIdfromlink = Long.parseLong(contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length()));
                            } catch (Exception ex) {
                            }
                        } else if (!contentIdKey.contains("pinboard/user/")) {
                            ArrayList<Integer> indexList = new ArrayList<Integer>();
                            int index = 1;
                            while (index >= 0) {
                                index = contentIdKey.indexOf("/", index + 1);
                                indexList.add(index);
                            }
                            referalEmail = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
                            contentId = contentIdKey.substring(indexList.get(6) + 1, indexList.get(7));
                        }
                        // Routes in the order region, place, event, hotel; anything else opens a
                        // user pinboard, with the referral email when the link was a pinboard
                        // link.
                        if (contentIdKey.contains("region")) {
                            //Change shop by external hyperlink
                            changeShopUI(shopIdfromlink);
                            //Save last landing action to configuration
                            try {
                                Configuration conf = new Configuration(this);
                                conf.setLastSearchText("");
                                conf.setLastSearchPid(Long.valueOf(contentId));
                                conf.setIsCurrentLocation(false);
                            } catch (Exception ex) {
                            }
                            //Launch fragment
                            showRegionOfferDetailFragmentContent(Long.valueOf(contentId), false);
                        } else if (contentIdKey.contains("place")) {
                            //Change shop by external hyperlink
                            changeShopUI(shopIdfromlink);
                            //Launch fragment
                            showPlacesDetailFragmentContent(contentId, null, false);
                        } else if (contentIdKey.contains("event")) {
                            //Change shop by external hyperlink
                            changeShopUI(shopIdfromlink);
                            //Launch fragment
                            showEventDetailFragmentContent(contentId, null, false);
                        } else if (contentIdKey.contains("hotel")) {
                            //Change shop by external hyperlink
                            changeShopUI(shopIdfromlink);
                            Configuration conf = new Configuration(this);
                            showofferDescriptionContent(Long.valueOf(contentId), Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),
                                    Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
                         } else {
                            //Check if its other user
                            String regexStr = "^[0-9]*$";
                            if (!contentId.trim().matches(regexStr)) {
                                showOtherUserContent("", contentId, referalEmail);
                            } else {
                                showOtherUserContent("", contentId, referalEmail);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Opens the database off the UI thread behind a progress dialog. Then, on the UI thread, it
     * routes any view link by path, ends first-run mode, hides the keyboard and starts a landing
     * data load.
     */
    public class InitialLoaderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Assigned on the background thread; code reading the static field sees null until
            // this has run.
            databaseHelper = new DatabaseHelper(ContentActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            hideProgressDialog();
            if (actionFromActivity != null) {
                if (Intent.ACTION_VIEW.equals(actionFromActivity) || actionFromActivity.contains("com.facebook.application")) {
                    try {
                        setupView();
                        String contentIdKey = uriFromActivity;
                        String contentId = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
                        String referalEmail = null;
                        // Same path parsing as in onCreate, except that the shop from the link is
                        // not applied.
                        if (!contentIdKey.contains("pinboard")) {
                            ArrayList<Integer> indexList = new ArrayList<Integer>();
                            int index = 1;
                            while (index >= 0) {
                                index = contentIdKey.indexOf("/", index + 1);
                                indexList.add(index);
                            }
                            //Seek for 7 slash
                            contentId = contentIdKey.substring(indexList.get(6) + 1, indexList.get(7));
                            Long shopIdfromlink = null;
                            try {
                                shopIdfromlink = Long.parseLong(contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length()));
                            } catch (Exception ex) {
                            }
                        } else if (!contentIdKey.contains("pinboard/user/")) {
                            ArrayList<Integer> indexList = new ArrayList<Integer>();
                            int index = 1;
                            while (index >= 0) {
                                index = contentIdKey.indexOf("/", index + 1);
                                indexList.add(index);
                            }
                            referalEmail = contentIdKey.substring(contentIdKey.lastIndexOf("/") + 1, contentIdKey.length());
                            contentId = contentIdKey.substring(indexList.get(6) + 1, indexList.get(7));
                        }
                        if (contentIdKey.contains("region")) {
                            try {
                                Configuration conf = new Configuration(ContentActivity.this);
                                conf.setLastSearchText("");
                                conf.setLastSearchPid(Long.valueOf(contentId));
                                conf.setIsCurrentLocation(false);
                            } catch (Exception ex) {
                            }
                            showRegionOfferDetailFragmentContent(Long.valueOf(contentId), false);
                        } else if (contentIdKey.contains("place")) {
                            showPlacesDetailFragmentContent(contentId, null, false);
                        } else if (contentIdKey.contains("event")) {
                            showEventDetailFragmentContent(contentId, null, false);
                        } else if (contentIdKey.contains("hotel")) {
                            Configuration conf = new Configuration(ContentActivity.this);
                            showofferDescriptionContent(Long.valueOf(contentId), Configuration.stringToDate(new Date(Configuration.getStartDate().get(0))),
                                    Configuration.stringToDate(new Date(Configuration.getStartDate().get(1))), false);
                        } else {
                            String regexStr = "^[0-9]*$";
                            if (!contentId.trim().matches(regexStr)) {
                                showOtherUserContent("", contentId, referalEmail);
                            } else {
                                showOtherUserContent("", contentId, referalEmail);
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    setupView();
                }
            } else {
                setupView();
            }


            // First-run mode ends here whether or not a link was routed, even when routing threw,
            // because the catch above is empty.
            Configuration conf = new Configuration(ContentActivity.this);
            conf.setFirstTimeRunning(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            updateLandingFragment();


        }

    }


}
