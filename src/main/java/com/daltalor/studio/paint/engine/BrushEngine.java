package com.daltalor.studio.paint.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;

import com.daltalor.palette.RandomColorPicker;
import com.daltalor.studio.paint.brush.Brush;
import com.daltalor.studio.pattern.PatternManager;

/**
 * Draws strokes for the brush attached to it, which sets its paint, pattern and type. Pattern
 * brushes (type 512 and up) stamp their pattern every spacing pixels; the others draw lines. The
 * pen state is the pen's position and how far along the next segment the next stamp falls.
 */
public class BrushEngine {
	public int type;
	public Brush brush;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public PatternManager patternManager;
	public RandomColorPicker colorPicker;
	public int spacing = 1;
	private float x;
	private float y;
	private float nextStamp;

	public BrushEngine() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void moveTo(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Moves the pen without drawing.
	 */
	public void touchAt(float x, float y) {
		moveTo(x, y);
	}

	/**
	 * Draws from the pen to (toX, toY) and moves the pen there. A randomized brush takes the
	 * color picker's next color for each segment.
	 */
	public Rect drawTo(Canvas canvas, float toX, float toY) {
		if (brush.isRandomized()) {
			int alpha = paint.getAlpha();
			paint.setColor(colorPicker.nextColor());
			paint.setAlpha(alpha);
		}
		RectF area = new RectF(Math.min(x, toX), Math.min(y, toY), Math.max(x, toX), Math.max(y, toY));
		if (type >= 512) {
			float length = (float) Math.hypot(toX - x, toY - y);
			for (; nextStamp <= length; nextStamp += spacing) {
				float t = length == 0 ? 0 : nextStamp / length;
				stampAt(canvas, x + (toX - x) * t, y + (toY - y) * t);
			}
			nextStamp -= length;
		} else {
			canvas.drawLine(x, y, toX, toY, paint);
		}
		moveTo(toX, toY);
		return dirty(area);
	}

	public Rect drawToAlt(Canvas canvas, float toX, float toY) {
		return drawTo(canvas, toX, toY);
	}

	public Rect drawPath(Canvas canvas, Path path) {
		if (type >= 512) {
			PathMeasure measure = new PathMeasure(path, false);
			float[] pos = new float[2];
			for (float d = 0; d <= measure.getLength(); d += spacing) {
				measure.getPosTan(d, pos, null);
				stampAt(canvas, pos[0], pos[1]);
			}
		} else {
			canvas.drawPath(path, paint);
		}
		RectF area = new RectF();
		path.computeBounds(area, true);
		return dirty(area);
	}

	private void stampAt(Canvas canvas, float cx, float cy) {
		Bitmap pattern = patternManager.renderPattern(type, Math.max(1, (int) paint.getStrokeWidth()), paint.getColor());
		canvas.drawBitmap(pattern, cx - pattern.getWidth() / 2f, cy - pattern.getHeight() / 2f, paint);
	}

	private Rect dirty(RectF area) {
		float half = paint.getStrokeWidth() / 2 + 1;
		area.inset(-half, -half);
		Rect r = new Rect();
		area.roundOut(r);
		return r;
	}

	public float[] getCoords() {
		return new float[] {x, y, nextStamp};
	}

	public void setCoords(float[] coords) {
		x = coords[0];
		y = coords[1];
		nextStamp = coords[2];
	}

	/**
	 * Goes on from where the last stroke ended, one spacing on, so no stamp falls twice there.
	 */
	public void startStroke() {
		nextStamp = spacing;
	}

	/**
	 * A fresh stroke: the first stamp falls on its first point.
	 */
	public void resetStroke() {
		nextStamp = 0;
	}

	/**
	 * The pen and the stamp spacing carry on as they stand.
	 */
	public void continueStroke() {
	}

	public void release() {
		brush = null;
		patternManager = null;
		colorPicker = null;
	}
}
