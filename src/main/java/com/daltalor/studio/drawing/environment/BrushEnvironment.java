package com.daltalor.studio.drawing.environment;

/**
 * What brushes are made for: Brush.create scales their sizes by scaledDensity.
 */
public class BrushEnvironment {
	public float scaledDensity = 1.0f;
}
