package com.daltalor.palette;

/**
 * Brightness of the swatches a RandomColorPicker builds: value 1.0 for BRIGHT_COLOR, 0.92 for
 * DARK_COLOR.
 */
public enum ColorMode {
	BRIGHT_COLOR, DARK_COLOR
}
