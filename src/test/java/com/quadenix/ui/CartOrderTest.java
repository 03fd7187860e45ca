/*
 * Drives the package list, package detail, shopping cart and quick-order screens under
 * Robolectric. It checks what they leave in the static state of MyApp, chiefly MyApp.carlist and
 * MyApp.packages, and in the service's recorded reservations and calls. Each test seeds that state
 * directly or through loadShops and login, starts an activity with start, follows the intent it
 * launches with nextStarted, and uses waitFor to wait for background loading. Because the cart is
 * one static list, the order in which entries are added fixes the order of ids, counts and titles
 * that a submitted reservation carries.
 */
package com.quadenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.bean.ShopCarInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartOrderTest extends AppTestBase {

	/**
	 * Builds a cart entry with only id, title and count set, which is all the cart rows and the
	 * checked reservation fields read.
	 */
	private static ShopCarInfo item(String id, String title, int num) {
		ShopCarInfo info = new ShopCarInfo();
		info.setId(id);
		info.setTitle(title);
		info.setNum(num);
		return info;
	}

	/**
	 * Asks the adapter for a row at the position, passing no view to recycle, so a row can be
	 * inspected and clicked without the list having been laid out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void packageDetailBuyIsCountedOnBadgeAndInCart() {
		loadShops();
		PackageActivity list = start(PackageActivity.class);
		// Packages load in the background, so the wait for four entries makes sure the adapter is
		// filled before row 1 is read.
		waitFor(() -> MyApp.packages.size() == 4);
		ListView listview = (ListView) list.findViewById(R.id.hairdress_list);
		assertEquals("烫发护理套餐", ((TextView) row(listview, 1).findViewById(R.id.hairdress_title)).getText());
		// Clicking row 1 launches the detail screen, and start then opens it on the intent that
		// click produced.
		listview.performItemClick(row(listview, 1), 1, 1);
		PackageContent detail = start(PackageContent.class, nextStarted(list));
		// The first buy adds the package on the pager's starting page, K102. Moving to page 2 and
		// buying again adds K103, so the badge reads 2 and the cart keeps the order of purchase.
		detail.findViewById(R.id.buy_pro).performClick();
		((android.support.v4.view.ViewPager) detail.findViewById(R.id.ui_content_pager)).setCurrentItem(2);
		detail.findViewById(R.id.buy_pro).performClick();
		assertEquals("2", ((TextView) detail.findViewById(R.id.top_shopcart_num)).getText().toString());
		assertEquals("K102", MyApp.carlist.get(0).getId());
		assertEquals("K103", MyApp.carlist.get(1).getId());

		// the tab opened again lists each package once; a shop without packages empties it at once
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// With the async executor running tasks inline, setup followed by one looper idle finishes
		// the reload. The size staying at 4 shows that a second load does not append duplicates to
		// MyApp.packages.
		ActivityController<PackageActivity> again = Robolectric.buildActivity(PackageActivity.class).setup();
		shadowOf(getMainLooper()).idle();
		assertEquals(4, MyApp.packages.size());
		CommonConfig.DEFAULT_SHOPID = "no-such-shop";
		// Pause then resume is what makes the screen pick up the changed static shop id, and the
		// idle lets the posted result reach the list.
		again.pause().resume();
		shadowOf(getMainLooper()).idle();
		assertEquals(0, ((ListView) again.get().findViewById(R.id.hairdress_list)).getCount());
	}

	@Test
	public void cartQuantityChangeRemovalAndEmptyOrder() {
		// The cart is seeded before the screen starts, so the list binds these two entries in this
		// order.
		MyApp.carlist.add(item("K101", "洗剪吹套餐", 1));
		MyApp.carlist.add(item("K102", "烫发护理套餐", 1));
		ShopcartActivity cart = start(ShopcartActivity.class);
		ListView listview = cart.shopcar_listview;
		View first = row(listview, 0);
		assertEquals("洗剪吹套餐", ((TextView) first.findViewById(R.id.sc_item_proName)).getText());
		// Tapping the count opens a quantity dialog. Two adds from 1 followed by confirm give 3,
		// which is written both to the cart entry and to the row view that was already bound.
		first.findViewById(R.id.sc_num).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_add).performClick();
		dialog.findViewById(R.id.dialog_add).performClick();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertEquals(3, MyApp.carlist.get(0).getNum());
		assertEquals("3", ((TextView) first.findViewById(R.id.sc_num)).getText().toString());

		// Recycling the first row removes K101. The summary line stays visible while one entry is
		// left, and ordering then launches the quick-order screen, named by the action extra.
		first.findViewById(R.id.sc_recycle).performClick();
		assertEquals(1, MyApp.carlist.size());
		assertEquals("K102", MyApp.carlist.get(0).getId());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.shopcart_line).getVisibility());
		cart.findViewById(R.id.shopcart_ok).performClick();
		assertEquals("QuickOrderActivity", nextStarted(cart).getStringExtra("action"));
		// The row is fetched again because the old view was bound to the removed entry. Removing
		// the last entry shows the empty-cart view and hides the summary line.
		row(listview, 0).findViewById(R.id.sc_recycle).performClick();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ui_shopcar_null).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.shopcart_line).getVisibility());

		// With the cart empty, ordering only shows a toast and starts no screen.
		cart.findViewById(R.id.shopcart_ok).performClick();
		assertEquals("当前购物车无商品！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(cart));
	}

	@Test
	public void quickOrderIsStoredAndEmptiesCart() {
		// Shops are needed for the shop picker, and a logged-in user is needed because the user's
		// name prefills the form and the user's id goes into the reservation.
		loadShops();
		login();
		// Entries are added as K102 then K101 with counts 2 and 1, so the reservation's id, count
		// and title lists are comma-joined in that same order.
		MyApp.carlist.add(item("K102", "烫发护理套餐", 2));
		MyApp.carlist.add(item("K101", "洗剪吹套餐", 1));
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.btn_quickorder).performClick();
		QuickOrderActivity order = start(QuickOrderActivity.class, nextStarted(menu));
		assertEquals(2, ((ListView) order.findViewById(R.id.qo_listview)).getCount());
		assertEquals("王丽", ((TextView) order.findViewById(R.id.qo_edit_name)).getText().toString());
		order.findViewById(R.id.qo_edit_shop).performClick();
		// Item 1 of the shop picker is the branch, which is why the reservation's shopid is
		// BRANCH_ID.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		order.findViewById(R.id.qo_edit_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so the month argument 2 appears as 03 in the field.
		date.updateDate(2031, 2, 5);
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// The positive button's callback reaches the form through the main looper, so the looper
		// is idled before the field is read.
		shadowOf(getMainLooper()).idle();
		order.findViewById(R.id.qo_edit_time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("2031-03-05", ((TextView) order.findViewById(R.id.qo_edit_date)).getText().toString());
		((EditText) order.findViewById(R.id.qo_edit_mark)).setText("下午到");
		// Counting first lets the new reservation be found at index before, whatever the service
		// already held.
		int before = service.reservations().size();
		order.findViewById(R.id.qo_btn).performClick();
		waitFor(order::isFinishing);

		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(MyApp.carlist.isEmpty());
		List<Map<String, String>> all = service.reservations();
		assertEquals(before + 1, all.size());
		Map<String, String> r = all.get(before);
		assertEquals(BRANCH_ID, r.get("shopid"));
		assertEquals(MyApp.userInfo.getUserid(), r.get("userid"));
		assertEquals("1", r.get("type"));
		assertEquals("2031-03-05", r.get("ordertime"));
		// The picker set only hour and minute, so the seconds are left unchecked.
		assertTrue(r.get("rosteringtime").startsWith("09:30:"));
		assertEquals("K102,K101", r.get("productid"));
		assertEquals("2,1", r.get("pronum"));
		assertEquals("烫发护理套餐,洗剪吹套餐", r.get("typeInfo"));
		assertEquals("下午到", r.get("remark"));
	}

	@Test
	public void quickOrderNamesWhatIsMissingAndTellsRefusal() {
		loadShops();
		login();
		MyApp.carlist.add(item("K101", "洗剪吹套餐", 1));
		QuickOrderActivity order = start(QuickOrderActivity.class);
		// Comparing the call count later shows that none of the refused submits reaches the
		// service.
		int calls = service.calls().size();
		order.findViewById(R.id.qo_btn).performClick();
		assertEquals("日期未选择", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.qo_edit_tel)).setText("2380000000");
		order.findViewById(R.id.qo_btn).performClick();
		assertEquals("电话格式错误", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.qo_edit_tel)).setText("13800000000");
		((EditText) order.findViewById(R.id.qo_edit_date)).setText("2031-03-05");
		((EditText) order.findViewById(R.id.qo_edit_time)).setText("10:00:00");
		// Clearing empties the cart and shows the no-items message. Submitting then shows the same
		// message as a toast.
		order.findViewById(R.id.qo_clear).performClick();
		assertEquals("购物车中暂无项目", ((TextView) order.findViewById(R.id.qo_text_mes)).getText().toString());
		order.findViewById(R.id.qo_btn).performClick();
		assertEquals("购物车中暂无项目", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, service.calls().size());

		// the service refuses a booking of a user it does not know
		MyApp.carlist.add(item("K101", "洗剪吹套餐", 1));
		// The service refuses the changed static user id, so the screen stays open and the cart
		// keeps its entry.
		MyApp.userInfo.setUserid("nobody");
		order.findViewById(R.id.qo_btn).performClick();
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		assertEquals(1, MyApp.carlist.size());

		// The add button sets the flag that makes the main screen switch to its second tab on
		// resume, and it finishes this screen.
		order.findViewById(R.id.qo_add).performClick();
		assertTrue(MyApp.isRuntoItem1);
		assertTrue(order.isFinishing());
	}
}
