/*
 * Tests of the technicians list, the technician detail, booking from the detail, and saving
 * technicians into the app's local favourites table, against the shared ShopService. Row helpers
 * lay a ListView out at a fixed size so that its child views exist. openDetail follows the list's
 * started intent into the detail screen and waits until its recommended technicians are filled in.
 * The static helpers here are also used by BookingTest.
 */
package com.quadenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.dao.DBUtil;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArtificerTest extends AppTestBase {

	/** Lays the list out and returns the view of row i. */
	static View row(ListView lv, int i) {
		// A ListView creates child rows only during layout. 480 by 2000 pixels leaves room for the
		// short lists used here, and getChildAt returns null for a row beyond what was laid out.
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv.getChildAt(i);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void click(ListView lv, int i) {
		// Position and id are both i, and the laid-out row is passed as the clicked view.
		lv.performItemClick(row(lv, i), i, i);
	}

	/** The technicians tab, then row i tapped: the detail screen started as the row starts it. */
	private ArtificerInfoActivity openDetail(int i) {
		// Opens the detail of row i from the technicians tab. It waits for the list to load and
		// then for the fourth recommended name, which means the detail data has come back.
		ArtificerActivity list = start(ArtificerActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.artificer_list);
		waitFor(() -> lv.getCount() > 0);
		click(lv, i);
		ArtificerInfoActivity info = start(ArtificerInfoActivity.class, nextStarted(list));
		waitFor(() -> text(info, R.id.artificerinfo_tv4).length() > 0);
		return info;
	}

	@Test
	public void listShowsTechniciansAndRowOpensDetailWithFourRecommended() {
		loadShops();
		ArtificerActivity list = start(ArtificerActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.artificer_list);
		waitFor(() -> lv.getCount() > 0);
		// The flagship shop has five technicians in the service's seed data.
		assertEquals(5, lv.getCount());
		View r = row(lv, 1);
		assertEquals("张婷", text(r, R.id.artificer_title));
		assertEquals("(高级发型师)", text(r, R.id.artificer_job));
		assertEquals("擅长：韩式烫发、色彩搭配", text(r, R.id.artificer_content));
		// The image view's tag holds the picture url, which is how the test sees which image was
		// requested.
		assertTrue(r.findViewById(R.id.artificer_image).getTag().toString().endsWith("/img/t102.png"));

		click(lv, 1);
		ArtificerInfoActivity info = start(ArtificerInfoActivity.class, nextStarted(list));
		waitFor(() -> text(info, R.id.artificerinfo_tv4).length() > 0);
		assertEquals("张婷", text(info, R.id.artificerinfo_name));
		assertEquals("高级发型师", text(info, R.id.artificerinfo_lev));
		assertEquals("女", text(info, R.id.artificerinfo_sexcontent));
		assertEquals("8年", text(info, R.id.artificerinfo_zlcontent));
		assertEquals("13910000002", text(info, R.id.artificerinfo_tel));
		assertEquals("细致耐心，擅长为顾客设计日常易打理的发型。", text(info, R.id.artificerinfo_introduce));
		// The four recommended slots must show four different names drawn from the five
		// technicians, each with an image tag set.
		Set<String> names = new HashSet<String>();
		int[] tv = { R.id.artificerinfo_tv1, R.id.artificerinfo_tv2, R.id.artificerinfo_tv3, R.id.artificerinfo_tv4 };
		int[] iv = { R.id.artificerinfo_iv1, R.id.artificerinfo_iv2, R.id.artificerinfo_iv3, R.id.artificerinfo_iv4 };
		Set<String> all = new HashSet<String>(Arrays.asList("李明", "张婷", "王强", "刘芳", "陈浩"));
		for (int i = 0; i < 4; i++) {
			String name = text(info, tv[i]);
			assertTrue(name, all.contains(name));
			names.add(name);
			assertNotNull(info.findViewById(iv[i]).getTag());
		}
		assertEquals(4, names.size());
	}

	@Test
	public void withFewerThanFourTechniciansEachIsRecommended() throws Exception {
		loadShops();
		// The test relies on technicians() returning the array the service serves, so removing
		// entries changes what the app receives. They are put back in finally, so other tests
		// still see five.
		JSONArray techs = service.technicians(CommonConfig.FLAGSHIP_SHOPID);
		List<Object> gone = new ArrayList<Object>();
		// Removes index 2 until only the first two technicians are left.
		while (techs.length() > 2) {
			gone.add(techs.remove(2));
		}
		try {
			ArtificerInfoActivity info = openDetail(1);
			Set<String> names = new HashSet<String>();
			for (int id : new int[] { R.id.artificerinfo_tv1, R.id.artificerinfo_tv2, R.id.artificerinfo_tv3, R.id.artificerinfo_tv4 }) {
				names.add(text(info, id));
			}
			// With two technicians, the four slots show only those two names.
			assertEquals(new HashSet<String>(Arrays.asList("李明", "张婷")), names);
		} finally {
			for (Object t : gone) {
				techs.put(t);
			}
		}
	}

	@Test
	public void bookingFromDetailAsksLoginFirstThenBooksTheChosenBranch() {
		loadShops();
		// Tapping the second row of the business list chooses the second branch, which the booking
		// form later opens on.
		click((ListView) start(BussinessActivity.class).findViewById(R.id.bussiness_list), 1);
		ArtificerInfoActivity info = openDetail(0);
		// While logged out, both the order and the save button start login. Order also passes its
		// screen name as the action.
		info.findViewById(R.id.artificerinfo_order).performClick();
		Intent i = nextStarted(info);
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("ArtificerInfoActivity", i.getStringExtra("action"));
		info.findViewById(R.id.artificerinfo_set).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(info).getComponent().getClassName());

		login();
		info.findViewById(R.id.artificerinfo_order).performClick();
		ArtificerOrderActivity order = start(ArtificerOrderActivity.class, nextStarted(info));
		assertEquals("赵磊", text(order, R.id.order_et5));
		assertEquals("王丽", text(order, R.id.order_et2));
		// the form starts on the chosen branch, also as the shop picker's choice
		assertEquals(MyApp.shopInfos.get(1).getShopname(), text(order, R.id.order_et1));
		// The shop picker opens with the chosen branch checked. The negative button then closes it
		// and keeps that branch.
		order.findViewById(R.id.order_et1).performClick();
		AlertDialog shops = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, shops.getListView().getCheckedItemPosition());
		shops.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// the technician's slots open straight away
		Map<String, String> b = BookingTest.book(order, "T201");
		assertEquals(BRANCH_ID, b.get("shopid"));
		assertEquals("T201", b.get("technicianid"));
	}

	@Test
	public void saveOnceThenRefusedAndListedInFavouritesFromMenu() {
		loadShops();
		login();
		ArtificerInfoActivity info = openDetail(2);
		// Saving stores the technician for the user in the exclusive table and opens the
		// favourites screen.
		info.findViewById(R.id.artificerinfo_set).performClick();
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(ExclusiveArtificerActivity.class.getName(), nextStarted(info).getComponent().getClassName());
		// A second save for the same user finds the row and is refused, so exactly one row
		// remains.
		info.findViewById(R.id.artificerinfo_set).performClick();
		assertEquals("该技师已经收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("王强"));

		ListView lv = favouritesFromMenu();
		assertEquals(1, lv.getCount());
		View r = row(lv, 0);
		assertEquals("王强", text(r, R.id.exclusive_title));
		assertEquals("(高级发型师)", text(r, R.id.exclusive_job));
		assertEquals("男士油头、渐变推剪", text(r, R.id.exclusive_content));
		assertEquals(MyApp.shopInfos.get(0).getShopname(), text(r, R.id.exclusive_shop));
		assertTrue(r.findViewById(R.id.exclusive_image).getTag().toString().endsWith("/img/t103.png"));
		// another user's favourites do not hold it
		Request.doUserLogin("13900000000", PASSWORD);
		assertEquals(0, favouritesFromMenu().getCount());
	}

	@Test
	public void removalAfterConfirmLeavesNeitherRowNorTableEntry() {
		loadShops();
		login();
		openDetail(3).findViewById(R.id.artificerinfo_set).performClick();
		ListView lv = favouritesFromMenu();
		// The recycle button asks for confirmation. Cancel keeps the row. Set removes it from the
		// list and from the table, and closes the dialog.
		row(lv, 0).findViewById(R.id.exclusive_recycle).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_btn_cancel).performClick();
		assertEquals(1, lv.getCount());
		row(lv, 0).findViewById(R.id.exclusive_recycle).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_set).performClick();
		assertEquals(0, lv.getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows("刘芳"));
	}

	private ListView favouritesFromMenu() {
		// Needs a logged-in user. The menu's technician button starts ExclusiveArtificerActivity,
		// which is started here with that intent.
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.btn_technician).performClick();
		Activity a = start(ExclusiveArtificerActivity.class, nextStarted(menu));
		return (ListView) a.findViewById(R.id.exclusive_list);
	}

	private int rows(String name) {
		// Opens the database through the static openDB before querying. It counts the
		// exclusive-table rows with the logged-in user's id and the given name, so MyApp.userInfo
		// must be set.
		DBUtil db = DBUtil.getInstant(RuntimeEnvironment.getApplication());
		DBUtil.openDB();
		Cursor c = db.query("exclusive", null, "userid=? and name=?",
				new String[] { MyApp.userInfo.getUserid(), name }, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
