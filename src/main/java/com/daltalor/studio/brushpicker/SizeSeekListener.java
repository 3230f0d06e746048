/*
 * Turns the user's moves on the size seek bar into a new brush size and redraws the preview.
 * Changes made by code are ignored, and the touch start and stop callbacks do nothing.
 */
package com.daltalor.studio.brushpicker;

import android.widget.SeekBar;

class SizeSeekListener
    implements SeekBar.OnSeekBarChangeListener
{

    SizeSeekListener(BrushPickerActivity a)
    {
        activity = a;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Calls to setProgress from code report fromUser as false, so they leave brushSize and the
        // preview untouched.
        if(fromUser)
        {
            if(activity.brush.style != 51)
            {
                // Each step adds 0.1 above minSize. For example, progress 15 with minSize 0.5
                // gives 2.0.
                activity.brushSize = progress / 10F + activity.brush.minSize;
                activity.brush.setSize(activity.brushSize);
            } else
            {
                // Type 51 ignores the bar and reapplies the current brushSize.
                activity.brush.setSize(activity.brushSize);
            }
            // The preview is handed the brush again after its size changes, then invalidate
            // schedules a redraw.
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
