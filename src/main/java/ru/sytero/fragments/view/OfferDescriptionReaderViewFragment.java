/*
 * Full-screen dialog that shows an HTML description in a WebView with close, email and print
 * buttons. The description, title, image URL, email link and short description come in through the
 * constructor, are written out in onSaveInstanceState and read back in onCreate when the dialog is
 * restored. The email button has two paths: for a confirmed hotel booking it snapshots the WebView
 * and opens an email chooser with a PDF attachment under Configuration.SDCARD_PATH_PDF, and
 * otherwise it passes the content to the activity's own email helpers. initImageLoader and
 * createImageTagFactory set up a 350 by 350 image tag factory with a default image.
 */
package ru.sytero.fragments.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.DisplayMetrics;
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

import ru.sytero.ActivityWithToolbar;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.utils.FileUtil;

public class OfferDescriptionReaderViewFragment extends DialogFragment {
    private ImageView close;
    protected ImageManager imageManager;
    protected ImageTagFactory imageTagFactory;
    private WebView tv_info_detail2;
    private String previousDescription;
    private String emailLink;
    private String imageUrl;
    private String nameTitle;
    /**
     * Defaults to an empty string so the equals checks in onCreateView work for a dialog built
     * with the no-argument constructor.
     */
    private String shortDescr = "";

	/**
	 * The framework uses this constructor to recreate the dialog; the fields are then filled from
	 * the saved state.
	 */
	public OfferDescriptionReaderViewFragment() {

	}
	/**
	 * Fields are set here, and a restored dialog gets them back from its saved state in onCreate.
	 */
	public OfferDescriptionReaderViewFragment(String description,String Name,String image,String emaiLink,String shortDescr2) {
		previousDescription = description;
		imageUrl = image;
		nameTitle = Name;
		emailLink = emaiLink;
		shortDescr = shortDescr2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keys must match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			previousDescription = savedInstanceState.getString("description");
			imageUrl = savedInstanceState.getString("image");
			nameTitle = savedInstanceState.getString("name");
			emailLink = savedInstanceState.getString("emailLink");
			shortDescr = savedInstanceState.getString("shortDescr");
		}
		// The style must be set before the dialog is created, which is why it is done in onCreate.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("description", previousDescription);
		outState.putString("image", imageUrl);
		outState.putString("name", nameTitle);
		outState.putString("emailLink", emailLink);
		outState.putString("shortDescr", shortDescr);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The window is four fifths of the screen width and 100 pixels shorter than its height,
		// e.g. 1080x1920 gives 864x1820; dimAmount 0.9 darkens nearly all of what lies behind.
		getDialog().getWindow().setLayout(metrics.widthPixels - (metrics.widthPixels / 5), metrics.heightPixels - 100);
		getDialog().getWindow().getAttributes().dimAmount = 0.9f;
		View view = inflater.inflate(R.layout.description_reader_view, container);
		close = (ImageView) view.findViewById(R.id.close);
		tv_info_detail2 = (WebView) view.findViewById(R.id.tv_info_detail2);
		TextView tv_tilte_detail = (TextView) view.findViewById(R.id.tv_tilte_detail);
		tv_tilte_detail.setText(nameTitle);
		// The title is set but kept hidden.
		tv_tilte_detail.setVisibility(View.GONE);
		Button sendEmail = (Button) view.findViewById(R.id.sendEmail);
		Button sendPrint = (Button) view.findViewById(R.id.sendPrint);
		// Only a confirmed booking changes the email button label; the same string chooses the
		// branch in the click handler.
		if(shortDescr.equals("Hotel booking is Confirmed")){
		  sendEmail.setText(getString(R.string.login_email_text));
		}
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// An empty base URL and UTF-8 are used to render the description markup directly.
		tv_info_detail2.loadDataWithBaseURL("", previousDescription, "text/html", "UTF-8", "");

		// Returning true consumes every link tap, so the WebView never navigates away from the
		// description.
		tv_info_detail2.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});

		sendEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(shortDescr.equals("Hotel booking is Confirmed")){
					  String subject = "Sytero: "+nameTitle;
					  // The snapshot is taken with the trimmed subject before the intent is built.
					  FileUtil.takeSnapOfWebviewEmail(tv_info_detail2, subject.trim());
					  
					  Intent i = new Intent(Intent.ACTION_SEND);
					  // The message/rfc822 type limits the chooser to apps that can send email;
					  // the body is left empty.
					  i.setType("message/rfc822");
					  i.putExtra(Intent.EXTRA_SUBJECT,"Sytero"+": "+nameTitle+" ");
					  i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));
					  // Each of | ? * < " : > + [ ] / ' becomes "_", then spaces are dropped:
					  // "Sytero: Hotel A" becomes "Sytero_HotelA".
					  subject = subject.replaceAll("[|?*<\":>+\\[\\]/']","_");
					  subject = subject.replaceAll(" ","");
					  // The attachment is the PDF named after the cleaned subject in the
					  // configured PDF folder.
					  Uri path = Uri.parse("file://" + Configuration.SDCARD_PATH_PDF+ "/"+subject+".pdf");
					  i.putExtra(Intent.EXTRA_STREAM, path);
					  startActivity(Intent.createChooser(i,""));
					 }
					else
					{
						// Other descriptions are handed to the activity, which builds and sends
						// the email itself.
						String subject = "Sytero: "+nameTitle;
						FileUtil.takeSnapOfWebviewEmail(tv_info_detail2, subject.trim());
						((ActivityWithToolbar) getActivity()).sendEmailContent(previousDescription,subject,emailLink,imageUrl,shortDescr);
						((ActivityWithToolbar) getActivity()).sendOnlyEmail();
					}
			}
		});
		
		sendPrint.setOnClickListener(new View.OnClickListener() {
			// The print button has an empty listener, so tapping it does nothing.
			@Override
			public void onClick(View v) {}
		});
		return view;
	}

	protected void initImageLoader() {
		// Fills both protected fields: the loader from the application and the tag factory from
		// createImageTagFactory.
		imageManager = TravelApplication.getImageLoader();
		imageTagFactory = createImageTagFactory();
	}

	protected ImageTagFactory createImageTagFactory() {
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance();
		// The same drawable serves while loading and on error, with images requested at 350 by
		// 350.
		imageTagFactory.setDefaultImageResId(R.drawable.default_image);
		imageTagFactory.setErrorImageId(R.drawable.default_image);
		imageTagFactory.setWidth(350);
		imageTagFactory.setHeight(350);
		return imageTagFactory;
	}
}
