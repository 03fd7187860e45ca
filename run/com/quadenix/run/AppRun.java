/*
 * Drives the app end to end under Robolectric. run starts ShopService on port 0, publishes its URL
 * as the shop.url system property and builds the launcher activity. It then alternates waitForNext
 * and screenshot, building each explicitly started activity, until one screen starts nothing more;
 * guide screens are clicked through by their guidepage_start button. The last screen is cast to
 * TabActivity, its five tab activities are built and captured, the loaded MyApp.shopInfos names
 * are printed, and the service is stopped in finally even when a step throws.
 */
package com.quadenix.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.quadenix.app.MyApp;
import com.quadenix.dslr.R;
import com.quadenix.stub.ShopService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (Robolectric doing the phone's part): the shop service stand-in
 * on a free loopback port, the manifest's launcher activity, then each screen it opens until the
 * main screen is up. Writes a PNG of each screen under target/screens and prints the shops loaded.
 * Run it with: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		ShopService service = new ShopService(0);
		service.start();
		// Set before any activity is built, so startup code that reads the property already sees
		// the service's address.
		System.setProperty("shop.url", service.url());
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// setup() takes each screen through create, start and resume before any waiting
			// begins.
			Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class), launch).setup().get();
			while (true) {
				Intent next = waitForNext(screen);
				screenshot(screen);
				if (next == null) {
					break;
				}
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				// A guide screen starts nothing by itself. It is captured before the click, and
				// the activity the click starts is picked up by the next waitForNext.
				if (screen.findViewById(R.id.guidepage_start) != null) {
					screenshot(screen);
					screen.findViewById(R.id.guidepage_start).performClick();
				}
			}
			// The main screen's five tabs, each started from the intent the tab host holds
			TabHost tabHost = ((TabActivity) screen).getTabHost();
			for (int i = 0; i < 5; i++) {
				tabHost.setCurrentTab(i);
				Intent tab = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
				Activity tabScreen = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName())
						.asSubclass(Activity.class), tab).setup().get();
				waitForNext(tabScreen);
				screenshot(tabScreen);
			}
			for (int i = 0; i < MyApp.shopInfos.size(); i++) {
				System.out.println("shop: " + MyApp.shopInfos.get(i).getShopname());
			}
		} finally {
			service.stop();
		}
	}

	// The next screen the given one opens, or null once it stays (the main screen)
	private static Intent waitForNext(Activity screen) throws InterruptedException {
		// Runs up to 200 rounds of idling the main looper and sleeping 25 ms. A screen that starts
		// nothing therefore gets about 200 × 25 = 5000 ms plus idle time before it counts as
		// final. Started intents without a component are consumed and skipped.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(25);
		}
		return null;
	}

	private static void screenshot(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Uses a fixed 480 by 800 pixel size and lays the view out by hand, since no real window
		// does it; NATIVE graphics mode is what makes draw() write real pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file);
	}
}
