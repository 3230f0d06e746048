/*
 * Runs the interstitial flow end to end for a screenshot, not for assertions: an ad server serves
 * the stubs/data folder, and a host activity calls maybeShow on each resume. The test lets about
 * three seconds of real time pass while the ad loads, and resumes once to show that no dialog
 * appears at once. It then moves the clock 141 seconds, resumes again and saves the dialog's decor
 * view to a PNG.
 */
package com.dornelio.interstitial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.daltalor.studio.brushpicker.BrushPickerScreen;
import com.dornelio.App;
import com.dornelio.R;

import adserver.AdServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in ad server on localhost:8808 with stubs/data and the README's host activity,
 * which calls maybeShow on each resume; lets the first 140 seconds pass on Robolectric's clock,
 * resumes the host again, saves the dialog to -Dpng (interstitial.png) and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dornelio.interstitial")
public class InterstitialScreen {
	/**
	 * Calls App.init on create; each resume is then one maybeShow attempt.
	 */
	public static class HostActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			App.init(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			InterstitialDialog.maybeShow(this);
		}
	}

	@Test
	public void show() throws Exception {
		AdServer server = new AdServer(8808, new File("stubs/data"));
		ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
		// The ad and images load on other threads, so real time passes in 30 ms steps while queued
		// main-looper work runs; 100 steps give about three seconds.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("ad ready: " + (InterstitialDialog.ad == null ? "none" : InterstitialDialog.ad.getId()));
		// The pause-resume cycle calls maybeShow again; right after loading it shows no dialog.
		host.pause().resume();
		System.out.println("at once: " + (ShadowDialog.getLatestDialog() == null ? "no dialog" : "dialog"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(141));
		host.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("after 141 s: " + (dialog == null ? "no dialog" : "dialog showing, "
				+ (dialog.findViewById(R.id.interstitialFullScreen).getVisibility() == View.VISIBLE ? "full-screen" : "default")
				+ " layout"));
		if (dialog != null) {
			// The png system property names the output file, interstitial.png if unset.
			BrushPickerScreen.save(dialog.getWindow().getDecorView(), System.getProperty("png", "interstitial.png"));
		}
		// Lets reports still under way reach the server before it stops.
		Thread.sleep(300);
		server.stop();
	}
}
