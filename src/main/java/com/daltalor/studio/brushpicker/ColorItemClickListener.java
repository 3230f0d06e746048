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
        activity.rememberBrush(activity.brushStyle.type);
        // Takes the brush id at the clicked position from brushStore.
        Integer color = activity.brushStore.getBrushIdAt(position);
        activity.selectBrush(color);
        activity.updateControls();
        activity.paintView.invalidate();
    }

    final BrushPickerActivity activity;
}
