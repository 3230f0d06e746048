package com.daltalor.palette;

/**
 * One swatch of a RandomColorPicker, in HSV terms.
 */
class HsvColor {
	final RandomColorPicker owner;
	public float hue;
	public float saturation;
	public float value;

	public HsvColor(RandomColorPicker randomColorPicker) {
		this.owner = randomColorPicker;
	}
}
