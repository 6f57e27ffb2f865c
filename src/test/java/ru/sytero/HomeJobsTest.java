package ru.sytero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

/** The start and the home page (jobs 1-6), on the phone and the tablet UI. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private static DatabaseHelper db() {
		return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
	}

	private static void assertShows(Activity activity, String... texts) {
		List<String> shown = AppHost.texts(activity);
		for (String text : texts) {
			assertTrue(text + " not in " + shown, shown.contains(text));
		}
	}

	/** The phone's home page is a pager of tabs; shows the tab with this title. */
	private static void tab(Activity home, String title) throws Exception {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			if (pager.getAdapter().getPageTitle(i).toString().equals(title)) {
				pager.setCurrentItem(i);
			}
		}
		AppHost.settle();
	}

	// ---------------------------------------------------------------- job 1

	private void pickShop(String qualifiers) throws Exception {
		Activity home = AppHost.launch(qualifiers, null);
		assertShows(home, "Russia", "Germany", "Russia (RU)");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		AppHost.settle();
		assertEquals(Long.valueOf(2), new Configuration(home).getCurrentShopId());
		assertEquals(3, db().getShopItemDao().countOf());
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

	// ---------------------------------------------------------------- job 2

	@Test
	public void switchShopPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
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

	// ---------------------------------------------------------------- job 3

	@Test
	public void browseHomePhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		assertShows(home, "Top destinations", "Top hotels", "Things to do", "Gallery", "Last seen", "Moscow");
		tab(home, "Things to do");
		assertShows(home, "Museums of Russia", "Green Russia");
	}

	@Test
	public void browseHomeTablet() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		assertShows(home, "Top destinations", "Moscow", "Saint Petersburg", "Arbat", "Top hotels", "Kremlin View Hotel",
				"Things to do", "Museums of Russia", "Gallery");
		// A new locale restarts the home screen.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		AppHost.settle();
		Activity again = AppHost.startNext();
		assertShows(again, "Russia", "Top destinations", "Moscow", "Things to do");
	}
}
