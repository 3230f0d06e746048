/*
 * A manual run packaged as a JUnit test against AdServer on port 8808. show pumps the main looper
 * for a fixed time rather than waiting for a condition, then writes the screen through
 * BrushPickerScreen.save. It prints each layout that is VISIBLE and, when ads loaded, each tab's
 * title and rows, built from the adapters directly. Destroying the activity sends the shown-ads
 * report, so the server is stopped only after a pause.
 */
package com.dornelio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dornelio.adapter.AppAdapter;
import android.widget.TextView;

import com.daltalor.studio.brushpicker.BrushPickerScreen;
import com.dornelio.Ids;

import adserver.AdServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the stand-in ad server on localhost:8808 with stubs/data, then AppCatalog; waits for the
 * ads and their icons, saves the screen to -Dpng (app-catalog.png), prints what it shows, and
 * leaves the screen, which reports the shown ads to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCatalogScreen {
	@Test
	public void show() throws Exception {
		AdServer server = new AdServer(8808, new File("stubs/data"));
		ActivityController<AppCatalog> controller = Robolectric.buildActivity(AppCatalog.class).setup();
		AppCatalog catalog = controller.get();
		// 100 rounds of a 30 ms sleep and a looper idle give the background loading about three
		// seconds while queued main-thread work keeps running.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		BrushPickerScreen.save(catalog.getWindow().getDecorView(), System.getProperty("png", "app-catalog.png"));
		// states and views are parallel arrays matched by index, and every visible layout is
		// printed, so more than one line can appear.
		String[] states = {"content", "connection lost", "no ads", "thanks"};
		View[] views = {catalog.contentLayout, catalog.connectionLostLayout, catalog.noAdsLayout, catalog.thanksLayout};
		for (int i = 0; i < views.length; i++) {
			if (views[i].getVisibility() == View.VISIBLE) {
				System.out.println("showing: " + states[i]);
			}
		}
		AppAdapter[] adapters = {catalog.adapterOne, catalog.adapterTwo, catalog.adapterThree, catalog.adapterFour};
		int[] tabs = {Ids.tabButton1, Ids.tabButton2, Ids.tabButton3, Ids.tabButton4};
		// A null first adapter means no ads were bound, as in the failure layouts, and then no tab
		// is listed; otherwise all four adapters are read.
		for (int t = 0; adapters[0] != null && t < 4; t++) {
			System.out.println("tab " + (t + 1) + ": " + ((TextView) catalog.findViewById(tabs[t])).getText());
			for (int i = 0; i < adapters[t].getCount(); i++) {
				// A null convertView makes the adapter build a new row, and a fresh ListView
				// serves as its parent.
				View row = adapters[t].getView(i, null, new ListView(catalog));
				ImageView icon = (ImageView) row.findViewById(Ids.dorneLioListitemAppIcon);
				System.out.println("  " + ((TextView) row.findViewById(Ids.dorneLioListitemAppName)).getText()
						+ " | " + ((TextView) row.findViewById(Ids.dorneLioListitemAppVendor)).getText()
						+ " | " + ((TextView) row.findViewById(Ids.dorneLioListitemAppPrice)).getText()
						+ " | icon: " + (icon.getDrawable() instanceof BitmapDrawable ? "downloaded" : "default"));
			}
		}
		controller.destroy();
		// The pause lets the report sent on destroy reach the server before it stops.
		Thread.sleep(300);
		server.stop();
	}
}
