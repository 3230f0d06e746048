/*
 * A manual run packaged as a JUnit test. show adds a launch extra only for each system property
 * that is set, then starts the activity and passes its decor view to save. It prints the style
 * list, the bar states and, after the chosen button is pressed, the result extras in key order.
 * save is public and static so that AppCatalogScreen can write its own screenshots with it.
 */
package com.daltalor.studio.brushpicker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts BrushPickerActivity with the launch extras given as -D options (style, color, size,
 * pressure, flow, paintScale), saves the screen to -Dpng (brush-picker.png), prints what it shows,
 * then presses -Dpress (ok or cancel) and prints the result.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushPickerScreen {
	/**
	 * Draws the view at its current layout size into an ARGB bitmap and writes it as PNG,
	 * replacing any file at that path; PNG ignores the quality of 100.
	 */
	public static void save(View view, String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved to " + path);
	}

	@Test
	public void show() throws Exception {
		Intent intent = new Intent();
		if (System.getProperty("style") != null) intent.putExtra("Brush Style", Integer.getInteger("style"));
		// Long.decode accepts forms such as 0xffff0000 or #ffff0000. Parsing as a long lets opaque
		// colors above Integer.MAX_VALUE through, and the int cast keeps the low 32 bits, so
		// 0xffff0000 becomes the negative int for opaque red.
		if (System.getProperty("color") != null) intent.putExtra("Brush Color", (int) Long.decode(System.getProperty("color")).longValue());
		if (System.getProperty("size") != null) intent.putExtra("Brush Size", Float.parseFloat(System.getProperty("size")));
		if (System.getProperty("pressure") != null) intent.putExtra("Brush Pressure", Integer.getInteger("pressure"));
		if (System.getProperty("flow") != null) intent.putExtra("Brush Flow", Integer.getInteger("flow"));
		if (System.getProperty("paintScale") != null) intent.putExtra("Paint Scale", Float.parseFloat(System.getProperty("paintScale")));
		BrushPickerActivity activity = Robolectric.buildActivity(BrushPickerActivity.class, intent).setup().get();
		save(activity.getWindow().getDecorView(), System.getProperty("png", "brush-picker.png"));
		for (int i = 0; i < activity.styles.length; i++) {
			System.out.println("brush " + activity.styles[i].id + ": " + activity.getString(activity.styles[i].nameResId));
		}
		System.out.println("chosen style: " + activity.brush.style);
		System.out.println("pressure bar: " + activity.pressureSeek.getProgress() + "/" + activity.pressureSeek.getMax()
				+ (activity.opacityLayout.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		System.out.println("flow bar: " + activity.flowSeek.getProgress() + "/" + activity.flowSeek.getMax()
				+ (activity.flowLayout.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		System.out.println("size bar: " + activity.sizeSeek.getProgress() + "/" + activity.sizeSeek.getMax()
				+ " (size " + activity.brush.getSize() + ")");
		// Any value other than "cancel" presses OK.
		String press = System.getProperty("press", "ok");
		(press.equals("cancel") ? activity.cancelButton : activity.okButton).performClick();
		System.out.println("after " + press + ": result code " + shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The result intent, or its extras, can be null when nothing was set, and then no keys are
		// printed. The TreeSet sorts the keys so the output order is stable.
		Bundle extras = result == null ? null : result.getExtras();
		for (String key : extras == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<String>(extras.keySet())) {
			System.out.println("  " + key + " = " + extras.get(key));
		}
	}
}
