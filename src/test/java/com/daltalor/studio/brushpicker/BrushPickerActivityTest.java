/*
 * Robolectric tests that drive BrushPickerActivity through its package-visible fields and views.
 * launch builds and sets up the activity from an intent and keeps the controller, and each test
 * destroys it before relaunching or ending. Clicks go through performItemClick and performClick,
 * and bar changes call the registered listener directly. Together these cover defaults versus
 * launch extras, picking list and gallery brushes, which bars a style ignores, the OK result, and
 * the "brushes" preferences that OK writes and cancel leaves empty.
 */
package com.daltalor.studio.brushpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrushPickerActivityTest {
	private ActivityController<BrushPickerActivity> controller;

	private BrushPickerActivity launch(Intent intent) {
		// Overwrites the stored controller, so a test that launches twice must destroy the first
		// one before it relaunches.
		controller = Robolectric.buildActivity(BrushPickerActivity.class, intent).setup();
		return controller.get();
	}

	/**
	 * Renders the view at its laid-out size and counts pixels that are exactly Color.RED. A count
	 * above 100 is how the tests confirm that the preview stroke was drawn in the default red.
	 */
	static int redPixels(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				count += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
			}
		}
		return count;
	}

	private static void drag(SeekBar bar, int progress) {
		// Calls the activity's listener directly with fromUser true, so only the activity's
		// handler runs and the bar's own progress is not moved.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}

	private int indexOf(BrushPickerActivity activity, int id) {
		// Has no upper bound; an id not present runs off the array and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; ; i++) {
			if (activity.styles[i].id == id) {
				return i;
			}
		}
	}

	@Test
	public void opensWithTheDefaultsOrTheExtras() {
		BrushPickerActivity activity = launch(new Intent());
		// Defaults with no extras: style 16, size 10, pressure and flow 255, and the size bar at
		// 90.
		assertEquals(16, activity.brush.style);
		assertEquals(10, activity.brush.getSize());
		assertEquals(255, activity.pressure);
		assertEquals(255, activity.flow);
		assertEquals(255, activity.pressureSeek.getProgress());
		assertEquals(255, activity.flowSeek.getProgress());
		// Two points of the size-bar mapping appear in these tests: progress 90 goes with size 10
		// here, and a drag to 150 gives size 16 later.
		assertEquals(90, activity.sizeSeek.getProgress());
		assertEquals(20, activity.brushList.getAdapter().getCount());
		View row = activity.brushList.getAdapter().getView(0, null, activity.brushList);
		// Row 0 is labelled Eraser, and clicking row 0 later sets style 112, so 112 is the eraser
		// style.
		assertEquals("Eraser", ((TextView) row.findViewById(R.id.brush_label)).getText().toString());
		assertNotNull(activity.styles[0].bitmap);
		Gallery gallery = (Gallery) activity.findViewById(R.id.pattern_brush_gallery);
		assertEquals(activity.patternManager.getStyleCount(), gallery.getAdapter().getCount());
		assertTrue(redPixels(activity.selectedBrush) > 100);
		controller.destroy();

		// Size travels as a float extra and the others as ints, and the keys contain spaces
		// exactly as written.
		activity = launch(new Intent().putExtra("Brush Style", 41).putExtra("Brush Size", 20.0f)
				.putExtra("Brush Pressure", 100).putExtra("Brush Flow", 50));
		assertEquals(41, activity.brush.style);
		assertEquals(20, activity.brush.getSize());
		assertEquals(100, activity.pressureSeek.getProgress());
		assertEquals(50, activity.brush.flow);
		controller.destroy();
	}

	@Test
	public void pickingABrushOrAPatternChangesTheBrushAndThePreview() {
		BrushPickerActivity activity = launch(new Intent());
		int sketch = indexOf(activity, 256);
		// The list order does not follow the style ids, so id 256 is first turned into its row
		// position.
		activity.brushList.performItemClick(null, sketch, sketch);
		assertEquals(256, activity.brush.style);
		// The preview shares the chosen style's strokePoints object itself, not an equal copy.
		assertSame(activity.styles[sketch].strokePoints, activity.selectedBrush.strokePoints);
		assertTrue(redPixels(activity.selectedBrush) > 100);

		activity.brushList.performItemClick(null, 0, 0);
		assertEquals(112, activity.brush.style);
		// Choosing the eraser hides both the opacity and the flow panels.
		assertEquals(View.INVISIBLE, activity.opacityLayout.getVisibility());
		assertEquals(View.INVISIBLE, activity.flowLayout.getVisibility());

		Gallery gallery = (Gallery) activity.findViewById(R.id.pattern_brush_gallery);
		gallery.performItemClick(null, 2, 2);
		// Gallery position 2 selects patternManager.getStyleId(2), and a pattern style shows the
		// opacity panel again.
		assertEquals(activity.patternManager.getStyleId(2), activity.brush.style);
		assertEquals(View.VISIBLE, activity.opacityLayout.getVisibility());
		assertTrue(redPixels(activity.selectedBrush) > 100);
		controller.destroy();
	}

	@Test
	public void theBarsChangeTheBrushExceptWhereItsStyleIgnoresThem() {
		BrushPickerActivity activity = launch(new Intent());
		drag(activity.pressureSeek, 100);
		drag(activity.flowSeek, 60);
		drag(activity.sizeSeek, 150);
		assertEquals(100, activity.pressure);
		assertEquals(100, activity.brush.pressure);
		assertEquals(60, activity.brush.flow);
		assertEquals(16, activity.brush.getSize());

		// With the eraser chosen, the pressure and flow drags below leave the earlier values of
		// 100 and 60 in place.
		activity.brushList.performItemClick(null, 0, 0);
		drag(activity.pressureSeek, 10);
		drag(activity.flowSeek, 10);
		assertEquals(100, activity.pressure);
		assertEquals(60, activity.flow);

		// Style 51 ignores the size bar, so a drag to 300 leaves the size at 16 from the first
		// drag.
		activity.brushList.performItemClick(null, indexOf(activity, 51), 0);
		drag(activity.sizeSeek, 300);
		assertEquals(16, activity.brush.getSize());
		controller.destroy();
	}

	@Test
	public void okReturnsTheSettingsAndKeepsThemForTheNextLaunch() {
		BrushPickerActivity activity = launch(new Intent().putExtra("Brush Style", 41));
		drag(activity.pressureSeek, 120);
		// The result carries style, color (red by default), size, kid mode (false), pressure and
		// flow.
		activity.okButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(41, result.getIntExtra("Brush Style", 0));
		assertEquals(Color.RED, result.getIntExtra("Brush Color", 0));
		assertEquals(10.0f, result.getFloatExtra("Brush Size", 0), 0);
		assertEquals(false, result.getBooleanExtra("Brush Kid Mode", true));
		assertEquals(120, result.getIntExtra("Brush Pressure", 0));
		assertEquals(255, result.getIntExtra("Brush Flow", 0));
		controller.destroy();

		// Pressure 120 was saved by OK and comes back on the next launch. A click on the preview
		// also finishes with RESULT_OK.
		activity = launch(new Intent().putExtra("Brush Style", 41));
		assertEquals(120, activity.pressure);
		assertEquals(120, activity.brush.pressure);
		activity.selectedBrush.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		controller.destroy();
	}

	@Test
	public void cancelSavesNothing() {
		BrushPickerActivity activity = launch(new Intent().putExtra("Brush Style", 41));
		drag(activity.pressureSeek, 120);
		activity.cancelButton.performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		controller.destroy();
		// Checked after destroy, so neither cancel nor teardown wrote anything to the "brushes"
		// preferences.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("brushes", Context.MODE_PRIVATE).getAll().isEmpty());
	}
}
