/*
 * Exercises reading and sharing a hotel and a region on the phone and tablet configurations, then
 * checks the intents, dialogs and toasts the app produces. hotel() or a click on the home page
 * opens a screen. share() opens its share popup and taps an item by its text. mailWithPdf() takes
 * the next started chooser intent and checks that the mail inside it carries a real PDF file. The
 * PagedWebView shadow gives WebView.capturePicture a white picture, so the snapshot code has
 * something to draw under native graphics.
 */
package ru.sytero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

/**
 * Reading and sharing on both UIs, from the home page's top hotel: the reader view and its e-mail, sharing
 * by e-mail (with the PDF of the page's snapshot), Facebook and Twitter, the image credits and the
 * feedback e-mail. Real drawing, for the snapshot's JPEG and PDF.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReadShareTest.PagedWebView.class)
public class ReadShareTest {

	/**
	 * JUnit runs this after every test, passed or failed, so AppHost.reset() is never skipped.
	 */
	@After
	public void reset() {
		AppHost.reset();
	}

	/** The host's web engine, which Robolectric lacks: capturePicture gives the page as a white picture. */
	@Implements(WebView.class)
	public static class PagedWebView extends ShadowWebView {
		/**
		 * Robolectric injects the WebView being shadowed here; capturePicture needs it to read the
		 * view's size.
		 */
		@RealObject
		WebView web;

		@Implementation
		protected Picture capturePicture() {
			Picture picture = new Picture();
			// Math.max sets a floor of 100 on each side, so a view that has not been laid out
			// (width and height 0) still gives a 100x100 white page; a 0x640 view gives 100x640.
			picture.beginRecording(Math.max(web.getWidth(), 100), Math.max(web.getHeight(), 100)).drawColor(Color.WHITE);
			// The recording is ended before the picture is returned, so callers get a finished
			// picture they can draw.
			picture.endRecording();
			return picture;
		}
	}

	private static ShadowApplication app() {
		// ShadowApplication records every activity started and every popup shown, and
		// getNextStartedActivity consumes them in order.
		return shadowOf((Application) RuntimeEnvironment.getApplication());
	}

	/** Opens the home page and the Kremlin View Hotel from its top hotels; returns the screen showing it. */
	private static Activity hotel(String qualifiers) throws Exception {
		Activity home = AppHost.home(qualifiers);
		AppHost.click(home.getWindow().getDecorView(), "Kremlin View Hotel");
		// On the tablet the tap starts another activity, which AppHost.startNext returns; on the
		// phone the hotel's views are looked up in the home activity itself.
		return qualifiers.equals(AppHost.TABLET) ? AppHost.startNext() : home;
	}

	/** Opens the share menu of the screen and taps the item. */
	private static void share(Activity screen, String item) throws Exception {
		screen.findViewById(R.id.shareButton).performClick();
		// Settles after the click so that getLatestPopupWindow returns the popup this button
		// opened.
		AppHost.settle();
		AppHost.click(app().getLatestPopupWindow().getContentView(), item);
	}

	/** The mail that the app handed to the chooser; asserts that its attachment is a PDF file. */
	private static Intent mailWithPdf(String subject) throws Exception {
		// Each call consumes one started intent, so every share by e-mail must be followed by
		// exactly one call here before the next intent is read.
		Intent chooser = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The subject is trimmed before the exact comparison, so surrounding whitespace does not
		// fail it.
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT).trim());
		// The stream URI's path is read as a local file path, so the attachment must be a file
		// that exists on disk.
		File pdf = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// ISO-8859-1 maps each byte to one char, so the first four bytes must spell the PDF
		// header; a file shorter than four bytes throws instead of failing the assert.
		assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
		return mail;
	}

	private void reader(String qualifiers) throws Exception {
		Activity screen = hotel(qualifiers);
		screen.findViewById(R.id.readerView).performClick();
		AppHost.settle();
		// A turn brings the reader back with the same page and title.
		AppHost.turn(screen);
		View reader = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The reader's WebView is filled through loadDataWithBaseURL; its data is the page's HTML.
		String page = shadowOf((WebView) reader.findViewById(R.id.tv_info_detail2)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h2>Kremlin View Hotel</h2>") && page.contains("A classic hotel a short walk from Red Square"));
		reader.findViewById(R.id.sendEmail).performClick();
		AppHost.settle();
		// The reader's mail always has the fixed brand in its subject, whichever configuration
		// runs; the share menu's mail below uses the brand passed in.
		assertTrue(mailWithPdf("Sytero: Kremlin View Hotel").getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Kremlin View Hotel"));
	}

	@Test
	public void readerTablet() throws Exception {
		reader(AppHost.TABLET);
	}

	@Test
	public void readerPhone() throws Exception {
		reader(AppHost.PHONE);
	}

	private void share(String qualifiers, String brand, String link) throws Exception {
		Activity screen = hotel(qualifiers);
		share(screen, "Email");
		assertTrue(mailWithPdf(brand + ": Kremlin View Hotel").getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Kremlin View Hotel"));

		share(screen, "Facebook");
		View feed = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String story = AppHost.texts(screen).toString();
		// The feed dialog's text must put the subject line directly before the link, split by a
		// newline, and must also name the hotel image's path.
		assertTrue(story, story.contains(brand + ": Kremlin View Hotel\n" + link) && story.contains("/img/hotel-1001.png"));
		AppHost.click(feed, "Share");

		// Without a Twitter app the tablet opens its store page and the phone says so; with one,
		// it gets the text and the image.
		share(screen, "Twitter");
		// With no matching app installed, the two configurations take different paths: the tablet
		// starts a market URI and the phone only shows a toast.
		if (qualifiers.equals(AppHost.TABLET)) {
			assertEquals("market://details?id=com.twitter.android", app().getNextStartedActivity().getDataString());
		} else {
			assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
		}
		ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(twitter);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("text/*");
		send.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(twitter, send);
		share(screen, "Twitter");
		Intent tweet = app().getNextStartedActivity();
		assertEquals(twitter, tweet.getComponent());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT), tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith(brand + ": Kremlin View Hotel"));
		// The tweet's attached image must be a non-empty file.
		assertTrue(new File(((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void shareTablet() throws Exception {
		share(AppHost.TABLET, "Travel Guide", "https://guide.example/hotel/1001?shopId=1");
	}

	@Test
	public void sharePhone() throws Exception {
		// Each configuration has its own brand and link format; both carry the hotel id and
		// shopId=1.
		share(AppHost.PHONE, "Wayfarer", "https://travelguide.wayfarer.example/property/1001?shopId=1");
	}

	/** The share by e-mail of a region, the reader view (the index_Region templates, every placeholder filled) and its e-mail, each with the PDF. */
	private void regionReaderAndShare(String qualifiers, String brand) throws Exception {
		Activity home = AppHost.home(qualifiers);
		AppHost.click(home.getWindow().getDecorView(), "Moscow");
		Activity screen = qualifiers.equals(AppHost.TABLET) ? AppHost.startNext() : home;
		share(screen, "Email");
		mailWithPdf(brand + ": Moscow");
		screen.findViewById(R.id.readerView).performClick();
		AppHost.settle();
		View reader = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String page = shadowOf((WebView) reader.findViewById(R.id.tv_info_detail2)).getLastLoadDataWithBaseURL().data;
		// No "---" may be left in the page; the method's comment ties this to every placeholder in
		// the template being filled.
		assertTrue(page, page.contains("<h2>Moscow</h2>") && page.contains("Moscow is the capital") && page.contains("Kremlin View Hotel") && !page.contains("---"));
		reader.findViewById(R.id.sendEmail).performClick();
		AppHost.settle();
		mailWithPdf("Sytero: Moscow");
	}

	@Test
	public void regionReaderAndShareTablet() throws Exception {
		regionReaderAndShare(AppHost.TABLET, "Wayfarer");
	}

	@Test
	public void regionReaderAndSharePhone() throws Exception {
		// Here the phone's region share expects a different brand from the one in its hotel share.
		regionReaderAndShare(AppHost.PHONE, "Sytero");
	}

	@Test
	public void creditsAndFeedbackTablet() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		AppHost.click(home.getWindow().getDecorView(), "Credits");
		Activity credits = AppHost.startNext();
		String list = AppHost.texts(credits).toString();
		assertTrue(list, list.contains("Copyright, Log in, Palace Square, M. Orlova, Old Arbat, A. Smirnova"));
		// Feedback is clicked on the home activity, still behind the credits screen; it must start
		// a SENDTO intent with a mailto URI, and each configuration has its own recipient.
		AppHost.click(home.getWindow().getDecorView(), "Feedback");
		Intent mail = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:contact@mail.example", mail.getDataString());
	}

	@Test
	public void creditsAndFeedbackPhone() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// Opening without animation puts the drawer open at once, so its items can be clicked
		// right away.
		drawer.openDrawer(GravityCompat.START, false);
		AppHost.click(drawer, "Info");
		String list = AppHost.texts(home).toString();
		assertTrue(list, list.contains("Palace Square, M. Orlova, Old Arbat, A. Smirnova"));
		// The Info page must not show the login button's text anywhere inside the fragment
		// container.
		assertNull(AppHost.find(home.findViewById(R.id.fragment_container), home.getString(R.string.login_btn_text)));
		drawer.openDrawer(GravityCompat.START, false);
		AppHost.click(drawer, "Feedback");
		Intent mail = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
	}
}
