/*
 * Forwards each click to BrushPickerActivity.returnResult, doing the same work as
 * ApplyClickListener.
 */
package com.daltalor.studio.brushpicker;

import android.view.View;

class OkClickListener implements View.OnClickListener
{
	final BrushPickerActivity activity;

	OkClickListener(BrushPickerActivity a) {
		this.activity = a;
	}

	public void onClick(View v) {
		activity.returnResult();
	}
}
