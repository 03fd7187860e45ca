/*
 * Holds the app's shared state and two update tasks. Static fields are process-wide and shared by
 * reference between screens and NoticeService. onCreate opens the preferences file and the single
 * editor used to write it, so neither is usable before onCreate runs. getProgramVersion fetches
 * the server version on a new thread and hands the reply to a Handler on the given looper, which
 * either toasts or offers the update dialog. Accepting the dialog calls downloadApk, which streams
 * the file on another thread, shows progress in an ongoing notification and finally opens the
 * installer.
 */
package com.quadenix.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.quadenix.bean.Advert;
import com.quadenix.bean.ArtificerInfo;
import com.quadenix.bean.CouponInfo;
import com.quadenix.bean.DisMessage;
import com.quadenix.bean.Package;
import com.quadenix.bean.ProductionType;
import com.quadenix.bean.ShopCarInfo;
import com.quadenix.bean.ShopInfo;
import com.quadenix.bean.UserInfo;
import com.quadenix.dslr.R;
import com.quadenix.myview.MyDialog;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Constant;
import com.quadenix.utils.Request;
import com.quadenix.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
	public static SharedPreferences preferences;
	/**
	 * One editor is shared by all callers, and every write in this file is followed by commit.
	 */
	public static SharedPreferences.Editor editor;
	public static UserInfo userInfo;// 当前登录用户，null为未登录
	/**
	 * Created once per process and never replaced here, so adapters and screens that hold a
	 * reference keep seeing the same list.
	 */
	public static List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
	public static List<ProductionType> gList = new ArrayList<ProductionType>();
	public static List<Package> packages = new ArrayList<Package>();
	public static List<ShopCarInfo> carlist = new ArrayList<ShopCarInfo>();// 购物车
	public static int count;// 优惠券总数
	public static int vipState = -1;// VIP申请状态，-1为未申请
	public static boolean isRuntoItem1 = false;// 主页面是否转到第二个标签

	/**
	 * These instance lists start null and are created empty in onCreate.
	 */
	public List<DisMessage> list;
	public List<Advert> advertList;
	public List<ArtificerInfo> mlist;
	public List<ArtificerInfo> timerList;
	public List<CouponInfo> couponList;
	public BMapManager mBMapMan;
	public String myKey;

	/**
	 * Id of the download progress notification. NoticeService posts its messages under 2, so the
	 * two never replace each other.
	 */
	private static final int NOTIFY_ID = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(Constant.SHAREDPRE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
		list = new ArrayList<DisMessage>();
		advertList = new ArrayList<Advert>();
		mlist = new ArrayList<ArtificerInfo>();
		timerList = new ArrayList<ArtificerInfo>();
		couponList = new ArrayList<CouponInfo>();
		myKey = CommonConfig.DEFAULT_KEY;
	}

	public static boolean isLogined() {
		return userInfo != null;
	}

	/**
	 * 登录后启动新消息提醒服务
	 */
	public void startNoticeService() {
		startService(new Intent(this, NoticeService.class));
	}

	public void stopNoticeService() {
		stopService(new Intent(this, NoticeService.class));
	}

	/**
	 * 检查版本：在后台请求服务器版本，结果在looper所在线程处理
	 * 
	 * @param id 发起检查的按钮id，程序启动时为0
	 */
	public void getProgramVersion(final Context context, Looper looper, int id) {
		// Reply codes: "-1" means network failure, "0" means no version, and anything else is a
		// URL and a version separated by a space. For "path/app.apk 1.2", urlVersion[1] is "1.2",
		// which is compared with the installed version name to choose between the up-to-date toast
		// and the update dialog.
		final Handler handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				String ret = (String) msg.obj;
				if ("-1".equals(ret)) {
					Tools.getTools().toastShowMsg(context, "网络异常", Toast.LENGTH_SHORT);
				} else if ("0".equals(ret)) {
					Tools.getTools().toastShowMsg(context, "暂无版本信息", Toast.LENGTH_SHORT);
				} else {
					String[] urlVersion = ret.split(" ");
					if (urlVersion[1].equals(Tools.getTools().getVersionName(context))) {
						Tools.getTools().toastShowMsg(context, "当前已是最新版本", Toast.LENGTH_SHORT);
					} else {
						showUpdateDialog(context, urlVersion[0], urlVersion[1]);
					}
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// The request runs off the caller's thread, and its string travels as msg.obj to
				// the handler above.
				handler.obtainMessage(0, Request.GetProgramVersion(context, CommonConfig.DEFAULT_SHOPID)).sendToTarget();
			}
		}.start();
	}

	private void showUpdateDialog(Context context, final String url, String version) {
		final MyDialog dialog = new MyDialog(context, "发现新版本" + version + "，是否更新？");
		dialog.setTwiceBtn("更新", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				downloadApk(url);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 后台下载新版本apk，通知栏显示进度，下载完成后交给安装程序
	 */
	private void downloadApk(final String url) {
		final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_item);
		views.setImageViewResource(R.id.notificationImage, R.drawable.ic_launcher);
		views.setTextViewText(R.id.notificationTitle, getString(R.string.app_name));
		// Ongoing, so the user cannot swipe it away while the file is still loading.
		final Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContent(views).setOngoing(true).build();
		// One handler covers three cases. obj set means the download is done and the file is
		// opened for install; arg1 below zero means failure; anything else is a percent shown on
		// the notification.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					manager.cancel(NOTIFY_ID);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (msg.arg1 < 0) {
					manager.cancel(NOTIFY_ID);
					Tools.getTools().toastShowMsg(MyApp.this, "下载失败", Toast.LENGTH_SHORT);
				} else {
					views.setTextViewText(R.id.notificationPercent, msg.arg1 + "%");
					views.setProgressBar(R.id.notificationProgress, 100, msg.arg1, false);
					manager.notify(NOTIFY_ID, notification);
				}
			}
		};
		// Posts 0 percent first, so the notification appears before the first byte arrives.
		handler.obtainMessage(0, 0, 0).sendToTarget();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int length = conn.getContentLength();
					// Named after the URL's last path segment: "path/app.apk" is saved as
					// "app.apk" in the app's external files directory.
					File file = new File(getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int total = 0, n, percent = 0;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						total += n;
						// getContentLength gives -1 when the size is unknown, and the length check
						// then skips progress instead of dividing by it. A message is sent only
						// when the whole percent rises: with length 200000, the first 4096 bytes
						// give 409600 / 200000 = 2.
						if (length > 0 && total * 100 / length > percent) {
							percent = total * 100 / length;
							handler.obtainMessage(0, percent, 0).sendToTarget();
						}
					}
					out.close();
					in.close();
					// The path is stored under Constant.APK before completion is reported.
					editor.putString(Constant.APK, file.getAbsolutePath());
					editor.commit();
					handler.obtainMessage(0, 100, 0, file).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, from opening the connection to writing the file, reaches the
					// handler as arg1 -1.
					handler.obtainMessage(0, -1, 0).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * 地图引擎的事件监听
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		/**
		 * Both callbacks are empty, so network and permission reports from the map engine get no
		 * reaction here.
		 */
		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
}
