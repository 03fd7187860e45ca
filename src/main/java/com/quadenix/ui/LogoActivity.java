/*
 * Startup screen that loads branch data, restores the saved branch into CommonConfig, reports a
 * first install, tries auto-login and then opens the guide or the main tabs. doBack does all the
 * network and preference work and sets firstRun. preResult reads firstRun to pick the next screen;
 * on failure it shows a toast and stays here.
 */
package com.quadenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quadenix.app.MyApp;
import com.quadenix.baseui.BaseActivity;
import com.quadenix.bean.ShopInfo;
import com.quadenix.dslr.R;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Constant;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

/**
 * 启动页面：加载店铺信息，恢复上次选择的分店，首次运行上报安装并显示引导页，自动登录，然后进入主页面
 */
public class LogoActivity extends BaseActivity {
	private boolean firstRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_logo);
		new BaseActivity.RequestTask().execute();
	}

	@Override
	public Boolean doBack(Integer... params) {
		// Shop info is fetched only while MyApp.shopInfos is empty. If that fetch does not return
		// 1, nothing below runs, so neither the install report nor the auto-login happens.
		if (MyApp.shopInfos.isEmpty() && Request.getShopInfo(CommonConfig.DEFAULT_SHOPID) != 1) {
			return false;
		}
		restoreShop();
		firstRun = MyApp.preferences.getBoolean(Constant.isFirstLogin, true);
		if (firstRun) {
			Request.SetSetupCount();
			// The flag is cleared right after reporting, so the install is reported only once for
			// a given set of preferences.
			MyApp.editor.putBoolean(Constant.isFirstLogin, false);
			MyApp.editor.commit();
		}
		// 自动登录
		String name = MyApp.preferences.getString(Constant.LAST_USER_NAME, "");
		String pwd = MyApp.preferences.getString(Constant.USER_PWD, "");
		if (MyApp.preferences.getBoolean(Constant.AUTO_LOGIN, false) && name.length() > 0
				&& Request.doUserLogin(name, pwd) == 1) {
			((MyApp) getApplication()).startNoticeService();
		}
		return true;
	}

	/**
	 * 恢复分店选择页面保存的店铺，没有保存时为旗舰店
	 */
	private void restoreShop() {
		String lastShopid = MyApp.preferences.getString(Constant.LAST_SHOPID, CommonConfig.FLAGSHIP_SHOPID);
		int position = MyApp.preferences.getInt(Constant.SHOP_POSITION, 0);
		// The saved position is used only if it is in range and its shop id equals the saved id.
		// Otherwise the flagship's index is searched, and 0 is kept if no flagship is found. A
		// saved position of 3 with only 2 shops therefore falls back to the flagship.
		if (position >= MyApp.shopInfos.size() || !MyApp.shopInfos.get(position).getShopid().equals(lastShopid)) {
			position = 0;
			for (int i = 0; i < MyApp.shopInfos.size(); i++) {
				if (MyApp.shopInfos.get(i).getShopid().equals(CommonConfig.FLAGSHIP_SHOPID)) {
					position = i;
				}
			}
		}
		// 位置改正后保存，按位置取店铺的页面与所选店铺一致
		MyApp.editor.putInt(Constant.SHOP_POSITION, position);
		MyApp.editor.commit();
		ShopInfo shop = MyApp.shopInfos.get(position);
		CommonConfig.DEFAULT_SHOPID = shop.getShopid();
		CommonConfig.DEFAULT_SHOPNAME = shop.getShopname();
		CommonConfig.DEFAULT_SHOPADDDRESS = shop.getAddress();
		CommonConfig.DEFAULT_SHOPTEL = shop.getPhone();
	}

	@Override
	public void preResult(Boolean result) {
		if (!result) {
			Tools.getTools().toastShowMsg(this, "网络异常，无法获取店铺信息", Toast.LENGTH_LONG);
			return;
		}
		if (firstRun) {
			startActivity(new Intent(this, GuidepageActivity.class).putExtra("first", true));
		} else {
			startActivity(new Intent(this, TabHostActivity.class));
		}
		finish();
	}
}
