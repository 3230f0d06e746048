/*
 * Checks RandomColorPicker's two sources of colors. nextColor walks a fixed list of
 * full-saturation swatches beginning at the second entry, wraps around, and restarts after reset.
 * randomColor steps through six hue groups in turn and keeps value at full brightness.
 */
package com.daltalor.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomColorPickerTest {
	/**
	 * Builds the expected color at full saturation, so the picker's swatches are matched by hue
	 * and value alone.
	 */
	private static int hsv(float hue, float value) {
		return Color.HSVToColor(new float[] {hue, 1.0f, value});
	}

	@Test
	public void nextColorWalksTheSwatchesFromOneAndWraps() {
		RandomColorPicker picker = new RandomColorPicker(32, ColorMode.DARK_COLOR);
		assertEquals(hsv(12, 0.92f), picker.nextColor());
		// The call at 149 is the first, this loop makes calls 2 to 29, so the call at 153 is the
		// 30th and is expected to give the hue-0 swatch.
		for (int i = 2; i < 30; i++) {
			picker.nextColor();
		}
		assertEquals(hsv(0, 0.92f), picker.nextColor());
		picker.nextColor();
		picker.reset();
		assertEquals(hsv(12, 0.92f), picker.nextColor());
	}

	@Test
	public void randomColorTakesTheNextHueGroupEachCall() {
		RandomColorPicker picker = new RandomColorPicker(32, ColorMode.BRIGHT_COLOR);
		float[] hsv = new float[3];
		for (int call = 0; call < 14; call++) {
			Color.colorToHSV(picker.randomColor(), hsv);
			int group = call % 6;
			// group = call % 6, so call 7 is group 1 again and its hue must lie above 59 and below
			// 109, the first 49 degrees of that 60-degree band.
			assertTrue("call " + call + " hue " + hsv[0], hsv[0] > group * 60 - 1 && hsv[0] < group * 60 + 49);
			assertEquals(1.0f, hsv[2], 0.01f);
		}
	}
}
