package com.quadenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadenix.AppTestBase;
import com.quadenix.app.MyApp;
import com.quadenix.dslr.R;
import com.quadenix.utils.Constant;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	@After
	public void restoreVersion() {
		service.setVersion("2.0");
	}

	/** The main screen, after its version check at start told the given version. */
	private static TabHostActivity mainScreen(String version) {
		loadShops();
		service.setVersion(version);
		TabHostActivity main = start(TabHostActivity.class);
		waitFor(() -> ShadowToast.shownToastCount() > 0 || ShadowDialog.getLatestDialog() != null);
		return main;
	}

	private static SetUpActivity settings() {
		TabHostActivity main = mainScreen("1.0");
		main.findViewById(R.id.btn_set).performClick();
		return start(SetUpActivity.class, nextStarted(main));
	}

	private static int picture(ImageView iv) {
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void soundSwitchFlipsPicture() {
		ImageView sound = (ImageView) settings().findViewById(R.id.set_voice_select);
		assertEquals(R.drawable.ic_btn_on, picture(sound));
		sound.performClick();
		assertEquals(R.drawable.ic_btn_off, picture(sound));
		sound.performClick();
		assertEquals(R.drawable.ic_btn_on, picture(sound));
	}

	@Test
	public void helpRowOpensTheGuidePagesThatJustClose() {
		SetUpActivity settings = start(SetUpActivity.class);
		settings.findViewById(R.id.layout_set_help).performClick();
		Intent help = nextStarted(settings);
		assertEquals(GuidepageActivity.class.getName(), help.getComponent().getClassName());
		GuidepageActivity guide = start(GuidepageActivity.class, help);
		guide.findViewById(R.id.guidepage_start).performClick();
		assertTrue(guide.isFinishing());
		assertNull(nextStarted(guide));
	}

	@Test
	public void aboutShowsVersionAndDials() {
		SetUpActivity settings = settings();
		settings.findViewById(R.id.layout_set_about).performClick();
		AboutActivity about = start(AboutActivity.class, nextStarted(settings));
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.about_tel).performClick();
		Intent dial = nextStarted(about);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65120001", dial.getDataString());
	}

	@Test
	public void feedbackRefusedEmptyAndSentAsSms() {
		SetUpActivity settings = settings();
		settings.findViewById(R.id.layout_set_feedback).performClick();
		FeedbackActivity feedback = start(FeedbackActivity.class, nextStarted(settings));
		feedback.findViewById(R.id.btn_feedback_commit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(feedback));
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望周末延长营业");
		((EditText) feedback.findViewById(R.id.et_customer_contact_info)).setText("13800000000");
		feedback.findViewById(R.id.btn_feedback_commit).performClick();
		Intent sms = nextStarted(feedback);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:010-65120001", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("希望周末延长营业"));
		assertTrue(sms.getStringExtra("sms_body").contains("13800000000"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void sameVersionToldNewest() {
		SetUpActivity settings = settings();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.set_edition_new).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static String percent(Notification n) {
		View v = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
		return ((TextView) v.findViewById(R.id.notificationPercent)).getText().toString();
	}

	@Test
	public void updateOfferedDownloadedAndInstalled() throws Exception {
		TabHostActivity main = mainScreen("2.0");
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Dialog declined = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) declined.findViewById(R.id.dialog_content)).getText().toString().contains("2.0"));
		declined.findViewById(R.id.dialog_btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(declined.isShowing());
		assertNull(shadowOf(nm).getNotification(1));
		// offered again by the main screen's update button, and taken
		main.findViewById(R.id.btn_up).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != declined);
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.dialog_btn_set).performClick();
		assertFalse(offer.isShowing());
		// the progress in the notification, before the download is handed on
		long end = System.currentTimeMillis() + 15000;
		Notification n;
		while ((n = shadowOf(nm).getNotification(1)) == null || !"100%".equals(percent(n))) {
			assertTrue(System.currentTimeMillis() < end);
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			} else {
				Thread.sleep(10);
			}
		}
		assertEquals(R.layout.notification_item, n.contentView.getLayoutId());
		View v = n.contentView.apply(app, new FrameLayout(app));
		assertEquals(app.getString(R.string.app_name), ((TextView) v.findViewById(R.id.notificationTitle)).getText().toString());
		assertEquals(100, ((ProgressBar) v.findViewById(R.id.notificationProgress)).getProgress());
		assertEquals(R.drawable.ic_launcher, picture((ImageView) v.findViewById(R.id.notificationImage)));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(MyApp.preferences.getString(Constant.APK, null));
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals("PK\u0003\u0004 app 2.0", new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1"));
		assertNull(shadowOf(nm).getNotification(1));
	}
}
