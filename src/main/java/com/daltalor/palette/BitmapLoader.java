package com.daltalor.palette;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
	/**
	 * Decodes a drawable resource; null when it can't be decoded.
	 */
	public static Bitmap load(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}
}
