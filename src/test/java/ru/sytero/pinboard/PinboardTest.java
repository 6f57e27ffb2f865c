package ru.sytero.pinboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import ru.sytero.AppHost;
import ru.sytero.R;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

/** The pinboard (jobs 30-38) on the tablet and the phone UI, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PinboardTest {

	@After
	public void reset() {
		AppHost.reset();
	}

	/** Job 30: pins a region and a hotel while logged out; the first pin shows the notice. */
	@Test
	public void tabletAdd() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		Activity region = open(home, "Moscow");
		pin(region);
		assertTrue(AppHost.texts(region).toString().contains(region.getString(R.string.notification_message)));
		ShadowDialog.getLatestDialog().dismiss();
		pin(open(home, "Arbat"));
		Activity board = openBoardTablet(home);
		assertEquals("[Moscow, Arbat]", group(board, "My pinned items").toString());
	}

	@Test
	public void phoneAdd() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		open(home, "Moscow");
		pin(home);
		assertTrue(AppHost.texts(home).toString().contains(home.getString(R.string.notification_message)));
		ShadowDialog.getLatestDialog().dismiss();
		home.onBackPressed();
		AppHost.settle();
		open(home, "Saint Petersburg");
		pin(home);
		drawer(home, 3);
		assertEquals("[Moscow, Saint Petersburg]", group(home, "My pinned items").toString());
	}

	/** Jobs 31 and 37: an item pinned while logged out goes to the server at login, and the board shows the server's boards. */
	@Test
	public void tabletLoginSync() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		Activity region = open(home, "Moscow");
		pin(region);
		ShadowDialog.getLatestDialog().dismiss();
		region.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		Activity board = openBoardTablet(region);
		assertEquals("[Moscow]", group(board, "My pinned items").toString());
		assertEquals("[Red Square, Kremlin View Hotel]", group(board, "Moscow weekend").toString());
		assertEquals("[Curry 36]", group(board, "Berlin ideas").toString());
		assertEquals("[Moscow]", serverBoards("501").get("MY_PINNED_ITEMS").toString());
	}

	@Test
	public void phoneLoginSync() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		open(home, "Moscow");
		pin(home);
		ShadowDialog.getLatestDialog().dismiss();
		drawer(home, 1);
		login("anna@example.com", "travel1");
		drawer(home, 3);
		assertEquals("[Moscow]", group(home, "My pinned items").toString());
		assertEquals("[Curry 36]", group(home, "Berlin ideas").toString());
		assertEquals("[Moscow]", serverBoards("501").get("MY_PINNED_ITEMS").toString());
	}

	/** Job 33: a new group; an empty name is refused with a notice; the named group goes to the server. */
	@Test
	public void tabletNewGroup() throws Exception {
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		board.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		click(board, "New group");
		addGroup(board);
		assertTrue(AppHost.texts(board).contains("Museums"));
		assertEquals("[]", serverBoards("501").get("Museums").toString());
	}

	@Test
	public void phoneNewGroup() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		login("anna@example.com", "travel1");
		drawer(home, 3);
		click(home, "New pinboard");
		addGroup(home);
		assertEquals("[]", serverBoards("501").get("Museums").toString());
	}

	private static void addGroup(Activity screen) throws Exception {
		AppHost.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.addGroup).performClick();
		assertEquals(screen.getString(R.string.group_text_alert), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.et_groupName)).setText("Museums");
		dialog.findViewById(R.id.addGroup).performClick();
		AppHost.settle();
	}

	// ---------------------------------------------------------------- helpers

	/** Taps the row or tile showing the text and returns the screen the app opened (or the same one). */
	static Activity open(Activity from, String text) throws Exception {
		click(from, text);
		AppHost.settle();
		return org.robolectric.Shadows.shadowOf(from.getApplication()).peekNextStartedActivity() != null ? AppHost.startNext() : from;
	}

	static void pin(Activity screen) throws Exception {
		find(screen.getWindow().getDecorView(), R.id.AddToPinBoard, null).performClick();
		AppHost.settle();
	}

	static Activity openBoardTablet(Activity screen) throws Exception {
		screen.findViewById(R.id.ivOpenToolbar).performClick();
		return AppHost.startNext();
	}

	/** Taps a drawer group on the phone (1 login/bookings, 3 pinboard). */
	static void drawer(Activity home, int group) throws Exception {
		((ExpandableListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, group, group);
		AppHost.settle();
	}

	/** The tile titles shown in the pinboard group with the given title. */
	static List<String> group(Activity board, String title) {
		View heading = find(board.getWindow().getDecorView(), 0, title);
		View groupView = heading;
		List<String> titles = new ArrayList<String>();
		while (titles.isEmpty() && groupView.getParent() instanceof View) {
			groupView = (View) groupView.getParent();
			tiles(groupView, titles);
		}
		return titles;
	}

	private static void tiles(View v, List<String> titles) {
		if (v.getId() == R.id.contentTitle && v.isShown()) {
			titles.add(((TextView) v).getText().toString().trim());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tiles(((ViewGroup) v).getChildAt(i), titles);
			}
		}
	}

	/** The shown view with the id, or (id 0) the shown text view with the text. */
	static View find(View v, int id, String text) {
		if (v.isShown() && (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the text's nearest clickable parent, or its row in a list. */
	static void click(Activity screen, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), 0, text) : null;
		v = v != null ? v : find(screen.getWindow().getDecorView(), 0, text);
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	/** Fills and sends the login dialog that is showing. */
	static void login(String email, String password) throws Exception {
		AppHost.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.etEmail)).setText(email);
		((TextView) dialog.findViewById(R.id.etPassword)).setText(password);
		dialog.findViewById(R.id.Login).performClick();
		AppHost.settle();
	}

	/** The user's boards on the server: name -> item names. */
	static Map<String, List<String>> serverBoards(String userId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sytero.api.url") + "user/pinboardlist").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("userId=" + userId).getBytes(StandardCharsets.UTF_8));
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, List<String>> boards = new TreeMap<String, List<String>>();
		for (JsonElement b : JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("data")) {
			List<String> items = new ArrayList<String>();
			for (JsonElement i : b.getAsJsonObject().getAsJsonArray("pinboardItems")) {
				items.add(i.getAsJsonObject().get("pinItemName").getAsString());
			}
			boards.put(b.getAsJsonObject().get("pinboardName").getAsString(), items);
		}
		return boards;
	}
}
