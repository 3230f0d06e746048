package com.daltalor.studio.painting;

import android.graphics.Bitmap;

/**
 * A picture being painted on; a preview paints on none.
 */
public class Painting {
	public boolean previewMode;
	private Bitmap bitmap;
	private float baseSize;

	public Painting(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setBaseSize(float baseSize) {
		this.baseSize = baseSize;
	}

	public void release() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
