/*
 * Records a stroke's points and passes them to a BrushEngine. beginStroke starts the engine at the
 * first point. strokeTo or strokeToAlt draw each further segment, grow dirtyRect and store the
 * engine's coords on the point. strokeAllPoints can replay the recorded points as one smoothed
 * path. setEngine must come before beginStroke and the draw calls, and release frees the engine.
 */
package com.daltalor.studio.stroke;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import com.daltalor.studio.paint.engine.BrushEngine;
import com.daltalor.studio.paint.engine.PaintState;

import java.util.ArrayList;

public class Stroker {
	/**
	 * Union of the rects returned by successful draws. It is emptied when a draw throws and on
	 * release.
	 */
	public Rect dirtyRect = new Rect();
	public ArrayList points = new ArrayList();
	private Rect emptyRect = new Rect();
	private BrushEngine engine = null;
	public PaintState brushState;
	private String logTag = "Stroker";

	/*
	 * Redraws all recorded points as one path smoothed with quadratic curves.
	 */
	public Rect strokeAllPoints(Canvas canvas, BrushEngine engine) {
		if (engine.type >= 512) {
			Log.e(logTag, "strokeAllPoints for pattern brush");
		}
		// Fewer than two recorded points draws nothing and returns the shared empty rect.
		if (points.size() > 1) {
			Point c = null;
			Path path = new Path();
			Point newPos = new Point();
			Point mid = new Point();
			c = (Point) points.get(0);
			newPos.copyFrom(c);
			path.moveTo(newPos.x, newPos.y);
			// Each inner point is a control point, and each curve ends at the midpoint to the next
			// point. For example, (0,0),(10,0),(10,10) gives quadTo(0,0,5,0) then
			// quadTo(10,0,10,10).
			for (int i = 1; i < points.size() - 1; i++) {
				c = (Point) points.get(i);
				mid.x = (newPos.x + c.x) / 2;
				mid.y = (newPos.y + c.y) / 2;
				path.quadTo(newPos.x, newPos.y, mid.x, mid.y);
				newPos.copyFrom(c);
			}
			c = (Point) points.get(points.size() - 1);
			path.quadTo(newPos.x, newPos.y, c.x, c.y);
			// The engine takes the last point's stored coords and is reset before the whole path
			// is drawn.
			engine.setCoords(c.coords);
			engine.resetStroke();
			return engine.drawPath(canvas, path);
		}
		return emptyRect;
	}

	public Rect strokeAt(Canvas canvas, Point point) {
		Rect r = null;
		float startX, startY;
		startX = point.x;
		startY = point.y;
		// A NullPointerException, such as one from an unset engine, is printed, and an emptied
		// dirtyRect is returned instead.
		try {
			engine.touchAt(startX, startY);
			r = emptyRect;
		} catch (NullPointerException e) {
			e.printStackTrace();
			r = dirtyRect;
			r.setEmpty();
		}
		return r;
	}

	public Rect strokeTo(Canvas canvas, Point point, boolean isNew) {
		Rect r = null;
		float endX, endY;
		endX = point.x;
		endY = point.y;

		try {
			// A new segment restores the engine's coords from the point; otherwise the engine
			// continues from its own state.
			if (!isNew)
				engine.continueStroke();
			else
				engine.setCoords(point.coords);
			r = engine.drawTo(canvas, endX, endY);
			// A null draw result returns null without recording the point, so callers must handle
			// null.
			if (r == null) {
				return null;
			}
			dirtyRect.union(r);
			// Saves the engine's coords after this segment so a later isNew call or
			// strokeAllPoints can restore them.
			point.coords = engine.getCoords();
			points.add(point);
		} catch (NullPointerException error) {
			error.printStackTrace();
			dirtyRect.setEmpty();
			r = dirtyRect;
		} catch (Error error) {
			error.printStackTrace();
			dirtyRect.setEmpty();
			r = dirtyRect;
		}
		return r;
	}

	public void setEngine(BrushEngine engine) {
		this.engine = engine;
	}

	public void beginStroke(Point point, boolean isNew) {
		float startX, startY;
		startX = point.x;
		startY = point.y;
		if (!isNew)
			engine.startStroke();
		else
			engine.resetStroke();
		// A PaintState is built from the engine after it is started or reset; getBrushSize reads
		// it.
		brushState = new PaintState(engine);
		engine.moveTo(startX, startY);
		point.coords = engine.getCoords();
		points.add(point);
	}

	/**
	 * Valid only after beginStroke has set brushState.
	 */
	public int getBrushSize() {
		return brushState.size;
	}

	public Rect strokeToAlt(Canvas canvas, Point point, boolean isNew) {
		Rect r = null;
		float endX, endY;
		endX = point.x;
		endY = point.y;

		try {
			if (!isNew)
				engine.continueStroke();
			else
				engine.setCoords(point.coords);
			// Same steps as strokeTo, but the segment is drawn with drawToAlt.
			r = engine.drawToAlt(canvas, endX, endY);
			if (r == null) {
				return null;
			}
			dirtyRect.union(r);
			point.coords = engine.getCoords();
			points.add(point);
		} catch (NullPointerException error) {
			error.printStackTrace();
			dirtyRect.setEmpty();
			r = dirtyRect;
		} catch (Error error) {
			error.printStackTrace();
			dirtyRect.setEmpty();
			r = dirtyRect;
		}
		return r;
	}

	public BrushEngine getEngine() {
		return engine;
	}

	public void release() {
		// Releases and forgets the engine, so setEngine is needed before drawing again. Recorded
		// points are kept.
		if (engine != null) {
			engine.release();
			engine = null;
		}
		dirtyRect.setEmpty();
	}
}
