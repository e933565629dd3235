/*
 * Tests MainActivity's push flow with the portal's server running in the same JVM. Each test
 * starts from a cleared registration id and a fresh MainActivity. The tests play the push service:
 * they take the intent the app started, or build one, and hand it to GCMIntentService. They then
 * check the label, toasts, notifications, preferences and the server's stored setting for the
 * device. Changes that reach the server later are polled with await.
 */
package com.soldanor.rs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import example.newsportal.PortalServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Push registration, the notifications setting on the portal's server, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * start() gives one server for the whole JVM, so devices from earlier tests stay in it. Each
	 * test works with its own newly issued id.
	 */
	private PortalServer portal;
	private Application app;
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		portal = PortalServer.start();
		app = RuntimeEnvironment.getApplication();
		// Clearing the id before setup makes the start issue a fresh registration, which
		// register() expects as the next started service.
		MainActivity.setRegId(null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The push service's part: deliver the intent that it sends to the app's service. */
	private void deliver(Intent intent) {
		Robolectric.buildService(GCMIntentService.class).create().get().onHandleIntent(intent);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), running queued main-thread work on each pass
	 * so posted callbacks get handled. It fails the test if the condition is still false.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The id is read from the intent itself, which carries the newly issued id. After delivery,
	 * this waits until the server holds "1" for it, the value stored on first registration.
	 */
	private String register() throws InterruptedException {
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
		deliver(registration);
		String id = registration.getStringExtra("registration_id");
		await(() -> "1".equals(portal.notifications(id)));
		return id;
	}

	/**
	 * Extras come as key, value pairs, so receive("m", "x", "a", url) puts m=x and a=url. An odd
	 * count throws ArrayIndexOutOfBoundsException for the last key.
	 */
	private Intent receive(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	private String label() {
		return ((TextView) activity.findViewById(R.id.lblGCMMessage)).getText().toString();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void launchRegistersTheIssuedIdWithTheServer() throws Exception {
		String id = register();
		assertEquals(id, MainActivity.getRegId());
		assertTrue(label().contains("GCM Registered."));
	}

	@Test
	public void notificationsSettingIsStoredAndSentToTheServer() throws Exception {
		String id = register();
		// The window's part: the options menu is created, prepared, and its item selected
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		MenuItem activated = menu.findItem(R.id.zanotifikacije);
		assertTrue(activated.isChecked());

		// Selecting the checked item turns notifications off. The activity stores "ugasen" and
		// sends "0" for this id, which the server applies later.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activated);
		assertFalse(activated.isChecked());
		assertEquals("ugasen", app.getSharedPreferences("myDataStorage", 0).getString("notifikacije", ""));
		await(() -> "0".equals(portal.notifications(id)));

		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activated);
		assertTrue(activated.isChecked());
		assertEquals("upaljen", app.getSharedPreferences("myDataStorage", 0).getString("notifikacije", ""));
		await(() -> "1".equals(portal.notifications(id)));

		// Changing the preference directly shows that onPrepareOptionsMenu sets the check from the
		// stored setting, not from the item's previous state.
		app.getSharedPreferences("myDataStorage", 0).edit().putString("notifikacije", "ugasen").commit();
		activity.onPrepareOptionsMenu(menu);
		assertFalse(activated.isChecked());
	}

	@Test
	public void messageReachesTheUiAndANotificationThatOpensItsPage() throws Exception {
		String page = "http://www.newsportal.example/a/vesti/sport/tenis.html";
		// m carries the title and a the page address that the notification later opens.
		deliver(receive("m", "Novi naslov", "a", page));

		assertTrue(label().contains("Novi naslov"));
		assertEquals("Message: Novi naslov", ShadowToast.getTextOfLatestToast());
		Notification notification = notifications().get(0);
		assertEquals("Novi naslov", shadowOf(notification).getContentTitle());
		assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());
		assertNotEquals(0, notification.when);

		// The content intent is a PendingIntent. Its saved intent is used to build a MainActivity
		// and check that opening it loads the page.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		WebView webView = (WebView) opened.findViewById(R.id.webview);
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void pushEventsReachTheUiWithTheirStrings() throws Exception {
		// Each delivery below takes one branch of the service's dispatch in turn: unregistered,
		// deleted messages, a fatal error, then the recoverable SERVICE_NOT_AVAILABLE.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "stari"));
		assertTrue(label().contains(activity.getString(R.string.gcm_unregistered)));

		deliver(receive("message_type", "deleted_messages", "total_deleted", "7"));
		// total_deleted arrives as the string "7" and is parsed into the number formatted into
		// gcm_deleted.
		assertTrue(label().contains(activity.getString(R.string.gcm_deleted, 7)));
		assertEquals(activity.getString(R.string.gcm_deleted, 7), shadowOf(notifications().get(0)).getContentTitle());
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent(); // it has no address
		WebView opened = (WebView) Robolectric.buildActivity(MainActivity.class, open).setup().get().findViewById(R.id.webview);
		// With no page in the notification, opening it loads the portal's home address.
		assertEquals("http://www.newsportal.example/a", shadowOf(opened).getLastLoadedUrl());

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
		assertTrue(label().contains(activity.getString(R.string.gcm_error, "ACCOUNT_MISSING")));

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertTrue(label().contains(activity.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE")));
	}
}
