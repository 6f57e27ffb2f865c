/*
 * Hosts a RegionDetailWebView fragment built from the title, region and URL in the intent extras.
 * onCreate adds the fragment, registers the activity in ContentActivity.parentsActvity and
 * publishes its main layout through Configuration. onBackPressed pops the shared back-stack lists
 * and parent list together before closing.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.model.Region;
import ru.sytero.fragments.RegionDetailWebView;

public class RegionWebviewActivity extends ActivityWithToolbar {

	Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bundle = getIntent().getExtras();
		try {
			FragmentManager fm = getSupportFragmentManager();
			// A new fragment is added only when restoredContent returns null for the saved state.
			if (restoredContent(savedInstanceState) == null) {
				// Missing extras or a wrong type for region throw, and the catch closes the
				// activity through onBackPressed.
				RegionDetailWebView categoryFragment = RegionDetailWebView.newInstance(bundle.getString("titleName"),
						(Region) bundle.getSerializable("region"), bundle.getString("url"));
				fm.beginTransaction().add(R.id.contentFrame, categoryFragment).commit();
			}
			// Registered only after the fragment is added or restored; an earlier failure backs
			// out through onBackPressed.
			ContentActivity.parentsActvity.add(RegionWebviewActivity.this);
			RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
			Configuration.mainContent = mainContentFrame;

		} catch (Exception e) {
			onBackPressed();
		}
	}

	public void onBackClicked(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The three shared stacks shrink together only when BACKSTACK_ENTRIES has entries; the
		// icon list and parentsActvity must then hold entries too, or remove throws.
		if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
			Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
			Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);

			ContentActivity.quickAction = new QuickAction(RegionWebviewActivity.this);
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() - 1);
		}
		super.onBackPressed();
	}
}
