package com.daltalor.studio.brushpicker;

import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{

    CancelClickListener(BrushPickerActivity a)
    {
        activity = a;
    }

    /**
     * Result code 0 is RESULT_CANCELED, so the caller receives no brush change.
     */
    public void onClick(View arg0)
    {
        Intent intent = new Intent();
        activity.setResult(0, intent);
        activity.finish();
    }

    final BrushPickerActivity activity;
}
