package com.daltalor.studio.drawing.brush;

import com.daltalor.palette.RandomColorPicker;
import com.daltalor.studio.drawing.environment.BrushEnvironment;
import com.daltalor.studio.paint.engine.BrushEngine;
import com.daltalor.studio.pattern.PatternManager;

/**
 * A brush of one style id. Pattern styles (512 and up) are textured and take their largest size
 * from the PatternManager; the eraser (112) has neither opacity nor flow; rainbow (39) takes a new
 * color for each segment. Sizes are in pixels, drawn times scale.
 */
public class Brush extends com.daltalor.studio.paint.brush.Brush {
	public int style;
	public int pressure = 255;
	public int flow = 255;
	public boolean hasOpacity;
	public boolean hasFlow;
	public int maxPressure = 255;
	public float minSize;
	public float maxSize;
	private float size;
	private int color;
	private int mode;
	private RandomColorPicker colorPicker;
	private PatternManager patternManager;

	/**
	 * Size limits are 1 to 50 times the environment's scaled density.
	 */
	public static Brush create(int style, BrushEnvironment environment) {
		Brush brush = new Brush();
		brush.style = style;
		brush.hasOpacity = style != 112;
		brush.hasFlow = style != 112;
		brush.minSize = environment.scaledDensity;
		brush.maxSize = 50 * environment.scaledDensity;
		brush.size = brush.minSize;
		return brush;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	/**
	 * Keeps the size within minSize and maxSize.
	 */
	public void setSize(float size) {
		this.size = Math.max(minSize, Math.min(maxSize, size));
	}

	@Override
	public int getSize() {
		return (int) size;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setColorPicker(RandomColorPicker colorPicker) {
		this.colorPicker = colorPicker;
	}

	public void setPatternManager(PatternManager patternManager) {
		this.patternManager = patternManager;
		for (int i = 0; isTextured() && i < patternManager.getStyleCount(); i++) {
			if (patternManager.getStyleId(i) == style) {
				maxSize = patternManager.getStyleMaxSize(i);
			}
		}
	}

	@Override
	public void attach(BrushEngine engine) {
		engine.brush = this;
		engine.type = style;
		engine.colorPicker = colorPicker;
		engine.patternManager = patternManager;
		engine.paint.setColor(color);
		engine.paint.setAlpha((hasOpacity ? pressure : 255) * (hasFlow ? flow : 255) / 255);
		// A pattern is never rendered past its style's largest size.
		engine.paint.setStrokeWidth(isTextured() ? Math.min(size * scale, maxSize) : size * scale);
		if (isTextured()) {
			engine.spacing = patternManager.getStyleSpacing(style);
		}
	}

	public void release() {
		colorPicker = null;
		patternManager = null;
	}

	@Override
	public int getBrushType() {
		return style;
	}

	@Override
	public boolean isRandomized() {
		return style == 39;
	}

	@Override
	public boolean isTextured() {
		return style >= 512;
	}

	@Override
	public boolean isPressureSensitive() {
		return hasOpacity;
	}

	@Override
	public String getName() {
		return "Brush " + style;
	}
}
