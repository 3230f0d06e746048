package com.daltalor.studio.brushpicker;

import android.widget.SeekBar;

class AlphaSeekListener
    implements SeekBar.OnSeekBarChangeListener
{

    AlphaSeekListener(BrushPickerActivity a)
    {
        activity = a;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags change alpha. Brush type 112 ignores this bar entirely.
        if(fromUser && activity.brushStyle.type != 112)
        {
            activity.brushAlpha = progress;
            activity.brushStyle.alpha = progress;
            activity.paintView.setBrush(activity.brushStyle);
            activity.paintView.invalidate();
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
