/*
 * Tests of the account screens against the shared ShopService: login from the menu and its errors,
 * registration with a branch choice, showing and editing personal info, and logout. It also covers
 * the avatar pick, crop and camera flow and the notice service's message polling. Each test drives
 * real activities with clicks and follows the intents they start by handing them to start(). It
 * then checks both the UI and what the service recorded. Users whose data gets changed are newly
 * registered under time-based names, so the seeded accounts that other tests read stay as they
 * are.
 */
package com.quadenix.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.app.NoticeService;
import com.quadenix.bean.UserInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Throws NullPointerException for an intent without a component, so it only suits explicit
	 * intents.
	 */
	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Fills the seeded user name and the given password, ticks remember and presses login. The
	 * service's answer arrives in the background, so callers wait on isFinishing or on a toast.
	 */
	private static LoginActivity loginScreen(Intent intent, String password) {
		LoginActivity login = start(LoginActivity.class, intent);
		type(login, R.id.edt_username, USER);
		type(login, R.id.edt_password, password);
		login.findViewById(R.id.chk_remember).performClick();
		login.findViewById(R.id.btn_userlogin).performClick();
		return login;
	}

	/** A new user registered in the stand-in, so that edits touch no seeded data. */
	private static String newUser() {
		// The last eight digits of nanoTime, zero-padded behind a three-digit prefix, make an
		// eleven-digit name. For example, nanoTime 12345678901234 gives 137 followed by 78901234.
		// Two names collide only if their nanoTime values differ by a multiple of 10^8.
		String name = String.format("137%08d", System.nanoTime() % 100000000L);
		UserInfo u = new UserInfo();
		u.setUsername(name);
		u.setPhone(name);
		u.setPassword(PASSWORD);
		u.setRelname("赵敏");
		u.setCardnumber("");
		// Registers at the flagship shop. Unlike BookingTest.newUser, the return value is not
		// checked, so a failed registration shows up later as a failed login.
		Request.registerAC(CommonConfig.FLAGSHIP_SHOPID, u, "2");
		return name;
	}

	@Test
	public void loginOpensAskedScreenSavesNameAndStartsNotice() {
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.btn_personinfo).performClick();
		// The menu sends the name of the screen it wants as the action extra. After a successful
		// login, the login screen starts that screen.
		Intent ask = nextStarted(menu);
		assertEquals("PersonInfoActivity", ask.getStringExtra("action"));
		LoginActivity login = loginScreen(ask, PASSWORD);
		// The login screen finishes only after the service accepts the credentials, so this also
		// waits for the background request.
		waitFor(login::isFinishing);

		assertEquals("王丽", MyApp.userInfo.getRelname());
		assertEquals(PersonInfoActivity.class.getName(), started(nextStarted(login)));
		// A successful login also starts NoticeService on the application.
		assertEquals(NoticeService.class.getName(), started(shadowOf(app()).getNextStartedService()));
		// the name and the remembered password are filled in next time
		LoginActivity again = start(LoginActivity.class);
		assertEquals(USER, text(again, R.id.edt_username));
		assertEquals(PASSWORD, text(again, R.id.edt_password));
	}

	@Test
	public void wrongOrEmptyLoginIsTold() {
		// An empty password is refused locally with an immediate toast, before any request is
		// made.
		LoginActivity login = loginScreen(new Intent(), "");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_password, "654321");
		login.findViewById(R.id.btn_userlogin).performClick();
		// A wrong password is only known from the service's answer, so the toast is waited for.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login leaves no user set, starts no screen and starts no notice service.
		assertNull(MyApp.userInfo);
		assertNull(nextStarted(login));
		assertNull(shadowOf(app()).getNextStartedService());
		login.findViewById(R.id.txt_register).performClick();
		assertEquals(RegisterActivity.class.getName(), started(nextStarted(login)));
	}

	private RegisterActivity register(String name) {
		// Fills the register form, opens the branch popup, checks that its second row shows the
		// second loaded shop, picks it, chooses the boy radio button and submits. It needs
		// loadShops to have filled MyApp.shopInfos.
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.reg_username, name);
		type(reg, R.id.reg_password, "abc123");
		type(reg, R.id.reg_relName, "陈静");
		reg.findViewById(R.id.reg_branch).performClick();
		ListView shops = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_listview);
		assertEquals(MyApp.shopInfos.get(1).getShopname(),
				text(shops.getAdapter().getView(1, null, shops), R.id.groupItem));
		// Position 1 and id 1 select the second shop, whose id the service then stores as
		// BRANCH_ID.
		shops.performItemClick(null, 1, 1);
		reg.findViewById(R.id.rbtn_boy).performClick();
		reg.findViewById(R.id.btn_register).performClick();
		return reg;
	}

	@Test
	public void registerIsStoredAndBadOrTakenNamesRefused() {
		loadShops();
		String name = String.format("136%08d", System.nanoTime() % 100000000L);
		RegisterActivity reg = register(name);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The service stores the chosen branch id, sex "1" for the boy radio button and the real
		// name typed into the form.
		assertEquals(BRANCH_ID, service.user(name).get("shopid"));
		assertEquals("1", service.user(name).get("sex"));
		assertEquals("陈静", service.user(name).get("realname"));

		// The seeded name is refused by the service, so its toast only comes after the reply.
		register(USER);
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		// The call count is taken here so the next two attempts can be shown to send nothing to
		// the service.
		int calls = service.calls().size();
		// A seven-digit name fails the local phone check, so the toast is immediate and no request
		// is made.
		register("1380000");
		assertEquals("用户名错误，请重新输入手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, service.calls().size());
		// no branch picked
		reg = start(RegisterActivity.class);
		type(reg, R.id.reg_username, name);
		type(reg, R.id.reg_password, "abc123");
		type(reg, R.id.reg_relName, "陈静");
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals("请选择分店", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, service.calls().size());
	}

	@Test
	public void personInfoShownAndChanged() {
		// Logs a seeded member in directly through Request, without the login screen.
		Request.doUserLogin("13900000000", PASSWORD);
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.btn_personinfo).performClick();
		PersonInfoActivity member = start(PersonInfoActivity.class, nextStarted(menu));
		assertEquals("李娜", text(member, R.id.tv_perinfo_relName));
		assertEquals("会员卡号：VIP20130001", text(member, R.id.tv_perinfo_vip));

		// The edit part runs on a new user, so the seeded member's data stays untouched.
		String name = newUser();
		Request.doUserLogin(name, PASSWORD);
		// The controller is kept so the info screen can be paused and resumed after the edit,
		// which makes it show the new values.
		ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class).setup();
		PersonInfoActivity info = c.get();
		assertEquals(name, text(info, R.id.tv_perinfo_name));
		assertEquals("非会员", text(info, R.id.tv_perinfo_vip));
		assertEquals("女", text(info, R.id.tv_perinfo_sex));
		info.findViewById(R.id.btn_modify).performClick();
		ModifyPerInfoActivity modify = start(ModifyPerInfoActivity.class, nextStarted(info));
		type(modify, R.id.modify_relName, "赵敏敏");
		type(modify, R.id.modify_birthday, "1992-04-08");
		modify.findViewById(R.id.modify_rbtn_boy).performClick();
		modify.findViewById(R.id.btn_modify_commit).performClick();
		waitFor(modify::isFinishing);
		assertEquals("赵敏敏", service.user(name).get("realname"));
		assertEquals("1", service.user(name).get("sex"));
		// The service keeps the birthday in its own date-time form. The info screen shows it back
		// as typed.
		assertEquals("1992/4/8 0:00:00", service.user(name).get("birthday"));
		// Pause then resume runs onResume again, which refreshes the fields from the edited user.
		c.pause().resume();
		assertEquals("赵敏敏", text(info, R.id.tv_perinfo_relName));
		assertEquals("男", text(info, R.id.tv_perinfo_sex));
		assertEquals("1992-04-08", text(info, R.id.tv_perinof_birthday));
	}

	@Test
	public void logoutStopsNotice() {
		login();
		MenuActivity menu = start(MenuActivity.class);
		assertEquals(USER, text(menu, R.id.menu_userinfo));
		// With a user logged in, this button logs out: it clears MyApp.userInfo, puts its label
		// back and stops NoticeService.
		menu.findViewById(R.id.menu_login).performClick();
		assertNull(MyApp.userInfo);
		assertEquals("登录/注册", text(menu, R.id.menu_login));
		assertEquals(NoticeService.class.getName(), started(shadowOf(app()).getNextStoppedService()));
	}

	/** The platform's media scanner, which turns the camera's file output into a content uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Registered under MediaStore's authority, call() answers every method with this uri as
		 * EXTRA_STREAM. The camera branch of the avatar test expects it as the photo's output uri,
		 * while the other provider methods return no data.
		 */
		static final Uri SCANNED = Uri.parse("content://media/external/images/2");

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static Bitmap avatar(Activity menu) {
		return ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.menu_user_pic)).getDrawable()).getBitmap();
	}

	@Test
	public void avatarCroppedSavedAndShownAgain() {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// Deleting any saved avatar first keeps the file check below from passing on an earlier
		// test's file.
		new File(MenuActivity.getAvatarPath(app())).delete();
		MenuActivity menu = start(MenuActivity.class);
		// Tapping the avatar while logged out opens the login screen.
		menu.findViewById(R.id.menu_user_pic).performClick();
		// logged out, the login just returns to the menu
		LoginActivity login = loginScreen(nextStarted(menu), PASSWORD);
		waitFor(login::isFinishing);
		// Without an action extra, a successful login just finishes back to the menu and starts
		// nothing.
		assertNull(nextStarted(login));

		menu.findViewById(R.id.menu_user_pic).performClick();
		// Item 0 of the avatar dialog is the gallery choice, which starts a chooser for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/1");
		// -1 is Activity.RESULT_OK. The picked uri is passed on as the data of the crop request.
		shadowOf(menu).receiveResult(pick.intent, -1, new Intent().setData(picked));
		IntentForResult crop = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		Bitmap photo = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
		// The crop answers with the bitmap in the data extra. The menu writes it to the avatar
		// file and shows it.
		shadowOf(menu).receiveResult(crop.intent, -1, new Intent().putExtra("data", photo));
		assertTrue(new File(MenuActivity.getAvatarPath(menu)).length() > 0);
		assertEquals(photo, avatar(menu));
		// A new menu reads the saved file, so a width of 90 shows that the cropped bitmap was
		// stored.
		assertEquals(90, avatar(start(MenuActivity.class)).getWidth());

		menu.findViewById(R.id.menu_user_pic).performClick();
		// Item 1 is the camera choice. Its output uri is the one the media provider above returns.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult camera = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(MediaScanner.SCANNED, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A camera result without a data intent still leads to a crop of the avatar file's own
		// uri.
		shadowOf(menu).receiveResult(camera.intent, -1, null);
		assertEquals(Uri.fromFile(new File(MenuActivity.getAvatarPath(menu))),
				shadowOf(menu).getNextStartedActivityForResult().intent.getData());
	}

	/**
	 * Counts every GetMsg call the shared service has received, including calls from earlier
	 * tests, so callers compare against a base taken first.
	 */
	private static int msgCalls() {
		int n = 0;
		for (String call : service.calls()) {
			n += "GetMsg".equals(call) ? 1 : 0;
		}
		return n;
	}

	private static void poll(int calls) {
		waitFor(() -> {
			// Moving the main looper's clock five minutes each pass fires any delayed poll the
			// notice service has posted. The outer wait gives the poll's request time to reach the
			// service.
			shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
			return msgCalls() >= calls;
		});
	}

	@Test
	public void newShopMessageNotifiedOnce() throws InterruptedException {
		// The shared service's message is put back in finally, so other tests see it unchanged.
		String old = service.message();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// nanoTime makes the text differ from any message sent before, so it counts as a new
			// message.
			service.setMessage("新消息 " + System.nanoTime());
			int base = msgCalls();
			// create() alone starts the polling. No start command is sent.
			ServiceController<NoticeService> c = Robolectric.buildService(NoticeService.class).create();
			waitFor(() -> shadowOf(nm).size() == 1);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals(service.message(), n.extras.getString(Notification.EXTRA_TEXT));
			assertEquals(TabHostActivity.class.getName(),
					shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
			// After cancelling, two more polls with the same message must not notify again. The
			// assertion after the third poll shows that nothing was posted in between.
			nm.cancelAll();
			poll(base + 2);
			service.setMessage("又一条 " + System.nanoTime());
			// Right after the third call is seen, the notification for the changed message is not
			// posted yet. It appears once the reply has been handled.
			poll(base + 3);
			assertEquals(0, shadowOf(nm).size());
			waitFor(() -> shadowOf(nm).size() == 1);
			assertEquals(service.message(),
					shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

			// After destroy, five five-minute clock jumps with real sleeps must cause no further
			// GetMsg call.
			c.destroy();
			for (int i = 0; i < 5; i++) {
				shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
				Thread.sleep(100);
			}
			assertEquals(base + 3, msgCalls());
		} finally {
			service.setMessage(old);
		}
	}
}
