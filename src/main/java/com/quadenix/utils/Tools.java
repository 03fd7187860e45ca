/*
 * Stateless helper reached through one instance created eagerly at class load. Each method stands
 * alone: it either wraps a platform call or matches a whole input string against a regex.
 */
package com.quadenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.quadenix.app.MyApp;
import com.quadenix.ui.LoginActivity;

/**
 * 公共工具类：提示、页面跳转、尺寸换算和输入格式校验
 */
public class Tools {
	private static Tools tools = new Tools();

	public static Tools getTools() {
		return tools;
	}

	/**
	 * 显示提示信息
	 */
	public void toastShowMsg(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 需要登录的页面跳转：已登录直接打开，否则先打开登录页面，登录后再打开action所指的页面
	 */
	public void intentActivity(Activity activity, Class<?> cls, String action) {
		Intent intent;
		if (MyApp.isLogined()) {
			intent = new Intent(activity, cls);
		} else {
			intent = new Intent(activity, LoginActivity.class);
			// LoginActivity resolves this string as a class name in the ui package after a
			// successful login.
			intent.putExtra("action", action);
		}
		activity.startActivity(intent);
	}

	/**
	 * 打开带号码的系统页面，如拨号
	 */
	public void intentActivity(Context context, String intentAction, String number) {
		Intent intent = new Intent(intentAction, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	/**
	 * dip转换为px
	 */
	public int dipTopx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. 3 dip at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5, where a plain cast would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 当前程序的版本名
	 */
	public String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// 真实姓名：中文2~5位
	public boolean relNameCheckFormat(String str) {
		// String.matches requires the whole string to match, so leading or trailing spaces fail
		// every check below.
		return str.matches("[\\u4e00-\\u9fa5]{2,5}");
	}

	// 手机号码：1开头的11位数字
	public boolean phonenumCheckFormat(String str) {
		return str.matches("1\\d{10}");
	}

	// 密码：字母或数字6~12位
	public boolean pswCheckFormat(String str) {
		return str.matches("[a-zA-Z0-9]{6,12}");
	}

	public boolean emailCheckFormat(String str) {
		return str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
