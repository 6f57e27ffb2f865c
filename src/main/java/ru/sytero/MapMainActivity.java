/*
 * Shows a full-screen map fragment built from the intent extras and keeps the app-wide shared
 * state in step with it. onCreate reuses a fragment restored from saved state, or builds one from
 * the region, property, type, three related item lists, zoom and radius, then registers the
 * activity in ContentActivity.parentsActvity. onResume points Configuration.mainContent back at
 * this screen's layout, and onBackPressed pops the shared backstack lists before leaving.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.ParceblePlacesArrayList;
import ru.sytero.database.model.ParcelableHotelListObj;
import ru.sytero.database.model.ParcelablePlacesListObj;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.MapViewFullScreenPoints;

public class MapMainActivity extends ActivityWithToolbar {


    Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras can return null; that failure and any other below is caught, and the activity
        // then ends through onBackPressed.
        bundle = getIntent().getExtras();

        try {
            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;

            FragmentManager fm = getSupportFragmentManager();


            MapViewFullScreenPoints mapViewFullScreen = (MapViewFullScreenPoints) restoredContent(savedInstanceState);
            if (mapViewFullScreen == null) {
                // getSerializable returns null for an absent key, so if any of the three related
                // lists is missing, getItemList throws and the catch closes the activity instead
                // of showing the map.
                mapViewFullScreen = MapViewFullScreenPoints.newInstance(
                        (Region) bundle.getSerializable("region"), (Property) bundle.getSerializable("property"),
                        bundle.getInt("type"),((ParcelableHotelListObj) bundle.getSerializable("relatedHotels")).getItemList(), ((ParceblePlacesArrayList)bundle.getSerializable("relatedPoi")).getItemList(), ((ParcelablePlacesListObj)bundle.getSerializable("relatedPlaces")).getItemList(), bundle.getFloat("zoom"), bundle.getDouble("radius"));
                fm.beginTransaction().add(R.id.contentFrame, mapViewFullScreen).commit();
            }

            // Registered only once the fragment is added or restored. onBackPressed removes the
            // last parentsActvity entry.
            ContentActivity.parentsActvity.add(this);

        } catch (Exception e) {

            onBackPressed();
        }


    }

    @Override
    protected void onResume() {
        try {
            // Configuration.mainContent is a static shared by all activities, so each resume
            // reclaims it for this screen's layout; a missing view is ignored.
            RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
            Configuration.mainContent = mainContentFrame;
        } catch (Exception e) {
        }
        super.onResume();


    }

    public void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // BACKSTACK_ENTRIES and BACKSTACK_ENTRIES_ICON are trimmed together so they keep the same
        // length; when the list is empty no shared state is touched and only the normal back
        // handling runs.
        if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
            Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
            Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);
            ContentActivity.quickAction = new QuickAction(this);
            ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() - 1);
        }
        super.onBackPressed();
    }
}
