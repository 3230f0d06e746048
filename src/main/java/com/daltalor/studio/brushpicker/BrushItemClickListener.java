/*
 * Handles a tap on a row of the brush list. It stores the settings of the style in use, switches
 * the activity's brush to the style at that row, refreshes the seek bars and redraws the preview
 * with the new brush.
 */
package com.daltalor.studio.brushpicker;

import android.view.View;
import android.widget.AdapterView;

class BrushItemClickListener
    implements AdapterView.OnItemClickListener
{
    BrushItemClickListener(BrushPickerActivity a)
    {
        this.activity = a;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // brush.style is read before setBrushStyle runs, so the settings are saved under the style
        // that was active before the tap.
        activity.saveBrushSettings(activity.brush.style);
        // The row position indexes activity.styles, which maps a list row to a style id.
        int styleId = activity.styles[position].id;
        BrushStyle style = activity.findStyle(styleId);
        activity.setBrushStyle(styleId);
        activity.updateSeekBars();
        activity.selectedBrush.setBrush(activity.brush);
        // Uses the stroke points of the style returned by findStyle for the preview.
        activity.selectedBrush.setStrokePoints(style.strokePoints);
        activity.selectedBrush.invalidate();
    }

    final BrushPickerActivity activity;
}
