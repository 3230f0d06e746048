/*
 * Builds a box holding a spinner and a text label, adds it centred to the layout it is given, and
 * from then on shows or hides that whole layout.
 */
package com.dornelio.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A spinner and a line of text, centred in the layout it is given; setVisible shows or hides that
 * layout.
 */
public class ProgressOverlay {
	private final RelativeLayout layout;

	public ProgressOverlay(Context context, RelativeLayout layout, String text) {
		this.layout = layout;
		LinearLayout box = new LinearLayout(context);
		// A LinearLayout is horizontal by default, so the text sits right of the spinner, lined up
		// on their centres.
		box.setGravity(Gravity.CENTER_VERTICAL);
		box.addView(new ProgressBar(context));
		TextView label = new TextView(context);
		label.setText(text);
		box.addView(label);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Each construction adds one more box, so two overlays on one layout show two boxes.
		layout.addView(box, params);
	}

	public void setVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden layout takes no room in its parent.
		layout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
