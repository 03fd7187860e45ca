/*
 * Tests of booking a technician, booking records, coupons and VIP applications against the shared
 * ShopService. Tests log in, open screens from the menu by following the started intent, and
 * answer the form's pickers through Robolectric's dialog shadows. They then compare the form with
 * what the service stored. Slot indices are looked up from the service's own rostering, so a free
 * or taken time is picked without assuming the seeded order. book and the picker helpers are also
 * used by ArtificerTest.
 */
package com.quadenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.bean.ArtificerInfo;
import com.quadenix.bean.UserInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTestBase {

	/** Registers and logs in a user of its own, so no other test's bookings or applications count. */
	private static String newUser() {
		// Same time-based naming as AccountTest, with a different prefix. Registration and login
		// must both return 1, so a failure stops the test here instead of later.
		String name = String.format("136%08d", System.nanoTime() % 100000000L);
		UserInfo u = new UserInfo();
		u.setUsername(name);
		u.setPassword(PASSWORD);
		u.setRelname("赵敏");
		u.setPhone(name);
		u.setCardnumber("");
		assertEquals(1, Request.registerAC(CommonConfig.FLAGSHIP_SHOPID, u, "2"));
		assertEquals(1, Request.doUserLogin(name, PASSWORD));
		return name;
	}

	/** The screen that the menu button opens once logged in. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T fromMenu(int button) throws Exception {
		// Clicks the menu button and starts whatever class the started intent names, with that
		// intent. The cast to T is not checked, so a wrong T only fails at the caller's
		// assignment.
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(button).performClick();
		Intent i = nextStarted(menu);
		return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
	}

	/** Waits for the picker titled so. */
	static AlertDialog shown(String title) {
		// Waits until the latest alert dialog is showing with that title. A null title becomes the
		// text "null" through String.valueOf and does not match.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the picker titled so, and taps its row. */
	static AlertDialog pick(String title, int item) {
		AlertDialog d = shown(title);
		// Tapping the row fires the dialog's item listener, which is how the form reacts to a
		// choice before ok is pressed.
		shadowOf(d).clickOnItem(item);
		return d;
	}

	static void ok(AlertDialog d) {
		// Presses the positive button, then idles the main looper so any work the listeners posted
		// has run before the caller checks the form.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Index of the first slot of the technician whose state is the one given, as the service reports it. */
	private static int slot(String lid, String state) {
		// Asks the service for page 1 with size 500, so every slot comes in one page. It returns
		// the first index whose state matches, and the tests rely on the time picker listing the
		// slots in the same order.
		List<ArtificerInfo> slots = Request.getRostering(lid, 1, 500);
		for (int i = 0; i < slots.size(); i++) {
			if (state.equals(slots.get(i).getState())) {
				return i;
			}
		}
		// When no slot has that state, the test fails here instead of getting -1 back.
		throw new AssertionError("no slot " + state + " of " + lid);
	}

	@Test
	public void bookingOfBranchTechnicianIsStoredAndListedInRecords() throws Exception {
		loadShops();
		newUser();
		Activity records = fromMenu(R.id.btn_yuyue);
		// A new user has no records, and the records screen says so with a toast.
		waitFor(() -> ShadowToast.showedToast("亲，您没有预约记录"));

		ArtificerOrderActivity order = fromMenu(R.id.btn_order_tech);
		order.findViewById(R.id.order_et1).performClick();
		ok(pick("分店选择", 1));
		assertEquals(MyApp.shopInfos.get(1).getShopname(), ArtificerTest.text(order, R.id.order_et1));
		order.findViewById(R.id.order_et5).performClick();
		ok(pick("技师选择", 3));
		assertEquals("吴凡", ArtificerTest.text(order, R.id.order_et5));
		order.findViewById(R.id.order_et4).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes zero-based months, so 0 is January and the field shows 2030-01-05.
		date.updateDate(2030, 0, 5);
		ok(date);
		assertEquals("2030-01-05", ArtificerTest.text(order, R.id.order_et4));
		int free = slot("T204", "1");
		order.findViewById(R.id.order_et6).performClick();
		// The slot index is found before the picker opens. The label read from the dialog's items
		// is then compared with both the field and the stored booking.
		AlertDialog times = pick("时间选择选择", free);
		String time = shadowOf(times).getItems()[free].toString();
		ok(times);
		assertEquals(time, ArtificerTest.text(order, R.id.order_et6));
		((TextView) order.findViewById(R.id.order_remark)).setText("剪短");
		order.findViewById(R.id.order_btn).performClick();
		waitFor(order::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		Map<String, String> b = lastBooking();
		assertEquals(BRANCH_ID, b.get("shopid"));
		assertEquals("T204", b.get("technicianid"));
		assertEquals("2", b.get("type"));
		assertEquals("2030-01-05", b.get("ordertime"));
		assertEquals(time, b.get("rosteringtime"));
		assertEquals("赵敏", b.get("realname"));
		assertEquals(MyApp.userInfo.getPhone(), b.get("phone"));
		assertEquals("剪短", b.get("remark"));
		// After the booking, the service reports that slot in state "0", the state slot() treats
		// as taken.
		assertEquals("0", Request.getRostering("T204", 1, 500).get(free).getState());

		records = fromMenu(R.id.btn_yuyue);
		ListView lv = (ListView) records.findViewById(R.id.rsvt_listview);
		// The records screen loads in the background, so the row count is waited for.
		waitFor(() -> lv.getCount() > 0);
		assertEquals(1, lv.getCount());
		View row = ArtificerTest.row(lv, 0);
		assertEquals("技师预约", ArtificerTest.text(row, R.id.rsvt_item_type));
		assertEquals("2030-01-05", ArtificerTest.text(row, R.id.rsvt_item_date));
		assertEquals(time, ArtificerTest.text(row, R.id.rsvt_item_time));
		assertEquals("未受理", ArtificerTest.text(row, R.id.rsvt_item_orderstate));
	}

	/** Picks today and the technician's first free slot, presses 预约 and returns the booking stored for the user. */
	static Map<String, String> book(ArtificerOrderActivity order, String lid) {
		// Today is kept by accepting the date dialog as it opens, and the first free slot of lid
		// is picked. The method waits for the form to finish, so a refused submit ends in the
		// wait's timeout.
		order.findViewById(R.id.order_et4).performClick();
		ok((AlertDialog) ShadowDialog.getLatestDialog());
		order.findViewById(R.id.order_et6).performClick();
		ok(pick("时间选择选择", slot(lid, "1")));
		order.findViewById(R.id.order_btn).performClick();
		waitFor(order::isFinishing);
		return lastBooking();
	}

	/** The booking the service stored last for the logged-in user. */
	private static Map<String, String> lastBooking() {
		// Scans every stored reservation and keeps the last one with the logged-in user's id,
		// which is the newest. It returns null when the user has none.
		Map<String, String> b = null;
		for (Map<String, String> r : service.reservations()) {
			if (MyApp.userInfo.getUserid().equals(r.get("userid"))) {
				b = r;
			}
		}
		return b;
	}

	@Test
	public void pickerOffersTheShownShopsTechniciansAndTheTabListsEachOnceAfterIt() throws Exception {
		loadShops();
		login();
		ArtificerOrderActivity order = fromMenu(R.id.btn_order_tech);
		order.findViewById(R.id.order_et1).performClick();
		ok(pick("分店选择", 1));
		order.findViewById(R.id.order_et5).performClick();
		ok(pick("技师选择", 0));
		assertEquals("赵磊", ArtificerTest.text(order, R.id.order_et5));
		order.findViewById(R.id.order_et1).performClick();
		// Changing the branch reloads the technician list, so the same row 0 names a different
		// technician than before.
		ok(pick("分店选择", 0));
		order.findViewById(R.id.order_et5).performClick();
		ok(pick("技师选择", 0));
		assertEquals("李明", ArtificerTest.text(order, R.id.order_et5));
		Map<String, String> b = book(order, "T101");
		assertEquals(CommonConfig.FLAGSHIP_SHOPID, b.get("shopid"));
		assertEquals("T101", b.get("technicianid"));

		// The technicians tab still lists five rows after the picker loaded another branch's
		// technicians, so the picker added none to it.
		ListView lv = (ListView) start(ArtificerActivity.class).findViewById(R.id.artificer_list);
		waitFor(() -> lv.getCount() > 0);
		assertEquals(5, lv.getCount());
	}

	@Test
	public void takenSlotIsRefusedAndSlotTakenMeanwhileFailsTheSubmit() throws Exception {
		loadShops();
		login();
		ArtificerOrderActivity order = fromMenu(R.id.btn_order_tech);
		order.findViewById(R.id.order_et5).performClick();
		ok(pick("技师选择", 0));
		int free = slot("T101", "1");
		int taken = slot("T101", "0");
		order.findViewById(R.id.order_et6).performClick();
		AlertDialog times = pick("时间选择选择", free);
		// Tapping a taken slot gives a toast and leaves the free slot chosen, which ok then
		// confirms into the field.
		shadowOf(times).clickOnItem(taken);
		assertEquals("该时间已被占！", ShadowToast.getTextOfLatestToast());
		ok(times);
		String time = shadowOf(times).getItems()[free].toString();
		assertEquals(time, ArtificerTest.text(order, R.id.order_et6));

		// the slot taken meanwhile: the service refuses the submit and the form stays
		order.findViewById(R.id.order_et4).performClick();
		ok((AlertDialog) ShadowDialog.getLatestDialog());
		String date = ArtificerTest.text(order, R.id.order_et4);
		// A booking of the same time made directly through Request takes the slot before the form
		// submits, and it must succeed with 1.
		assertEquals(1, Request.AddReservation(CommonConfig.FLAGSHIP_SHOPID, MyApp.userInfo.getUserid(), "T101",
				time, "2", date, USER, "王丽", time, "", "", "", ""));
		order.findViewById(R.id.order_btn).performClick();
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused submit leaves the form open, with what was entered still in it.
		assertFalse(order.isFinishing());
	}

	@Test
	public void anotherTechnicianOrShopDropsWhatWasPickedForTheOldOne() throws Exception {
		loadShops();
		login();
		ArtificerOrderActivity order = fromMenu(R.id.btn_order_tech);
		order.findViewById(R.id.order_et5).performClick();
		ok(pick("技师选择", 4));
		order.findViewById(R.id.order_et6).performClick();
		ok(pick("时间选择选择", slot("T105", "1")));
		// another technician: the time is picked anew, and his taken first slot is not taken by confirming
		order.findViewById(R.id.order_et5).performClick();
		// Changing the technician clears the time. Confirming the new picker without a tap, with
		// the first slot taken, is refused and leaves the time empty.
		ok(pick("技师选择", 2));
		assertEquals("", ArtificerTest.text(order, R.id.order_et6));
		order.findViewById(R.id.order_et6).performClick();
		ok(shown("时间选择选择"));
		assertEquals("该时间已被占！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ArtificerTest.text(order, R.id.order_et6));
		// another shop: no technician, nor his row, of the old one stays picked
		order.findViewById(R.id.order_et1).performClick();
		// Changing the shop drops the technician. The time picker then asks for one first, and the
		// technician picker defaults to the new shop's first technician.
		ok(pick("分店选择", 1));
		order.findViewById(R.id.order_et6).performClick();
		assertEquals("请先选择技师", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.order_et5).performClick();
		ok(shown("技师选择"));
		assertEquals("赵磊", ArtificerTest.text(order, R.id.order_et5));
	}

	@Test
	public void missingFieldsAreNamedAndNothingSent() throws Exception {
		loadShops();
		login();
		ArtificerOrderActivity order = fromMenu(R.id.btn_order_tech);
		order.findViewById(R.id.order_et6).performClick();
		assertEquals("请先选择技师", ShadowToast.getTextOfLatestToast());
		((TextView) order.findViewById(R.id.order_et2)).setText("");
		((TextView) order.findViewById(R.id.order_et3)).setText("1380");
		int sent = Collections.frequency(service.calls(), "AddReservation");
		order.findViewById(R.id.order_btn).performClick();
		for (String t : new String[] { "姓名格式错误", "电话格式错误", "日期未选择", "技师未选择", "时间未选择" }) {
			assertTrue(t, ShadowToast.showedToast(t));
		}
		assertEquals(sent, Collections.frequency(service.calls(), "AddReservation"));
		assertFalse(order.isFinishing());
	}

	@Test
	public void couponsListedAndCouponDetailShown() throws Exception {
		loadShops();
		login();
		Activity coupons = fromMenu(R.id.btn_coupon);
		ListView lv = (ListView) coupons.findViewById(R.id.coupon_lv);
		waitFor(() -> lv.getCount() > 0);
		// The logged-in user sees three coupons. The second row's button opens the coupon detail
		// with its time, text and image tag.
		assertEquals(3, lv.getCount());
		View row = ArtificerTest.row(lv, 1);
		assertTrue(row.findViewById(R.id.coupon_item_img).getTag().toString().endsWith("/img/c2.png"));
		row.findViewById(R.id.coupon_rec_btn).performClick();
		Activity detail = start(CouponContentActivity.class, nextStarted(coupons));
		assertEquals("2013/5/12 10:00:00", ArtificerTest.text(detail, R.id.coupon_cons__addtime));
		assertEquals("任意护理项目八折。", ArtificerTest.text(detail, R.id.coupon_cons__info));
		assertTrue(detail.findViewById(R.id.coupon_cons__image).getTag().toString().endsWith("/img/c2_d.png"));
	}

	/** Logs the user in through the login screen. */
	private static void logIn(String name) {
		// Logs in through the login screen without ticking remember, and waits until the screen
		// finishes.
		LoginActivity login = start(LoginActivity.class);
		((TextView) login.findViewById(R.id.edt_username)).setText(name);
		((TextView) login.findViewById(R.id.edt_password)).setText(PASSWORD);
		login.findViewById(R.id.btn_userlogin).performClick();
		waitFor(login::isFinishing);
	}

	/** The VIP button of the logged-in user, pressed once the screen shows it can apply. */
	private static TextView applyForVip() throws Exception {
		// The button must be visible and clickable before the click. It stops being clickable once
		// the reply is handled, and it is returned so its text can be checked.
		TextView btn = (TextView) fromMenu(R.id.btn_vip).findViewById(R.id.btn_vipcard);
		assertEquals(View.VISIBLE, btn.getVisibility());
		assertTrue(btn.isClickable());
		btn.performClick();
		waitFor(() -> !btn.isClickable());
		return btn;
	}

	@Test
	public void vipApplicationPendingOnNextVisitAndAtTheServiceAndAnotherUserCanApply() throws Exception {
		loadShops();
		// Two new users are registered. The second stays logged in and applies first.
		String other = newUser();
		String name = newUser();
		TextView btn = applyForVip();
		assertEquals("申请vip成功", ShadowToast.getTextOfLatestToast());
		assertEquals("申请成功,请等待商家回复！", btn.getText().toString());
		assertEquals("pending", service.user(name).get("vip"));

		// A later visit shows the pending state from the service and keeps the button unclickable.
		TextView again = (TextView) fromMenu(R.id.btn_vip).findViewById(R.id.btn_vipcard);
		assertEquals("已申请,请等待商家回复！", again.getText().toString());
		assertFalse(again.isClickable());

		// a user who never applied logs in next, and applies
		logIn(other);
		applyForVip();
		assertEquals("申请vip成功", ShadowToast.getTextOfLatestToast());
		assertEquals("pending", service.user(other).get("vip"));
		// the first user again: the service tells the application is pending
		logIn(name);
		applyForVip();
		assertEquals("已申请,请等待商家回复", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberSeesCardNumberWithoutButton() throws Exception {
		loadShops();
		Request.doUserLogin("13900000000", PASSWORD);
		Activity vip = fromMenu(R.id.btn_vip);
		// A member sees the card number, and the apply button is GONE.
		assertEquals("No.  VIP20130001", ArtificerTest.text(vip, R.id.vip_cardno));
		assertEquals(View.GONE, vip.findViewById(R.id.btn_vipcard).getVisibility());
	}
}
