/*
 * Opens a screen that shows a RegionOfferDescriptionFragment built from the "RegionID" and
 * "ISFROMDB" intent extras. It uses the same static state as the pinboard screen:
 * Configuration.mainContent, the back-stack lists and ContentActivity's parentsActvity. onCreate
 * registers the activity, and onBackPressed pops the last entry of each list. reloadRegion lets
 * outside code refresh the fragment.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.fragments.RegionOfferDescriptionFragment;

public class RegionActivity extends ActivityWithToolbar {

    Bundle bundle = null;


    RegionOfferDescriptionFragment categoryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        bundle = getIntent().getExtras();


        // This lookup sits outside the try, so a cast failure here ends onCreate with an exception
        // instead of a back press.
        RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
        Configuration.mainContent = mainContentFrame;

        try {
            FragmentManager fm = getSupportFragmentManager();
            categoryFragment = (RegionOfferDescriptionFragment) restoredContent(savedInstanceState);
            if (categoryFragment == null) {
                // A missing bundle or key throws or yields default values; an exception is caught
                // below and closes the screen.
                categoryFragment = RegionOfferDescriptionFragment
                        .newInstance(bundle.getLong("RegionID"), bundle.getBoolean("ISFROMDB"));

                fm.beginTransaction().add(R.id.contentFrame, categoryFragment).commit();
            }
            // Paired with the removal in onBackPressed.
            ContentActivity.parentsActvity.add(this);
        } catch (Exception e) {
            onBackPressed();
        }

    }


    public void reloadRegion()
    {

        try {
            // Errors are swallowed, including when the fragment has not been created yet.
            categoryFragment.reloadregion();

        }
        catch (Exception e)
        {

        }
    }

    public void onBackClicked(View v) {
        onBackPressed();
    }


    @Override
    protected void onResume() {

        try {


            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;

        } catch (Exception ex) {

        }
        super.onResume();
    }



    @Override
    public void onBackPressed() {

        // The icon list and parentsActvity must be at least as long as BACKSTACK_ENTRIES, because
        // each is popped from its end here.
        if (Configuration.BACKSTACK_ENTRIES.size() > 0) {

            Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
            Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);

            ContentActivity.quickAction = new QuickAction(this);


            ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() - 1);


        }
        super.onBackPressed();
    }

}
