/*
 * Drives the shop screens reached from the main menu (shop info, branch picker, map with walking
 * and bus routes, hotline and invite) by clicking real views and following each intent a screen
 * starts. The tests share static app state: MyApp.shopInfos, MyApp.editor and MyApp.preferences,
 * and the CommonConfig shop fields. They load, overwrite or clear that state to steer the next
 * start through LogoActivity. The map tests take their fix from the shadow LocationManager's last
 * known position, and the MKSearch in use computes routes as straight lines, so distances and
 * centres can be asserted in metres and microdegrees.
 */
package com.quadenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Constant;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShopMapTest extends AppTestBase {

	/** The screen a menu button of the main menu opens. */
	private static <T extends Activity> T fromMenu(int button, Class<T> cls) {
		// A fresh MenuActivity is opened on every call, so the screen under test is always reached
		// through its real menu button and the intent that button builds, extras included.
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(button).performClick();
		Intent intent = nextStarted(menu);
		// Checked before starting cls, so a button wired to another screen fails here with both
		// class names rather than later on a missing view.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/**
	 * The view must be a TextView or the cast throws ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListView popupList(int id) {
		// getLatestPopupWindow gives the most recently shown popup in the whole app, so this must
		// run right after the click that opens the wanted one; the isShowing check stops a
		// dismissed popup's stale list from being used.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(id);
	}

	private static void savePosition(int position) {
		// Both values are staged on the one shared editor and written by the single commit below,
		// so the id and index always name the same entry of MyApp.shopInfos; a position past its
		// end throws here.
		MyApp.editor.putString(Constant.LAST_SHOPID, MyApp.shopInfos.get(position).getShopid());
		MyApp.editor.putInt(Constant.SHOP_POSITION, position).commit();
	}

	/**
	 * Position 1 is saved before the menu opens the screen, so every field, the two-page pager and
	 * the dial intent must come from the second shop and not the first.
	 */
	@Test
	public void shopInfoShowsSavedBranchAndDials() {
		loadShops();
		savePosition(1);
		ShopInfo branch = MyApp.shopInfos.get(1);
		ShopInfoActivity info = fromMenu(R.id.btn_shopinfo, ShopInfoActivity.class);
		assertEquals("商家信息", info.tv_head_title.getText().toString());
		assertEquals(branch.getIntroduction(), text(info, R.id.txt_info_name));
		assertEquals(branch.getAddress(), text(info, R.id.txt_shoppos));
		assertEquals(branch.getBus(), text(info, R.id.txt_shopline));
		assertEquals(2, ((ViewPager) info.findViewById(R.id.spinfo_viewpager)).getAdapter().getCount());
		// The dial intent must carry the branch's phone after the tel: prefix.
		info.findViewById(R.id.shop_layout).performClick();
		Intent dial = nextStarted(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + branch.getPhone(), dial.getDataString());
		// without shops the pager shows its placeholders
		MyApp.shopInfos.clear();
		// A new start after the clear shows that the pager count follows the shop list: 2 pages
		// above with shops loaded, 4 here with none.
		assertEquals(4, ((ViewPager) start(ShopInfoActivity.class).findViewById(R.id.spinfo_viewpager)).getAdapter().getCount());
	}

	/**
	 * Re-picking the current shop changes nothing; picking the branch updates CommonConfig and the
	 * saved preferences, makes the open package tab reload for it, and survives a restart through
	 * LogoActivity.
	 */
	@Test
	public void branchChoiceIsKeptAndReloadsTabs() {
		loadShops();
		ActivityController<PackageActivity> tab = Robolectric.buildActivity(PackageActivity.class).setup();
		// The 4 packages of the shop in use are waited for first, so the later count of 2 can only
		// come from a reload after the switch.
		waitFor(() -> MyApp.packages.size() == 4);
		ShopInfoActivity info = start(ShopInfoActivity.class);
		info.findViewById(R.id.btn_branch).performClick();
		BussinessActivity choice = start(BussinessActivity.class, nextStarted(info));
		ListView list = (ListView) choice.findViewById(R.id.bussiness_list);
		// the chosen shop again only closes
		list.performItemClick(null, 0, 0);
		assertTrue(choice.isFinishing());
		// No SHOP_POSITION key at all shows that closing on the same shop saved nothing.
		assertFalse(MyApp.preferences.contains(Constant.SHOP_POSITION));
		// A new picker is needed, because the first one is already finishing.
		choice = start(BussinessActivity.class);
		((ListView) choice.findViewById(R.id.bussiness_list)).performItemClick(null, 1, 1);
		assertTrue(choice.isFinishing());
		assertEquals(BRANCH_ID, CommonConfig.DEFAULT_SHOPID);
		assertEquals("010-62560002", CommonConfig.DEFAULT_SHOPTEL);
		assertEquals(BRANCH_ID, MyApp.preferences.getString(Constant.LAST_SHOPID, null));
		assertEquals(1, MyApp.preferences.getInt(Constant.SHOP_POSITION, 0));
		// Pausing and resuming the tab that is still open must make it fetch packages again for
		// the new shop id; no new activity is built.
		tab.pause().resume();
		waitFor(() -> MyApp.packages.size() == 2);
		assertEquals(2, ((ListView) tab.get().findViewById(R.id.hairdress_list)).getAdapter().getCount());
		// the next start restores it
		MyApp.shopInfos.clear();
		// With the static reset to the flagship and the list cleared, the checks below pass only
		// if the start reloads the shops and reads the branch back from preferences.
		CommonConfig.DEFAULT_SHOPID = CommonConfig.FLAGSHIP_SHOPID;
		LogoActivity logo = start(LogoActivity.class);
		waitFor(() -> logo.isFinishing());
		assertEquals(BRANCH_ID, CommonConfig.DEFAULT_SHOPID);
		assertEquals("010-62560002", CommonConfig.DEFAULT_SHOPTEL);
	}

	private static Object route(Object overlay) throws Exception {
		// getDeclaredField finds only fields declared on the overlay's own class: route for a
		// RouteOverlay, plan for any other class. A class without that field throws
		// NoSuchFieldException and fails the test.
		Field f = overlay.getClass().getDeclaredField(overlay instanceof RouteOverlay ? "route" : "plan");
		f.setAccessible(true);
		return f.get(overlay);
	}

	/**
	 * The fix is set to 39.9, 116.4 before the map opens; the branch is then picked and a walking
	 * route is asked for, whose length is checked against the straight-line distance.
	 */
	@Test
	public void walkingRouteFromLocationToPickedShop() throws Exception {
		loadShops();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// MKLocationManager asks GPS before network, so this is the fix the map receives.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MyMapActivity map = fromMenu(R.id.btn_location, MyMapActivity.class);
		// Any toast counts here; it is the sign this test uses that the map has handled the fix
		// before the centre is read.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// 39.9 degrees is 39900000 in microdegrees, so the map is centred on the fix.
		assertEquals(39900000, mapView.getController().getCenter().getLatitudeE6());
		map.findViewById(R.id.edt_map_head).performClick();
		// Row 1 of the shop picker is the branch, and its name must land in the head field.
		popupList(R.id.pop_listview).performItemClick(null, 1, 1);
		assertEquals("丽颜美发中关村店", text(map, R.id.edt_map_head));
		map.findViewById(R.id.btn_work).performClick();
		// Exactly one overlay, and that one a RouteOverlay, means a single walking route is drawn.
		waitFor(() -> mapView.getOverlays().size() == 1 && mapView.getOverlays().get(0) instanceof RouteOverlay);
		// 39.9,116.4 to 39.983424,116.316241: 11.7 km as the crow flies
		assertEquals(11706, ((MKRoute) route(mapView.getOverlays().get(0))).getDistance(), 1);
		GeoPoint centre = mapView.getController().getCenter();
		// After the route is drawn the centre keeps the start longitude, 116.4, which is
		// 116400000.
		assertEquals(116400000, centre.getLongitudeE6());
	}

	@Test
	public void closedMapNoLongerFollowsThePosition() {
		loadShops();
		ActivityController<MyMapActivity> closed = Robolectric.buildActivity(MyMapActivity.class).setup();
		MapView closedView = (MapView) closed.get().findViewById(R.id.bmapView);
		// Running the queued first fix now means before is the centre the map settled on, not one
		// still waiting in the queue.
		shadowOf(getMainLooper()).idle();
		int before = closedView.getController().getCenter().getLatitudeE6();
		closed.pause().stop().destroy();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MapView mapView = (MapView) start(MyMapActivity.class).findViewById(R.id.bmapView);
		waitFor(() -> mapView.getController().getCenter().getLatitudeE6() == 31200000);
		// The second map's start would also reach the first map's listener if it were still
		// registered with the same MKLocationManager, so an unchanged centre shows that destroying
		// the map removed it.
		assertEquals(before, closedView.getController().getCenter().getLatitudeE6());
	}

	/**
	 * No location is set here, so the bus search starts from the map's fixed start point and goes
	 * to the flagship; a second search then goes to the branch.
	 */
	@Test
	public void busPlansListedAndPickedPlanDrawn() throws Exception {
		loadShops();
		MyMapActivity map = fromMenu(R.id.btn_location, MyMapActivity.class);
		map.findViewById(R.id.btn_bus).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView plans = popupList(R.id.bus_line_lv);
		// One row, because the transit search in use always answers with a single plan.
		assertEquals(1, plans.getAdapter().getCount());
		View row = plans.getAdapter().getView(0, null, plans);
		assertEquals("直达线", ((TextView) row.findViewById(R.id.map_lineName)).getText().toString());
		// The walk is 0 because the plan's only walk runs from the start point to itself.
		assertEquals("0", ((TextView) row.findViewById(R.id.map_walk_content)).getText().toString());
		assertEquals("起点站", ((TextView) row.findViewById(R.id.map_start_pos)).getText().toString());
		assertEquals("终点站", ((TextView) row.findViewById(R.id.map_end_pos)).getText().toString());
		// fixed start point (no location) to the flagship, 1560.5 km
		int distance = Integer.parseInt(((TextView) row.findViewById(R.id.map_distance_content)).getText().toString());
		// The delta of 1 allows for the distance being rounded to whole metres.
		assertEquals(1560543, distance, 1);
		plans.performItemClick(null, 0, 0);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		assertEquals(1, mapView.getOverlays().size());
		assertTrue(route(mapView.getOverlays().get(0)) != null && mapView.getOverlays().get(0) instanceof TransitOverlay);
		// After the plan is drawn the map is centred on latitude 26.091054, in microdegrees.
		assertEquals(26091054, mapView.getController().getCenter().getLatitudeE6());

		// a second search, to the branch, lists its own plan, the one that picking it draws
		PopupWindow busPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		map.findViewById(R.id.edt_map_head).performClick();
		popupList(R.id.pop_listview).performItemClick(null, 1, 1);
		map.findViewById(R.id.btn_bus).performClick();
		waitFor(() -> busPopup.isShowing());
		plans = popupList(R.id.bus_line_lv);
		row = plans.getAdapter().getView(0, null, plans);
		distance = Integer.parseInt(((TextView) row.findViewById(R.id.map_distance_content)).getText().toString());
		// A different distance proves the list was rebuilt for the branch and does not still show
		// the flagship's plan.
		assertTrue(distance != 1560543);
		plans.performItemClick(null, 0, 0);
		// The drawn plan must be the one just listed, not one left over from the first search.
		assertEquals(distance, ((MKTransitRoutePlan) route(mapView.getOverlays().get(0))).getDistance());
	}

	/**
	 * The branch phone must be shown and dialled; then a saved branch that no longer exists must
	 * fall back on the next start.
	 */
	@Test
	public void hotlineDialsChosenBranch() {
		loadShops();
		savePosition(1);
		CusLineActivity line = fromMenu(R.id.btn_hotline, CusLineActivity.class);
		assertEquals("010-62560002", text(line, R.id.kefu_tele_1));
		line.findViewById(R.id.kefu_tele_1).performClick();
		assertEquals("tel:010-62560002", nextStarted(line).getDataString());
		// a saved branch the shop list no longer holds: the next start falls back to the flagship
		MyApp.editor.putString(Constant.LAST_SHOPID, "gone").putInt(Constant.SHOP_POSITION, 5).commit();
		MyApp.shopInfos.clear();
		LogoActivity logo = start(LogoActivity.class);
		waitFor(logo::isFinishing);
		// The phone shown must be that of the first shop in the list the start reloaded.
		assertEquals(MyApp.shopInfos.get(0).getPhone(), text(fromMenu(R.id.btn_hotline, CusLineActivity.class), R.id.kefu_tele_1));
	}

	@Test
	public void inviteBySmsAndMissingApp() {
		loadShops();
		InviteActivity invite = fromMenu(R.id.btn_invite_friends, InviteActivity.class);
		invite.findViewById(R.id.invite_message).performClick();
		Intent sms = nextStarted(invite);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// smsto: carries no number, so the recipient is left open; the body names the flagship
		// because no branch was saved.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("丽颜美发旗舰店"));
		// From here Robolectric throws ActivityNotFoundException for any started intent that no
		// installed activity resolves, so the Sina button must end in the install toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		invite.findViewById(R.id.invite_sina).performClick();
		assertEquals(invite.getString(R.string.tost_installsina), ShadowToast.getTextOfLatestToast());
	}
}
