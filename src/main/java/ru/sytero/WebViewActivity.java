/*
 * Shows a LinksWebview page from the intent's extras and ties the screen into shared static state:
 * Configuration.mainContent is pointed at this layout on create and resume, and back pops the last
 * entries of Configuration's back stack lists and ContentActivity.parentsActvity.
 */
package ru.sytero;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import net.londatiga.android.QuickAction;

import ru.sytero.configuration.Configuration;
import ru.sytero.fragments.view.LinksWebview;

/**
 * The tablet's in-app browser: hosts LinksWebview built from the "titleName", "url" and
 * "parentTitles" extras.
 */
public class WebViewActivity extends ActivityWithToolbar {

	Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bundle = getIntent().getExtras();
		// Missing extras make bundle null, so getString throws; the catch then leaves the screen
		// through onBackPressed.
		try {
			RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
			Configuration.mainContent = mainContentFrame;
			FragmentManager fm = getSupportFragmentManager();
			LinksWebview webFragment = LinksWebview.newInstance(bundle.getString("titleName"),
					bundle.getString("url"), bundle.getString("parentTitles"));
			fm.beginTransaction().add(R.id.contentFrame, webFragment).commit();
			// Popped in onBackPressed, or by LinksWebview's back button when it finishes this
			// screen.
			ContentActivity.parentsActvity.add(this);
		} catch (Exception e) {
			onBackPressed();
		}
	}

	public void onBackClicked(View v) {
		onBackPressed();
	}

	@Override
	protected void onResume() {
		try {
			// Configuration.mainContent is one static view, so it is set again here to point back
			// at this screen after another screen replaced it.
			RelativeLayout mainContentFrame = (RelativeLayout) findViewById(R.id.mainContent);
			Configuration.mainContent = mainContentFrame;
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Only when BACKSTACK_ENTRIES has an entry are the icon list and parentsActvity popped
		// too, so each must hold at least as many entries.
		if (Configuration.BACKSTACK_ENTRIES.size() > 0) {
			Configuration.BACKSTACK_ENTRIES.remove(Configuration.BACKSTACK_ENTRIES.size() - 1);
			Configuration.BACKSTACK_ENTRIES_ICON.remove(Configuration.BACKSTACK_ENTRIES_ICON.size() - 1);
			// The shared QuickAction is replaced with one bound to this activity.
			ContentActivity.quickAction = new QuickAction(this);
			ContentActivity.parentsActvity.remove(ContentActivity.parentsActvity.size() - 1);
		}
		super.onBackPressed();
	}
}
