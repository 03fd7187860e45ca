/*
 * Checks the start path that LogoActivity chooses. A first run opens the guide and reports one
 * install for the flagship. Later runs go straight to TabHostActivity, restore the saved branch
 * and log the saved user in again. A failed shop load stops the start with a toast. Each start
 * goes through startApp, which waits until the logo screen has launched its next activity.
 */
package com.quadenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	private Intent startApp() {
		final LogoActivity logo = start(LogoActivity.class);
		final Intent[] next = new Intent[1];
		// The intent is taken inside the polled lambda, and the one-element array carries it out,
		// since a lambda may only capture effectively final locals.
		waitFor(() -> (next[0] = nextStarted(logo)) != null);
		return next[0];
	}

	@Test
	public void firstRunShowsGuideAndCountsInstallOnce() {
		// The count is read before the start, so only the rise by one is asserted, whatever the
		// server held before.
		int installs = service.setupCount(CommonConfig.FLAGSHIP_SHOPID);
		Intent guide = startApp();
		assertEquals(GuidepageActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(installs + 1, service.setupCount(CommonConfig.FLAGSHIP_SHOPID));
		assertEquals(2, MyApp.shopInfos.size());

		GuidepageActivity guidepage = start(GuidepageActivity.class, guide);
		guidepage.findViewById(R.id.guidepage_start).performClick();
		assertEquals(TabHostActivity.class.getName(), nextStarted(guidepage).getComponent().getClassName());

		// 第二次启动：直接进入主页面，不再上报安装
		MyApp.shopInfos.clear();
		// The shop list is cleared so this second start has to load it again.
		assertEquals(TabHostActivity.class.getName(), startApp().getComponent().getClassName());
		// Still one above the first count, so the second start reported nothing.
		assertEquals(installs + 1, service.setupCount(CommonConfig.FLAGSHIP_SHOPID));
	}

	/**
	 * Opened from the menu, the guide has 3 pages, and its start button only closes it, where the
	 * first-run guide above went on to TabHostActivity.
	 */
	@Test
	public void helpFromMenuShowsGuideAndJustCloses() {
		loadShops();
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.btn_help).performClick();
		Intent help = nextStarted(menu);
		GuidepageActivity guidepage = start(GuidepageActivity.class, help);
		assertEquals(3, ((ViewPager) guidepage.findViewById(R.id.guidepage_vp)).getAdapter().getCount());
		guidepage.findViewById(R.id.guidepage_start).performClick();
		assertTrue(guidepage.isFinishing());
		assertNull(nextStarted(guidepage));
	}

	@Test
	public void laterRunRestoresSavedBranchAndLogsInAgain() {
		// Marked as a finished first run with branch 1 and auto login, so the start must skip the
		// guide, adopt the branch into CommonConfig and log in with the stored name and password.
		MyApp.editor.putBoolean(Constant.isFirstLogin, false).putString(Constant.LAST_SHOPID, BRANCH_ID)
				.putInt(Constant.SHOP_POSITION, 1).putBoolean(Constant.AUTO_LOGIN, true)
				.putString(Constant.LAST_USER_NAME, USER).putString(Constant.USER_PWD, PASSWORD).commit();
		assertEquals(TabHostActivity.class.getName(), startApp().getComponent().getClassName());
		assertEquals(BRANCH_ID, CommonConfig.DEFAULT_SHOPID);
		assertEquals(MyApp.shopInfos.get(1).getShopname(), CommonConfig.DEFAULT_SHOPNAME);
		assertEquals(MyApp.shopInfos.get(1).getPhone(), CommonConfig.DEFAULT_SHOPTEL);
		assertNotNull(MyApp.userInfo);
		assertEquals(USER, MyApp.userInfo.getUsername());
	}

	@Test
	public void shopsNotLoadedStopsTheStart() {
		// With this default id the start cannot get its shops, so it must show the network toast
		// and start no next screen.
		CommonConfig.DEFAULT_SHOPID = "no-such-shop";
		LogoActivity logo = start(LogoActivity.class);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络异常，无法获取店铺信息", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(logo));
	}
}
