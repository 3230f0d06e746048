/*
 * Copies user drags of the pressure bar into the activity's pressure and its brush, then redraws
 * the preview and gives it the brush.
 */
package com.daltalor.studio.brushpicker;

import android.widget.SeekBar;

class PressureSeekListener
    implements SeekBar.OnSeekBarChangeListener
{

    PressureSeekListener(BrushPickerActivity a)
    {
        activity = a;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags change the pressure. Brush type 112 ignores this bar entirely.
        if(fromUser && activity.brush.style != 112)
        {
            activity.pressure = progress;
            // Pressure goes through setPressure, while flow in the flow listener is set on the
            // field directly.
            activity.brush.setPressure(progress);
            activity.selectedBrush.invalidate();
            activity.selectedBrush.setBrush(activity.brush);
        }
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final BrushPickerActivity activity;
}
