/*
 * Robolectric tests of AppCatalog against AdServer on port 8808. serve chooses the served data,
 * install marks packages as installed, and launch sets the activity up and, when asked, waits
 * until progressDialog is null. await pumps the main looper while background work finishes.
 * tearDown destroys any controller still held and then stops the server, so a test that destroys
 * its own controller sets the field to null.
 */
package com.dornelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.Ids;
import com.dornelio.cache.AdData;
import com.dornelio.cache.ImageCache;

import adserver.AdServer;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppCatalogTest {
	private AdServer server;
	private ActivityController<AppCatalog> controller;

	/** Runs the main looper until the condition holds, for up to five seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Tests the condition before each pass, so a condition already true returns at once.
		// Otherwise it fails after five seconds, and each pass idles the main looper and sleeps 20
		// ms.
		for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static AdServer serve(String moreJson) throws Exception {
		// With moreJson, only a more.json holding that text is written into cache/ads, and that
		// directory is served in place of stubs/data.
		File data = new File("stubs/data");
		if (moreJson != null) {
			data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ads");
			data.mkdirs();
			FileWriter writer = new FileWriter(new File(data, "more.json"));
			writer.write(moreJson);
			writer.close();
		}
		return new AdServer(8808, data);
	}

	public static void install(String id) {
		PackageInfo info = new PackageInfo();
		info.packageName = id;
		// A PackageInfo holding just the package name is enough for the shadow package manager to
		// list the app as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	private AppCatalog launch(final boolean loaded) throws Exception {
		controller = Robolectric.buildActivity(AppCatalog.class).setup();
		final AppCatalog catalog = controller.get();
		// With loaded false the condition is already true, so nothing is waited for; with loaded
		// true it waits for the dialog to be cleared. The local is final because the lambda
		// captures it.
		await(() -> catalog.progressDialog == null || !loaded);
		return catalog;
	}

	@Test
	public void loadsTheAdsIntoTabsWithTheirRowsAndIcons() throws Exception {
		server = serve(null);
		final AppCatalog catalog = launch(true);
		// The stubs give five ads, and the tab counts 2, 2, 1 and 0 add up to those five.
		assertEquals(5, catalog.apps.size());
		String[] tabs = {"Kids", "Coloring", "Magic", "Apps"};
		for (int i = 0; i < 4; i++) {
			assertEquals(tabs[i], ((TextView) catalog.findViewById(new int[] {Ids.tabButton1, Ids.tabButton2, Ids.tabButton3, Ids.tabButton4}[i])).getText());
		}
		assertEquals(2, catalog.adapterOne.getCount());
		assertEquals(2, catalog.adapterTwo.getCount());
		assertEquals(1, catalog.adapterThree.getCount());
		assertEquals(0, catalog.adapterFour.getCount());

		final ListView list = new ListView(catalog);
		View row = catalog.adapterTwo.getView(1, null, list);
		assertEquals("Princess Colors", ((TextView) row.findViewById(Ids.dorneLioListitemAppName)).getText());
		assertEquals("Example Studio", ((TextView) row.findViewById(Ids.dorneLioListitemAppVendor)).getText());
		assertEquals("$0.99", ((TextView) row.findViewById(Ids.dorneLioListitemAppPrice)).getText());
		// The downloaded icon is kept on disk and shown from then on.
		final AdData princess = (AdData) catalog.apps.get(2);
		// Rebinds the row on each pass until the image is cached on disk and the row shows a 64 px
		// wide bitmap.
		await(() -> {
			ImageView icon = (ImageView) catalog.adapterTwo.getView(1, null, list).findViewById(Ids.dorneLioListitemAppIcon);
			return princess.getLandscapeImage().isCached() && icon.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64;
		});
		// An image not there yet, or never, leaves the default icon.
		((AdData) catalog.apps.get(3)).setLandscapeImage(new ImageCache("http://localhost:8808/images/none.png"));
		ImageView waiting = (ImageView) catalog.adapterThree.getView(0, null, list).findViewById(Ids.dorneLioListitemAppIcon);
		assertEquals(com.dornelio.Drawables.app_icon, shadowOf(waiting.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapsOpenTabsAndMarketPagesAndLeavingReportsTheShownAds() throws Exception {
		server = serve(null);
		AppCatalog catalog = launch(true);
		catalog.findViewById(Ids.tabButton2).performClick();
		// Tab two is pager item 1, counted from zero, and only its underline is visible.
		assertEquals(1, ((ViewPager) catalog.findViewById(Ids.pager)).getCurrentItem());
		assertEquals(View.VISIBLE, catalog.findViewById(Ids.tabLine2).getVisibility());
		assertEquals(View.INVISIBLE, catalog.findViewById(Ids.tabLine1).getVisibility());

		// Position 0 opens the market page for com.example.zoo and sends one click report carrying
		// that app's key and id.
		catalog.onItemClick(null, null, 0, 0);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.example.zoo", market.getDataString());
		await(() -> server.reports.size() == 1);
		assertTrue(server.reports.get(0), server.reports.get(0).contains("kind=click&type=MORE")
				&& server.reports.get(0).contains("\"appKey\":\"key-zoo\"") && server.reports.get(0).contains("\"adIds\":[\"com.example.zoo\"]"));

		// The ids of the rows bound so far are the shown ones.
		java.util.List ids = new java.util.ArrayList(AppCatalog.getShownAdIds());
		assertTrue(ids.contains("com.example.zoo"));
		controller.destroy();
		controller = null;
		await(() -> server.reports.size() == 2);
		String shown = server.reports.get(1);
		assertTrue(shown, shown.startsWith("kind=show&type=MORE"));
		for (int i = 0; i < ids.size(); i++) {
			assertTrue(shown, shown.contains("\"" + ids.get(i) + "\""));
		}
		// After the pause the count must still be 2, so leaving sends exactly one show report and
		// nothing after it.
		Thread.sleep(200);
		assertEquals(2, server.reports.size());
		assertTrue(AppCatalog.getShownAdIds().isEmpty());
	}

	@Test
	public void installedAdsAreHiddenAndThanksShowsWhenAllAre() throws Exception {
		server = serve(null);
		String[] ids = {"com.example.doodle", "com.example.zoo", "com.example.princess", "com.example.kaleido", "com.example.glow"};
		// Installs accumulate, so the i-th launch sees 4 - i ads; after the fifth install none
		// remain, and thanks replaces the content.
		for (int i = 0; i < ids.length; i++) {
			install(ids[i]);
			AppCatalog catalog = launch(true);
			assertEquals(4 - i, catalog.apps.size());
			assertEquals(i < 4 ? View.GONE : View.VISIBLE, catalog.thanksLayout.getVisibility());
			assertEquals(i < 4 ? View.VISIBLE : View.GONE, catalog.contentLayout.getVisibility());
			controller.destroy();
			controller = null;
		}
	}

	@Test
	public void failuresShowTheirViews() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo connected = manager.getActiveNetworkInfo();
		// With no active network the dialog may never be cleared, so launch(false) skips the wait.
		// The saved NetworkInfo is restored afterwards.
		shadowOf(manager).setActiveNetworkInfo(null);
		AppCatalog catalog = launch(false);
		assertEquals(View.VISIBLE, catalog.connectionLostLayout.getVisibility());
		assertEquals(View.GONE, catalog.contentLayout.getVisibility());
		assertTrue(catalog.apps.isEmpty());
		controller.destroy();
		shadowOf(manager).setActiveNetworkInfo(connected);

		// The network is back but no server is running yet, so loading fails and connection lost
		// is shown again; launch(true) returning shows that this path clears progressDialog.
		catalog = launch(true);
		assertEquals(View.VISIBLE, catalog.connectionLostLayout.getVisibility());
		controller.destroy();

		// An empty JSON array of ads leads to the no-ads layout instead of the content.
		server = serve("[]");
		catalog = launch(true);
		assertEquals(View.VISIBLE, catalog.noAdsLayout.getVisibility());
		assertEquals(View.GONE, catalog.contentLayout.getVisibility());
	}
}
