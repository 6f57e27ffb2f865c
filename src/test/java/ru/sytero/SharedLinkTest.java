package ru.sytero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import ru.sytero.configuration.Configuration;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Open a shared link on the phone and the tablet UI. */
@RunWith(RobolectricTestRunner.class)
public class SharedLinkTest {

	@After
	public void reset() {
		AppHost.reset();
	}

	/** Each text begins one that the screen shows. */
	private static void assertShows(Activity activity, String... texts) {
		List<String> shown = AppHost.texts(activity);
		for (String text : texts) {
			assertTrue(text + " not in " + shown, shown.stream().anyMatch(s -> s.trim().startsWith(text)));
		}
	}

	/** The link as a browser hands it on: the manifest routes it to the launcher. */
	private static Intent link(String url) {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		assertEquals(LauncherActivity.class.getName(), packages.resolveActivity(link, 0).activityInfo.name);
		return link;
	}

	/** Opens the link while the app runs: the launcher hands it to the running home screen (singleTask) as a new intent. */
	private static void openWhileRunning(Activity home, String url) throws Exception {
		Robolectric.buildActivity(LauncherActivity.class, link(url).setClass(home, LauncherActivity.class)).setup();
		Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(home.getClass().getName(), next.getComponent().getClassName());
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next);
		AppHost.settle();
	}

	@Test
	public void openLinkPhone() throws Exception {
		AppHost.home(AppHost.PHONE).finish();
		// The app's own region share link, with the app not running.
		Activity home = AppHost.launch(AppHost.PHONE, link("https://travelguide.example/region/10?shopId=1"));
		assertShows(home, "Moscow", "Description", "Moscow, Russia");
		// An event link while it runs: phone event links open in shop 31.
		openWhileRunning(home, "https://travelguide.example/?type=event&id=ev-301");
		assertEquals(Long.valueOf(31), new Configuration(home).getCurrentShopId());
		assertShows(home, "Berlin Food Market");
		// A my-pinboard link as the app shares it opens the owner's boards.
		openWhileRunning(home, "https://share.example/api/v3/share/pinboard/user/anna@example.com");
		assertShows(home, "Anna Ivanova", "Moscow weekend");
	}

	@Test
	public void openLinkTablet() throws Exception {
		AppHost.home(AppHost.TABLET).finish();
		// A region link naming another shop, with the app not running.
		Activity home = AppHost.launch(AppHost.TABLET, link("https://travelguide.example/?type=region&id=30&shop=2"));
		assertEquals(Long.valueOf(2), new Configuration(home).getCurrentShopId());
		assertShows(home, "Germany");
		assertShows(AppHost.startNext(), "Berlin", "Berlin, Germany");
		// An event link while it runs, naming the first shop.
		openWhileRunning(home, "https://share.example/api/v3/share/event/ev-101/1");
		assertEquals(Long.valueOf(1), new Configuration(home).getCurrentShopId());
		assertShows(AppHost.startNext(), "Moscow Jazz Evening");
		// An event link naming no shop, with the app not running.
		home.finish();
		AppHost.launch(AppHost.TABLET, link("https://travelguide.example/?type=event&id=ev-101"));
		assertShows(AppHost.startNext(), "Moscow Jazz Evening");
	}

	@Test
	public void missingItemLinkPhone() throws Exception {
		AppHost.home(AppHost.PHONE).finish();
		Activity home = AppHost.launch(AppHost.PHONE, link("https://travelguide.example/region/999?shopId=1"));
		assertShows(home, "Not found");
		// Region and hotel links without a numeric id, while the app runs: nothing opens, nothing crashes.
		openWhileRunning(home, "https://travelguide.example/?type=region&id=abc");
		openWhileRunning(home, "https://travelguide.example/?type=hotel");
		assertShows(home, "Not found");
	}

	@Test
	public void missingItemLinkTablet() throws Exception {
		AppHost.home(AppHost.TABLET).finish();
		Activity home = AppHost.launch(AppHost.TABLET, link("https://travelguide.example/region/999?shopId=1"));
		assertShows(AppHost.startNext(), "Not found");
		// A hotel link without an id, with the app not running: the home screen starts.
		home.finish();
		assertShows(AppHost.launch(AppHost.TABLET, link("https://travelguide.example/?type=hotel")), "Top destinations");
	}
}
