/*
 * Groups the app's fixed values as compile-time constants: message and request codes, network
 * states, request parameter names, local database names, and preference keys with their flag
 * values.
 */
package com.quadenix.utils;

public class Constant {
	
	//公共标记
	public static final String  SPACE = " ";
	/**
	 * These int codes overlap other groups, so 1 here equals NETWORK_WIFI and NETWORK_SUCCESS, and
	 * only the context tells them apart.
	 */
	public static final int VIEWPAGER = 1;
	public static final int ARTIFICER_UPDATA = 4;
	
	//请求标记
	public static final int REQURSE_ADVERT = 0x6;
	/**
	 * 0x6 is hexadecimal for 6, one above REQURSE (5).
	 */
	public static final int REQURSE = 5;
	
	//网络状态标记
	public static final int NETWORK_2G_3G = 0;
	/**
	 * NETWORK_WIFI and NETWORK_SUCCESS are both 1, and NETWORK_2G_3G is 0, so one int cannot tell
	 * a connection type from a result.
	 */
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_SUCCESS = 1;
	public static final int NETWORK_WRONG = -1;
	
	//Handler 更新UI相关的标记
	public static final int DISMESSAGE_UPDATA = 0;
	/**
	 * 1 is unused in this group: DISMESSAGE_UPDATA is 0, NODATA is 2 and DATA_ERROR is 3.
	 */
	public static final int NODATA = 2;
	public static final int DATA_ERROR = 3;
	
	// 网络请求接口要传入的关键字
	public static final String KEY_PRICE = "price";
	public static final String KEY_VERSION = "version";
	public static final String KEY_PROGRAM="program";
	public static final String KEY_INTRO="intro";
	public static final String KEY_IMGPATH="imgpath";
	
	/**
	 * Several values differ from their constant names, for example KEY_TEL is "phone" and
	 * KEY_CARNUM is "cardnumber", so callers should use the constant instead of guessing the text.
	 */
	public static final String KEY_TEL="phone";
	public static final String KEY_USERID="userid";
	public static final String KEY_USERNAME="username";
	public static final String KEY_PASSWORD="password";
	public static final String KEY_BIRTHDAY="birthday";
	public static final String KEY_RELNAME="realname";
	public static final String KEY_CARNUM="cardnumber";
	public static final String KEY_SHOPID="shopid";
	public static final String KEY_PAGEINDEX="pageindex";
	public static final String KEY_PAGESIZE="pagesize";
	public static final String KEY_ID="id";
	public static final String KEY_ADDRESS="address";
	public static final String KEY_EMAIL="email";
	public static final String KEY_KEY="key";
	public static final String KEY_NAME="name";
	public static final String KEY_SEX="sex";
	/**
	 * REQUEST_NULL is 0, the same as NETWORK_2G_3G and DISMESSAGE_UPDATA.
	 */
	public static final int REQUEST_NULL = 0;


	/**
	 * 本地数据库
	 */
	public static final String DATABASE_NAME="mrmf.db";
	public static final int VERSION = 1;
	public static final String TABLE_NAME1 = "shop";
	public static final String TABLE_NAME2 = "user";
	
	/**
	 * 共享参数名称、KEY和标记
	 */
	// sp名称
	public static final String SHAREDPRE_NAME = "app_config";
	//最新版本apk
	public static final String APK = "apk";
	
	//LOGOUT表示退出登陆
	public static final String LOGOUT = "LOGOUT";
	//是否第一次登陆
	public static final String isFirstLogin = "FIRST_LOGIN";
	// 自动登陆标识
	public static final String AUTO_LOGIN = "auto_login";
	//记住密码标识
	public static final String REM_PWD = "rem_pwd";
	//上次登陆的用户名
	public static final String LAST_USER_NAME = "user_name";
	/**
	 * The names above are string keys, while LOGIN_TYPE_USER (1) and LOGIN_TYPE_SHOP (2) below are
	 * int values.
	 */
	public static final String USER_PWD = "user_pwd";
	//登陆类型
	public static final String LOGIN_TYPE = "login_type";
	//上次登陆的美容馆id
	public static final String LAST_SHOPID = "last_shopid";
	//美容馆坐标
	public static final String SHOP_POSITION = "SHOP_POSITION";
	//用户类型：普通用户
	public static final int LOGIN_TYPE_USER = 1;
	//用户类型：员工
	public static final int LOGIN_TYPE_SHOP = 2;
	//-1、0
	public static final String MINUS_ONE = "-1";
	/**
	 * These hold numbers as text, so compare them with equals on strings and not with an int.
	 */
	public static final String ZERO = "0";
}
