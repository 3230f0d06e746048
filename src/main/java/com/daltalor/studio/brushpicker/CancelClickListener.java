/*
 * On a click, closes the picker and reports RESULT_CANCELED with an empty Intent to the activity
 * that started it.
 */
package com.daltalor.studio.brushpicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{

    CancelClickListener(BrushPickerActivity a)
    {
        activity = a;
    }

    /**
     * The caller receives no brush change.
     */
    public void onClick(View v)
    {
        Intent intent = new Intent();
        // The result is set before finish so that it is delivered with the close.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    final BrushPickerActivity activity;
}
