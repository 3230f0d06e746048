package com.daltalor.studio.paint.engine;

/**
 * The engine's brush as it stood when a stroke began.
 */
public class PaintState {
	public int size;

	public PaintState(BrushEngine engine) {
		this.size = engine.brush.getSize();
	}
}
