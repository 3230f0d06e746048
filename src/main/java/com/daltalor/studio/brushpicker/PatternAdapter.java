/*
 * Feeds the pattern gallery from the activity's patternManager: count, item (a style id) and image
 * are all asked of it by position, so the gallery follows the manager's order.
 */
package com.daltalor.studio.brushpicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The pattern gallery: the demo image of each PatternManager style, in its order.
 */
class PatternAdapter extends BaseAdapter {
	private final Context context;
	final BrushPickerActivity activity;

	PatternAdapter(Context context, BrushPickerActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public int getCount() {
		return activity.patternManager.getStyleCount();
	}

	public Object getItem(int position) {
		return activity.patternManager.getStyleId(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only ImageViews are made here, so a reused view can be cast back.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			float density = context.getResources().getDisplayMetrics().density;
			// Each new cell is 56 dp square: density 2.0 gives 112 by 112 pixels, and 1.5 gives 84
			// after the int cast truncates.
			image.setLayoutParams(new Gallery.LayoutParams((int) (56 * density), (int) (56 * density)));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// Set on every call, so a reused cell shows the demo of its new position.
		image.setImageResource(activity.patternManager.getStyleDemoId(position));
		return image;
	}
}
