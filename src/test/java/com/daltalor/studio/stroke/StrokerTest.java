/*
 * Robolectric tests of Stroker drawing onto a 200x100 bitmap. The stroker helper creates a Brush
 * for a style, gives it a PatternManager, red color and size, attaches it to a new BrushEngine and
 * hands that engine to a fresh Stroker. A stroke starts with beginStroke, strokeTo draws each
 * segment and records its points, and strokeAllPoints replays the recorded points. After release,
 * strokeTo draws nothing.
 */
package com.daltalor.studio.stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.daltalor.studio.drawing.brush.Brush;
import com.daltalor.studio.drawing.environment.BrushEnvironment;
import com.daltalor.studio.paint.engine.BrushEngine;
import com.daltalor.studio.pattern.PatternManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrokerTest {
	/**
	 * JUnit creates a new instance for each test, so each test starts with its own blank bitmap.
	 */
	private Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
	private Canvas canvas = new Canvas(bitmap);

	private Stroker stroker(int style, int size) {
		Brush brush = Brush.create(style, new BrushEnvironment());
		brush.setPatternManager(new PatternManager(RuntimeEnvironment.getApplication()));
		brush.setColor(Color.RED);
		brush.setSize(size);
		BrushEngine engine = new BrushEngine();
		brush.attach(engine);
		Stroker stroker = new Stroker();
		stroker.setEngine(engine);
		return stroker;
	}

	@Test
	public void strokeToDrawsTheSegmentAndStrokeAllPointsRedrawsIt() {
		Stroker stroker = stroker(16, 10);
		stroker.beginStroke(new Point(20, 50), true);
		assertEquals(10, stroker.getBrushSize());
		// Size 10 along y = 50 from x 20 to 180: a pixel 3 px off the line is red and one 20 px
		// off is empty. The returned rect spans 45..55, five pixels each side.
		Rect r = stroker.strokeTo(canvas, new Point(180, 50), false);
		assertEquals(Color.RED, bitmap.getPixel(100, 50));
		assertEquals(Color.RED, bitmap.getPixel(30, 53));
		assertEquals(0, bitmap.getPixel(100, 70));
		assertTrue(r.contains(20, 45, 180, 55));
		// dirtyRect accumulates every returned segment rect, so it must contain this one.
		assertTrue(stroker.dirtyRect.contains(r));
		// The stroke holds just its start and end points.
		assertEquals(2, stroker.points.size());

		// The bitmap is cleared so that the red at (100, 50) afterwards can only come from the
		// replay.
		bitmap.eraseColor(0);
		r = stroker.strokeAllPoints(canvas, stroker.getEngine());
		assertEquals(Color.RED, bitmap.getPixel(100, 50));
		assertTrue(r.contains(20, 45, 180, 55));
		// strokeAt at (5, 5) here returns an empty rect.
		assertTrue(stroker.strokeAt(canvas, new Point(5, 5)).isEmpty());

		stroker.release();
		assertTrue(stroker.strokeTo(canvas, new Point(10, 10), false).isEmpty());
	}

	@Test
	public void aTexturedBrushStampsItsPatternAlongTheStroke() {
		// Style 785 is the same pattern id that PatternManagerTest renders as a disc.
		Stroker stroker = stroker(785, 20);
		stroker.beginStroke(new Point(20, 50), true);
		stroker.strokeTo(canvas, new Point(180, 50), false);
		// Stamps every 5 px with a 20 px disc: the line is covered, nothing lies 15 px off it.
		assertEquals(Color.RED, bitmap.getPixel(100, 50));
		// (21, 50) lies only 1 px past the start, so the stamp at the starting point itself must
		// be drawn.
		assertEquals(Color.RED, bitmap.getPixel(21, 50));
		assertEquals(0, bitmap.getPixel(100, 65));
	}
}
