/*
 * Drives the main tab screen and its discounts tab under Robolectric. It covers tab switching from
 * the menu, the sliding side bars, the back-key exit dialog, the buttons that launch other
 * screens, and the discounts list with its paged adverts. Tests reach the tab screen through main,
 * which waits for the start-up version check to answer and closes any dialog so that later
 * getLatestDialog calls see only new dialogs. The discounts tab is started from the current tab
 * spec's content intent, and branch reloads come from changing the static
 * CommonConfig.DEFAULT_SHOPID, then cycling pause and resume.
 */
package com.quadenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.bean.DisMessage;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {
	/**
	 * These arrays share their indexes: MENUS[i] selects tab i, MARKS[i] is the highlight shown
	 * for that tab, and TABS[i] is the activity its content intent names.
	 */
	private static final int[] MENUS = { R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4, R.id.menu_5 };
	private static final int[] MARKS = { R.id.menu_bg_bg1, R.id.menu_bg_bg2, R.id.menu_bg_bg3, R.id.menu_bg_bg4,
			R.id.menu_bg_bg5 };
	private static final Class<?>[] TABS = { DisMessageActivity.class, ProdutionActivity.class, MenuActivity.class,
			ArtificerActivity.class, PackageActivity.class };

	/** The main screen once its version check has answered (an update offer, closed here, or a toast). */
	private TabHostActivity main() {
		loadShops();
		TabHostActivity a = start(TabHostActivity.class);
		// The check answers on its own schedule, with either a dialog or a toast, so waiting for
		// either outcome keeps the tests from racing it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getTextOfLatestToast() != null);
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().dismiss();
		}
		return a;
	}

	private static Class<?> shownTab(TabHostActivity a) {
		// Reads the class that the current tab's content intent targets, and turns a class that
		// cannot be loaded into a test failure.
		Intent i = shadowOf(shadowOf(a.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static int x(TabHostActivity a, int id) {
		// The side bars sit in an AbsoluteLayout, so their position is the x of their layout
		// params.
		return ((AbsoluteLayout.LayoutParams) a.findViewById(id).getLayoutParams()).x;
	}

	@Test
	public void menuPicksTabsSlideAndMenuKeyMoveTheBarsBackAsksToExit() {
		TabHostActivity a = main();
		TabHost host = a.getTabHost();
		assertEquals(0, host.getCurrentTab());
		assertEquals(View.VISIBLE, a.findViewById(R.id.menu_bg_bg1).getVisibility());
		// Walking from the last menu to the first also checks that each pick hides the mark of the
		// tab chosen just before it.
		for (int i = 4; i >= 0; i--) {
			a.findViewById(MENUS[i]).performClick();
			assertEquals(i, host.getCurrentTab());
			assertEquals(TABS[i], shownTab(a));
			for (int j = 0; j < 5; j++) {
				assertEquals(i == j ? View.VISIBLE : View.INVISIBLE, a.findViewById(MARKS[j]).getVisibility());
			}
		}
		// The left bar starts 133 dp to the left while the right bar sits at 0. The slide button
		// shifts both bars right by that offset, and each menu key press toggles between the two
		// positions.
		int off = Tools.getTools().dipTopx(a, 133);
		assertEquals(-off, x(a, R.id.tab_left));
		assertEquals(0, x(a, R.id.tab_right));
		a.findViewById(R.id.tab_slide).performClick();
		assertEquals(0, x(a, R.id.tab_left));
		assertEquals(off, x(a, R.id.tab_right));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(-off, x(a, R.id.tab_left));
		assertEquals(0, x(a, R.id.tab_right));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(0, x(a, R.id.tab_left));

		// Back opens the exit dialog. Cancel closes it and keeps the activity, while confirm
		// finishes the activity and kills the process.
		Dialog d = back(a);
		assertTrue(d.isShowing());
		assertEquals("你确定要退出当前程序吗？", ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
		assertEquals("取消", ((TextView) d.findViewById(R.id.dialog_btn_cancel)).getText().toString());
		d.findViewById(R.id.dialog_btn_cancel).performClick();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		back(a).findViewById(R.id.dialog_btn_set).performClick();
		assertTrue(a.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Presses and releases back; the dialog it opens. */
	private static Dialog back(TabHostActivity a) {
		// Sends a whole press, down then up, and returns whatever dialog is newest afterwards.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void buttonsOpenTheirScreensUpdateChecksAgainAndExitClosesTheMenu() {
		TabHostActivity a = main();
		a.findViewById(R.id.tab_map).performClick();
		// Each button starts exactly one screen, checked through the intent that nextStarted
		// returns right after the click.
		assertEquals(MyMapActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		a.findViewById(R.id.btn_branch).performClick();
		assertEquals(BussinessActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		a.findViewById(R.id.btn_set).performClick();
		assertEquals(SetUpActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		// With the bars slid out, the update button moves them back to the closed offset and also
		// asks the service for the program version again. The sublist ignores calls made before
		// the click.
		a.findViewById(R.id.tab_slide).performClick();
		int asked = service.calls().size();
		a.findViewById(R.id.btn_up).performClick();
		assertEquals(-Tools.getTools().dipTopx(a, 133), x(a, R.id.tab_left));
		waitFor(() -> service.calls().subList(asked, service.calls().size()).contains("GetProgramVersion"));

		a.findViewById(R.id.tab_slide).performClick();
		// Exit also returns the bars to the closed position, with the right one at 0, before it
		// shows the confirm dialog.
		a.findViewById(R.id.btn_exit).performClick();
		assertEquals(0, x(a, R.id.tab_right));
		assertEquals("你确定要退出当前程序吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
	}

	@Test
	public void askedSecondTabShownOnceOnResume() {
		loadShops();
		// The activity is built with a controller so pause and resume can be replayed. The flag is
		// set after setup, so only the resume sees it.
		ActivityController<TabHostActivity> c = Robolectric.buildActivity(TabHostActivity.class).setup();
		TabHostActivity a = c.get();
		MyApp.isRuntoItem1 = true;
		c.pause().resume();
		assertEquals(1, a.getTabHost().getCurrentTab());
		assertEquals(View.VISIBLE, a.findViewById(R.id.menu_bg_bg2).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.menu_bg_bg1).getVisibility());
		// After a manual pick of tab 3, another resume leaves tab 3 showing, so the flag switched
		// tabs only once.
		a.findViewById(R.id.menu_4).performClick();
		c.pause().resume();
		assertEquals(3, a.getTabHost().getCurrentTab());
	}

	/** The discounts tab as the main screen's first tab starts it, once its list and pager are filled. */
	private DisMessageActivity discounts() {
		TabHostActivity a = main();
		DisMessageActivity d = start(DisMessageActivity.class,
				shadowOf(shadowOf(a.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
		ListView list = (ListView) d.findViewById(R.id.Home_ListView);
		// Ten rows is the first page of discounts, and three children in the dot group means one
		// dot for each advert page.
		waitFor(() -> list.getAdapter().getCount() == 10 && ((ViewGroup) d.findViewById(R.id.viewGroup)).getChildCount() == 3);
		return d;
	}

	/** Scrolls the list to its last row and lets it come to rest, as a fling does. */
	private static void scrollToEnd(DisMessageActivity d, ListView list) {
		// Setting the selection does not report a scroll. Idling lays the list out, and the
		// idle-state callback is then sent by hand, which starts the next page load.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		d.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listPagesByTenThenNoMoreAndRowOpensItsDetail() {
		DisMessageActivity d = discounts();
		ListView list = (ListView) d.findViewById(R.id.Home_ListView);
		assertEquals("春季烫发八折", ((DisMessage) list.getAdapter().getItem(0)).getTitle());
		// a layout pass (here one that resizes the list) may fall between any background work and
		// its result
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			// Each background task runs on its own thread and is joined, and a layout pass is
			// forced before the main looper delivers the result. The list must therefore stay
			// correct when it is relaid between a load and its result.
			Thread t = new Thread(r);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			list.layout(0, 0, 480, 2000);
		});
		// The first scroll to the end loads three more rows, making 13. A second scroll finds no
		// more rows, shows a toast and leaves the count unchanged.
		scrollToEnd(d, list);
		waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals("充值送好礼", ((DisMessage) list.getAdapter().getItem(12)).getTitle());
		scrollToEnd(d, list);
		assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(13, list.getAdapter().getCount());

		// Row 11 opens its detail screen. The image tag is the detail image URL, and a bitmap 96
		// pixels wide shows that image was fetched and decoded.
		list.performItemClick(list, 11, 11);
		DisMessageContentActivity c = start(DisMessageContentActivity.class, nextStarted(d));
		assertEquals("夏日清爽套餐", text(c, R.id.content_title));
		assertEquals("2013/5/12 10:12:00", text(c, R.id.content_addtime));
		assertEquals("洗剪吹加清爽护理套餐只需88元。", text(c, R.id.content_info));
		ImageView iv = (ImageView) c.findViewById(R.id.content_image);
		assertEquals(service.baseUrl() + "/img/a12_d.png", iv.getTag());
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 96);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean marked(DisMessageActivity d, int dot) {
		View v = ((ViewGroup) ((ViewGroup) d.findViewById(R.id.viewGroup)).getChildAt(dot)).getChildAt(0);
		// A dot counts as marked when its first child's background shares its constant state with
		// the circle_2 drawable.
		return v.getBackground().getConstantState() == d.getResources().getDrawable(R.drawable.circle_2).getConstantState();
	}

	@Test
	public void advertPagesMarkTheirDotAndOpenTheirDetailOrLink() {
		DisMessageActivity d = discounts();
		ViewPager pager = (ViewPager) d.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// the fixed first page, as it first shows
		d.imageList.get(0).performClick();
		// Page 0 is the fixed advert, and clicking it starts a link intent rather than the detail
		// screen.
		assertEquals("http://www.ads.example/ad/ad.htm", nextStarted(d).getDataString());
		// Moving to page 2 marks only dot 2. That page opens its detail in the content screen,
		// while page 1 opens a web link with ACTION_VIEW.
		pager.setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(marked(d, 2));
		assertFalse(marked(d, 0) || marked(d, 1));
		ImageView page = (ImageView) d.imageList.get(2);
		assertEquals(service.baseUrl() + "/img/ad2.png", page.getTag());
		page.performClick();
		DisMessageContentActivity c = start(DisMessageContentActivity.class, nextStarted(d));
		assertEquals("会员招募", text(c, R.id.content_title));
		assertEquals("办理会员卡即享全年九折优惠。", text(c, R.id.content_info));

		pager.setCurrentItem(1);
		assertTrue(marked(d, 1));
		assertFalse(marked(d, 2));
		d.imageList.get(1).performClick();
		Intent link = nextStarted(d);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/summer", link.getDataString());
	}

	@Test
	public void advertAutoPlayHoldsWhilePausedAndGoesOnAfterResume() throws InterruptedException {
		loadShops();
		ActivityController<DisMessageActivity> c = Robolectric.buildActivity(DisMessageActivity.class).setup();
		DisMessageActivity d = c.get();
		ViewPager pager = (ViewPager) d.findViewById(R.id.viewPager);
		waitFor(() -> ((ListView) d.findViewById(R.id.Home_ListView)).getAdapter().getCount() == 10
				&& ((ViewGroup) d.findViewById(R.id.viewGroup)).getChildCount() == 3);
		// Pausing stops auto-play, so after two and a half seconds and an idle the page is
		// unchanged. After resume the pager moves on by exactly one page.
		c.pause();
		shadowOf(Looper.getMainLooper()).idle();
		int page = pager.getCurrentItem();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, pager.getCurrentItem());
		c.resume();
		waitFor(() -> pager.getCurrentItem() == page + 1);
	}

	@Test
	public void branchChangeReloadsListAndAdverts() {
		loadShops();
		ActivityController<DisMessageActivity> c = Robolectric.buildActivity(DisMessageActivity.class).setup();
		DisMessageActivity d = c.get();
		ListView list = (ListView) d.findViewById(R.id.Home_ListView);
		ViewGroup dots = (ViewGroup) d.findViewById(R.id.viewGroup);
		waitFor(() -> list.getAdapter().getCount() == 10 && dots.getChildCount() == 3);
		// The branch has three discounts and one advert. The pager shows the fixed page plus that
		// advert, giving two pages and two dots, and the application's lists hold only the
		// branch's entries.
		CommonConfig.DEFAULT_SHOPID = BRANCH_ID;
		c.pause().resume();
		MyApp app = (MyApp) d.getApplication();
		waitFor(() -> list.getAdapter().getCount() == 3 && dots.getChildCount() == 2);
		assertEquals(3, app.list.size());
		assertEquals("中关村店开业酬宾", ((DisMessage) list.getAdapter().getItem(0)).getTitle());
		assertEquals(1, app.advertList.size());
		ViewPager pager = (ViewPager) d.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Index 1 holds the branch's advert because index 0 is the fixed page.
		assertEquals(service.baseUrl() + "/img/ad3.png", d.imageList.get(1).getTag());
	}
}
