package ru.sytero;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.sytero.stub.ApiStandIn;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The host's part, as a device would do it: starts the API stand-in, launches the app's launcher
 * and the screen it opens, and runs what the app hands to the host (started services, background
 * work, main-thread messages) until it settles.
 */
public class AppHost {

	public static final String PHONE = "w411dp-h891dp-port";
	public static final String TABLET = "w1280dp-h800dp-land";

	/** The device's geocoder: places every location in Russia. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(new Locale("ru", "RU"));
			address.setCountryCode("RU");
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			return Collections.singletonList(address);
		}
	}

	/** Starts the API stand-in and the launcher; returns the screen that the launcher opens. */
	public static Activity launch(String qualifiers, Intent link) throws Exception {
		RuntimeEnvironment.setQualifiers(qualifiers);
		// An installed app is signed; Robolectric's package has no signature of its own.
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1 }) };
		// A device has an id and a location in Moscow (its geocoder: HostGeocoder).
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1c0d9b3f4a21");
		Settings.System.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1c0d9b3f4a21");
		// Native graphics set up on this thread, before the app decodes images on its own threads.
		File warm = File.createTempFile("warm", ".png");
		FileOutputStream warmOut = new FileOutputStream(warm);
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, warmOut);
		warmOut.close();
		BitmapFactory.decodeFile(warm.getPath());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(55.7558);
		here.setLongitude(37.6173);
		here.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The device's only network is this machine: web requests for other hosts (images of outside
		// sites) go through the stand-in as a proxy, which answers them itself.
		String port = String.valueOf(URI.create(ApiStandIn.start()).getPort());
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
		System.setProperty("http.nonProxyHosts", "127.0.0.1|localhost");
		Intent start = link != null ? link : new Intent(Intent.ACTION_MAIN);
		start.setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
		Robolectric.buildActivity(LauncherActivity.class, start).setup();
		return startNext();
	}

	/** After a test: the next one meets a fresh server and its own database (ORMLite keeps its helper in a static). */
	public static void reset() {
		ApiStandIn.stop();
		OpenHelperManager.setHelper(null);
	}

	/** Starts the app on its first run and picks the first shop in the dialog it asks with. */
	public static Activity home(String qualifiers) throws Exception {
		Activity activity = launch(qualifiers, null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		settle();
		return activity;
	}

	/** Creates and shows the activity that the app started last, then lets the app settle. */
	@SuppressWarnings("unchecked")
	public static Activity startNext() throws Exception {
		final Intent next = app().getNextStartedActivity();
		final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return show(() -> Robolectric.buildActivity(type, next).setup().get());
	}

	/** Turns the device: the screen is made anew from its saved state and shown, then the app settles; returns the new screen. */
	public static Activity turn(final Activity screen) throws Exception {
		return show(() -> {
			screen.recreate();
			// The new screen is made and drawn (a frame passes).
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			for (Activity made : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
				if (made.getClass() == screen.getClass() && made != screen) {
					return made;
				}
			}
			throw new AssertionError(screen.getClass().getSimpleName() + " was not made anew");
		});
	}

	/** Shows the screen that make creates, then lets the app settle. */
	private static Activity show(Callable<Activity> make) throws Exception {
		// A device shows the screen before a server answers: background work starts after the first frame.
		final List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable task) {
				held.add(task);
			}
		});
		Activity activity;
		try {
			activity = make.call();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		for (Runnable task : held) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
		}
		for (Runnable task : held) {
			try {
				((Future<?>) task).get(30, TimeUnit.SECONDS);
			} catch (ExecutionException e) {
			}
		}
		settle();
		return activity;
	}

	/** The fragments that the screen holds in its content frame. */
	public static List<Fragment> content(Activity screen) {
		List<Fragment> content = new ArrayList<Fragment>();
		for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.getId() == R.id.contentFrame) {
				content.add(fragment);
			}
		}
		return content;
	}

	private static ShadowApplication app() {
		return shadowOf((Application) RuntimeEnvironment.getApplication());
	}

	/** Runs started services and main-thread messages until nothing is left for a while. */
	@SuppressWarnings("unchecked")
	public static void settle() throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int quiet = 0, round = 0; quiet < 6 && round < 600; round++) {
			boolean busy = false;
			Intent service;
			while ((service = app().getNextStartedService()) != null) {
				runService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service);
				busy = true;
			}
			if (!main.isIdle()) {
				main.idle();
				busy = true;
			}
			if (busy) {
				quiet = 0;
			} else {
				// A frame passes, as on a device: views just shown (a dialog, a popup) are laid out.
				main.idleFor(Duration.ofMillis(16));
				// An AsyncTask still at work on its thread posts its result later.
				quiet = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 ? 0 : quiet + 1;
				Thread.sleep(50);
			}
		}
	}

	private static void runService(Class<? extends Service> type, Intent intent) throws Exception {
		ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
		Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(controller.get(), intent);
		controller.destroy();
	}

	/** The texts shown in the view tree (and in the dialog on top, if one is showing). */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Taps the view with this text that a user sees once the screen is drawn (on the screen, the dialog or the popup on top) as a user would: its list row, or the nearest view that takes clicks. */
	public static void click(Activity activity, String text) throws Exception {
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		PopupWindow popup = app().getLatestPopupWindow();
		View view = popup != null && popup.isShowing() ? find(popup.getContentView(), text) : null;
		view = view == null && dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : view;
		view = view == null ? find(activity.getWindow().getDecorView(), text) : view;
		if (view == null) {
			throw new AssertionError("No view shows \"" + text + "\" in " + texts(activity));
		}
		tap(view);
	}

	/** Taps the view with this text under root (or its nearest clickable parent, a tile or a row), then settles. */
	public static void click(View root, String text) throws Exception {
		settle();
		tap(find(root, text));
	}

	/** Taps the view as a user would: its nearest parent that takes clicks, or its list row; then settles. */
	public static void tap(View view) throws Exception {
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		// A row's own listener takes the touch before its list does.
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		settle();
	}

	/** The view and all views below it. */
	public static List<View> views(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views.addAll(views(((ViewGroup) view).getChildAt(i)));
		}
		return views;
	}

	/** Whether a user sees the view: shown, with a width and a height (find checks the views that hold it on the way down). */
	public static boolean seen(View view) {
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
	}

	/** The view with this text in the tree under view that a user sees (see seen), or null. */
	public static View find(View view, String text) {
		if (!seen(view)) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().replace('\u00a0', ' ').trim().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Draws the screen (and the dialog on top, if one is showing) into a PNG file. */
	public static void savePng(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
