/*
 * Shows a pinboard owner's profile in a fragment and offers four share actions for it. The caller
 * passes the profile in through setUserProfile, and this must happen before the view is created.
 * onCreateView runs setupView once, and setupView reads the stored profile to fill the text views,
 * start the picture download and make this fragment the click listener of the share icons. With no
 * profile, the icons are hidden and a no-profile message is shown instead. onClick then builds the
 * share link from the owner's email and hands it to the hosting BaseActivity or to the clipboard.
 */
package ru.sytero.fragments.pinboards;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.sytero.BaseActivity;
import ru.sytero.R;
import ru.sytero.TravelApplication;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.PinboardOwnerInfo;
import ru.sytero.fragments.FragmentBase;

public class PinboardOwner extends FragmentBase implements View.OnClickListener {
    /**
     * Set by setUserProfile; when it is null, setupView hides every share icon and registers no
     * click listener.
     */
    private PinboardOwnerInfo userProfile;
    private TextView tvName;
    private TextView tvDOB;
    private TextView tvlivesin;
    private TextView tvgender;
    private TextView tvaboutinfo;
    private TextView tvabout;
    private ImageView profilePic;
    private ImageView facebook;
    private ImageView tweeter;
    private ImageView email;
    private ImageView copyClipboard;
    ProgressBar progessBarLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the given layout, and setupView looks up widgets through the
        // inherited view field, so setupView must run after this call.
        View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.pinboard_owner_profile);

        // Any exception thrown while filling the widgets is caught here, so the inflated layout is
        // still returned.
        try {
            setupView();

        } catch (Exception e) {
        }

        return v;

    }

    /**
     * Only stores the reference and does not refresh anything on screen, so it must be called
     * before the fragment creates its view for setupView to see it.
     */
    public void setUserProfile(final PinboardOwnerInfo ownerProfile) {
        this.userProfile = ownerProfile;
    }

    @Override
    public void setupView() {

        tvName = (TextView) view.findViewById(R.id.tvName);
        tvDOB = (TextView) view.findViewById(R.id.tvDOB);
        tvlivesin = (TextView) view.findViewById(R.id.tvlivesin);
        tvgender = (TextView) view.findViewById(R.id.tvgender);
        tvaboutinfo = (TextView) view.findViewById(R.id.tvaboutinfo);
        tvabout = (TextView) view.findViewById(R.id.tvabout);
        progessBarLoading = (ProgressBar) view.findViewById(R.id.progessBarLoading);


        if (userProfile != null) {
            if (userProfile.getFirst_name() != null) {
                tvName.setText(userProfile.getFirst_name() + " " + userProfile.getLast_name());
            }
            // Skips null, the empty string and the all-zero date string; any other value is parsed
            // as year-month-day, for example 1990-05-17, and then reformatted by Configuration for
            // the activity.
            if (userProfile.getDateOfBirth() != null && !(userProfile.getDateOfBirth().equals("")) && !(userProfile.getDateOfBirth().equals("0000-00-00"))) {
                String fromFormat = "yyyy-MM-dd";
                SimpleDateFormat fromFormatter = new SimpleDateFormat(fromFormat);
                Date birthDate = null;
                try {
                    birthDate = fromFormatter.parse(userProfile.getDateOfBirth());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvDOB.setText(getResources().getString(R.string.billing_dob) + ": " + Configuration.convertDateToLocaleFormat(birthDate, getActivity()));
            }
            // Only the city is checked, so a set city with an empty country still shows as the
            // city followed by a comma.
            if (userProfile.getCity() != null && !(userProfile.getCity().equals(""))) {
                tvlivesin.setText(getResources().getString(R.string.trv_place) + ": " + userProfile.getCity() + ", " + userProfile.getCountry());
            }
            if (userProfile.getGender() != null && !(userProfile.getGender().equals(""))) {
                String[] sexOptions = getResources().getStringArray(R.array.Sex);
                // Gender codes map to positions in the Sex string array: M to 0, F to 1, and any
                // other non-empty code to 2.
                if (userProfile.getGender().equals("M")) {
                    tvgender.setText(sexOptions[0]);
                } else if (userProfile.getGender().equals("F"))
                    tvgender.setText(sexOptions[1]);
                else
                    tvgender.setText(sexOptions[2]);
            }
            tvaboutinfo.setText(userProfile.getDescription());

            profilePic = (ImageView) view.findViewById(R.id.iv_profileImage);
            if (userProfile.getImage() != null && !(userProfile.getImage().equals(""))) {
                // The tag carries the image address to the loader, which then fills profilePic and
                // is handed the progress bar for the download.
                ImageTag tag = imageTagFactory.build(userProfile.getImage(), getActivity());
                profilePic.setTag(tag);
                TravelApplication.getImageLoader().getLoader().load(profilePic, progessBarLoading);
            }
            // The no-profile message appears only when all five fields are non-null and empty; a
            // null in any one of them keeps the message off, even if the others are empty.
            if ((userProfile.getDateOfBirth() != null && userProfile.getDateOfBirth().equals(""))
                    && (userProfile.getCity() != null && userProfile.getCity().equals(""))
                    && (userProfile.getGender() != null && userProfile.getGender().equals(""))
                    && (userProfile.getFirst_name() != null && userProfile.getFirst_name().equals(""))
                    && (userProfile.getDescription() != null && userProfile.getDescription().equals(""))) {

                // All profile fields are empty, so show the no-profile message
                tvabout.setGravity(Gravity.CENTER_HORIZONTAL);
                tvabout.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tvabout.setText(getResources().getString(R.string.no_profile));

            }
            facebook = (ImageView) view.findViewById(R.id.facebook);
            // Click listeners are registered only in this branch, so onClick is only reached with
            // a non-null userProfile.
            facebook.setOnClickListener(this);

            tweeter = (ImageView) view.findViewById(R.id.tweeter);
            tweeter.setOnClickListener(this);

            email = (ImageView) view.findViewById(R.id.email);
            email.setOnClickListener(this);

            copyClipboard = (ImageView) view.findViewById(R.id.copyClipboard);
            copyClipboard.setOnClickListener(this);

        } else {
            // Without a profile the share icons stay in the layout but become invisible, keeping
            // their space and getting no listener.
            facebook = (ImageView) view.findViewById(R.id.facebook);
            facebook.setVisibility(View.INVISIBLE);

            tweeter = (ImageView) view.findViewById(R.id.tweeter);
            tweeter.setVisibility(View.INVISIBLE);

            email = (ImageView) view.findViewById(R.id.email);
            email.setVisibility(View.INVISIBLE);

            copyClipboard = (ImageView) view.findViewById(R.id.copyClipboard);
            copyClipboard.setVisibility(View.INVISIBLE);

            tvabout.setGravity(Gravity.CENTER_HORIZONTAL);
            tvabout.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            tvabout.setText(getResources().getString(R.string.no_profile));
        }

    }

    @Override
    public void onClick(View v) {
        // This display name is used only for the email label: first and last name, or the owner's
        // email when there is no first name.
        String usersName = "";
        if (userProfile.getFirst_name() != null) {
            usersName = userProfile.getFirst_name() + " " + userProfile.getLast_name();
        } else {
            usersName = userProfile.getEmail();
        }
        switch (v.getId()) {
            // Every share action builds the same public pinboard link by appending the owner's
            // email to a fixed base address.
            case R.id.facebook:
                ((BaseActivity) getActivity()).onFacebookClicked("https://prod.travelshare.example/api/v3/share/pinboard/user/" + userProfile.getEmail(), userProfile.getEmail());
                break;
            case R.id.tweeter:
                File imageFile = null;
                try {
                    // Looks up the loader's cached file for the profile picture; if the lookup
                    // throws, imageFile stays null and null is passed on as the image file.
                    imageFile = TravelApplication.getImageLoader().getFileManager().getFile(userProfile.getImage());
                } catch (Exception e) {

                }
                ((BaseActivity) getActivity()).onTwitterWithImageClicked("https://prod.travelshare.example/api/v3/share/pinboard/user/" + userProfile.getEmail(), userProfile.getEmail(), imageFile);

                break;
            case R.id.email:
                String message = getString(R.string.email_msg2);
                final String messageTosend = getString(R.string.email_message);
                String UserName = "";
                // The sender name is built from the registered user info. Entries 2 and 3 are
                // joined with a space, unless entry 2 is the literal string NULL; in that case the
                // saved email is used instead.
                if (!new Configuration(getActivity()).getUserRegisteredUserInfo().get(2).equals("NULL"))
                    UserName = new Configuration(getActivity()).getUserRegisteredUserInfo().get(2) + " " + new Configuration(getActivity()).getUserRegisteredUserInfo().get(3);
                else
                    UserName = new Configuration(getActivity()).getUserEmailSaved();

                // The placeholders are filled in this order: LOGGEDUSER with the sender,
                // MESSAGETEXT with the email_msg2 string, PINBOARDURL with the link, and URLTEXT
                // with the owner's name plus 's followed by the email_profile string.
                final String sendtext = messageTosend.replace("LOGGEDUSER", UserName).replace("MESSAGETEXT", message);
                final String sendtext2 = sendtext.replace("PINBOARDURL", "https://prod.travelshare.example/api/v3/share/pinboard/user/" + userProfile.getEmail());
                final String sendtext3 = sendtext2.replace("URLTEXT", usersName + "'s " + getString(R.string.email_profile));

                ((BaseActivity) getActivity()).onEmailClicked(sendtext3, userProfile.getEmail());

                break;

            case R.id.copyClipboard:
                try {
                    // Below Honeycomb, only the older text ClipboardManager is used. From
                    // Honeycomb on, the content ClipboardManager takes a ClipData, which here uses
                    // the link as both its label and its text.
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                                getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                        clipboard.setText("https://prod.travelshare.example/api/v3/share/pinboard/user/" + userProfile.getEmail());
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                                getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("https://prod.travelshare.example/api/v3/share/pinboard/user/" + userProfile.getEmail(), "https://prod.travelshare.example/api/v3/share/pinboard/user/" + userProfile.getEmail());
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {

                }
        }

    }

}
