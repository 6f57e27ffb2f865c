/*
 * Shows another user's pinboards by hosting a SearchPinboards fragment in user-profile mode,
 * configured from the intent's title, owner email and referral email. A fragment restored from
 * saved state is reused; otherwise a new one is set up and added. It also reads the current shop
 * record from the local database and, like the other screens, registers in
 * ContentActivity.parentsActvity and pops the shared backstack lists on back.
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

public class OtherUserProfile extends ActivityWithToolbar {
    Bundle bundle = null;
    static PinBoardFragmentZoom zoomPinBoardStatic;
    SearchPinboards zoomPinBoard;
    /**
     * Current shop row, read once in onCreate; stays null when the lookup fails.
     */
    LandingShopSelectionDAO shop = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        bundle = getIntent().getExtras();

        try {


            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;
            FragmentManager fm = getSupportFragmentManager();


            // Only when no fragment came back from saved state is a new one configured, so the
            // extras are read just on first creation.
            zoomPinBoard = (SearchPinboards) restoredContent(savedInstanceState);
            if (zoomPinBoard == null) {
                zoomPinBoard = new SearchPinboards();
                zoomPinBoard.setPreviousQuery(bundle.getString("titleName"));
                zoomPinBoard.isToShowUserProfile(true);
                zoomPinBoard.setOwnerEmail(bundle.getString("email"));
                zoomPinBoard.setReferalEmail(bundle.getString("referalEmail"));

                fm.beginTransaction().add(R.id.contentFrame, zoomPinBoard).commit();
            }


            try {
                // A failed lookup is only logged, so the screen still opens and registers itself
                // without a shop.
                shop = getHelper().getShopItemDao().queryForId(new Configuration(this).getCurrentShopId());
            } catch (SQLException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ContentActivity.parentsActvity.add(this);
        } catch (Exception e) {

            onBackPressed();
        }


    }


    public void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
            Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
            Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);
            ContentActivity.quickAction = new QuickAction(this);
            // Removes this exact instance, not the last list entry.
            ContentActivity.parentsActvity.remove(this);
        }

        super.onBackPressed();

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


}
