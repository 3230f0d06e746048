/*
 * Forwards each click on the view it is set on to BrushPickerActivity.returnResult, with no other
 * work.
 */
package com.daltalor.studio.brushpicker;

import android.view.View;

class ApplyClickListener implements View.OnClickListener
{
	final BrushPickerActivity activity;

	ApplyClickListener(BrushPickerActivity b) {
		this.activity = b;
	}

	public void onClick(View v) {
		 activity.returnResult();
	}
}
