/*
 * Opens a screen that shows a SearchPinboards fragment seeded with the "titleName" intent extra,
 * then tries to load the current shop record from the database. It shares static state with other
 * screens: Configuration.mainContent, the BACKSTACK_ENTRIES and BACKSTACK_ENTRIES_ICON lists, and
 * ContentActivity's quickAction and parentsActvity list. onCreate appends this activity to
 * parentsActvity, and onBackPressed removes the last entry.
 */
package ru.sytero;

import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.LandingShopSelectionDAO;
import ru.sytero.fragments.PinBoardFragmentZoom;
import ru.sytero.fragments.pinboards.SearchPinboards;

public class PublicPinboardsActivity extends ActivityWithToolbar {


    Bundle bundle = null;
    static PinBoardFragmentZoom zoomPinBoardStatic;

    SearchPinboards zoomPinBoard;

    LandingShopSelectionDAO shop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getIntent().getExtras();

        try {
            // Publishing the container in Configuration.mainContent lets other code reach this
            // screen's layout; onResume sets it again because other activities overwrite the same
            // static field.
            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;

            FragmentManager fm = getSupportFragmentManager();


            // A new fragment is built and added only when restoredContent returns null.
            zoomPinBoard = (SearchPinboards) restoredContent(savedInstanceState);
            if (zoomPinBoard == null) {
                zoomPinBoard = new SearchPinboards();

                // With no intent extras, bundle is null and this throws; the outer catch then
                // closes the screen.
                zoomPinBoard.setPreviousQuery(bundle.getString("titleName"));
                zoomPinBoard.isToShowUserProfile(false);
                fm.beginTransaction().add(R.id.contentFrame, zoomPinBoard).commit();
            }

            try {

                // Lookup failures are only printed, so the screen still opens and shop stays null.
                shop = getHelper().getShopItemDao().queryForId(new Configuration(this).getCurrentShopId());
            } catch (SQLException e) {

                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();

            }


            // This entry is popped by onBackPressed, so each open must be matched by one back
            // press.
            ContentActivity.parentsActvity.add(this);
        } catch (Exception e) {
            // Any setup failure leaves through the normal back path, which may also pop the shared
            // stacks.
            onBackPressed();
        }


    }


    public void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // The other two lists are popped only when this one is non-empty. They must hold at least
        // as many entries, or remove(size() - 1) throws.
        if (Configuration.BACKSTACK_ENTRIES.size() > 0) {

            Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
            Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);

            // The shared popup menu is rebuilt against this activity.
            ContentActivity.quickAction = new QuickAction(this);


            ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() - 1);


        }
        super.onBackPressed();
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


}
