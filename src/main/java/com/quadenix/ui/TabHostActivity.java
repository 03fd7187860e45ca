/*
 * Hosts the main screen: a sliding left menu beside a five-tab TabHost, where each tab runs its
 * own activity. initComponent wires every button to onClick, builds the tabs and copies the shop
 * list from MyApp. onClick and onResume change tabs the same way: deleteBgColor hides all five
 * highlight images, then the chosen one is shown and the matching tab index is selected.
 * openORcloseMenu slides the menu by moving the x of both containers by off_width, and the back
 * key or the exit button ends in showDialog.
 */
package com.quadenix.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.quadenix.app.MyApp;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDialog;
import com.quadenix.myview.MyPopView;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 主页面
 * 
 */
public class TabHostActivity extends TabActivity implements View.OnClickListener {

	private ImageView tab_map;// 主页面右上角地图按钮
	private TabHost tabHost;// 主页面5个标签的容器
	private LinearLayout left, right;// left是左侧操作栏栏容器
									// ，right是右侧是tabhost容易，两个容器都由Absolutelayout摆放
	private ImageView slide;// tabhost的扩展图片
	/**
	 * Holds the five highlight images in menu order, so index i matches tab i; deleteBgColor
	 * relies on this order.
	 */
	private List<ImageView> img_bg = new ArrayList<ImageView>();// 主页面左侧操作栏的5个按钮背景图片的集合

	private TextView menu_news, menu_hari, menu_menu, menu_staff,
			menu_shopcart;// 主页面左侧5个按钮
	private ImageView menu_bg_bg1, menu_bg_bg2, menu_bg_bg3, menu_bg_bg4,// 主页面左侧操作栏的5个按钮的背景图片,当点击某个选项的时候，对应的图片就显示出来，其他图片变成默认状态
			menu_bg_bg5;

	private Button btn_branch, btn_up, btn_set, btn_exit;// 主页面左侧操作栏底部的4个按钮
	private Tools tool = Tools.getTools();
	/**
	 * Pixel distance both containers move when the menu opens; it is set in onCreate and read only
	 * by openORcloseMenu.
	 */
	private int off_width;
	MyPopView popView = null;
	int ShopSelectId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_tabhost);
		initComponent();
		// Runs after initComponent, so the shop arrays already exist when the default shop id is
		// set.
		shopid = CommonConfig.DEFAULT_SHOPID;
		off_width = Tools.getTools().dipTopx(this, 133.0F);
		((MyApp) getApplication()).getProgramVersion(this,
				this.getMainLooper(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen sets this flag to ask for tab 1. It is cleared after use so later resumes
		// keep the tab the user picked.
		if (MyApp.isRuntoItem1) {
			deleteBgColor();
			menu_bg_bg2.setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(1);
			MyApp.isRuntoItem1 = false;
		}

		// Every resume starts with the menu closed, whatever state it was left in.
		openORcloseMenu(true);

	}

	private void initComponent() {
		left = (LinearLayout) findViewById(R.id.tab_left);
		right = (LinearLayout) findViewById(R.id.tab_right);
		slide = (ImageView) findViewById(R.id.tab_slide);
		menu_bg_bg1 = (ImageView) findViewById(R.id.menu_bg_bg1);
		menu_bg_bg2 = (ImageView) findViewById(R.id.menu_bg_bg2);
		menu_bg_bg3 = (ImageView) findViewById(R.id.menu_bg_bg3);
		menu_bg_bg4 = (ImageView) findViewById(R.id.menu_bg_bg4);
		menu_bg_bg5 = (ImageView) findViewById(R.id.menu_bg_bg5);
		img_bg.add(menu_bg_bg1);
		img_bg.add(menu_bg_bg2);
		img_bg.add(menu_bg_bg3);
		img_bg.add(menu_bg_bg4);
		img_bg.add(menu_bg_bg5);

		menu_news = (TextView) findViewById(R.id.menu_1);
		menu_hari = (TextView) findViewById(R.id.menu_2);
		menu_menu = (TextView) findViewById(R.id.menu_3);
		menu_staff = (TextView) findViewById(R.id.menu_4);
		menu_shopcart = (TextView) findViewById(R.id.menu_5);
		tab_map = (ImageView) findViewById(R.id.tab_map);

		btn_branch = (Button) findViewById(R.id.btn_branch);
		btn_up = (Button) findViewById(R.id.btn_up);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_exit = (Button) findViewById(R.id.btn_exit);

		btn_branch.setOnClickListener(this);
		btn_up.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		menu_news.setOnClickListener(this);
		menu_hari.setOnClickListener(this);
		menu_menu.setOnClickListener(this);
		menu_staff.setOnClickListener(this);
		menu_shopcart.setOnClickListener(this);
		tab_map.setOnClickListener(this);
		slide.setOnClickListener(this);

		// The tab tags are only labels; code picks tabs by index 0 to 4, so adding, removing or
		// reordering tabs here must match the menu_1 to menu_5 cases and img_bg.
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("优惠").setIndicator("tab1")
				.setContent(new Intent(this, DisMessageActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("发型").setIndicator("tab1")
				.setContent(new Intent(this, ProdutionActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("主菜单").setIndicator("tab1")
				.setContent(new Intent(this, MenuActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("技师").setIndicator("tab1")
				.setContent(new Intent(this, ArtificerActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("购物车").setIndicator("tab1")
				.setContent(new Intent(this, PackageActivity.class)));
		tabHost.setCurrentTab(0);
		menu_bg_bg1.setVisibility(View.VISIBLE);

		// Both arrays are filled from MyApp.shopInfos in one loop, so an id and a name at the same
		// index belong to the same shop. An empty list gives two empty arrays.
		shopnameArray = new String[MyApp.shopInfos.size()];
		shopidArray = new String[MyApp.shopInfos.size()];

		for (int i = 0; i < shopnameArray.length; i++) {
			shopidArray[i] = MyApp.shopInfos.get(i).getShopid();
			shopnameArray[i] = MyApp.shopInfos.get(i).getShopname();
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean buttonPress = true;
		// Only ACTION_DOWN is handled for back and menu, and true is returned so the system does
		// not also act on it. A back key-up still goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 按下系统back键
			showDialog();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 按下系统menu键
			openORcloseMenu(false);
		} else {
			buttonPress = super.dispatchKeyEvent(event);
		}
		return buttonPress;
	}

	String[] shopnameArray;
	String[] shopidArray;
	String shopid;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_branch:
			startActivity(new Intent(this, BussinessActivity.class));
			break;
		case R.id.btn_up:

			// The menu is closed first so it is out of the way while the version check given this
			// button's id runs.
			openORcloseMenu(false);

			((MyApp) getApplication()).getProgramVersion(this,
					this.getMainLooper(), R.id.btn_up);
			break;
		case R.id.btn_set:
			Intent intent = new Intent(this, SetUpActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_exit:
			openORcloseMenu(false);
			showDialog();
			break;
		case R.id.tab_slide:
			openORcloseMenu(false);
			break;
		case R.id.tab_map:

			Intent intent1 = new Intent(this, MyMapActivity.class);
			startActivity(intent1);

			break;
		case R.id.menu_1:
			deleteBgColor();
			menu_bg_bg1.setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(0);
			break;
		case R.id.menu_2:
			deleteBgColor();
			menu_bg_bg2.setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(1);
			break;
		case R.id.menu_3:
			deleteBgColor();
			menu_bg_bg3.setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(2);
			break;
		case R.id.menu_4:
			deleteBgColor();
			menu_bg_bg4.setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(3);
			break;
		case R.id.menu_5:
			deleteBgColor();
			menu_bg_bg5.setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(4);
			break;
		}
	}

	/**
	 * 打开或关闭menu
	 * 
	 * @param isonResume 为true时始终关闭menu
	 */
	private void openORcloseMenu(boolean isonResume) {

		AbsoluteLayout.LayoutParams lpleft = (AbsoluteLayout.LayoutParams) left
				.getLayoutParams();
		AbsoluteLayout.LayoutParams lpright = (AbsoluteLayout.LayoutParams) right
				.getLayoutParams();
		// With isonResume true the menu is always closed. Otherwise the state is toggled: a left x
		// of 0 or more counts as open. Example with off_width 266: closed is left at -266 and
		// right at 0; a toggle sees -266 > -1 is false and opens to left 0 and right 266; the next
		// toggle closes it again.
		if (isonResume) {

			lpleft.x = -off_width;
			lpright.x = 0;
		} else {
			if (lpleft.x > -1) {
				lpleft.x = -off_width;
				lpright.x = 0;
			} else {
				lpleft.x = 0;
				lpright.x = off_width;
			}
		}

		// The changed params must be set back on each view so the layout places them at the new x.
		left.setLayoutParams(lpleft);
		right.setLayoutParams(lpright);

	}

	/**
	 * 将所有的背景图标设置成不显示的默认状态
	 */
	public void deleteBgColor() {
		// Hides all highlights, so the caller can then show exactly one.
		for (int i = 0; i < img_bg.size(); i++) {
			img_bg.get(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示退出对话框
	 */
	public void showDialog() {
		final MyDialog dialog = new MyDialog(TabHostActivity.this,
				"你确定要退出当前程序吗？");
		dialog.setTwiceBtn("确定", "取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// On confirm the activity is finished and onTerminate is called. The process is
				// then killed, which also stops the tab activities.
				TabHostActivity.this.finish();
				getApplication().onTerminate();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
