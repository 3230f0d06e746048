/*
 * Pairs a loaded pattern bitmap with its pattern id for PatternManager's cache. The bitmap is
 * replaced in place when it has been recycled.
 */
package com.daltalor.studio.pattern;

import android.graphics.Bitmap;

class CachedPattern
{
	final PatternManager owner;
	public int patternId;
	public Bitmap bitmap;

	public CachedPattern(PatternManager patternManager, Bitmap bitmap, int patternId) {
		this.owner = patternManager;
		this.bitmap = bitmap;
		this.patternId = patternId;
	}
}
