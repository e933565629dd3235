/*
 * Runs the app end to end on a 360×640 dp xhdpi screen with native graphics. It starts the
 * portal's server, opens the splash screen, follows the activity it starts into MainActivity and
 * hands the queued registration to GCMIntentService. It then waits for the server to hold the id,
 * prints the loaded page, the id and its stored setting, and saves the main screen as
 * target/main-screen.png.
 */
package com.soldanor.rs2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import example.newsportal.PortalServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: Robolectric plays the device; run by `mvn test -Dtest=Launch`, not by the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	@Test
	public void start() throws Exception {
		PortalServer portal = PortalServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent main = null;
		// The splash screen starts MainActivity from its own thread after a wait, so this polls
		// 100 times at 100 ms, about 10 s. If nothing arrives, main is still null when
		// MainActivity is built.
		for (int i = 0; i < 100 && main == null; i++) {
			Thread.sleep(100);
			main = shadowOf(app).getNextStartedActivity();
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// The registration intent queued by MainActivity's start is taken and handled directly on
		// this thread.
		service.onHandleIntent(shadowOf(app).getNextStartedService());
		// Waits up to 100 × 100 ms for the server to hold a setting for the id, then runs the
		// queued main-thread work.
		for (int i = 0; i < 100 && portal.notifications(MainActivity.getRegId()) == null; i++) {
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
		MainActivity activity = controller.get();
		// The WebView sits inside the pull-to-refresh view, so it is looked up within it.
		WebView webView = (WebView) activity.findViewById(R.id.pull_refresh_webview).findViewById(R.id.webview);
		System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("registration id: " + MainActivity.getRegId());
		System.out.println("portal's server, notifications of that id: " + portal.notifications(MainActivity.getRegId()));
		View screen = activity.getWindow().getDecorView();
		// The decor view has been laid out at the configured screen size, which gives the bitmap
		// its size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File picture = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + picture.getAbsolutePath());
	}
}
