/*
 * Checks the works tab: its list of work types, the product grid for the picked type, the product
 * detail pager with its buy button, and the reload when the branch changes. works starts the main
 * screen, selects menu_2, and builds the works activity from that tab's content intent with a
 * controller, so tests can replay pause and resume later. The grid fills in the background, so the
 * tests wait, and MyApp.gList and MyApp.carlist are the shared state the assertions read.
 */
package com.quadenix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.bean.ProdutionInfo;
import com.quadenix.bean.ShopCarInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProdutionTest extends AppTestBase {

	/** The works tab as menu_2 of the main screen starts it, once its types and products are shown. */
	private ActivityController<ProdutionActivity> works() {
		loadShops();
		TabHostActivity main = start(TabHostActivity.class);
		main.findViewById(R.id.menu_2).performClick();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<ProdutionActivity> c = Robolectric.buildActivity(ProdutionActivity.class, tab).setup();
		// Waiting for a non-empty grid makes sure the first type's products have arrived before
		// any test reads them.
		waitFor(() -> grid(c.get()).getAdapter().getCount() > 0);
		return c;
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.hair_gridview);
	}

	private static String title(GridView g, int i) {
		return ((ProdutionInfo) g.getAdapter().getItem(i)).getTitle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void typesAndFirstTypesProductsShownThenAnotherTypeOnPicking() {
		ProdutionActivity p = works().get();
		ListView types = (ListView) p.findViewById(R.id.de_list);
		assertEquals(2, types.getAdapter().getCount());
		assertEquals("烫发作品", types.getAdapter().getItem(0));
		assertEquals("染发作品", types.getAdapter().getItem(1));
		GridView g = grid(p);
		assertEquals(3, g.getAdapter().getCount());
		assertEquals("韩式空气烫", title(g, 0));
		// A cell built for position 2 shows the third product's title and carries that product's
		// image URL as the image view's tag.
		View cell = g.getAdapter().getView(2, null, g);
		assertEquals("大波浪", text(cell, R.id.hair_title));
		assertEquals(service.baseUrl() + "/img/p11_3.png", cell.findViewById(R.id.hair_img).getTag());

		// Picking the second type replaces the grid with that type's three products, while gList
		// keeps its two entries across the switch.
		types.performItemClick(types, 1, 1);
		waitFor(() -> "亚麻灰".equals(title(g, 0)));
		assertEquals(3, g.getAdapter().getCount());
		assertEquals("挑染", title(g, 2));
		assertEquals(2, MyApp.gList.size());
	}

	@Test
	public void productDetailShowsBothPricesAndBuyAddsItToTheCart() {
		ProdutionActivity p = works().get();
		GridView g = grid(p);
		// Item 1 opens the detail pager on page 1 of three, one page for each product of the type.
		g.performItemClick(g, 1, 1);
		Intent detail = shadowOf(p).getNextStartedActivity();
		PackageContent c = start(PackageContent.class, detail);
		ViewPager pager = (ViewPager) c.findViewById(R.id.ui_content_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The page is found by its image tag and then walked up to the pager's direct child, so
		// the assertions read that page's fields and not a neighbour's.
		View page = pager.findViewWithTag(service.baseUrl() + "/img/p11_2_d.png");
		while (page.getParent() != pager) {
			page = (View) page.getParent();
		}
		assertEquals("纹理烫", text(page, R.id.content_title));
		assertEquals("2013/3/2 14:00:00", text(page, R.id.content_addtime));
		assertEquals("适合短发的立体纹理", text(page, R.id.content_info));
		assertEquals("320", text(page, R.id.content_reprice));
		assertEquals("268", text(page, R.id.content_spprice));
		assertEquals(View.VISIBLE, page.findViewById(R.id.content_spprice).getVisibility());
		assertEquals("北京市东城区王府井大街88号", text(page, R.id.content_address));
		assertEquals("010-65120001", text(page, R.id.content_tel));

		// Buy adds the product on the current page with type 1, the special price 268 rather than
		// the regular 320, and the list image URL rather than the detail one.
		c.findViewById(R.id.buy_pro).performClick();
		assertEquals(1, MyApp.carlist.size());
		ShopCarInfo item = MyApp.carlist.get(0);
		assertEquals("P11-2", item.getId());
		assertEquals("1", item.getType());
		assertEquals("纹理烫", item.getTitle());
		assertEquals("268", item.getPrice());
		assertEquals(service.baseUrl() + "/img/p11_2.png", item.getUrl());
		assertEquals("1", ((TextView) c.findViewById(R.id.top_shopcart_num)).getText().toString());
		// Moving to page 2 and buying appends the third product after the second, and the badge
		// then reads 2.
		pager.setCurrentItem(2);
		c.findViewById(R.id.buy_pro).performClick();
		assertEquals("P11-3", MyApp.carlist.get(1).getId());
		assertEquals("2", ((TextView) c.findViewById(R.id.top_shopcart_num)).getText().toString());
		c.findViewById(R.id.top_shopcart).performClick();
		assertEquals(ShopcartActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void branchChangeReloadsTypesAndAFailedRequestIsTold() {
		ActivityController<ProdutionActivity> c = works();
		ListView types = (ListView) c.get().findViewById(R.id.de_list);
		GridView g = grid(c.get());
		// The branch brings a different first type and two products, while gList still holds two
		// entries.
		CommonConfig.DEFAULT_SHOPID = BRANCH_ID;
		c.pause().resume();
		waitFor(() -> "商务短发".equals(title(g, 0)));
		assertEquals(2, g.getAdapter().getCount());
		assertEquals("男士发型", types.getAdapter().getItem(0));
		assertEquals(2, MyApp.gList.size());

		// An unknown shop makes the request fail, so a network toast is shown and gList is
		// emptied.
		CommonConfig.DEFAULT_SHOPID = "no-such-shop";
		c.pause().resume();
		waitFor(() -> "网络异常，请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, MyApp.gList.size());
	}
}
