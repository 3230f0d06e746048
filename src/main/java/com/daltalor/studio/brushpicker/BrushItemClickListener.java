package com.daltalor.studio.brushpicker;

import android.view.View;
import android.widget.AdapterView;

class BrushItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    BrushItemClickListener(BrushPickerActivity brushpickeractivity)
    {
        this.activity = brushpickeractivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Records the current brush type before another brush is selected.
        activity.saveBrushSettings(activity.brush.style);
        int patternId = activity.styles[position].id;
        BrushStyle oldStyle =  activity.findStyle(patternId);
        activity.setBrushStyle(patternId);
        activity.updateSeekBars();
        activity.selectedBrush.setBrush(activity.brush);
        // Uses the stroke points of the style returned by findStyle for the preview.
        activity.selectedBrush.setStrokePoints(oldStyle.strokePoints);
        activity.selectedBrush.invalidate();
    }

    final BrushPickerActivity activity;
}
