package ru.sytero.pinboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import ru.sytero.AppHost;
import ru.sytero.BaseActivity;
import ru.sytero.ContentActivity;
import ru.sytero.OtherUserProfile;
import ru.sytero.PlacesActivity;
import ru.sytero.R;
import ru.sytero.RegionActivity;
import ru.sytero.configuration.Configuration;
import ru.sytero.database.helper.DatabaseHelper;
import ru.sytero.database.model.TravelBoard;
import ru.sytero.stub.ApiStandIn;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

/** The pinboard on the tablet and the phone UI, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PinboardTest {

	/**
	 * JUnit calls this after each test, so whatever AppHost keeps between tests is reset before
	 * the next one starts.
	 */
	@After
	public void reset() {
		AppHost.reset();
	}

	/** Pins a region and a hotel while logged out; the first pin shows the notice. */
	@Test
	public void tabletAdd() throws Exception {
		// On the tablet the region opens as its own activity, so pinning and the notice check act
		// on that screen rather than on home.
		Activity home = AppHost.home(AppHost.TABLET);
		Activity region = open(home, "Moscow");
		pin(region);
		// The notice appears only for the first pin. Its dialog is dismissed because click
		// searches a showing dialog before the screen.
		assertTrue(AppHost.texts(region).toString().contains(region.getString(R.string.notification_message)));
		ShadowDialog.getLatestDialog().dismiss();
		pin(open(home, "Arbat"));
		Activity board = openBoardTablet(home);
		// Tiles are expected in pin order: the region first, then the hotel.
		assertEquals("[Moscow, Arbat]", group(board, "My pinned items").toString());
	}

	@Test
	public void phoneAdd() throws Exception {
		// On the phone, the region is shown inside the home activity, so pin and the text checks
		// use home.
		Activity home = AppHost.home(AppHost.PHONE);
		open(home, "Moscow");
		pin(home);
		assertTrue(AppHost.texts(home).toString().contains(home.getString(R.string.notification_message)));
		ShadowDialog.getLatestDialog().dismiss();
		// Going back returns to the list so that the next region can be opened from it.
		home.onBackPressed();
		AppHost.settle();
		open(home, "Saint Petersburg");
		pin(home);
		// Drawer group 3 is the pinboard.
		drawer(home, 3);
		assertEquals("[Moscow, Saint Petersburg]", group(home, "My pinned items").toString());
	}

	/** A second stored web page pinned again counts on its own pin (pinned with its own stored id, not the first page's). */
	@Test
	public void phoneRepinStoredPage() throws Exception {
		// One stored page is opened and pinned, and then a second page is pinned twice in a row.
		// The board row for the second page must carry that page's own stored id and an occurrence
		// count of 1.
		Activity home = AppHost.home(AppHost.PHONE);
		open(home, "Moscow");
		AppHost.click(home, "Description");
		((ViewGroup) home.findViewById(R.id.contentGridLinear)).getChildAt(1).performClick();
		AppHost.settle();
		pin(home);
		ShadowDialog.getLatestDialog().dismiss();
		home.onBackPressed();
		AppHost.settle();
		AppHost.click(home, "Wikipedia");
		pin(home);
		pin(home);
		// The page's title is its address here (the host's web view has no engine).
		String wiki = ApiStandIn.start().replace("api/v3/", "web/wiki-10");
		// The board row is found by the page's name, and its region id is compared with the id of
		// the stored page row that has the same title.
		DatabaseHelper db = ((BaseActivity) home).getHelper();
		TravelBoard pinned = db.getTravelBoardDao().queryForEq("name", wiki).get(0);
		assertEquals(db.getWebPageItemDao().queryForEq("TitleName", wiki).get(0).getId(), pinned.getRegionId());
		assertEquals(Long.valueOf(1), pinned.getOccurance_count());
	}

	@Test
	public void tabletRepinStoredPage() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		Activity region = open(home, "Moscow");
		// The Wikipedia entry starts a new activity, and the pin is made there.
		pin(open(region, "Wikipedia"));
		ShadowDialog.getLatestDialog().dismiss();
		((ViewGroup) region.findViewById(R.id.contentGridLinear)).getChildAt(1).performClick();
		AppHost.settle();
		// The grid entry starts yet another activity, which startNext takes and the test pins.
		pin(AppHost.startNext());
		String guide = ApiStandIn.start().replace("api/v3/", "web/moscow-guide");
		// The page's screen turns first: its page is restored once.
		Activity page = AppHost.turn(open(openBoardTablet(home), guide));
		// content lists the page's fragments; exactly one means the restored page was not added a
		// second time.
		assertEquals(1, AppHost.content(page).size());
		pin(page);
		DatabaseHelper db = ((BaseActivity) home).getHelper();
		TravelBoard pinned = db.getTravelBoardDao().queryForEq("name", guide).get(0);
		assertEquals(db.getWebPageItemDao().queryForEq("TitleName", guide).get(0).getId(), pinned.getRegionId());
		assertEquals(Long.valueOf(1), pinned.getOccurance_count());
	}

	/** An item pinned while logged out goes to the server at login, and the board shows the server's boards. */
	@Test
	public void tabletLoginSync() throws Exception {
		Activity home = AppHost.home(AppHost.TABLET);
		Activity region = open(home, "Moscow");
		pin(region);
		ShadowDialog.getLatestDialog().dismiss();
		// Login is opened from the region screen, and login() fills whichever dialog is the
		// latest.
		region.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		Activity board = openBoardTablet(region);
		assertEquals("[Moscow]", group(board, "My pinned items").toString());
		assertEquals("[Red Square, Kremlin View Hotel]", group(board, "Moscow weekend").toString());
		// getGlobalVisibleRect returns true only if part of the view is on screen, so the hotel
		// tile must be visible and not merely present in the tree.
		assertTrue(find(board.getWindow().getDecorView(), 0, "Kremlin View Hotel").getGlobalVisibleRect(new Rect()));
		assertEquals("[Curry 36]", group(board, "Berlin ideas").toString());
		assertEquals("[Moscow]", serverBoards("501").get("MY_PINNED_ITEMS").toString());
	}

	@Test
	public void phoneLoginSync() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		open(home, "Moscow");
		pin(home);
		ShadowDialog.getLatestDialog().dismiss();
		// Drawer group 1 opens the login dialog on the phone.
		drawer(home, 1);
		login("anna@example.com", "travel1");
		drawer(home, 3);
		assertEquals("[Moscow]", group(home, "My pinned items").toString());
		assertEquals("[Curry 36]", group(home, "Berlin ideas").toString());
		assertEquals("[Moscow]", serverBoards("501").get("MY_PINNED_ITEMS").toString());
		// Tab order is the UI's own order; it differs from the alphabetical order of the TreeMap
		// that serverBoards returns.
		assertEquals("[My pinned items, Berlin ideas, Moscow weekend]", tabs(home).toString());
	}

	/** A new group; an empty name is refused with a notice; the named group goes to the server. */
	@Test
	public void tabletNewGroup() throws Exception {
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		board.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		click(board, "New group");
		// addGroup also checks that an empty name is refused before it creates the group named
		// Museums.
		addGroup(board);
		assertTrue(AppHost.texts(board).contains("Museums"));
		// The new group exists on the server with no items.
		assertEquals("[]", serverBoards("501").get("Museums").toString());
		// The drop target is the group's contentGrid, the grid that holds its tiles.
		drag(board, "Red Square", groupView(board, "Museums").findViewById(R.id.contentGrid));
		assertEquals("[Red Square]", group(board, "Museums").toString());
		// Dropping the group title on the trash removes the whole group, both on screen and on the
		// server.
		drag(board, "Museums", board.findViewById(R.id.trash));
		assertFalse(AppHost.texts(board).contains("Museums"));
		assertFalse(serverBoards("501").containsKey("Museums"));
	}

	@Test
	public void phoneNewGroup() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		login("anna@example.com", "travel1");
		drawer(home, 3);
		// The phone labels this action New pinboard, while the tablet labels it New group.
		click(home, "New pinboard");
		addGroup(home);
		assertEquals("[]", serverBoards("501").get("Museums").toString());
	}

	/** Rename a group, make it private (asked first), move a tile to another group and drag one to the trash; each reaches the server. */
	@Test
	public void tabletOrganise() throws Exception {
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		board.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		// Tapping a group title opens its rename dialog, which is then the latest dialog.
		AppHost.click(board, "Moscow weekend");
		Dialog rename = ShadowDialog.getLatestDialog();
		((TextView) rename.findViewById(R.id.et_groupName)).setText("Moscow trip");
		rename.findViewById(R.id.addGroup).performClick();
		AppHost.settle();
		// The indicator changes the group's privacy. The app first asks with the public_pinalert
		// text, and OK confirms.
		groupView(board, "Moscow trip").findViewById(R.id.indicator).performClick();
		AppHost.settle();
		assertTrue(AppHost.texts(board).contains(board.getString(R.string.public_pinalert)));
		AppHost.click(board, "OK");
		drag(board, "Red Square", groupView(board, "Berlin ideas").findViewById(R.id.contentGrid));
		drag(board, "Kremlin View Hotel", board.findViewById(R.id.trash));
		assertEquals("[Curry 36, Red Square]", group(board, "Berlin ideas").toString());
		assertFalse(AppHost.texts(board).contains("Kremlin View Hotel"));
		// One string compares every board at once. TreeMap order puts Berlin ideas first, the
		// deleted hotel is gone, and Red Square has left Moscow trip.
		assertEquals("{Berlin ideas=[Curry 36, Red Square], MY_PINNED_ITEMS=[], Moscow trip=[]}", serverBoards("501").toString());
		assertEquals("[]", post("user/pinboardlist", "userId=501&loggedUserId=0").getAsJsonObject().getAsJsonArray("data").toString());
		// The default group's title has no click listener, unlike the other titles, which open the
		// rename dialog.
		assertFalse(find(board.getWindow().getDecorView(), 0, "My pinned items").hasOnClickListeners());
		// A name with "%" opens again as typed.
		AppHost.click(board, "Moscow trip");
		rename = ShadowDialog.getLatestDialog();
		((TextView) rename.findViewById(R.id.et_groupName)).setText("Moscow 100%");
		rename.findViewById(R.id.addGroup).performClick();
		AppHost.settle();
		// Reopening the dialog shows the stored name unchanged, percent sign included.
		AppHost.click(board, "Moscow 100%");
		assertEquals("Moscow 100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_groupName)).getText().toString());
	}

	@Test
	public void phoneOrganise() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		login("anna@example.com", "travel1");
		drawer(home, 3);
		// After these two taps, the rename dialog fragment tagged group_Rename_name is expected to
		// be in the fragment manager.
		AppHost.click(home, "Moscow weekend");
		click(home, "Moscow weekend");
		AppHost.settle();
		// The screen turns while the rename dialog is open: the fragment manager makes the dialog anew
		// from its class, arguments and saved state, and it has the group's name and privacy.
		FragmentManager manager = ((FragmentActivity) home).getSupportFragmentManager();
		DialogFragment open = (DialogFragment) manager.findFragmentByTag("group_Rename_name");
		DialogFragment turned = (DialogFragment) Fragment.instantiate(home, open.getClass().getName(), open.getArguments());
		// The state is saved before dismiss because saveFragmentInstanceState throws for a
		// fragment that is no longer in the manager.
		turned.setInitialSavedState(manager.saveFragmentInstanceState(open));
		open.dismiss();
		turned.show(manager, "group_Rename_name");
		AppHost.settle();
		Dialog rename = ShadowDialog.getLatestDialog();
		assertEquals("Moscow weekend", ((TextView) rename.findViewById(R.id.et_groupName)).getText().toString());
		// The privacy control's selected state must come through the rebuild.
		assertTrue(rename.findViewById(R.id.tv_Public).isSelected());
		((TextView) rename.findViewById(R.id.et_groupName)).setText("Moscow trip");
		rename.findViewById(R.id.addGroup).performClick();
		AppHost.settle();
		groupView(home, "Moscow trip").findViewById(R.id.indicator).performClick();
		AppHost.settle();
		assertTrue(AppHost.texts(home).contains(home.getString(R.string.public_pinalert)));
		AppHost.click(home, "OK");
		// On the phone, a tile is moved with its addItem button and then by picking the target
		// group, not by dragging.
		tileView(home, "Red Square").findViewById(R.id.addItem).performClick();
		AppHost.settle();
		click(home, "Berlin ideas");
		AppHost.settle();
		// deleteItem asks for confirmation, and Yes confirms.
		tileView(home, "Kremlin View Hotel").findViewById(R.id.deleteItem).performClick();
		AppHost.settle();
		AppHost.click(home, "Yes");
		assertEquals("[Curry 36, Red Square]", group(home, "Berlin ideas").toString());
		assertEquals("{Berlin ideas=[Curry 36, Red Square], MY_PINNED_ITEMS=[], Moscow trip=[]}", serverBoards("501").toString());
		assertEquals("[]", post("user/pinboardlist", "userId=501&loggedUserId=0").getAsJsonObject().getAsJsonArray("data").toString());
		AppHost.click(home, "My pinned items");
		// With the default group selected, the multiple_actions control is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.multiple_actions).getVisibility());
		assertFalse(find(home.getWindow().getDecorView(), 0, "My pinned items").hasOnClickListeners());
		// A name with "%" opens again as typed; then the group is made public with its name kept.
		drawer(home, 3);
		AppHost.click(home, "Moscow trip");
		click(home, "Moscow trip");
		AppHost.settle();
		rename = ShadowDialog.getLatestDialog();
		((TextView) rename.findViewById(R.id.et_groupName)).setText("Moscow 100%");
		rename.findViewById(R.id.addGroup).performClick();
		AppHost.settle();
		click(home, "Moscow 100%");
		AppHost.settle();
		rename = ShadowDialog.getLatestDialog();
		assertEquals("Moscow 100%", ((TextView) rename.findViewById(R.id.et_groupName)).getText().toString());
		// Tapping tv_Public before saving makes the group public, so the visitor list below is
		// expected to include it under its exact name.
		rename.findViewById(R.id.tv_Public).performClick();
		rename.findViewById(R.id.addGroup).performClick();
		AppHost.settle();
		String shown = post("user/pinboardlist", "userId=501&loggedUserId=0").getAsJsonObject().getAsJsonArray("data").toString();
		assertTrue(shown, shown.contains("\"pinboardName\":\"Moscow 100%\""));
	}

	/** A pinned item of this shop opens its screen; one of another shop asks to switch shop first. */
	@Test
	public void tabletOpenPinned() throws Exception {
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		board.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		// A tile of the current shop opens a RegionActivity directly, with no prompt.
		assertEquals(RegionActivity.class, open(board, "Red Square").getClass());
		AppHost.click(board, "Curry 36");
		// This item belongs to another shop, so a prompt appears instead of the item's screen.
		assertTrue(AppHost.texts(board).contains("This item belongs to the shop Germany. Switch to that shop to open it?"));
		AppHost.click(board, "Yes");
		Activity place = AppHost.startNext();
		assertEquals(PlacesActivity.class, place.getClass());
		assertTrue(AppHost.texts(place).containsAll(Arrays.asList("Germany", "Curry 36")));
	}

	@Test
	public void phoneOpenPinned() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		login("anna@example.com", "travel1");
		drawer(home, 3);
		AppHost.click(home, "Moscow weekend");
		click(home, "Red Square");
		AppHost.settle();
		// The item's screen opens inside home; its nearby list marks that it opened.
		assertTrue(AppHost.texts(home).contains("Nearby points of interest"));
		home.onBackPressed();
		AppHost.settle();
		AppHost.click(home, "Berlin ideas");
		click(home, "Curry 36");
		AppHost.settle();
		assertTrue(AppHost.texts(home).contains("This item belongs to the shop Germany. Switch to that shop to open it?"));
		AppHost.click(home, "Yes");
		assertTrue(AppHost.texts(home).contains("Place description"));
		// After Yes, the current shop stored by the app has changed; Configuration reads it back.
		assertEquals("Germany", new Configuration(home).getCurrentShopName());
	}

	/** A pinned item of a shop that no longer exists is offered for removal, which removes it and closes the board. */
	@Test
	public void tabletPinnedOfMissingShop() throws Exception {
		post("user/savepinboard", "userId=501&pinboards=" + URLEncoder.encode("{\"0\":{\"pinboardName\":\"Old trip\",\"isDefault\":\"0\",\"isPrivate\":\"1\","
				+ "\"pinboardType\":\"3\",\"pinboardItems\":{\"0\":{\"pinItemType\":\"region\",\"pinItemTypeId\":\"999\",\"shopId\":\"99\",\"pinItemName\":\"Atlantis\","
				+ "\"itemMoreData\":{\"type\":\"region\",\"id\":\"999\",\"name\":\"Atlantis\",\"image\":\"\",\"itemDescription\":\"\"}}}}}", "UTF-8"));
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		board.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		AppHost.click(board, "Atlantis");
		assertTrue(AppHost.texts(board).contains(board.getString(R.string.shop_not_exist_alert)));
		AppHost.click(board, "Yes");
		// Confirming finishes the board activity and deletes the local row whose region id is 999.
		assertTrue(board.isFinishing());
		assertEquals(0, ((BaseActivity) board).getHelper().getTravelBoardDao().queryForEq("region_id", 999L).size());
	}

	/** Sharing asks a logged-out user to log in; logged in, my pinboard, a group and (phone) a profile are shared by e-mail or link. */
	@Test
	public void tabletShare() throws Exception {
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		// Logged out, share shows the loginalrt text instead of the share choices; Cancel closes
		// it.
		board.findViewById(R.id.shareButton).performClick();
		assertTrue(AppHost.texts(board).contains(board.getString(R.string.loginalrt)));
		AppHost.click(board, "Cancel");
		board.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		board.findViewById(R.id.shareButton).performClick();
		AppHost.click(board, "Email");
		// The e-mail share leaves the app as an ACTION_SENDTO intent whose text names the sharer.
		assertSent(board, Intent.ACTION_SENDTO, "Anna Ivanova wants to share a travel profile with you:");
		board.findViewById(R.id.shareButton).performClick();
		AppHost.click(board, "Copy link");
		assertTrue(clipboard(board).endsWith("share/pinboard/user/anna@example.com"));
		// The group's share button opens a popup menu. Its item at index 3 is expected to put the
		// group's link, which contains the group id, on the clipboard.
		groupView(board, "Moscow weekend").findViewById(R.id.share).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(3));
		assertTrue(clipboard(board).endsWith("share/pinboard/1001/user/anna@example.com"));
	}

	@Test
	public void phoneShare() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 3);
		home.findViewById(R.id.shareButton).performClick();
		assertTrue(AppHost.texts(home).contains(home.getString(R.string.loginalrt)));
		AppHost.click(home, "Cancel");
		// The second user is registered while logged out and then logs in through the drawer.
		register();
		drawer(home, 1);
		login("boris@example.com", "travel2");
		drawer(home, 3);
		home.findViewById(R.id.shareButton).performClick();
		AppHost.click(home, "Email");
		assertSent(home, Intent.ACTION_SENDTO, "wants to share a travel profile with you:");
		home.findViewById(R.id.shareButton).performClick();
		AppHost.click(home, "Copy link");
		// The phone's profile link ends in an email query parameter, unlike the tablet's path
		// form.
		assertTrue(clipboard(home).endsWith("email=boris@example.com"));
		searchPhone(home, "moscow");
		AppHost.click(home, "by Anna Ivanova");
		// The other user's profile has its own share button; find returns only the one that is
		// seen.
		find(home.getWindow().getDecorView(), R.id.shareButton, null).performClick();
		AppHost.click(home, "Email");
		assertSent(home, Intent.ACTION_SENDTO, "Anna Ivanova's");
		find(home.getWindow().getDecorView(), R.id.shareButton, null).performClick();
		AppHost.click(home, "Copy link");
		assertTrue(clipboard(home).endsWith("pb/anna@example.com"));
	}

	/** A search finds the public boards by name with their owner; the owner link shows the owner's boards. */
	@Test
	public void tabletSearch() throws Exception {
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		((SearchView) board.findViewById(R.id.piboardSearch)).setQuery("moscow", true);
		AppHost.settle();
		// The results open in a new activity, which is taken here before its screen turns.
		Activity turned = AppHost.startNext();
		// The screen turns: its search is restored once, with one page for the one board found, and the
		// new screen takes over the old one's entry.
		Activity found = AppHost.turn(turned);
		assertEquals(1, AppHost.content(found).size());
		assertEquals(1, AppHost.content(found).get(0).getChildFragmentManager().getFragments().size());
		// parentsActvity is a static list on ContentActivity; the new screen must be in it exactly
		// once.
		assertEquals(1, Collections.frequency(ContentActivity.parentsActvity, found));
		assertFalse(ContentActivity.parentsActvity.contains(turned));
		assertEquals("[Red Square, Kremlin View Hotel]", group(found, "Moscow weekend").toString());
		AppHost.click(found, "by Anna Ivanova");
		// The owner's profile also turns before the checks, and it must still hold a single
		// fragment.
		Activity owner = AppHost.turn(AppHost.startNext());
		assertEquals(OtherUserProfile.class, owner.getClass());
		assertEquals(1, AppHost.content(owner).size());
		assertTrue(AppHost.texts(owner).containsAll(Arrays.asList("Anna Ivanova", "Weekend traveller.", "Moscow weekend", "Red Square")));
		// The owner's other group is not expected on this profile.
		assertFalse(AppHost.texts(owner).contains("Berlin ideas"));
	}

	@Test
	public void phoneSearch() throws Exception {
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 3);
		searchPhone(home, "moscow");
		assertEquals("[Red Square, Kremlin View Hotel]", group(home, "Moscow weekend").toString());
		AppHost.click(home, "by Anna Ivanova");
		// The profile opens inside home under the Traveller profile heading.
		assertTrue(AppHost.texts(home).containsAll(Arrays.asList("Traveller profile", "Anna Ivanova", "Weekend traveller.", "Moscow weekend", "Red Square")));
		assertFalse(AppHost.texts(home).contains("Berlin ideas"));
	}

	/** Another user follows a public board, which joins their pinboard; then they unfollow it from their pinboard. */
	@Test
	public void tabletFollow() throws Exception {
		// The second user is registered first so that his id is known for the server checks.
		String boris = register();
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		board.findViewById(R.id.loginBtn).performClick();
		login("boris@example.com", "travel2");
		((SearchView) board.findViewById(R.id.piboardSearch)).setQuery("moscow", true);
		AppHost.settle();
		Activity found = AppHost.startNext();
		// addToMyPin on a found board follows it, which should add it to his server list.
		find(found.getWindow().getDecorView(), R.id.addToMyPin, null).performClick();
		AppHost.settle();
		assertTrue(serverBoards(boris).containsKey("Moscow weekend"));
		Activity mine = openBoardTablet(found);
		assertEquals("[Red Square, Kremlin View Hotel]", group(mine, "Moscow weekend").toString());
		// The same button on his own board unfollows it.
		find(mine.getWindow().getDecorView(), R.id.addToMyPin, null).performClick();
		AppHost.settle();
		assertFalse(serverBoards(boris).containsKey("Moscow weekend"));
		assertFalse(AppHost.texts(mine).contains("Moscow weekend"));
	}

	@Test
	public void phoneFollow() throws Exception {
		String boris = register();
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		login("boris@example.com", "travel2");
		drawer(home, 3);
		searchPhone(home, "moscow");
		find(home.getWindow().getDecorView(), R.id.addToMyPin, null).performClick();
		AppHost.settle();
		assertTrue(serverBoards(boris).containsKey("Moscow weekend"));
		drawer(home, 3);
		AppHost.click(home, "Moscow weekend");
		assertEquals("[Red Square, Kremlin View Hotel]", group(home, "Moscow weekend").toString());
		// On the phone, unfollowing is done with the action_remove button, which asks for
		// confirmation.
		home.findViewById(R.id.action_remove).performClick();
		AppHost.settle();
		AppHost.click(home, "Yes");
		assertFalse(serverBoards(boris).containsKey("Moscow weekend"));
		assertFalse(AppHost.texts(home).contains("Moscow weekend"));
	}

	/** A booking shows in the bookings group and its tile opens the confirmation. */
	@Test
	public void tabletBooking() throws Exception {
		book();
		Activity board = openBoardTablet(AppHost.home(AppHost.TABLET));
		board.findViewById(R.id.loginBtn).performClick();
		login("anna@example.com", "travel1");
		assertTrue(group(board, "My bookings").contains("Kremlin View Hotel"));
		// tap picks the tile inside My bookings; Moscow weekend also has a tile with the hotel's
		// name.
		tap(board, "My bookings", "Kremlin View Hotel");
		Activity confirmation = AppHost.startNext();
		assertTrue(AppHost.texts(confirmation).contains("Confirmation number: 1001001"));
	}

	@Test
	public void phoneBooking() throws Exception {
		book();
		Activity home = AppHost.home(AppHost.PHONE);
		drawer(home, 1);
		login("anna@example.com", "travel1");
		drawer(home, 3);
		AppHost.click(home, "My bookings");
		tap(home, "My bookings", "Kremlin View Hotel");
		assertTrue(AppHost.texts(home).contains("Confirmation number: 1001001"));
	}

	// ---------------------------------------------------------------- helpers

	/** Searches the public pinboards from the phone's pinboard. */
	private static void searchPhone(Activity home, String query) throws Exception {
		// Each click is followed by settle, so the dialog exists before getLatestDialog reads it
		// and the results are drawn before callers look.
		home.findViewById(R.id.btn_search_pinboard).performClick();
		AppHost.settle();
		Dialog search = ShadowDialog.getLatestDialog();
		((TextView) search.findViewById(R.id.et_publicpins)).setText(query);
		search.findViewById(R.id.search).performClick();
		AppHost.settle();
	}

	/** The intent that left the app last has the action and its text contains the given part. */
	private static void assertSent(Activity screen, String action, String part) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so the next call
		// checks the next share.
		Intent sent = org.robolectric.Shadows.shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals(action, sent.getAction());
		// The extras go into the failure message, so a wrong text shows what was sent.
		assertTrue(String.valueOf(sent.getExtras()), String.valueOf(sent.getCharSequenceExtra(Intent.EXTRA_TEXT)).contains(part));
	}

	private static String clipboard(Activity screen) {
		// Reads the first item of the primary clip; if nothing was copied, the clip is null and
		// this call throws.
		return ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Taps the tile with the text in the group with the title. */
	private static void tap(Activity screen, String groupTitle, String text) throws Exception {
		// Climbs from the group title to the first ancestor that holds the text. That ancestor is
		// the closest one, so a tile of the same name in a wider area is not chosen.
		View groupView = find(screen.getWindow().getDecorView(), 0, groupTitle);
		while (AppHost.find(groupView, text) == null) {
			groupView = (View) groupView.getParent();
		}
		AppHost.tap(AppHost.find(groupView, text));
	}

	/** Books a night at the Kremlin View Hotel for the demo user through the stand-in (itinerary 100100). */
	private static void book() throws Exception {
		post("session", "");
		// A session is opened first. The sessionId from login is then kept in the static field so
		// that post sends it with the reservation.
		sessionId = post("user/login", "email=anna@example.com&password=travel1").getAsJsonObject().getAsJsonObject("data").get("sessionId").getAsString();
		// TemporalAdjusters.next never returns today; on a Monday, arrival is the following
		// Monday. Departure is one day later, which makes one night.
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
		post("hotel/reservation", "hotelId=1001&rateKey=rk-1001-dbl&arrivalDate=" + monday + "&departureDate=" + monday.plusDays(1)
				+ "&room1FirstName=Anna&room1LastName=Ivanova&email=anna@example.com&firstName=Anna&lastName=Ivanova&homePhone=1234567&address1=Tverskaya 1"
				+ "&city=Moscow&countryCode=RU&postalCode=125009&creditCardType=VI&creditCardNumber=x&creditCardIdentifier=x&creditCardExpirationMonth=12"
				+ "&creditCardExpirationYear=2030&chargeableRate=134.40");
		// The field is cleared so that later posts go without the session.
		sessionId = null;
	}

	/** The session that post() sends, if any. */
	private static String sessionId;

	/** Registers a second user, Boris, through the stand-in; returns his user id. */
	private static String register() throws Exception {
		return post("user/register", "email=boris@example.com&password=travel2").getAsJsonObject().getAsJsonObject("data").get("userId").getAsString();
	}

	/** The tile (list row) showing the text. */
	private static View tileView(Activity screen, String text) {
		View v = find(screen.getWindow().getDecorView(), 0, text);
		// Climbs until the parent is an AdapterView, so the result is that list's row.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Long-presses the tile with the text and drops it on the target view. */
	private static void drag(Activity board, String text, View target) throws Exception {
		View tile = find(board.getWindow().getDecorView(), 0, text);
		// Climbs to the first long-clickable ancestor, the view that the app made draggable.
		while (!tile.isLongClickable()) {
			tile = (View) tile.getParent();
		}
		// The long click starts the drag, and Robolectric records its clip data for
		// getLastDragClipData.
		tile.performLongClick();
		// The drop target's listener is read from View's private mListenerInfo.mOnDragListener by
		// reflection and then called directly. It gets an ACTION_DROP event that carries the
		// drag's clip data and the tile as local state.
		Object info = ReflectionHelpers.getField(target, "mListenerInfo");
		View.OnDragListener listener = ReflectionHelpers.getField(info, "mOnDragListener");
		listener.onDrag(target, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setClipData(ShadowWindowManagerGlobal.getLastDragClipData()).setLocalState(tile).build());
		AppHost.settle();
	}

	/** The view of the group with the title. */
	private static View groupView(Activity board, String title) {
		View v = find(board.getWindow().getDecorView(), 0, title);
		// Climbs until a view contains a contentGrid, which is the group's tile grid.
		while (v.findViewById(R.id.contentGrid) == null) {
			v = (View) v.getParent();
		}
		return v;
	}

	/**
	 * Expects the add-group dialog to be opening. The first click, with an empty name, must show
	 * group_text_alert as a toast and leave the dialog open. The second click, with Museums,
	 * creates the group.
	 */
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

	/** Taps the row or tile showing the text and returns the screen the app opened (or the same one). */
	static Activity open(Activity from, String text) throws Exception {
		click(from, text);
		AppHost.settle();
		// peekNextStartedActivity leaves the intent queued so that startNext can still take it.
		// When no intent is queued, the same screen is returned.
		return org.robolectric.Shadows.shadowOf(from.getApplication()).peekNextStartedActivity() != null ? AppHost.startNext() : from;
	}

	static void pin(Activity screen) throws Exception {
		// Only seen views are searched, so a hidden AddToPinBoard button elsewhere in the tree is
		// skipped.
		find(screen.getWindow().getDecorView(), R.id.AddToPinBoard, null).performClick();
		AppHost.settle();
	}

	static Activity openBoardTablet(Activity screen) throws Exception {
		screen.findViewById(R.id.ivOpenToolbar).performClick();
		// The toolbar button starts the board activity, which startNext takes.
		return AppHost.startNext();
	}

	/** Taps a drawer group on the phone (1 login/bookings, 3 pinboard). */
	static void drawer(Activity home, int group) throws Exception {
		((ExpandableListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, group, group);
		// Settles so that the chosen group's screen or dialog exists before the caller reads it.
		AppHost.settle();
	}

	/** The tile titles shown in the pinboard group with the given title. */
	static List<String> group(Activity board, String title) {
		// Climbs from the heading one parent at a time, collecting visible contentTitle texts, and
		// stops at the first ancestor that has any. A group with no tiles keeps climbing into
		// wider ancestors and returns whatever titles they hold.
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
		// Only shown titles count, so tiles in hidden views are skipped; the text is trimmed
		// before it is compared.
		if (v.getId() == R.id.contentTitle && v.isShown()) {
			titles.add(((TextView) v).getText().toString().trim());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tiles(((ViewGroup) v).getChildAt(i), titles);
			}
		}
	}

	/** The titles on the phone pinboard's tabs. */
	private static List<String> tabs(Activity home) {
		List<String> titles = new ArrayList<String>();
		// Each TextView among the views that AppHost.views gives for the tabs container is taken
		// as a tab title, in the order given.
		for (View v : AppHost.views(home.findViewById(R.id.tabs))) {
			if (v instanceof TextView) {
				titles.add(((TextView) v).getText().toString());
			}
		}
		return titles;
	}

	/** The view with the id, or (id 0) the text view with the text, that a user sees (AppHost.seen), outside the phone's tabs (which show the group names too). */
	static View find(View v, int id, String text) {
		// Unseen views are skipped along with their subtrees. In text mode the phone's tabs
		// container is also skipped, so a group name matches its heading rather than its tab.
		if (!AppHost.seen(v) || id == 0 && v.getId() == R.id.tabs) {
			return null;
		}
		// Id mode compares ids; text mode needs a TextView whose trimmed text equals the given
		// text exactly.
		if (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
			return v;
		}
		// The search is depth-first in child index order, so the first match found wins. With no
		// match it returns null.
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
	static void click(Activity screen, String text) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog is searched first, so its buttons win over screen views with the same
		// text. If the text is not in the dialog, the screen is searched.
		View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), 0, text) : null;
		AppHost.tap(v != null ? v : find(screen.getWindow().getDecorView(), 0, text));
	}

	/** Fills and sends the login dialog that is showing. */
	static void login(String email, String password) throws Exception {
		// Settles first so that the login dialog opened by the prior click is the latest dialog.
		AppHost.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.etEmail)).setText(email);
		((TextView) dialog.findViewById(R.id.etPassword)).setText(password);
		dialog.findViewById(R.id.Login).performClick();
		AppHost.settle();
	}

	/** The user's boards on the server: name -> item names. */
	static Map<String, List<String>> serverBoards(String userId) throws Exception {
		// TreeMap sorts the board names, which gives the fixed order that the whole-map assertions
		// compare, while each item list keeps the server's order. A repeated board name keeps only
		// its last list.
		Map<String, List<String>> boards = new TreeMap<String, List<String>>();
		for (JsonElement b : post("user/pinboardlist", "userId=" + userId).getAsJsonObject().getAsJsonArray("data")) {
			List<String> items = new ArrayList<String>();
			for (JsonElement i : b.getAsJsonObject().getAsJsonArray("pinboardItems")) {
				items.add(i.getAsJsonObject().get("pinItemName").getAsString());
			}
			boards.put(b.getAsJsonObject().get("pinboardName").getAsString(), items);
		}
		return boards;
	}

	/** Posts to the stand-in as a device would and returns its reply. */
	static JsonElement post(String path, String body) throws Exception {
		ApiStandIn.start();
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sytero.api.url") + path).openConnection();
		// TOKEN and ROW-ID headers go with every request.
		c.setRequestProperty("TOKEN", "test");
		c.setRequestProperty("ROW-ID", "test");
		if (sessionId != null) {
			c.setRequestProperty("sessionId", sessionId);
		}
		// setDoOutput turns the request into a POST, and the body is written as UTF-8 bytes.
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		// getInputStream throws on an error status, so a failing call fails the test; otherwise
		// the reply is parsed as JSON.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
