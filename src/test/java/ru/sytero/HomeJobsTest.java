/*
 * Covers the first run and the home page with phone and tablet qualifiers: picking and switching a
 * shop, browsing home sections, sub-landings, photo galleries and the recently viewed list. Each
 * test launches or reuses a home through AppHost and acts by visible text or view id. It then
 * checks the shown texts, the class of the activity started next, the shop id kept by
 * Configuration, and rows in the ORMLite database. Phone tests mostly stay on one activity, while
 * tablet tests take each new screen with AppHost.startNext.
 */
package ru.sytero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.smarphones.GalleryLanding;
import ru.sytero.smarphones.PlacesGalleryPhones;
import ru.sytero.smarphones.RegionGalleryPhones;
import ru.sytero.smarphones.SmartContentActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The start and the home page, on the phone and the tablet UI. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * JUnit runs this after every test, so AppHost.reset runs before the next test launches its
	 * home.
	 */
	@After
	public void reset() {
		AppHost.reset();
	}

	private static DatabaseHelper db() {
		return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
	}

	private static void assertShows(Activity activity, String... texts) {
		// contains here is List.contains, so each expected text must equal one whole shown text,
		// not just part of one.
		List<String> shown = AppHost.texts(activity);
		for (String text : texts) {
			assertTrue(text + " not in " + shown, shown.contains(text));
		}
	}

	/** Taps the first shown image that opens something (a gallery's or a detail's lead image). */
	private static void clickImage(Activity activity) throws Exception {
		// Walks the views in the order AppHost.views gives them and taps the first one that has
		// the image id, is shown and has a click listener. The walk fails with an AssertionError
		// when no such view exists.
		for (View view : AppHost.views(activity.getWindow().getDecorView())) {
			if (view.getId() == R.id.image && view.isShown() && view.hasOnClickListeners()) {
				view.performClick();
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("No image to tap");
	}

	// ---------------------------------------------------------------- pick a country and shop on the first run

	private void pickShop(String qualifiers) throws Exception {
		// The first-run home must list both countries and show "Russia (RU)" before any choice is
		// made.
		Activity home = AppHost.launch(qualifiers, null);
		assertShows(home, "Russia", "Germany", "Russia (RU)");
		// Picks the second item of the latest dialog. The next lines prove it is shop 2, with the
		// German destinations Berlin and Mitte shown.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		AppHost.settle();
		assertEquals(Long.valueOf(2), new Configuration(home).getCurrentShopId());
		// Exactly four shop rows must be stored after the pick.
		assertEquals(4, db().getShopItemDao().countOf());
		assertShows(home, "Top destinations", "Berlin", "Mitte");
	}

	@Test
	public void pickShopPhone() throws Exception {
		pickShop(AppHost.PHONE);
	}

	@Test
	public void pickShopTablet() throws Exception {
		pickShop(AppHost.TABLET);
	}

	// ---------------------------------------------------------------- switch shop

	@Test
	public void switchShopPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
		// Tapping the current shop lists the shops, and "Germany" then selects shop 2.
		AppHost.click(home, "Russia");
		AppHost.click(home, "Germany");
		assertEquals(Long.valueOf(2), new Configuration(home).getCurrentShopId());
		assertShows(home, "Top destinations", "Berlin", "Mitte");
	}

	@Test
	public void switchShopTablet() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		home.findViewById(R.id.shopSelection).performClick();
		AppHost.click(home, "Germany");
		assertEquals(Long.valueOf(2), new Configuration(home).getCurrentShopId());
		assertShows(home, "Germany", "Top destinations", "Berlin", "Mitte");
	}

	// ---------------------------------------------------------------- browse the home page

	/** Sends the system's locale change and returns the screen that the app starts for it. */
	private static Activity localeChanged() throws Exception {
		// The app is expected to start a new screen on the locale broadcast; startNext fails the
		// test if nothing was started.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		AppHost.settle();
		return AppHost.startNext();
	}

	@Test
	public void browseHomePhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		assertShows(home, "Top destinations", "Top hotels", "Things to do", "Gallery", "Last seen", "Moscow");
		AppHost.click(home, "Things to do");
		assertShows(home, "Museums of Russia", "Green Russia");
		// A new locale restarts the phone's own home screen.
		Activity again = localeChanged();
		// On the phone the restarted screen must be SmartContentActivity.
		assertTrue(again instanceof SmartContentActivity);
		assertShows(again, "Top destinations", "Moscow");
	}

	@Test
	public void browseHomeTablet() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		assertShows(home, "Top destinations", "Moscow", "Saint Petersburg", "Arbat", "Top hotels", "Kremlin View Hotel",
				"Things to do", "Museums of Russia", "Gallery");
		// A new locale restarts the home screen.
		Activity again = localeChanged();
		assertShows(again, "Russia", "Top destinations", "Moscow", "Things to do");
	}

	// ---------------------------------------------------------------- open a sub-landing

	@Test
	public void subLandingPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		AppHost.click(home, "Things to do");
		AppHost.click(home, "Museums of Russia");
		assertShows(home, "Museums", "Stay nearby", "Pushkin Museum", "Hermitage Museum");
		// Opening the sub-landing stores it offline under id 501.
		assertTrue(db().getOfflineItemDao().idExists(501L));
	}

	@Test
	public void subLandingTablet() throws Exception {
		AppHost.click(AppHost.home(AppHost.TABLET), "Museums of Russia");
		Activity landing = AppHost.startNext();
		assertTrue(landing instanceof SeconderyLandingActivity);
		assertShows(landing, "Museums of Russia", "Museums", "Hermitage Museum", "Pushkin Museum", "Stay nearby", "Kremlin View Hotel");
		assertTrue(db().getOfflineItemDao().idExists(501L));
	}

	// ---------------------------------------------------------------- view a photo gallery

	private static String caption(Activity gallery) {
		return ((TextView) gallery.findViewById(R.id.annotationMain)).getText().toString();
	}

	@Test
	public void landingGalleryPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		AppHost.click(home, "Gallery");
		clickImage(home);
		Activity gallery = AppHost.startNext();
		assertTrue(gallery instanceof GalleryLanding);
		assertTrue(caption(gallery), caption(gallery).contains("Red Square at night"));
		assertTrue(caption(gallery), caption(gallery).contains("I. Petrov"));
	}

	@Test
	public void landingGalleryTablet() throws Exception {
		// On the tablet the gallery opens from its "(see all 3)" label, not from an image.
		AppHost.click(AppHost.home(AppHost.TABLET), "(see all 3)");
		Activity gallery = AppHost.startNext();
		assertTrue(gallery instanceof GalleryActivity);
		assertShows(gallery, "Gallery");
		assertTrue(caption(gallery), caption(gallery).contains("Red Square at night"));
		assertTrue(caption(gallery), caption(gallery).contains("I. Petrov"));
	}

	@Test
	public void detailGalleriesPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		AppHost.click(home, "Moscow");
		clickImage(home);
		Activity gallery = AppHost.startNext();
		assertTrue(gallery instanceof RegionGalleryPhones);
		assertShows(gallery, "Moscow");
		// Closing the gallery returns control to home, whose fragments the next clicks use.
		gallery.finish();
		AppHost.click(home, "Places nearby");
		AppHost.click(home, "Tretyakov Gallery");
		clickImage(home);
		gallery = AppHost.startNext();
		assertTrue(gallery instanceof PlacesGalleryPhones);
		assertTrue(caption(gallery), caption(gallery).startsWith("Tretyakov Gallery"));
	}

	@Test
	public void detailGalleriesTablet() throws Exception {
		AppHost.click(AppHost.home(AppHost.TABLET), "Moscow");
		Activity region = AppHost.startNext();
		clickImage(region);
		Activity gallery = AppHost.startNext();
		assertTrue(gallery instanceof RegionGalleryActivity);
		assertShows(gallery, "Moscow");
		gallery.finish();
		AppHost.click(region, "Tretyakov Gallery");
		Activity place = AppHost.startNext();
		clickImage(place);
		gallery = AppHost.startNext();
		assertTrue(gallery instanceof PlacesGalleryActivity);
		assertTrue(caption(gallery), caption(gallery).startsWith("Tretyakov Gallery"));
	}

	// ---------------------------------------------------------------- recently viewed

	@Test
	public void lastSeenPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		AppHost.click(home, "Moscow");
		home.onBackPressed();
		AppHost.settle();
		AppHost.click(home, "Last seen");
		assertShows(home, "Moscow");
		// One visit must give exactly one tracking row for region 10, not a duplicate.
		assertEquals(1, db().getRegionTrackingDao().queryForEq("region_id", 10L).size());
	}

	@Test
	public void lastSeenTablet() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		// Before any region is viewed, the tablet home shows no "Last seen" heading.
		assertTrue(!AppHost.texts(home).contains("Last seen"));
		AppHost.click(home, "Moscow");
		AppHost.startNext().finish();
		// The home is resumed by hand, as it would be once the region screen closes, and the test
		// relies on that resume to bring in the "Last seen" section.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		AppHost.settle();
		List<String> shown = AppHost.texts(home);
		// Texts come in shown order, so the entry right after the "Last seen" heading must be
		// Moscow. A missing heading gives index 0 and fails the check.
		assertEquals("Moscow", shown.get(shown.indexOf("Last seen") + 1));
		assertEquals(1, db().getRegionTrackingDao().queryForEq("region_id", 10L).size());
	}
}
