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
        activity.rememberBrush(activity.brushStyle.type);
        int patternId = activity.patternAdapter.getPatternIdAt(position);
        BrushStyle oldStyle =  activity.loadBrush(patternId);
        activity.selectBrush(patternId);
        activity.updateControls();
        activity.paintView.setBrush(activity.brushStyle);
        // Uses the stroke points of the style returned by loadBrush for the preview.
        activity.paintView.setStrokePoints(oldStyle.strokePoints);
        activity.paintView.invalidate();
    }

    final BrushPickerActivity activity;
}
