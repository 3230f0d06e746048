package com.daltalor.studio.brushpicker;

import android.graphics.Bitmap;

/**
 * One row of the brush list: a style id, its name and images, and the stroke path its preview
 * draws (null for the default curve). bitmap holds the decoded demo image once the list has shown
 * it.
 */
class BrushStyle {
	final BrushPickerActivity activity;
	int id;
	int nameResId;
	int demoResId;
	int bannerResId;
	Bitmap bitmap;
	float[] strokePoints;

	BrushStyle(BrushPickerActivity activity, int id, int nameResId, int demoResId, int bannerResId,
			Bitmap bitmap, float[] strokePoints) {
		this.activity = activity;
		this.id = id;
		this.nameResId = nameResId;
		this.demoResId = demoResId;
		this.bannerResId = bannerResId;
		this.bitmap = bitmap;
		this.strokePoints = strokePoints;
	}
}
