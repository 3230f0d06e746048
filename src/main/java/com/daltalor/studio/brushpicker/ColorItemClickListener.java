package com.daltalor.studio.brushpicker;

import android.view.View;
import android.widget.AdapterView;

class ColorItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ColorItemClickListener(BrushPickerActivity a)
    {
        activity = a;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Records the current brush type before switching.
        activity.saveBrushSettings(activity.brush.style);
        // Takes the pattern style id at the clicked position from the pattern manager.
        Integer color = activity.patternManager.getStyleId(position);
        activity.setBrushStyle(color);
        activity.updateSeekBars();
        activity.selectedBrush.invalidate();
    }

    final BrushPickerActivity activity;
}
