/*
 * Hosts a POIandSubregionFilterFragment built from the intent extras, and keeps the navigation
 * state shared through Configuration and ContentActivity in step. onCreate publishes this
 * activity's main layout, adds the fragment and pushes the activity onto
 * ContentActivity.parentsActvity. onResume publishes the layout again when the activity returns to
 * the front. onBackPressed pops the last entry from each of the shared stacks before leaving.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.ParceblePlacesArrayList;
import ru.sytero.database.model.Property;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.POIandSubregionFilterFragment;

public class RegionPOIFilterActivity extends ActivityWithToolbar {

	Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getIntent().getExtras();

		try {
			RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
			Configuration.mainContent = mainContentFrame;

			FragmentManager fm = getSupportFragmentManager();
			// A missing extra or one of the wrong type throws here, and the catch leaves the
			// activity through onBackPressed.
			POIandSubregionFilterFragment categoryFragment = POIandSubregionFilterFragment.newInstance(bundle.getLong("ParentID"),
					bundle.getLong("categoryID"), bundle.getString("title"), bundle.getInt("type"),
					((ParceblePlacesArrayList) bundle.getSerializable("itemList")).getItemList(),
					(Region) bundle.getSerializable("region"), (Property) bundle.getSerializable("property"));
			fm.beginTransaction().add(R.id.contentFrame, categoryFragment).commit();
			
			// Pushed only after the fragment is added; onBackPressed removes the last entry.
			ContentActivity.parentsActvity.add(RegionPOIFilterActivity.this);
		} catch (Exception e) {
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {

		try {

			RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
			// Points the shared main content at this activity's layout again, since other
			// activities set the same field.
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
		// The three stacks are popped together, so while BACKSTACK_ENTRIES is non-empty the icon
		// list and parentsActvity must be non-empty too, or remove throws.
		if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
			Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
			Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);

			// Replaces the shared quick-action menu with one bound to this activity.
			ContentActivity.quickAction = new QuickAction(RegionPOIFilterActivity.this);
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() - 1);
		}
		super.onBackPressed();
	}
}
