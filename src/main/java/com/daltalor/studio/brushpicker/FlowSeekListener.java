/*
 * Copies user drags of the flow bar into the activity's flow and its brush, then gives the brush
 * to the preview and redraws it.
 */
package com.daltalor.studio.brushpicker;

import android.widget.SeekBar;

class FlowSeekListener
    implements SeekBar.OnSeekBarChangeListener
{

    FlowSeekListener(BrushPickerActivity a)
    {
        activity = a;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags change flow. Brush type 112 ignores this bar entirely.
        if(fromUser && activity.brush.style != 112)
        {
            // The activity's own flow copy and the brush's flow are set together, so both stay
            // equal.
            activity.flow = progress;
            activity.brush.flow = progress;
            activity.selectedBrush.setBrush(activity.brush);
            activity.selectedBrush.invalidate();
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
