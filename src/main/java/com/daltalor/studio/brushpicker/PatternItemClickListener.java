package com.daltalor.studio.brushpicker;

import android.view.View;
import android.widget.AdapterView;

class PatternItemClickListener
    implements AdapterView.OnItemClickListener
{

    PatternItemClickListener(BrushPickerActivity a)
    {
        activity = a;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Records the current brush type before switching.
        activity.saveBrushSettings(activity.brush.style);
        // Takes the pattern style id at the clicked position from the pattern manager.
        activity.setBrushStyle(activity.patternManager.getStyleId(position));
        activity.updateSeekBars();
        activity.selectedBrush.invalidate();
    }

    final BrushPickerActivity activity;
}
