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
        // Only user drags change the size. Brush type 112 ignores this bar entirely.
        if(fromUser && activity.brushStyle.type != 112)
        {
            activity.brushSize = progress;
            activity.brushStyle.size = progress;
            activity.paintView.invalidate();
            activity.paintView.setBrush(activity.brushStyle);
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
