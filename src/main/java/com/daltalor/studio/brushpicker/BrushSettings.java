package com.daltalor.studio.brushpicker;

/**
 * What the picker keeps for one style.
 */
class BrushSettings {
	int pressure;
	int flow;
	float size;
}
