/*
 * Runs the app under Robolectric against one ShopService, started once with port argument 0, whose
 * url() is published as the shop.url system property before any test touches the app. Before each
 * test the static lists and user fields on MyApp, the product list and the default shop id are
 * reset. After each test the database helper's connection is closed, so tests share only the
 * running service and whatever they stored in it. Helpers log in, load shops, start fully set-up
 * activities and pump the main looper while background requests post their results back.
 */
package com.quadenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quadenix.app.MyApp;
import com.quadenix.dao.DBUtil;
import com.quadenix.stub.ShopService;
import com.quadenix.ui.ProdutionActivity;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against one shop service stand-in on a free loopback port, which
 * shop.url points CommonConfig.BASE_URL at. The app's static state is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static fields initialise in order when the class loads, so shop.url is set before any test
	 * starts an activity that reads it. One service lives for the whole run and keeps what earlier
	 * tests stored in it.
	 */
	protected static final ShopService service = startService();
	protected static final String USER = "13800000000";
	protected static final String PASSWORD = "123456";
	protected static final String BRANCH_ID = "8c2d4b6e-51a7-4f0e-9d3a-6b1c2e7f9a40";

	private static ShopService startService() {
		try {
			ShopService s = new ShopService(0);
			s.start();
			System.setProperty("shop.url", s.url());
			return s;
		} catch (Exception e) {
			// Any start failure becomes an unchecked error during class initialisation, which
			// fails every test class built on this base.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Every test starts logged out, with empty shop, goods, package, cart and product lists, so
	 * leftovers from an earlier test cannot change what a screen shows.
	 */
	@Before
	public void resetApp() {
		MyApp.shopInfos.clear();
		MyApp.gList.clear();
		MyApp.packages.clear();
		MyApp.carlist.clear();
		MyApp.userInfo = null;
		MyApp.vipState = -1;
		MyApp.isRuntoItem1 = false;
		ProdutionActivity.products.clear();
		// Tests may pick another branch, so the default shop id goes back to the flagship before
		// each test.
		CommonConfig.DEFAULT_SHOPID = CommonConfig.FLAGSHIP_SHOPID;
	}

	/**
	 * Runs after every test, so the connection a test opened through the database singleton does
	 * not outlive that test.
	 */
	@After
	public void closeDb() {
		DBUtil.getInstant(RuntimeEnvironment.getApplication()).closeDB();
	}

	/** The shops as the start loads them, with the flagship as the chosen shop. */
	protected static void loadShops() {
		// The call runs in the calling thread and fills MyApp.shopInfos. Entry 0 is then taken as
		// the default shop, so an empty answer throws IndexOutOfBoundsException here.
		Request.getShopInfo(CommonConfig.DEFAULT_SHOPID);
		CommonConfig.DEFAULT_SHOPNAME = MyApp.shopInfos.get(0).getShopname();
		CommonConfig.DEFAULT_SHOPADDDRESS = MyApp.shopInfos.get(0).getAddress();
		CommonConfig.DEFAULT_SHOPTEL = MyApp.shopInfos.get(0).getPhone();
	}

	protected static void login() {
		Request.doUserLogin(USER, PASSWORD);
	}

	/** Runs the main looper until the condition holds, letting background work post back. */
	protected static void waitFor(BooleanSupplier condition) {
		// Deadline is 15 seconds. The condition is checked after each idle, so one that already
		// holds after the first pass returns without sleeping.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The timeout is only checked after a failed check, so a condition that becomes true
			// on the last pass still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// A short real sleep lets background threads finish their calls to the service
				// before the next idle runs what they posted.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		// setup() drives create, start, post-create, resume and visible, so views are attached and
		// work done in onResume has run before the activity is returned.
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
