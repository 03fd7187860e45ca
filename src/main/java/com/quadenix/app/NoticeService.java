/*
 * Polls for the shop's latest message while the service is started. poll starts a worker thread
 * for the request, and the reply is posted back to the main looper to be shown and to schedule the
 * next run, so at most one request is pending at a time. showMessage notifies only a message that
 * differs from the last one stored in MyApp.preferences.
 */
package com.quadenix.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quadenix.dslr.R;
import com.quadenix.ui.TabHostActivity;
import com.quadenix.utils.CommonConfig;
import com.quadenix.utils.Request;

/**
 * 新消息提醒服务：登录后启动，每隔几分钟向服务器请求商家最新消息，有新消息时在通知栏提醒，登出时停止
 */
public class NoticeService extends Service {
	/**
	 * 5 × 60 × 1000 = 300000 ms, counted from when a reply arrives, not from when its request
	 * started.
	 */
	private static final long PERIOD = 5 * 60 * 1000;
	private static final String LAST_MSG = "last_msg";
	private Handler handler;
	private boolean running;

	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			new Thread() {
				@Override
				public void run() {
					final String msg = Request.GetMsg(CommonConfig.DEFAULT_SHOPID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A reply that lands after onDestroy is dropped here and schedules
							// nothing, since removeCallbacks cannot stop a thread that is already
							// running.
							if (running) {
								showMessage(msg);
								handler.postDelayed(poll, PERIOD);
							}
						}
					});
				}
			}.start();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		running = true;
		handler.post(poll);
	}

	private void showMessage(String msg) {
		// 与上次提醒的消息相同则不再提醒
		if (msg == null || msg.length() == 0 || msg.equals(MyApp.preferences.getString(LAST_MSG, null))) {
			return;
		}
		MyApp.editor.putString(LAST_MSG, msg);
		MyApp.editor.commit();
		// FLAG_IMMUTABLE is the mutability flag that newer Android versions require on every
		// PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, TabHostActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name)).setContentText(msg).setContentIntent(pi)
				.setAutoCancel(true).build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, notification);
	}

	@Override
	public void onDestroy() {
		running = false;
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
