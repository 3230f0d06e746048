package com.daltalor.studio.brushpicker;

import android.widget.SeekBar;

class ScaleSeekListener
    implements SeekBar.OnSeekBarChangeListener
{

    ScaleSeekListener(BrushPickerActivity a)
    {
        activity = a;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(fromUser)
        {
            if(activity.brushStyle.type != 51)
            {
                // Each step adds 0.1 above minScale. For example, progress 15 with minScale 0.5
                // gives 2.0.
                activity.brushScale = (float)progress * 1.0F / 10F + activity.brushStyle.minScale;
                activity.brushStyle.setScale(activity.brushScale);
            } else
            {
                // Type 51 ignores the bar and reapplies the current brushScale.
                activity.brushStyle.setScale(activity.brushScale);
            }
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
