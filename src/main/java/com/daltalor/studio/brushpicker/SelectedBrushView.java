package com.daltalor.studio.brushpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.daltalor.studio.drawing.brush.Brush;
import com.daltalor.studio.paint.engine.BrushEngine;
import com.daltalor.studio.stroke.Point;
import com.daltalor.studio.stroke.Stroker;

/**
 * The brush preview. It strokes its points, laid out for a 480x80 area and stretched to the
 * view, with the brush through a Stroker and a BrushEngine; without points of its own it strokes
 * a wave. paintScale is the caller's, so sizes look alike in both.
 */
public class SelectedBrushView extends View {
	private static final float[] WAVE_POINTS = new float[50];
	static {
		for (int i = 0; i < 25; i++) {
			WAVE_POINTS[2 * i] = 40 + i * 400 / 24f;
			WAVE_POINTS[2 * i + 1] = 40 + 25 * (float) Math.sin(i * Math.PI / 6);
		}
	}

	float paintScale = 1.0f;
	float[] strokePoints;
	private Brush brush;

	public SelectedBrushView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBrush(Brush brush) {
		this.brush = brush;
		invalidate();
	}

	public void setStrokePoints(float[] strokePoints) {
		this.strokePoints = strokePoints;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (brush == null) {
			return;
		}
		float[] points = strokePoints != null ? strokePoints : WAVE_POINTS;
		float sx = getWidth() / 480f;
		float sy = getHeight() / 80f;
		BrushEngine engine = new BrushEngine();
		brush.scale = paintScale;
		brush.attach(engine);
		Stroker stroker = new Stroker();
		stroker.setEngine(engine);
		stroker.beginStroke(new Point(points[0] * sx, points[1] * sy), true);
		for (int i = 2; i + 1 < points.length; i += 2) {
			stroker.strokeTo(canvas, new Point(points[i] * sx, points[i + 1] * sy), false);
		}
		stroker.release();
	}

	public void release() {
		brush = null;
		strokePoints = null;
	}
}
