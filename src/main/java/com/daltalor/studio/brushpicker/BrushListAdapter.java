/*
 * Shows one row per entry of the activity's styles array, so each position is an index into that
 * array and the list follows whatever array the activity holds when it asks. Row views are reused
 * through a holder kept in each view's tag, and each style's demo bitmap is decoded lazily into
 * the style itself.
 */
package com.daltalor.studio.brushpicker;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The brush list: one row per entry of activity.styles, with its demo image, name and banner.
 */
class BrushListAdapter extends BaseAdapter {
	final BrushPickerActivity activity;

	BrushListAdapter(BrushPickerActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.styles.length;
	}

	public Object getItem(int position) {
		return activity.styles[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row inflates brush_list_item and keeps its three child views in a holder set as the
	 * view's tag; a reused row reads that holder back instead of searching its children again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		BrushItemViewHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.brush_list_item, parent, false);
			holder = new BrushItemViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.brush_thumbnail);
			holder.label = (TextView) convertView.findViewById(R.id.brush_label);
			holder.badge = (ImageView) convertView.findViewById(R.id.brush_badge);
			convertView.setTag(holder);
		} else {
			holder = (BrushItemViewHolder) convertView.getTag();
		}
		// Every call rebinds image, name and banner from the style at this position, so a reused
		// row never keeps the previous row's content.
		BrushStyle style = activity.styles[position];
		// Decoded once; the activity recycles it when it is destroyed.
		if (style.bitmap == null) {
			// A failed decode leaves bitmap null, so the decode is tried again the next time this
			// row is shown.
			style.bitmap = BitmapFactory.decodeResource(activity.getResources(), style.demoResId);
		}
		holder.thumbnail.setImageBitmap(style.bitmap);
		holder.label.setText(style.nameResId);
		holder.badge.setImageResource(style.bannerResId);
		return convertView;
	}
}
