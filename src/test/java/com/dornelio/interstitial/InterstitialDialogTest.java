/*
 * Tests InterstitialDialog under Robolectric against a local ad server: when it shows, how it lays
 * out, how taps and the back key close it, and when its images are recycled. setUp resets the
 * dialog's static last-shown time and static ad, starts a server through serve(null) and builds a
 * host activity for App.init, and tearDown stops that server. fetch drives maybeShow until an ad
 * with cached images is loaded. open shows a dialog directly. pass moves the main looper's clock,
 * so the dialog's waits elapse without real time.
 */
package com.dornelio.interstitial;

import static com.dornelio.activity.AppCatalogTest.await;
import static com.dornelio.activity.AppCatalogTest.install;
import static com.dornelio.activity.AppCatalogTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dornelio.App;
import com.dornelio.R;
import com.dornelio.cache.ImageCache;

import adserver.AdServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// Instrumented, so that the dialog's clock is Robolectric's and the tests can move it on.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dornelio.interstitial")
public class InterstitialDialogTest {
	/**
	 * Started fresh in each setUp; its reports list is what the tests check for show and click
	 * reports.
	 */
	private AdServer server;
	/**
	 * Built before App.init, which takes it; also the context for maybeShow and every dialog the
	 * tests open.
	 */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		// The dialog's timing and ad are static: each test starts as a new process would.
		Field lastShownTime = InterstitialDialog.class.getDeclaredField("lastShownTime");
		// The field is private, so reflection must open it before it can be set.
		lastShownTime.setAccessible(true);
		// The target is null because the field is static.
		lastShownTime.setLong(null, 0);
		InterstitialDialog.ad = null;
		server = serve(null);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		App.init(host);
	}

	@After
	public void tearDown() throws Exception {
		// Requests still under way finish first: a refused one is retried after SystemClock.sleep,
		// which would move the next test's clock.
		Thread.sleep(200);
		server.stop();
	}

	/**
	 * Runs the main-looper tasks due within millis and advances the instrumented clock by that
	 * much; pass(141000), for example, takes the clock 141 seconds on.
	 */
	private static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** maybeShow as the host calls it, until the first ad not installed has its images. */
	private void fetch(String id) throws Exception {
		// The first call starts the ad request. The await then polls until the static ad is set
		// and its portrait image is cached, plus the fallback image if the ad has one, so later
		// shows need no download.
		InterstitialDialog.maybeShow(host);
		await(() -> InterstitialDialog.ad != null && InterstitialDialog.ad.getPortraitImage().isCached()
				&& (InterstitialDialog.ad.getFallbackImage() == null || InterstitialDialog.ad.getFallbackImage().isCached()));
		// Checks which ad was picked: after install("com.example.sketch") the next fetch expects
		// com.example.paintjoy instead.
		assertEquals(id, InterstitialDialog.ad.getId());
	}

	private InterstitialDialog open() {
		// Built directly, so maybeShow's wait and installed-app check are skipped and only the
		// dialog itself is tested.
		InterstitialDialog dialog = new InterstitialDialog(host);
		dialog.show();
		return dialog;
	}

	@Test
	public void showsOnceAfterTheWaitReportsItAndWaitsAWholeIntervalForTheNext() throws Exception {
		fetch("com.example.sketch");
		// Right after the fetch maybeShow opens nothing; only after 141 seconds on the looper's
		// clock does it show a dialog.
		InterstitialDialog.maybeShow(host);
		assertNull(ShadowDialog.getLatestDialog());
		pass(141000);
		InterstitialDialog.maybeShow(host);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof InterstitialDialog && shown.isShowing());
		// The show report arrives asynchronously, so the test polls the server's list instead of
		// checking at once.
		await(() -> !server.reports.isEmpty());
		assertTrue(server.reports.get(0), server.reports.get(0).startsWith("kind=show&type=INTERSTITIAL")
				&& server.reports.get(0).contains("\"adIds\":[\"com.example.sketch\"]"));

		shown.dismiss();
		// The ad is awaited again so that the next maybeShow is refused by the interval, not for
		// want of an ad.
		await(() -> InterstitialDialog.ad != null);
		InterstitialDialog.maybeShow(host);
		// The latest dialog is still the dismissed one, so no new dialog opened.
		assertSame(shown, ShadowDialog.getLatestDialog());
		pass(301000);
		InterstitialDialog.maybeShow(host);
		assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theLayoutFollowsTheScreenAndTheImagesThatCame() throws Exception {
		fetch("com.example.sketch");
		InterstitialDialog dialog = open();
		// Portrait with a fallback image: full screen, with the close icon laid over it.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.interstitialFullScreen).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.interstitialDefault).getVisibility());
		// The close icon is taken as child 1 of the content root, laid over the full-screen image.
		ViewGroup main = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		main.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());

		// Installing the first ad's app and clearing the static ad makes fetch pick the next ad,
		// which in portrait gets the default layout.
		install("com.example.sketch");
		InterstitialDialog.ad = null;
		fetch("com.example.paintjoy");
		dialog = open();
		assertEquals(View.GONE, dialog.findViewById(R.id.interstitialFullScreen).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.interstitialDefault).getVisibility());
		dialog.findViewById(R.id.defaultCloseButton).performClick();
		assertFalse(dialog.isShowing());

		// With landscape qualifiers the same ad is shown full screen, and the back key closes it.
		RuntimeEnvironment.setQualifiers("land");
		dialog = open();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.interstitialFullScreen).getVisibility());
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aTapCountsAfterOneSecondAndOpensTheMarketWithAClickReport() throws Exception {
		fetch("com.example.sketch");
		InterstitialDialog dialog = open();
		View image = dialog.findViewById(R.id.interstitialFullScreenImageView);
		// At 900 ms the tap is ignored, so the dialog stays up and nothing starts; at 1100 ms it
		// counts.
		pass(900);
		image.performClick();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		pass(200);
		image.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.example.sketch",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// The list holds the show report and the click report, so the whole list is searched
		// rather than one entry.
		await(() -> server.reports.size() == 2);
		assertTrue(server.reports.toString(), server.reports.toString().contains("kind=click&type=INTERSTITIAL")
				&& server.reports.toString().contains("\"appKey\":\"key-sketch\""));
	}

	@Test
	public void anInstalledAppIsNeverShown() throws Exception {
		fetch("com.example.sketch");
		// Installed after the ad is cached, so the skip happens when maybeShow is called, not when
		// the ad is fetched.
		install("com.example.sketch");
		pass(141000);
		InterstitialDialog.maybeShow(host);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theImagesAreRecycledHalfASecondAfterTheDialogStops() throws Exception {
		fetch("com.example.sketch");
		InterstitialDialog dialog = open();
		// The shown ad's image, whichever ad the prefetch leaves in the static field.
		ImageCache image = InterstitialDialog.ad.getFallbackImage();
		// A strong reference is held so the bitmap can still be checked after the cache drops it.
		Bitmap shown = (Bitmap) image.getBitmapRef().get();
		dialog.dismiss();
		// At 400 ms after dismissal the bitmap is intact; at 600 ms it is recycled and the cache's
		// reference is cleared.
		pass(400);
		assertFalse(shown.isRecycled());
		pass(200);
		assertTrue(shown.isRecycled());
		assertNull(image.getBitmapRef().get());
	}
}
