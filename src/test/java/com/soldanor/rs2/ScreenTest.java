/*
 * Checks what the splash and main screens do when views are clicked and keys, touches and pages
 * are fed in, reading back what the WebView was last asked to load. Each test gets a fresh
 * MainActivity with a registration id already set, whose WebView reports success for every page
 * load. Animated parts such as the drawer move forward through frames(), which steps the main
 * looper's clock and draws the window.
 */
package com.soldanor.rs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

/** What the user sees on the splash and main screens, and what the WebView is asked to load. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	/**
	 * Base of the portal's pages; the loaded addresses are compared against it.
	 */
	private static final String PORTAL = "http://www.newsportal.example/a/";
	private Application app;
	private MainActivity activity;
	private WebView webView;

	@Before
	public void launch() {
		app = RuntimeEnvironment.getApplication();
		MainActivity.setRegId("registered");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		webView = (WebView) activity.findViewById(R.id.webview);
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks(); // pages from now on start and finish
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		frames();
	}

	/** The display's part: the drawer slides as frames are drawn. */
	private void frames() {
		// A 1×1 bitmap is enough for the draw pass that moves the drawer's animation.
		Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// 30 steps of 20 ms give 600 ms of main-looper time, each followed by a draw.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(frame);
		}
	}

	private String loaded() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The splash thread holds 2 s before it acts. */
	private SplashScreen splashAfterItsWait() throws InterruptedException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Sleeps 2.5 s in real time, past the thread's 2 s wait, then runs what the thread posted
		// to the main thread.
		Thread.sleep(2500);
		ShadowLooper.idleMainLooper();
		return splash;
	}

	@Test
	public void splashOnlineStartsTheMainScreen() throws Exception {
		SplashScreen splash = splashAfterItsWait();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashOfflineShowsTheDialogWhoseExitCloses() throws Exception {
		// With no active network, the splash screen's connectivity check finds nothing and shows
		// the dialog instead of moving on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreen splash = splashAfterItsWait();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet je nedostupan!", shadowOf(dialog).getTitle());
		assertFalse(splash.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void drawerListsTheSectionsAndLoadsTheClickedOne() {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		ExpandableListAdapter sections = list.getExpandableListAdapter();
		// There are eight groups. The first three load pages directly; "  SRBIJA" at index 3 has
		// "Ekonomija" as its second child.
		assertEquals(8, sections.getGroupCount());
		assertEquals("  SRBIJA", sections.getGroup(3));
		assertEquals("Ekonomija", sections.getChild(3, 1));
		for (int group = 0; group < 8; group++) {
			// Groups from index 3 on start expanded; the first three start collapsed.
			assertEquals(group >= 3, list.isGroupExpanded(group));
		}

		String[] groupPages = { PORTAL, PORTAL + "danas.php", PORTAL + "najcitanije.php" };
		for (int group = 0; group < 3; group++) {
			// The first round opens the drawer with meni_lijevo and the others with imageView2, so
			// both buttons are checked.
			click(group == 0 ? R.id.meni_lijevo : R.id.imageView2);
			assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
			// Flat positions equal group indices here because no group before them is expanded.
			list.performItemClick(null, group, group);
			frames();
			assertEquals(groupPages[group], loaded());
			assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		}

		click(R.id.meni_lijevo);
		list.performItemClick(null, 5, 1); // SRBIJA, expanded at 3: its children stand at 4 to 7
		frames();
		assertEquals(PORTAL + "vesti/srbija/ekonomija.html", loaded());
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void sectionAndHomeButtonsLoadTheirPages() {
		int[] buttons = { R.id.meniVijesti, R.id.meniZabava, R.id.meniSport, R.id.onlineTv, R.id.meniProgram,
				R.id.msport, R.id.mfoto, R.id.kucica };
		// Pages line up with buttons by index. An empty entry means the portal's base itself, as
		// for meniVijesti and kucica.
		String[] pages = { "", "vesti/region.html", "vesti/srbija.html", "vesti/magazin.html", "vesti/svet.html",
				"vesti/sport.html", "foto.html", "" };
		VideoView video = (VideoView) activity.findViewById(R.id.videoView1);
		for (int i = 0; i < buttons.length; i++) {
			// The video is made visible before each click, so each round shows that the button
			// hides it and shows the WebView.
			video.setVisibility(View.VISIBLE);
			click(buttons[i]);
			assertEquals(PORTAL + pages[i], loaded());
			assertEquals(View.GONE, video.getVisibility());
			assertEquals(View.VISIBLE, webView.getVisibility());
		}

		// With the script preference set to cirilica, section addresses gain "cirilica/" after the
		// base, so vesti/region.html becomes cirilica/vesti/region.html.
		app.getSharedPreferences("myDataStorage", 0).edit().putString("pismo", "cirilica").commit();
		// The setting shows on a new activity, so launch() rebuilds it and rebinds webView.
		launch();
		click(R.id.meniZabava);
		assertEquals(PORTAL + "cirilica/vesti/region.html", loaded());
	}

	@Test
	public void shareCarriesThePageOrTheSite() {
		webView.loadUrl(PORTAL + "vesti/sport/tenis.html");
		// The refresh button starts a chooser whose EXTRA_INTENT is the send intent checked below.
		click(R.id.refresh);
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(webView.getTitle() + "\n \nhttp://www.newsportal.example/vesti/sport/tenis.html",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// A page outside the portal is shared as the site's name and host, not its own address.
		webView.loadUrl("http://www.broadcaster.example/mobile/placanje");
		click(R.id.refresh);
		share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("newsportal.example | Internet medij", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("\n \nwww.newsportal.example", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void zoomShowsOnArticlesAndRunsThePageScripts() {
		View zoom = activity.findViewById(R.id.btn_zoom);
		View zoomout = activity.findViewById(R.id.btn_zoomout);
		// The zoom buttons start hidden on the home page, appear on a section page and hide again
		// after the home button.
		assertEquals(View.GONE, zoom.getVisibility());
		click(R.id.msport);
		assertEquals(View.VISIBLE, zoom.getVisibility());
		assertEquals(View.VISIBLE, zoomout.getVisibility());
		click(R.id.kucica);
		assertEquals(View.GONE, zoom.getVisibility());
		assertEquals(View.GONE, zoomout.getVisibility());

		click(R.id.msport);
		click(R.id.btn_zoom);
		// The zoom buttons call the page's own font scripts through javascript: addresses.
		assertEquals("javascript:povecajFont();", loaded());
		click(R.id.btn_zoomout);
		assertEquals("javascript:smanjiFont();", loaded());

		click(R.id.button1);
		assertEquals("javascript:alert('Ovo je neki tekst')", loaded());
	}

	private void back() {
		// Sends a full press, down then up, as a real key does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backGoesBackInHistoryExceptOnTheHomePageElseEnds() {
		ShadowWebView page = shadowOf(webView);
		// Three history entries make canGoBack true before the first press.
		page.pushEntryToHistory(PORTAL + "vesti/region.html");
		page.pushEntryToHistory(PORTAL + "vesti/magazin.html");
		page.pushEntryToHistory(PORTAL + "vesti/svet.html");
		click(R.id.meniProgram);
		back();
		// Away from the home page, back steps once through history and the activity stays open.
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		webView.loadUrl("http://www.newsportal.example/a"); // the home page, as the app starts on it
		ShadowLooper.idleMainLooper();
		assertTrue(webView.canGoBack());
		back();
		// On the home page, back does not use the history that remains: the count stays at 1 and
		// the activity finishes.
		assertEquals(1, page.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paymentPageFlagOnePlaysTheLiveStream() {
		webView.loadUrl("http://www.broadcaster.example/mobile/placanje");
		ShadowLooper.idleMainLooper();
		// On the payment page the app loads a script that passes the page's HTML to its HTMLOUT
		// interface. Here that call is made directly.
		assertTrue(loaded().startsWith("javascript:window.HTMLOUT.showHTML("));
		MainActivity.MyJavaScriptInterface page =
				(MainActivity.MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("HTMLOUT");
		assertNotNull(page);
		// A body of "1" is the flag for the live stream: the VideoView shows and starts it while
		// the WebView hides.
		page.showHTML("<head></head><body><p>1</p></body></html>");

		VideoView video = (VideoView) activity.findViewById(R.id.videoView1);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(View.GONE, webView.getVisibility());
		assertTrue(shadowOf(video).getVideoURIString().endsWith("livestream.m3u8"));
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void pullingThePageDownReloadsIt() {
		View pull = activity.findViewById(R.id.pull_refresh_webview);
		// A real WebView takes the touches on it; Robolectric's has no size, so its frame stands in
		((View) webView.getParent()).setOnTouchListener((view, touch) -> true);
		float[] fingerY = { 100, 130, 150, 600, 600 }; // down, past the touch slop, a short pull, a long one, up
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// All events share downTime 0, so they form one gesture, with event times 50 ms apart
			// at x = 100.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, fingerY[i], 0));
		}
		// The whole gesture gives exactly one reload.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}
}
