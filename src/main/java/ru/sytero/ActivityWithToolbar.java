/*
 * Adds a bottom toolbar to the screens built on the pinboard activity: it finds the toolbar
 * buttons, publishes them through static fields and Configuration, shows an offline label when
 * there is no network, and keeps the stay dates taken from Configuration or set to today and
 * tomorrow. Content screens pass in what to share through sendEmailContent,
 * sendWebPageEmailContent, sendAttachementContent and the listener callbacks registered in
 * onCreate. The share, pinboard and shop menus all route their clicks to onItemClick, which reads
 * those stored fields. So the content setters must run before a menu item is clicked. Background
 * tasks write a web view snapshot or a downloaded image to storage, then open an email, Twitter or
 * mailto intent on the UI thread.
 */
package ru.sytero;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.belneza.CaldroidListener;
import com.novoda.imageloader.core.model.ImageTag;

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

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.database.model.LandmarkRegionDAO;
import ru.sytero.database.model.Region;
import ru.sytero.database.model.SearchDAO;
import ru.sytero.dialog.LoginFragmentDialogue;
import ru.sytero.fragments.ToolbarFragment;
import ru.sytero.interfaces.PososockInterface;
import ru.sytero.utils.FileUtil;

public class ActivityWithToolbar extends ActivityWithPinboard implements PososockInterface.OnSearchClickListner, PososockInterface.OnSearchCompletedListner
        , PososockInterface.OnSelectDialogueItemListner, PososockInterface.OnWebViewLoadListner, PososockInterface.OnEmailSendingTextListner, QuickActionCategory.OnActionItemClickListener
        , PososockInterface.OnShowRegionLoadListner, PososockInterface.OnIconClicked {

    /**
     * These are static, so each new screen of this type replaces the references set by the
     * previous one in initSearchBox.
     */
    public static Button eventButton, shareButton;

    /**
     * The content fragment that a recreated screen gets back from its saved state, or null on a
     * first start. The recreated screen then takes over the entry of the instance it replaces in
     * ContentActivity.parentsActvity.
     */
    protected android.support.v4.app.Fragment restoredContent(Bundle savedInstanceState) {
        // The fragment is looked up only when there is saved state. On a first start the method
        // returns null and leaves the list alone.
        android.support.v4.app.Fragment restored = savedInstanceState != null
                ? getSupportFragmentManager().findFragmentById(R.id.contentFrame) : null;
        // The size check keeps an empty list from being touched. Only the last entry is dropped,
        // because it belongs to the instance this one replaces.
        if (restored != null && ContentActivity.parentsActvity.size() > 0)
            ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() - 1);
        return restored;
    }
    public static Button AddtoPinBoard;
    public static Button mapView;
    public static Button reader;
    public static Button webpageToPinBoard;
    public static TextView netWorkStatuslable;
    public static boolean isWebviewEmail = false;
    List<SearchDAO> itemList = new ArrayList<SearchDAO>();
    List<LandingShopSelectionDAO> listOfShop;
    ArrayList<HashMap<String, String>> productList;
    QuickActionCategory quickActionBottom;
    String emailconTenturlOfScreen;
    String emailconTentimageToShare;
    String emailconTentdescriptionToShare;
    CaldroidListener listener;
    Bundle state = null;
    String subjectLine = "";
    String token = "";
    private WebView attachWeb;
    private String attachedSubject = "";
    /**
     * Starts at 0 and is handed out through getPID.
     */
    private Long searchedPID = 0l;
    /**
     * Filled by initSearchBox and formatted for display by getArrivalDateText and
     * getDepartureDateText.
     */
    private Date startDateToSave = null,
            endDateToSave = null;
    private String contentToShare;
    private Configuration conf;
    private String readerImage = null,
            readerdescription = null,
            readerTitle = null,
            regionImage = null,
            regionLink = "",
            regionLongDescription = "",
            regionTitle = null;
    /**
     * isRegion picks region data over reader data in sendEmail and the PDF mail. isWebview picks
     * the web page email over the content email. pinboardShare and shrareMenu tell onItemClick
     * which menu was opened.
     */
    private boolean isRegion = true,
            isWebview = false,
            pinboardShare = false,
            shrareMenu = false;
    private Button refreshWebView;
    /**
     * Set by onWebViewLoadListner only when it gets both a web view and a region. sendEmailWithPdf
     * snapshots this view.
     */
    private WebView webviewToRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar);
        ViewGroup topLayout = (ViewGroup) findViewById(R.id.mainContent);
        topLayout.requestTransparentRegion(topLayout);
        state = savedInstanceState;
        // conf has to exist before initSearchBox runs, because that method reads the current shop
        // from it.
        conf = new Configuration(this);
        // These listener slots are static on Configuration, so the instance created most recently
        // receives the callbacks.
        Configuration.onLoadWebView = this;
        Configuration.onEmailSendingListner = this;
        Configuration.regionLoadListner = this;

        initSearchBox();
    }

    /**
     * Chooses the region image when the last data came from a region and the reader image
     * otherwise. It then starts the task that downloads the image and opens a Twitter share.
     */
    public void sendEmail() {
        String Image;
        if (isRegion) {
            Image = regionImage;
        } else {
            Image = readerImage;
        }
        new LongOperation(Image, true).execute();

    }

    public void sendEmailWithPdf() {
        new LongOperationEmailWithPdf(webviewToRefresh, true).execute();
    }

    @Override
    protected void onResume() {
        try {

            Configuration.READER_VIEW = reader;
            Configuration.WEB_VIEW = refreshWebView;
            Configuration.MAP_VIEW = mapView;
            Configuration.TOOLBAR = ((ToolbarFragment)
                    getSupportFragmentManager().findFragmentById(R.id.toolbarFragment)).
                    getRelativeLayout(R.id.bottomToolBar);
            // If the lookup fails, netWorkStatuslable keeps whatever static value it had before,
            // which may come from another screen.
            try {

                netWorkStatuslable = getTextView(R.id.tv_offlineStatus);
            } catch (Exception e) {
            }
            if (!FileUtil.isNetworkAvailable(this)) {
                netWorkStatuslable.setVisibility(View.VISIBLE);
            } else {

                netWorkStatuslable.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }


        super.onResume();
    }

    /**
     * Code for search box.
     */
    private void initSearchBox() {
        try {

            netWorkStatuslable = getTextView(R.id.tv_offlineStatus);

            if (!FileUtil.isNetworkAvailable(this)) {


                netWorkStatuslable.setVisibility(View.VISIBLE);
            } else {

                netWorkStatuslable.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }
        shareButton = (Button) findViewById(R.id.shareButton);
        AddtoPinBoard = (Button) findViewById(R.id.AddToPinBoard);
        webpageToPinBoard = (Button) findViewById(R.id.webpageToPinBoard);
        mapView = (Button) findViewById(R.id.mapViewBtn);
        Configuration.setCopyInfoButton(getButton(R.id.btn_copyRight));

        eventButton = (Button) findViewById(R.id.eventButton);
        reader = (Button) findViewById(R.id.readerView);
        refreshWebView = (Button) findViewById(R.id.refreshWebView);
        Configuration.READER_VIEW = reader;
        Configuration.WEB_VIEW = refreshWebView;
        Configuration.MAP_VIEW = mapView;
        Configuration.setShopButton(getButton(R.id.shopSelection));
        Configuration.setShopImage(getImageView(R.id.shopicon));


        try {
            // The stored name "NULL" means no shop has been chosen, and the button then keeps its
            // layout text. Any exception, such as a null name, is swallowed and the shop display
            // stays unchanged.
            if (!conf.getCurrentShopName().equals("NULL")) {
                getButton(R.id.shopSelection).setText(Html.fromHtml(conf.getCurrentShopName()));
                // The icon address is wrapped in an ImageTag on the view, and the image loader
                // fills the view from that tag.
                ImageTag tag = imageTagFactory.build(conf.getCurrentShopImage(), this);
                getImageView(R.id.shopicon).setTag(tag);
                TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.shopicon));
            }
        } catch (Exception e) {
        }

        // When the list is empty or its first entry is 0, the dates fall back to now and the same
        // time tomorrow. Otherwise entry 0 is the start and entry 1 the end, both in milliseconds
        // since the epoch.
        if (Configuration.getStartDate().size() > 0) {

            if (Configuration.getStartDate().get(0) != 0) {

                Long l = Configuration.getStartDate().get(0);
                startDateToSave = new Date(l);
                l = Configuration.getStartDate().get(1);
                endDateToSave = new Date(l);
            } else {
                // Adding one DATE keeps the time of day. For example, 10:00 today gives an end of
                // 10:00 tomorrow.
                Calendar cal = Calendar.getInstance();
                startDateToSave = cal.getTime();
                cal.add(Calendar.DATE, 1);
                endDateToSave = cal.getTime();
            }
        } else {
            Calendar cal = Calendar.getInstance();
            startDateToSave = cal.getTime();
            cal.add(Calendar.DATE, 1);
            endDateToSave = cal.getTime();

        }
    }

    protected Long getPID() {
        return searchedPID;
    }

    protected String getArrivalDateText() {

        // Both date getters format through Configuration.stringToDate and return the values set in
        // initSearchBox.
        return Configuration.stringToDate(startDateToSave);
    }

    protected String getDepartureDateText() {
        return Configuration.stringToDate(endDateToSave);
    }


    // On Minimize Button Click
    public void onMinimizeClicked(View v) {

    }

    // On Maximize Button Click
    public void onMaximizeClicked(View v) {
        // Reopens the pinboard bar through the method inherited from ActivityWithPinboard.
        setPinbar();
    }

    @Override
    public void onSearchCompletedListner(List<LandmarkRegionDAO> respoce) {

    }

    @Override
    public void onSelectDialogueItemListner(Long pId) {

    }

    @Override
    public void onWebViewLoadListner(WebView webView, Region region) {
        if (webView != null && region != null) {

            webviewToRefresh = webView;
            isWebviewEmail = true;
        } else
            isWebviewEmail = false;
    }

    /**
     * Listner to get attachment text
     *
     * @param emailconTent email content as string
     */
    @Override
    public void onEmailSendingTextListner(String emailconTent) {

        // LongOperationEmailWithPdf later puts this text into the guide link of the mailto body.
        contentToShare = emailconTent;
    }


    public void showShareMenu(final View view) {

        // All three items share action id 1, so onItemClick tells them apart only by their
        // position. The listener is attached after show, and the menu calls it on click.
        quickActionBottom = new QuickActionCategory(this, 1);

        // This flag stays set until a shop or pinboard menu is opened, so later item clicks keep
        // going to the share branch.
        shrareMenu = true;
        view.setFocusable(true);
        ActionItem facebookItem = new ActionItem(1, getString(R.string.facebook_tlt),
                getResources().getDrawable(R.drawable.facebook), 0);
        ActionItem twitterItem = new ActionItem(1, getString(R.string.twitter_tlt),
                getResources().getDrawable(R.drawable.twitter), 0);
        ActionItem emailItem = new ActionItem(1, getString(R.string.emailshare_tlt),
                getResources().getDrawable(R.drawable.email), 0);
        quickActionBottom.addActionItemBottom(emailItem, null);
        quickActionBottom.addActionItemBottom(facebookItem, null);
        quickActionBottom.addActionItemBottom(twitterItem, null);

        quickActionBottom.show(view);

        quickActionBottom.setOnActionItemClickListener(this);

    }

    public void showPinboardShareMenu(final View view) {
        // A saved user id of "NULL" means nobody is logged in. In that case a yes/no dialog with
        // the login prompt is shown instead of the menu.
        if (!(new Configuration(this)).getUserIdSaved().equals("NULL")) {

            // Items are added in the order email, Facebook, Twitter, copy, which gives positions 0
            // to 3 in the pinboard branch of onItemClick.
            quickActionBottom = new QuickActionCategory(this, 1);

            pinboardShare = true;
            shrareMenu = false;
            view.setFocusable(true);
            ActionItem facebookItem = new ActionItem(1, getString(R.string.facebook_tlt),
                    getResources().getDrawable(R.drawable.facebook), 0);
            ActionItem twitterItem = new ActionItem(1, getString(R.string.twitter_tlt),
                    getResources().getDrawable(R.drawable.twitter), 0);
            ActionItem emailItem = new ActionItem(1, getString(R.string.emailshare_tlt),
                    getResources().getDrawable(R.drawable.email), 0);
            ActionItem copyUrl = new ActionItem(1, getString(R.string.copy),
                    getResources().getDrawable(R.drawable.copy), 0);

            // Add Action Item to bottom Of QuickActionCategory
            quickActionBottom.addActionItemBottom(emailItem, null);
            quickActionBottom.addActionItemBottom(facebookItem, null);
            quickActionBottom.addActionItemBottom(twitterItem, null);
            quickActionBottom.addActionItemBottom(copyUrl, null);

            quickActionBottom.show(view);

            quickActionBottom.setOnActionItemClickListener(this);
        } else
            FileUtil.showYesNoDialog(ActivityWithToolbar.this, "", getString(R.string.loginalrt), false, this);

    }


    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")

    @Override
    public void onItemClick(QuickActionCategory source, int pos, int actionId) {
        // A single listener serves three menus, told apart by flags. shrareMenu is checked first;
        // it is set by showShareMenu and cleared by the shop and pinboard menus. pinboardShare is cleared
        // after every click (see the end of this method). When neither flag is set, the click is
        // read as a shop choice.
        if (shrareMenu) {
            // Positions follow the add order in showShareMenu: 0 email, 1 Facebook, 2 Twitter.
            switch (pos) {
                case 0:
                    // isWebview is false after sendEmailContent and true after
                    // sendWebPageEmailContent. Both paths take the snapshot on the UI thread, and
                    // both use the web view and subject passed to sendAttachementContent. An
                    // OutOfMemoryError is logged. Any other exception is dropped silently, so no
                    // email is opened.
                    if (!isWebview)
                        try {
                            FileUtil.takeSnapOfWebviewEmail(attachWeb, attachedSubject.trim());
                            sendEmailBody();

                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    else
                        try {
                            FileUtil.takeSnapOfWebviewPage(attachWeb, attachedSubject);
                            sendWebPage();
                        } catch(Exception e){}

                    break;

                case 2:
                    // Downloads the content image in the background and then opens the Twitter
                    // share.
                    new LongOperation(emailconTentimageToShare, false).execute();
                    break;

                case 1:
                    publishMessage();
                    break;
            }

        } else if (pinboardShare) {
            // The display name is entry 2 and entry 3 of the registered user info joined by a
            // space, for example "First Last". When entry 2 is "NULL", the saved email is used
            // instead. On any exception the name stays empty.
            Configuration pinboardConf = new Configuration(this);
            String userName = "";
            try {
                if (!pinboardConf.getUserRegisteredUserInfo().get(2).equals("NULL"))
                    userName = pinboardConf.getUserRegisteredUserInfo().get(2) + " " + pinboardConf.getUserRegisteredUserInfo().get(3);
                else
                    userName = pinboardConf.getUserEmailSaved();
            } catch (Exception e) {
            }
            switch (pos) {
                case 0:
                    String message = getString(R.string.email_msg2);
                    // The template's LOGGEDUSER, MESSAGETEXT, PINBOARDURL and URLTEXT markers are
                    // replaced in turn. The link text becomes, for example, "First Last's "
                    // followed by the profile string. The pinboard link ends with the saved email
                    // of the user.
                    String messageTosend = getString(R.string.email_message).replace("LOGGEDUSER", userName).replace("MESSAGETEXT", message);
                    messageTosend = messageTosend.replace("PINBOARDURL", "https://share.example/api/v3/share/pinboard/user/" + pinboardConf.getUserEmailSaved().toString());
                    messageTosend = messageTosend.replace("URLTEXT", userName + "'s " + getString(R.string.email_profile));
                    onEmailClicked(messageTosend, pinboardConf.getUserEmailSaved().toString());
                    break;

                case 1:
                    onFacebookClicked("https://share.example/api/v3/share/pinboard/user/" + pinboardConf.getUserEmailSaved(), pinboardConf.getUserEmailSaved().toString());
                    break;

                case 2:
                    // The profile image is taken from the image loader's file cache. If that
                    // fails, null is passed to the Twitter share.
                    File fileToSend1 = null;

                    try {
                        fileToSend1 = TravelApplication.getImageLoader().getFileManager().getFile(pinboardConf.getProfileImage());
                    } catch (Exception e) {
                    }
                    onTwitterWithImageClicked("https://share.example/api/v3/share/pinboard/user/" + pinboardConf.getUserEmailSaved().toString(), userName, fileToSend1);

                    break;
                case 3:
                    try {
                        // Before Honeycomb only the text ClipboardManager exists. Newer versions
                        // use ClipData, with the link serving as both the label and the text.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText("https://share.example/api/v3/share/pinboard/user/" + pinboardConf.getUserEmailSaved().toString());
                        } else {
                            android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("https://share.example/api/v3/share/pinboard/user/" + pinboardConf.getUserEmailSaved().toString(), "https://share.example/api/v3/share/pinboard/user/" + pinboardConf.getUserEmailSaved().toString());
                            cm.setPrimaryClip(clip);
                        }
                    } catch (Exception e) {
                    }
            }

        } else {
            // pos indexes listOfShop, which shopBtnClick or shopBtnFilterClick filled in the same
            // order as the menu items. Both back stack lists are reset before the content activity
            // is told about the new shop.
            getButton(R.id.shopSelection).setText(listOfShop.get(pos).getShopName());
            ImageTag tag = imageTagFactory.build(listOfShop.get(pos).getShopIcon(), this);
            getImageView(R.id.shopicon).setTag(tag);
            Configuration.BACKSTACK_ENTRIES = new ArrayList<String>();
            Configuration.BACKSTACK_ENTRIES_ICON = new ArrayList<>();
            TravelApplication.getImageLoader().getLoader().load(getImageView(R.id.shopicon));
            ((ContentActivity) ContentActivity.contentActivityRef).onSelectLanguageDialogueItemListner(listOfShop.get(pos));
        }
        // Cleared after every click in every branch, so the pinboard branch is taken only for the
        // click that follows showPinboardShareMenu.
        pinboardShare = false;
    }

    private void publishMessage() {
        // The screen address and image are each passed twice, in the order the Facebook share
        // method takes them.
        onFacebookshare(subjectLine, emailconTenturlOfScreen, emailconTentimageToShare, emailconTenturlOfScreen, emailconTentimageToShare);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private File storagePathFile;

    /**
     * Save Image in file
     *
     * @param url
     * @throws java.io.IOException
     */
    private void saveImageToSdCard(String url, String nameOFImage) throws IOException {
        URL imageUrl = null;
        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        InputStream in = null;
        try {
            in = imageUrl.openStream();
            File storagePath = Environment.getExternalStorageDirectory();
            storagePathFile = new File(storagePath, nameOFImage + ".png");
            OutputStream output = new FileOutputStream(storagePathFile);
            try {
                // Copies in 1024-byte chunks until read returns -1. The output stream is closed in
                // the inner finally even when a write fails, and the input stream in the outer
                // one.
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = in.read(buffer, 0, buffer.length)) >= 0) {
                    output.write(buffer, 0, bytesRead);
                }
            } finally {
                output.close();
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Shows the progress dialog, downloads the image in the background, and then on the UI thread
     * shares the subject, the screen link and the image with the first Twitter activity found.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        String url = "";

        LongOperation(String urlsend, boolean email) {
            url = urlsend;

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A failed download is logged and clears the saved file, so onPostExecute does not
                // attach a file left from an earlier share.
                saveImageToSdCard(url, subjectLine.replaceAll(" ", ""));
            } catch (IOException e) {
                storagePathFile = null;
                e.printStackTrace();
            } catch (Exception e) {
                storagePathFile = null;
                e.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            Uri screenshotUri = null;
            try {
                // Uri.fromFile throws on a null file, and the catch leaves screenshotUri null. The
                // tweet then carries only text and the link.
                screenshotUri = Uri.fromFile(storagePathFile);
            } catch (Exception e) {
            }
            try {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                // Handlers of text/html sends are searched for an activity class whose name
                // contains the Twitter package prefix. The explicit intent built for it uses
                // text/plain, with the subject, two spaces, a newline and then the screen address.
                List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(intent, 0);
                boolean available = false;
                for (int i = 0, l = activityList.size(); i < l; i++) {
                    ResolveInfo app = activityList.get(i);

                    if (app.activityInfo.name.contains("com.twitter")) {
                        available = true;
                        final ActivityInfo activity = app.activityInfo;
                        ComponentName name = new ComponentName(activity.applicationInfo.packageName,
                                activity.name);
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setComponent(name);
                        intent2.setType("text/plain");
                        String tweet = subjectLine;
                        intent2.putExtra(Intent.EXTRA_TEXT, tweet + "  \n" + emailconTenturlOfScreen);

                        try {
                            intent2.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        } catch (Exception e) {
                        }
                        startActivity(intent2);
                        // Only the first matching activity is started.
                        break;
                    }
                }
                // No Twitter client installed: open its store page instead
                if (!available)
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.twitter.android")));

            } catch (ActivityNotFoundException anfe) {
                // Reached when neither Twitter nor a market app can take the intent. It is only
                // logged.
                Log.i("", "no twitter native", anfe);
            } catch (Exception e) {
                e.printStackTrace();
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

    @Override
    public void onShowRegionLoadListner(String regionImage, String regionLink, String regionTitle, String regionLongdes, Region region) {
        // Stores the region data that sendEmail and the PDF mail read when isRegion is set.
        isRegion = true;
        this.regionImage = regionImage;
        this.regionLink = regionLink;
        this.regionTitle = regionTitle;
        this.regionLongDescription = regionLongdes;
    }

    public void shareContent(View view) {
        // View click handler that opens the share menu.
        showShareMenu(view);
    }

    public void sendTicketViaMail(View view) {
    }

    /**
     * On Shops button click, shops available to show.
     */
    public void shopBtnClick(View v) {
        try {
            shrareMenu = false;
            pinboardShare = false;
            QuickActionCategory quickActionBottom = new QuickActionCategory(this, 1);
            listOfShop = new ArrayList<LandingShopSelectionDAO>();
            try {
                listOfShop = getHelper().getShopItemDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            String nameOfShop = "";
            ActionItem shopItem;

            for (int i = 0; i < listOfShop.size(); i++) {
                nameOfShop = listOfShop.get(i).getShopName();
                // A name longer than 16 characters is cut to its first 14, followed by two dots. A
                // name of exactly 16 characters is kept whole. Either way a fixed marker and the
                // shop icon value are appended.
                if (nameOfShop.length() > 16)
                    nameOfShop = nameOfShop.substring(0, 14) + "..IMGPOSOSHOK" + listOfShop.get(i).getShopIcon();
                else
                    nameOfShop = nameOfShop + "IMGPOSOSHOK" + listOfShop.get(i).getShopIcon();

                int actionId = 1;
                // The current shop gets a different action id from the other shops, which all use
                // 1.
                if (conf.getCurrentShopId() == listOfShop.get(i).getShopId())
                    actionId = 11111;
                shopItem = new ActionItem(actionId, nameOfShop, getResources().getDrawable(R.drawable.dummy_poi), 0);

                // Add Action Item to bottom Of QuickActionCategory
                quickActionBottom.addActionItemBottom(shopItem, null);

            }
            quickActionBottom.show(getImageView(R.id.shopicon));
            quickActionBottom.setOnActionItemClickListener(this);
        } catch (Exception e) {

        }
    }

    /**
     * Same as shopBtnClick, except that the menu is anchored on the clicked view rather than the
     * shop icon.
     */
    public void shopBtnFilterClick(View v) {
        try {
            shrareMenu = false;
            pinboardShare = false;
            QuickActionCategory quickActionBottom = new QuickActionCategory(this, 1);
            listOfShop = new ArrayList<LandingShopSelectionDAO>();
            try {
                listOfShop = getHelper().getShopItemDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            String nameOfShop = "";
            ActionItem shopItem;

            for (int i = 0; i < listOfShop.size(); i++) {
                nameOfShop = listOfShop.get(i).getShopName();
                if (nameOfShop.length() > 16)
                    nameOfShop = nameOfShop.substring(0, 14) + "..IMGPOSOSHOK" + listOfShop.get(i).getShopIcon();
                else
                    nameOfShop = nameOfShop + "IMGPOSOSHOK" + listOfShop.get(i).getShopIcon();

                int actionId = 1;
                if (conf.getCurrentShopId() == listOfShop.get(i).getShopId())
                    actionId = 11111;
                shopItem = new ActionItem(actionId, nameOfShop, getResources().getDrawable(R.drawable.dummy_poi), 0);

                // Add Action Item to bottom Of QuickActionCategory
                quickActionBottom.addActionItemBottom(shopItem, null);

            }
            quickActionBottom.show(v);
            quickActionBottom.setOnActionItemClickListener(this);
        } catch (Exception e) {

        }
    }


    public void sendEmailContent(String emailconTent, String tilteofContent, String emailconTenturlOfScreen, String emailconTentimageToShare, String emailconTentdescriptionToShare) {
        // Selects the content email path in onItemClick and stores the link, image and description
        // that the Twitter and Facebook shares read.
        isWebview = false;
        this.emailconTenturlOfScreen = emailconTenturlOfScreen;
        this.emailconTentimageToShare = emailconTentimageToShare;
        this.emailconTentdescriptionToShare = emailconTentdescriptionToShare;
        this.subjectLine = tilteofContent;
    }

    public void sendAttachementContent(WebView webView, String tilteofContent) {
        // Stores the web view and title that onItemClick and WebviewsendEmailwithAttach snapshot
        // before emailing.
        attachWeb = webView;
        attachedSubject = tilteofContent;
    }

    public void sendWebPageEmailContent(String tilteofContent, String emailconTenturlOfScreen) {
        // Selects the web page email path. Clearing the image means a Twitter share cannot
        // download anything: the URL fails, the saved file is cleared, and the tweet carries only
        // text and the link.
        isWebview = true;
        this.emailconTenturlOfScreen = emailconTenturlOfScreen;
        this.emailconTentimageToShare = "";
        this.emailconTentdescriptionToShare = "";
        this.subjectLine = tilteofContent;
    }

    /**Send Content as an email with icon, subject and URL
     */
    private void sendEmailBody() {
        try{
            // The body drops the "Sytero: " prefix, but the subject keeps it.
            String heading = subjectLine.replace("Sytero: ", "");
        // The sentence is made of the mail body strings around the heading, followed by the user
        // detail from FileUtil and a full stop.
        String contenttolongForDescription = getString(R.string.mail_body) + " " + heading + getString(R.string.mail_body2)
                + " " + FileUtil.getUserDetail(this) + ".";
        // Html.fromHtml turns this markup into styled text for EXTRA_TEXT. The label string
        // resources take format arguments that open and close each link around their text.
        String html = "<html><div align=\"left\"><font color=\"#000000\" size=\"30px\">"
                + getString(R.string.hi_regard)
                + "</font><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                + contenttolongForDescription + "<br />" + "<br /></div>" +
                "<font color=\"#4a4a4a\" size=\"30px\"><b>" + getString(R.string.openapp_lable, "</b></font><a href=\"" + emailconTenturlOfScreen + "\">", "</a>") +
                "<br />" + "<br /><font color=\"#4a4a4a\" size=\"30px\"><b>" + getString(R.string.playstore_lable,
                "</b></font><a href=\"https://play.google.com/store/apps/details?id=ru.sytero\">") + "</a></b><br />" +
                "<br /><font color=\"#4a4a4a\" size=\"30px\"><b>" + getString(R.string.itune_lable,
                "</b></font><a href=\"https://itunes.apple.com/us/app/sytero-travel-guide/id903347283?ls=1&mt=8\">", "</a>") + "</div></html>";
        @SuppressWarnings("deprecation")
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");

            // The subject keeps the "Sytero: " prefix and gets a trailing space.
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectLine + " ");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(html));

        // Characters from the set | ? * < " : > + [ ] / ' become underscores, and spaces are
        // removed. For example, "Sytero: Red Square" gives Sytero_RedSquare.pdf. The file is
        // attached by path only; its existence is not checked here.
        String nameOFImage = subjectLine.trim().replaceAll("[|?*<\":>+\\[\\]/']", "_").replaceAll(" ", "");

            Uri path = Uri.parse("file://" + Configuration.SDCARD_PATH_PDF + "/" + nameOFImage + ".pdf");
            Log.v("FiletoAttach  ", "FiletoAttach:: " + "file://" + Configuration.SDCARD_PATH_PDF + "/" + nameOFImage + ".pdf");
            emailIntent.putExtra(Intent.EXTRA_STREAM, path);

        // Any exception while building or starting the intent is logged, and no chooser appears.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.emailshare_tlt)));
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    /**
     * Builds a short email with the heading and a link to the web page, and attaches the web page
     * PDF.
     */
    private void sendWebPage() {
        try{
            String heading = subjectLine.replace("Sytero: ", "");
            String html = "<html><div align=\"left\">"
                    + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                    + heading + "<br />" + "<br /></div>" +
                    "<font color=\"#4a4a4a\" size=\"30px\"><b></b></font>" +
                    "<br /><a href=\"" + emailconTenturlOfScreen + "\">" + emailconTenturlOfScreen + "</a></div></html>";
        @SuppressWarnings("deprecation")
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectLine + " ");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(html));

        String nameOFImage = subjectLine.trim().replaceAll("[|?*<\":>+\\[\\]/']", "_").replaceAll(" ", "");
            // The attachment uses a fixed file name rather than one built from the subject.
            Uri uri = Uri
                    .parse("file://" + Configuration.SDCARD_PATH_PDF + "/" + "Sytero_attachement" + ".pdf");

            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
    } catch (Exception e) {
        e.printStackTrace();
    }
}


    public void sendFeedBack(View view) {
        // ACTION_SENDTO with a mailto address opens an email app directly, with an empty subject
        // and body and no chooser. Nothing here catches a missing email app.
        Intent emailSend = new Intent(android.content.Intent.ACTION_SENDTO);
        emailSend.setType("text/plain");
        emailSend.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        emailSend.putExtra(android.content.Intent.EXTRA_TEXT, "");
        emailSend.setData(Uri.parse("mailto:contact@mail.example"));
        startActivity(emailSend);
    }

    /**
     * For onlu send Email
     */
    public void sendOnlyEmail() {

        // No snapshot is taken first. The email attaches whatever PDF is already at the expected
        // path.
        if (!isWebview)
            sendEmailBody();
        else
            sendWebPage();

    }


    /**
     * Snapshots attachWeb under attachedSubject off the UI thread, using the values from
     * sendAttachementContent. It then sends the web page email on the UI thread. The progress
     * dialog spans both steps.
     */
    class WebviewsendEmailwithAttach extends AsyncTask<String, Void, String> {
        WebView webViewImg = null;
        String emailString = "";

        WebviewsendEmailwithAttach(WebView webView, String EmailString) {
            webViewImg = webView;
            emailString = EmailString;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                FileUtil.takeSnapOfWebviewPage(attachWeb, attachedSubject);
            } catch (Exception e) {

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
     * Snapshots the constructor's web view under the trimmed string off the UI thread, then sends
     * the content email. An OutOfMemoryError is logged and the email is still sent.
     */
    class LongLoadsendEmailwithAttach extends AsyncTask<String, Void, String> {
        WebView webViewImg = null;
        String emailString = "";

        LongLoadsendEmailwithAttach(WebView webView, String EmailString) {
            webViewImg = webView;
            emailString = EmailString;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                FileUtil.takeSnapOfWebviewEmail(webViewImg, emailString.trim());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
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
     * Takes a snapshot of the given web view, then opens a mailto intent whose body holds the
     * guide link and the region or reader text as plain text.
     */
    private class LongOperationEmailWithPdf extends AsyncTask<String, Void, String> {
        WebView webViewImg = null;

        LongOperationEmailWithPdf(WebView webView, boolean email) {
            webViewImg = webView;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                FileUtil.takeSnapOfWebview(webViewImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            try {
                Intent iniIntent = new Intent(Intent.ACTION_VIEW);
                // contentToShare comes from onEmailSendingTextListner.
                String url = "" + " " + "<a href=\"https://guide.example/" + contentToShare + "\">https://guide.example/" + contentToShare + "</a><br><br>";
                String messageSend = "";
                // For a region, the body holds the title, the long description and the link,
                // separated by line breaks.
                if (isRegion)
                    messageSend = regionTitle + "  " + "<br>" + regionLongDescription + "<br><br>" + regionLink;
                else
                    messageSend = " " + "<br>" + "<div style=\"margin-left:20px; margin-top:20px;\"><div style=\"width:340px; float:left;\">" + "<img src=" + readerImage + " width=\"320px\" height=\"240px\"/>" + "</div>" + "<div>" + readerTitle + "<br><br>" + readerdescription + "</div></div>";
                // Both HTML parts are reduced to plain text by Html.fromHtml and then
                // percent-encoded, and the subject is fixed. Any exception in this step is
                // swallowed, so nothing opens.
                Uri uri = Uri.parse("mailto:" + "?subject=It's amazing.. have a look&body=" + Uri.encode(Html.fromHtml(url).toString() + Html.fromHtml(messageSend).toString()));
                iniIntent.setData(uri);
                // The path is given a file: scheme, like the attachments in sendEmailBody and
                // sendWebPage.
                Uri uriAttach = Uri.fromFile(new File(Configuration.SDCARD_PATH_PDF + "/" + subjectLine + ".pdf"));
                iniIntent.putExtra(Intent.EXTRA_STREAM, uriAttach);
                startActivity(iniIntent);
            } catch (Exception e) {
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

    @Override
    public void onIconClickedListner(boolean publicType) {
        // The login dialog opens under the tag "login" whatever value publicType has.
        FragmentManager fm = getSupportFragmentManager();

        LoginFragmentDialogue chooseAccountDialog = new LoginFragmentDialogue(false, null);
        chooseAccountDialog.show(fm, "login");
    }

}
