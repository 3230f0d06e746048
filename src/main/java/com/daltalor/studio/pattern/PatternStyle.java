package com.daltalor.studio.pattern;

/**
 * One pattern brush: its art, its demo image and how it is stamped. width is the pattern's width
 * at its largest size.
 */
class PatternStyle
{
	final PatternManager owner;
	public int id;
	public int patternResId;
	public int demoResId;
	public int maxSize;
	public int density;
	public int spacing;
	public float scale;
	public int width;

	public PatternStyle(PatternManager patternManager, int id, int patternResId, int demoResId,
			int maxSize, int density, int spacing, float scale) {
		this.owner = patternManager;
		this.id = id;
		this.patternResId = patternResId;
		this.demoResId = demoResId;
		this.maxSize = maxSize;
		this.density = density;
		this.spacing = spacing;
		this.scale = scale;
		this.width = maxSize;
	}
}
