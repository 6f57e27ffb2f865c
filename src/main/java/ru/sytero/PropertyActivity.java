/*
 * Hosts the property offer description fragment, built from the launching intent's ID, start and
 * end dates and database flag, or restored from saved state. Keeps the static
 * Configuration.mainContent pointing at this activity's layout, and on back pops one entry from
 * each shared static back-stack list before the normal back handling.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.fragments.PropertyOfferDescriptionFragment;

public class PropertyActivity extends ActivityWithToolbar {

	PropertyOfferDescriptionFragment propertyOfferDescriptionFragment;

	Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bundle = this.getIntent().getExtras();

		try {
			RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
			Configuration.mainContent = mainContentFrame;

			FragmentManager fm = getSupportFragmentManager();

			// A fragment returned by restoredContent is reused; only when it returns null is a new
			// one built and added.
			propertyOfferDescriptionFragment = (PropertyOfferDescriptionFragment) restoredContent(savedInstanceState);
			if (propertyOfferDescriptionFragment == null) {
				propertyOfferDescriptionFragment = PropertyOfferDescriptionFragment
						.newInstance(bundle.getLong("ID"),
								bundle.getString("startDate"),
								bundle.getString("endDate"),
								bundle.getBoolean("isFromDb"));

				fm.beginTransaction()
						.add(R.id.contentFrame, propertyOfferDescriptionFragment)
						.commit();
			}

			// Registers this activity in the shared list that onBackPressed pops.
			ContentActivity.parentsActvity.add(this);
		} catch (Exception e) {
			// Any failure during setup leaves through the same back path.
			onBackPressed();
		}
	}

	public void onBackClicked(View v) {
		onBackPressed();
	}

	/**
	 * Passes new arrival and departure values to the fragment; this works only after onCreate has
	 * set it.
	 */
	public void reloadProper(String arrv, String dept) {
		propertyOfferDescriptionFragment.reloadProperty(arrv, dept);
	}

	@Override
	protected void onResume() {

		try {
			// Points the shared static layout reference back at this activity each time it comes
			// to the front.
			RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
			Configuration.mainContent = mainContentFrame;
		} catch (Exception e) {
		}

		super.onResume();
	}

	@Override
	public void onBackPressed() {

		// Only when the back stack is non-empty are the last entries of the three shared lists
		// popped together, and the quick-action menu is rebuilt for this activity.
		if(Configuration.BACKSTACK_ENTRIES.size()>0){
		Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size()-1);
				
		Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size()-1);
		
		ContentActivity.quickAction = new QuickAction(this);
		
		ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size()-1); 
		}
		
		super.onBackPressed();

	}

}
