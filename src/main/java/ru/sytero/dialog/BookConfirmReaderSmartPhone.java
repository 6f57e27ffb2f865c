/*
 * Dialog fragment that shows a booking or description text as HTML in a WebView and lets the user
 * email it. The five-argument constructor supplies the text, title, link and status; the same
 * values are written to and read back from the saved-state Bundle so they survive recreation.
 * Tapping the email button first has FileUtil snapshot the WebView. It then builds an ACTION_SEND
 * intent with a subject, a body chosen by shortDescr, and a file URI for a PDF named after the
 * sanitized title. initImageLoader and createImageTagFactory prepare a shared image loader with a
 * 350x350 tag factory.
 */
package ru.sytero.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.utils.FileUtil;

public class BookConfirmReaderSmartPhone extends DialogFragment {

    private ImageView close;
    private WebView tv_info_detail2;
    private String imageUrl;
    private String previousDescription;
    /**
     * Defaults to "" so the equals checks in onCreateView do not fail after the no-argument
     * constructor when no state was restored.
     */
    private String shortDescr = "";
    private String nameTitle;
    private String emailLink;
    protected ImageManager imageManager;
    protected ImageTagFactory imageTagFactory;

    public BookConfirmReaderSmartPhone() {
    }

    public BookConfirmReaderSmartPhone(String previousDescription, String nameTitle, String image, String emailLink,
                                       String shortDescr) {
        Log.v("", "link:::" + emailLink);
        this.previousDescription = previousDescription;
        this.imageUrl = image;
        this.nameTitle = nameTitle;
        this.emailLink = emailLink;
        this.shortDescr = shortDescr;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android recreates fragments through the no-argument constructor, so after a restart
        // these fields come only from the Bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            previousDescription = savedInstanceState.getString("description");
            imageUrl = savedInstanceState.getString("image");
            nameTitle = savedInstanceState.getString("name");
            emailLink = savedInstanceState.getString("emailLink");
            shortDescr = savedInstanceState.getString("shortDescr");
        }
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBaseThemePhones);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onCreate, or the values come back null after
        // recreation.
        outState.putString("description", previousDescription);
        outState.putString("image", imageUrl);
        outState.putString("name", nameTitle);
        outState.putString("emailLink", emailLink);
        outState.putString("shortDescr", shortDescr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater
                .inflate(R.layout.description_reader_view, container);
        close = (ImageView) view.findViewById(R.id.close);
        tv_info_detail2 = (WebView) view.findViewById(R.id.tv_info_detail2);

        TextView tv_tilte_detail = (TextView) view.findViewById(R.id.tv_tilte_detail);
        tv_tilte_detail.setText(nameTitle);
        tv_tilte_detail.setVisibility(View.GONE);
        Button sendEmail = (Button) view.findViewById(R.id.sendEmail);
        Button sendPrint = (Button) view.findViewById(R.id.sendPrint);
        // An exact match on this status text switches the email button to a different label.
        if (shortDescr.equals("Hotel booking is Confirmed")) {

            sendEmail.setText(getString(R.string.login_email_text));
        }
           


        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With an empty base URL and UTF-8 encoding, the HTML string is rendered directly.
        tv_info_detail2.loadDataWithBaseURL("", previousDescription, "text/html",
                "UTF-8", "");
        tv_info_detail2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation, so links inside the description do not
                // open.
                return true;
            }
        });

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String name = "Sytero: " + nameTitle;
                    // The attachment URI built below is derived from this same name string.
                    FileUtil.takeSnapOfWebviewEmail(tv_info_detail2, name.trim());

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_SUBJECT,
                            "Sytero: " + nameTitle + " ");
                    if (shortDescr.equals("Hotel booking is Confirmed")) {
                        // For a confirmed hotel booking the body is left empty.
                        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));
                    } else {
                        String para2 = getString(R.string.mail_body)
                                + " " + nameTitle
                                + getString(R.string.mail_body2) + " "
                                + FileUtil.getUserDetail(getActivity()) + ".";
                        // Html.fromHtml turns the markup into styled text with live links: one to
                        // emailLink and two to the app store pages.
                        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<html>"
                                + "<div align=\"left\"><font color=\"#000000\" size=\"30px\">"
                                + getString(R.string.hi_regard)
                                + "</font><br />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                                + para2
                                + "<br /><br />"
                                + "</div>"
                                + "<font color=\"#4a4a4a\" size=\"30px\"><b>"
                                + getString(R.string.openapp_lable, "</b></font>" + "<a href=\"" + emailLink + "\">", "</a>")
                                + "<br /><br /><font color=\"#4a4a4a\" size=\"30px\"><b>"
                                + getString(R.string.playstore_lable, "</b></font>" + "<a href=\""
                                + "https://play.google.com/store/apps/details?id=ru.sytero" + "\">")
                                + "</a></b><br /><br /><font color=\"#4a4a4a\" size=\"30px\"><b>"
                                + getString(R.string.itune_lable, "</b></font>" + "<a href=\""
                                + "https://itunes.apple.com/us/app/sytero-travel-guide/id903347283?ls=1&mt=8" + "\">", "</a>")
                                + "</div></html>"));
                    }
                    // For example, nameTitle "Hotel: A/B" gives "Sytero: Hotel: A/B"; ':' and '/'
                    // become '_', giving "Sytero_ Hotel_ A_B", and removing spaces leaves
                    // "Sytero_Hotel_A_B".
                    name = name.replaceAll("[|?*<\":>+\\[\\]/']", "_").replaceAll(" ", "");
                    Uri uri = Uri.parse("file://"
                            + Configuration.SDCARD_PATH_PDF + "/" + name
                            + ".pdf");
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    // The chooser lets the user pick a mail app; its title is empty.
                    startActivity(Intent.createChooser(i, ""));
                } catch (Exception e) {
                    // Any failure while building or starting the intent is logged only, and the
                    // user sees nothing.
                    Log.e("BookConfirmReader", "Unable to prepare email", e);
                }
            }
        });

        sendPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Takes the application-wide image loader and a fresh tag factory from createImageTagFactory.
     */
    protected void initImageLoader() {
        imageManager = TravelApplication.getImageLoader();
        imageTagFactory = createImageTagFactory();
    }

    /**
     * The same default image serves as both the placeholder and the error image, and images are
     * requested at 350 by 350.
     */
    protected ImageTagFactory createImageTagFactory() {
        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
        imageTagFactory.setDefaultImageResId(R.drawable.default_image);
        imageTagFactory.setErrorImageId(R.drawable.default_image);
        imageTagFactory.setWidth(350);
        imageTagFactory.setHeight(350);
        return imageTagFactory;
    }

}
