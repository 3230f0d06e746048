package com.daltalor.studio.brushpicker;

import android.content.Context;

import com.daltalor.studio.drawing.environment.BrushEnvironment;

/**
 * The picker's brush environment, at the context's scaled density.
 */
class BrushContext extends BrushEnvironment {
	BrushContext(Context context) {
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	}
}
