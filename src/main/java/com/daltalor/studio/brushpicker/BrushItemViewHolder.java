/*
 * Holds the thumbnail, label and badge views of one brush list row.
 */
package com.daltalor.studio.brushpicker;

import android.widget.ImageView;
import android.widget.TextView;

class BrushItemViewHolder {
	ImageView thumbnail;
	TextView label;
	ImageView badge;
}
