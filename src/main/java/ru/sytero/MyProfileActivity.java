/*
 * Opens the user's profile by adding a profile fragment built from the inherited userProfile and
 * the session id extra, after resetting the shared booking flags. It registers itself in
 * ContentActivity.parentsActvity and, on back, removes itself and the top shared backstack
 * entries.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.fragments.MyProfileFragment;

public class MyProfileActivity extends ActivityWithToolbar {

    Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();

        try {

            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;
            // Resets so the profile starts with no cancelled booking and no selected booking row;
            // -1 marks no position.
            Configuration.bookingCancelDone = false;
            Configuration.bookinglistPosition = -1;
            FragmentManager fm = getSupportFragmentManager();
            // A new fragment is added on every onCreate, without checking saved state.
            MyProfileFragment categoryFragment = MyProfileFragment.newInstance(userProfile, bundle.getString("sessionID"));
            fm.beginTransaction().add(R.id.contentFrame, categoryFragment).commit();

            ContentActivity.parentsActvity.add(this);
        } catch (Exception e) {

            onBackPressed();
        }


    }


    public void onBackClicked(View v) {
        onBackPressed();
    }


    public void onProfileBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        try {

            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;

        } catch (Exception e) {
        }
        super.onResume();


    }

    @Override
    public void onBackPressed() {

        if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
            Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
            Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);
            ContentActivity.quickAction = new QuickAction(this);
            // Removes this exact instance wherever it sits in the list, rather than the last
            // entry.
            ContentActivity.parentsActvity.remove(this);
        }

        super.onBackPressed();

    }

}
