/*
 * Lets the user pick a brush style and tune its pressure, flow and size while a preview view draws
 * the chosen brush, then hands the choices back to the launching activity. onCreate reads starting
 * values from the launching Intent, wires the views, builds the brush through setBrushStyle and
 * then syncs the seek bars from it. BrushStore keeps pressure, flow and size per style id. A
 * style's stored values are restored whenever that style is picked again, and the current ones are
 * written back on return. returnResult sends the values back as extras under the same keys
 * onCreate reads, and onDestroy releases the brush, bitmaps, caches and listeners.
 */
package com.daltalor.studio.brushpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.daltalor.palette.ColorMode;
import com.daltalor.palette.RandomColorPicker;
import com.daltalor.studio.drawing.brush.Brush;
import com.daltalor.studio.drawing.environment.BrushEnvironment;
import com.daltalor.studio.pattern.PatternManager;
import com.daltalor.studio.painting.Painting;

/**
 * Most fields have package access and the listeners and adapters are built with this activity, so
 * helper classes in the package can read and change the current style, pressure, flow and size.
 * Keep the fields in step with the brush when editing either.
 */
public class BrushPickerActivity extends Activity {
	
	// Stroke paths (x, y pairs) drawn in the brush preview.
	private static final float[] ROUND_POINTS = new float[] {
		60,0,
		100,40,
		140,0,
		180,40,
		220,0,
		260,40,
		280,0,
		320,40,
		360,0,
		400,40,
		400,0,
		360,40,
		320,0,
		280,40,
		240,0,
		200,40,
		160,0,
		120,40,
		80,0,
	};
	
	private static final float[] SKETCH_POINTS = new float[] {
		63, 68, 66, 68, 75, 68, 84, 66, 100, 57, 112, 44, 123, 31, 131, 22, 135, 27, 134, 40, 130, 58,
		128, 66, 128, 69, 138, 64, 148, 55, 160, 41, 168, 32, 172, 30, 176, 34, 179, 41, 180, 45,
		181, 58, 184, 60, 194, 56, 204, 49, 217, 34, 224, 27, 231, 26, 234, 29, 235, 35, 236, 44,
		235, 55, 235, 58, 250, 51, 259, 43, 270, 31, 276, 27, 280, 26, 283, 31, 283, 40, 283, 46, 284, 49,
		290, 51, 294, 49, 300, 45, 309, 36, 313, 32, 317, 31, 322, 41, 324, 46, 325, 50, 328, 52,
		332, 51, 343, 46, 351, 39, 359, 33, 367, 26, 371, 25, 374, 26, 375, 29, 377, 33, 377, 38,
		380, 40, 385, 36, 397, 27, 403, 24, 408, 24, 410, 27, 412, 31, 412, 34, 411, 37,
		408, 43, 399, 52, 399, 52, 399, 52
	};
	
	/**
	 * Preview path for style 257.
	 */
	private static final float[] FUR_POINTS = new float[] {
		52, 38, 60, 34, 82, 29, 148, 1, 151, 4, 149, 13, 134, 24, 129, 38, 143, 35, 156, 30,
		184, 24, 201, 24, 206, 33, 197, 36, 180, 35, 105, 14, 79, 12, 58,
		17, 21, 50, 40, 47, 123, 34, 156, 31, 235, 25, 256, 25, 306, 29,
		299, 30, 222, 13, 212, -4, 206, -15, 247, -20, 265, -19, 316, 0, 322, 4, 363, 10,
		373, 11, 399, 13, 425, 14, 441, 14, 460, 25, 448, 28, 429, 31,
		336, 25, 313, 21, 281, 14, 272, 14, 311, 15, 354, 11, 431, -15,
		445, -16, 455, -15, 418, 9, 382, 22, 364, 28, 313, 61, 312, 64, 317, 63, 357, 45, 366, 36,
		367, 33, 317, 34, 273, 38, 195, 51, 192, 52, 209, 44, 322, 18, 351, 4, 355, 0, 265, 14,
		202, 17, 164, 17, 126, 14, 47, 19, 66, 70, 82, 67, 141, 69, 192, 74, 228, 74, 324, 53,
		324, 53, 324, 53
	};
	
	private static final float[] LONG_FUR_POINTS = new float[] {
		49, 71, 53, 71, 59, 68, 74, 62, 94, 52, 102, 43, 108, 34, 115, 27, 121, 23, 127, 22, 130, 22, 133,
		22, 134, 25, 137, 32, 138, 37, 136, 47, 133, 52, 133, 57, 136, 59, 142, 60, 154, 60, 161, 57,
		178, 46, 192, 35, 204, 25, 208, 24, 209, 30, 209, 49, 209, 57, 211, 60, 218, 58, 227, 53, 249, 39,
		258, 30, 265, 26, 270, 24, 276, 24, 285, 25, 293, 26, 297, 26, 303, 28, 307, 31, 311, 34, 315, 33, 320, 29,
		329, 24, 348, 18, 358, 18, 361, 19, 365, 22, 368, 24, 372, 26, 377, 30, 377, 39, 376, 49, 374, 56, 370, 62, 367, 65, 360, 67, 353, 67, 339,
		66, 330, 64, 322, 63, 311, 60, 297, 59, 274, 59, 264, 60, 248, 60, 238, 60, 227, 61, 215, 63, 210, 64, 207, 64, 204, 65, 209, 66, 240, 65, 253, 63,
		253, 63, 253, 63, 252, 68, 255, 67, 263, 66, 268, 66, 286, 64, 303, 62, 315, 61, 342, 55, 360, 50, 371, 44, 384, 37, 394, 33,
		394, 33, 394, 33, 372, 47, 386, 29, 401, 20, 412, 14, 418, 10, 419, 22, 420, 35, 421, 48, 425, 58, 431, 64, 433, 66, 433, 66
	};
	
	private static final float[] SINGLE_SKETCH_POINTS = new float[] {
		60, 40, 140, 0, 220, 20, 280, 40, 360, 0, 400, 40
	};
	
	private static final float[] WEB_POINTS = new float[] {
		36, 51, 46, 45, 68, 36, 96, 29, 107, 25, 138, 18, 145, 17, 129, 29,
		112, 35, 105, 39, 93, 46, 90, 50, 85, 64, 91, 65, 99, 63, 117, 55, 160, 38, 197, 29,
		208, 25, 219, 21, 251, 8, 254, 7, 260, -2, 278, -14, 299, -18, 302, -18, 297, -10, 277, 13,
		264, 23, 258, 27, 246, 34, 241, 36, 234, 39, 211, 52, 208, 55, 203, 60, 207, 61, 220, 57,
		288, 35, 317, 26, 362, 8, 376, -5, 381, -9, 384, -12, 389, 12, 385, 23, 367, 44, 360, 51,
		330, 69, 327, 70, 365, 41, 378, 35, 396, 30, 418, 24, 430, 20, 443, 16, 458, -4, 447, -5, 391, -3,
		362, 2, 342, 5, 293, 11, 284, 9, 280, 7, 252, 7, 244, 7, 232, 7, 222, 8, 211, 8, 165, 8, 125, 9, 108, 11, 95, 12,
		59, 15, 51, 17, 20, 41, 26, 56, 32, 58, 37, 57, 49, 54, 60, 51, 83, 46, 99, 43, 118, 41, 171, 36,
		206, 34, 251, 32, 335, 31, 354, 31, 404, 34, 422, 35, 494, 49, 477, 57, 462, 58, 429, 61, 423, 61,
		410, 62, 396, 63, 373, 65, 332, 68, 299, 70, 275, 69, 241, 71, 220, 71, 192, 71, 174, 70, 157, 69, 130, 68,
		111, 69, 93, 71, 63, 75, 48, 78, 38, 102, 43, 106, 48, 110, 59, 114, 92, 108, 111, 100, 124, 95, 154, 89, 169, 90, 179, 91,
		187, 91, 199, 90, 236, 85, 258, 82, 341, 82, 357, 83, 385, 84, 400, 83, 416, 81, 425, 80, 441, 76, 454, 73, 466, 69,
		479, 61, 485, 55, 492, 47
	};
	
	private static final float[] CIRCLE_POINTS = new float[] {
		49, 51, 52, 51, 56, 51, 69, 51, 85, 51, 102, 46, 110, 43, 128, 41, 147, 38, 155, 37, 163, 35, 174, 35, 196, 35,
		209, 34, 216, 32, 226, 31, 245, 31, 254, 30, 263, 29, 268, 29, 280, 29, 293, 30, 304, 31, 312, 32, 317, 32, 326, 33, 338, 34, 
		358, 35, 367, 36, 375, 37, 403, 34, 417, 32, 442, 29, 453, 28, 453, 28, 453, 28
	};

	private Gallery patternGallery;
	private PatternAdapter patternAdapter;
	private Painting painting;
	private String logTag = "BrushPickerActivity";
	private boolean ready = true;

	private final int minWidth = 480;
	private final int minHeight = 60;
	/**
	 * Environment handed to Brush.create for every brush built here. onCreate assigns it, and
	 * copies the display's scaled density into it, before the first setBrushStyle call.
	 */
	private BrushEnvironment brushTemplate = null;
	private float baseSize = 12.0f;
	private float scaledDensity = 1.0f;
	
	/**
	 * Per-style settings store, keyed by the style id, not by the position in the styles table. It
	 * is persisted in returnResult and released in onDestroy.
	 */
	BrushStore store;
	View opacityLayout;
	View flowLayout;
	Button okButton;
	Button cancelButton;
	int brushColor;
	float paintScale;
	public Context context;
	int brushStyle;
	float brushSize;
	boolean kidMode;
	int pressure;
	int flow;
	LayoutInflater inflater;
	private RandomColorPicker colorPicker;
	PatternManager patternManager;
	SelectedBrushView selectedBrush;
	ListView brushList;
	SeekBar pressureSeek;
	SeekBar sizeSeek;
	SeekBar flowSeek;
	/**
	 * Brush currently shown in the preview and owned by this activity. It is released whenever
	 * setBrushStyle replaces it and again in onDestroy.
	 */
	Brush brush;

	private final float[] waveStrokePoints = new float[] {
		26, 73, 30, 73, 38, 72, 46, 68, 51, 63, 57, 55, 62, 49, 80, 36, 91, 27, 102, 20, 106, 18, 112, 19,
		126, 22, 138, 27, 150, 37, 156, 42, 163, 43, 168, 41, 172, 37, 181, 28, 188, 23, 198, 19, 204, 19,
		213, 21, 219, 21, 225, 21, 235, 19, 243, 16, 255, 12, 262, 10, 271, 12, 280, 16, 291, 18, 304, 20,
		310, 18, 318, 14, 324, 13, 338, 12, 349, 13, 363, 13, 369, 17, 373, 20, 377, 22
	};

	private final float[] straightStrokePoints = new float[] {
		45, 46, 49, 44, 64, 42, 84, 42, 104, 39, 142, 34, 177, 30, 201, 27, 224, 26, 247, 26, 275, 28,
		305, 29, 320, 29, 348, 29, 364, 29, 378, 29, 395, 28, 418, 27, 429, 26, 448, 25, 448, 25, 448, 25
	};

	public final float[] scribbleStrokePoints = new float[] {
		31, 80, 34, 80, 47, 81, 56, 79, 75, 74, 93, 62, 112, 39, 130, 24, 136, 15, 132, 8, 113, 8, 98, 15,
		66, 28, 56, 38, 54, 58, 59, 70, 74, 78, 100, 82, 115, 80, 137, 76, 156, 67, 163, 63, 169, 65,
		172, 70, 172, 70, 172, 70, 48, 82, 43, 83, 31, 82, 24, 78, 32, 71, 45, 57, 75, 35, 107, 25,
		126, 25, 138, 28, 142, 38, 133, 52, 111, 71, 100, 77, 91, 77, 89, 72, 97, 60, 119, 37, 140, 28,
		161, 25, 170, 29, 173, 42, 169, 58, 163, 70, 152, 78, 145, 78, 140, 71, 146, 55, 165, 33, 185, 24,
		202, 20, 217, 24, 220, 29, 214, 43, 204, 56, 194, 63, 187, 65, 190, 59, 209, 39, 226, 31, 253, 25,
		262, 25, 266, 30, 263, 35, 250, 46, 238, 51, 229, 53, 226, 50, 231, 42, 252, 29, 266, 22, 283, 19,
		301, 22, 304, 26, 297, 33, 286, 38, 279, 40, 290, 32, 306, 26, 331, 18, 351, 19, 362, 23, 364, 30,
		359, 35, 351, 39, 345, 40, 355, 33, 367, 27, 384, 21, 412, 20, 421, 24, 424, 29, 422, 36, 419, 46,
		414, 52, 403, 57, 383, 62, 370, 64, 354, 64, 324, 60, 304, 56, 293, 53, 287, 51, 314, 49, 341, 49,
		366, 45, 408, 37, 436, 30, 455, 27, 467, 25, 471, 23, 452, 20, 423, 17, 384, 15, 360, 15, 335, 14,
		310, 17, 295, 20, 286, 25, 306, 29, 327, 31, 354, 32, 387, 34, 409, 34, 423, 34, 426, 36, 424, 41,
		420, 49, 400, 63, 380, 69, 361, 70, 327, 68, 310, 66, 290, 66, 284, 67, 323, 74, 353, 76, 375, 77,
		402, 75, 407, 73, 396, 72, 376, 73, 329, 75, 291, 74, 254, 73, 208, 71, 171, 68, 151, 66, 120, 66,
		103, 66, 89, 67, 68, 67, 57, 66, 49, 65, 45, 63, 43, 60, 39, 56, 34, 51, 29, 47, 31, 42, 41, 37,
		58, 30, 100, 21, 133, 12, 163, 4, 204, 2, 235, 8, 249, 10, 253, 12, 249, 12, 223, 17, 179, 21,
		153, 23, 125, 22, 118, 21, 142, 20, 187, 21, 214, 23, 257, 23, 287, 21, 312, 20, 346, 20, 365, 21,
		393, 23, 410, 25, 420, 25, 432, 26, 440, 26, 451, 27, 450, 30, 448, 33, 441, 40, 432, 53, 426, 61,
		420, 66, 397, 70, 368, 71, 343, 69, 320, 65, 292, 60, 251, 52, 225, 50, 196, 54, 183, 57, 174, 61,
		189, 62, 208, 59, 246, 52, 276, 47, 320, 43, 352, 42, 393, 39, 415, 36, 427, 34, 439, 32, 432, 28,
		417, 25, 375, 17, 345, 14, 317, 15, 312, 17, 315, 18, 346, 18, 374, 18, 414, 11, 426, 7, 429, 8,
		421, 16, 397, 26, 353, 47, 335, 57, 353, 48, 392, 31, 417, 19, 433, 10, 441, 9, 439, 12, 407, 33,
		387, 46, 380, 54, 386, 53, 405, 44, 426, 33, 432, 30, 429, 31, 418, 41, 402, 58, 391, 70, 409, 62,
		418, 54, 374, 75, 356, 80, 353, 80, 362, 71, 372, 51, 380, 33, 374, 31, 333, 43, 297, 63, 257, 81,
		246, 85, 266, 70, 286, 51, 295, 34, 284, 31, 247, 35, 217, 44, 189, 58, 185, 59, 191, 54, 213, 37,
		225, 29, 226, 26, 213, 30, 173, 49, 153, 62, 145, 66, 148, 65, 168, 52, 201, 29, 206, 24, 201, 24,
		165, 35, 130, 53, 99, 71, 95, 74, 101, 70, 131, 47, 152, 27, 148, 26, 90, 58, 64, 74, 112, 39,
		138, 17, 139, 13, 124, 17, 83, 35, 57, 52, 43, 64, 46, 62, 76, 43, 100, 29, 117, 17, 121, 11,
		95, 15, 56, 23, 28, 28, 18, 29, 23, 28, 52, 22, 83, 14, 106, 7, 115, 10, 105, 20, 76, 42, 73, 48,
		119, 41, 168, 34, 234, 25, 257, 20, 263, 19, 242, 26, 209, 37, 169, 55, 121, 74, 112, 78, 118, 77,
		159, 65, 228, 40, 274, 30, 306, 25, 321, 23, 317, 26, 280, 36, 244, 53, 214, 67, 211, 70, 216, 70,
		256, 62, 300, 50, 350, 40, 366, 35, 373, 34
	};

	private final float[] archStrokePoints = new float[] {
		46, 73, 43, 75, 43, 71, 45, 67, 51, 61, 56, 56, 68, 45, 80, 36, 91, 28, 105, 20, 116, 16, 136, 11,
		147, 10, 159, 11, 167, 14, 176, 19, 191, 31, 200, 40, 213, 52, 222, 57, 238, 63, 249, 66, 262, 68,
		271, 69, 282, 70, 299, 69, 309, 68, 324, 64, 336, 60, 354, 52, 364, 44, 373, 36, 386, 25, 392, 21,
		403, 17, 408, 14, 413, 11, 416, 9, 420, 9, 423, 10
	};
	
	/**
	 * Sizes the picker panel in pixels from density-independent targets. The width is 400 dp, or
	 * 300 dp when 400 dp would not fit the screen width; for example, at density 2 on a 720 px
	 * wide screen, 800 > 720 gives 600 px.
	 */
	private void fitLayout() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LinearLayout layout = (LinearLayout) findViewById(R.id.brush_picker_view);
		float width = 400 * metrics.density > metrics.widthPixels ?  300 * metrics.density : 400 * metrics.density;
		// The height has three cases. If 600 dp is taller than the screen, it is the screen height
		// minus 60 raw pixels. If 740 dp still fits, it is 685 dp. Otherwise it is 600 dp. For
		// example, at density 1.5 on a 1280 px tall screen, 900 fits and 1110 < 1280, so 685 × 1.5
		// = 1027.5 is truncated to 1027.
		float height = 600 * metrics.density > metrics.heightPixels ? metrics.heightPixels-60
				: 740 * metrics.density < metrics.heightPixels ?  685 * metrics.density : 600 * metrics.density; 
		layout.setLayoutParams(
			new FrameLayout.LayoutParams((int)width, (int)height)
		);
	}

	/**
	 * Records the activity's current pressure, flow and size under the given key. Both callers
	 * pass a style id, which matches the key setBrushStyle reads back through getSettings.
	 */
	final void saveBrushSettings(int index) {
		store.setPressure(index, pressure);
		store.setFlow(index, flow);
		store.setSize(index, brushSize);
	}
	
	private float getScaledDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.scaledDensity;
	}

	/**
	 * Swaps the preview to a new style. The old brush is released first so that only one brush is
	 * alive at a time. Needs store, selectedBrush, colorPicker, patternManager and both option
	 * layouts already set, so onCreate calls it only after wiring them.
	 */
	final void setBrushStyle(int style) {
		if (brush != null) {
			brush.release();
			brush = null;
		}
		brushStyle = style;
		brush = Brush.create(brushStyle, brushTemplate);
		brush.setColorPicker(colorPicker);
		brush.setPatternManager(patternManager);
		brush.setColor(Color.RED);

		// The first time a style is chosen, it has no stored settings. The activity's current
		// pressure, flow and size then carry over to the new brush and are stored for that style
		// at once. Later choices overwrite the activity's values with the stored ones, so each
		// style remembers its own settings.
		BrushSettings settings = store.getSettings(style);
		if (settings == null) {
			brush.setPressure(pressure);
			brush.flow = flow;
			brush.setSize(brushSize);
			saveBrushSettings(style);
		} else {
			pressure = settings.pressure;
			flow = settings.flow;
			brushSize = settings.size;
			brush.setPressure(settings.pressure);
			brush.flow = settings.flow;
			brush.setSize(settings.size);
		}
		brush.setMode(1);
		selectedBrush.setBrush(brush);

		// Sketch brushes preview a predefined stroke path.
		if (brush.style >= 256 && brush.style <= 511) {
			// Only table entries with ids 256 to 262 and 272 carry preview points, so the path is
			// looked up from the styles table by id.
			int index = indexOfStyle(style);
			selectedBrush.setStrokePoints(this.styles[index].strokePoints);
		}
		
		// INVISIBLE rather than GONE keeps the opacity and flow rows taking up their space, so the
		// panel does not reflow when a brush lacks them.
		if(brush.hasOpacity)
			opacityLayout.setVisibility(View.VISIBLE);
		else
			opacityLayout.setVisibility(View.INVISIBLE);
		
		if(brush.hasFlow)
			flowLayout.setVisibility(View.VISIBLE);
		else
			flowLayout.setVisibility(View.INVISIBLE);		
	}
	
	/**
	 * Linear search by id that returns the first matching table entry, or null when no entry has
	 * that id.
	 */
	final BrushStyle findStyle(int style) {
		for (int i = 0; i < styles.length; i++) {
			if (styles[i].id == style) {
				return styles[i];
			}
		}
		return null;
	}
	
	/**
	 * Persists before finishing. The current settings are saved under the brush's own style id,
	 * the last style is recorded, and the store is written out. Only after that is the result set
	 * and the activity finished.
	 */
	final void returnResult() {
		saveBrushSettings(brush.style);
		store.setLastStyle(brushStyle); 
		store.save(context);

		// Extra keys match the ones onCreate reads, so the caller can pass the returned values
		// straight back in the next time it opens the picker.
		Intent intent = new Intent();
		intent.putExtra("Brush Style", brushStyle);
		intent.putExtra("Brush Color", brushColor);
		intent.putExtra("Brush Size", brushSize);
		intent.putExtra("Brush Kid Mode", kidMode);
		intent.putExtra("Brush Pressure", pressure);
		intent.putExtra("Brush Flow", flow);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Entries are built in instance-field order with this activity as owner. Each one gives a
	 * style id, a name string, a demo drawable, a banner drawable, a null and an optional preview
	 * path. Ids must stay unique because findStyle and indexOfStyle stop at the first match. Two
	 * entries share the brush_sketch name but have different ids.
	 */
	public final BrushStyle[] styles = new BrushStyle[] {
		new BrushStyle(this, 112, R.string.brush_rubber, R.drawable.brush_demo_eraser, R.drawable.brush_banner_eraser, null, null),
		new BrushStyle(this, 53, R.string.brush_neon, 	R.drawable.brush_demo_neon, R.drawable.brush_banner_neon, null, null),
		new BrushStyle(this, 129, R.string.brush_neon_necklace, 	R.drawable.brush_demo_neon_necklace, R.drawable.brush_banner_necklace, null, null),
		new BrushStyle(this, 39, R.string.brush_rainbow, R.drawable.brush_demo_rainbow, R.drawable.brush_banner_rainbow, null, null),
		new BrushStyle(this, 80, R.string.brush_spray, 	R.drawable.brush_demo_spray, R.drawable.brush_banner_spray, null, null),
		new BrushStyle(this, 51, R.string.brush_shape, 	R.drawable.brush_demo_shape, R.drawable.brush_banner_shape, null, null),
		new BrushStyle(this, 81, R.string.brush_line,	R.drawable.brush_demo_color, R.drawable.brush_banner_line, null, null),
		new BrushStyle(this, 96, R.string.brush_emboss,	R.drawable.brush_demo_emboss, R.drawable.brush_banner_emboss, null, null),
		new BrushStyle(this, 55, R.string.brush_watercolor,	R.drawable.brush_demo_watercolor, R.drawable.brush_banner_watercolor, null, null),
		
		new BrushStyle(this, 40, R.string.brush_gradient, 	R.drawable.brush_demo_gradient, R.drawable.brush_banner_gradient, null, null),
		new BrushStyle(this, 41, R.string.brush_penink, 	R.drawable.brush_demo_pen, R.drawable.brush_banner_pen, null, null),
		new BrushStyle(this, 64, R.string.brush_sketchline, R.drawable.brush_demo_sketch, R.drawable.brush_banner_sketchline, null, null),

		new BrushStyle(this, 256, R.string.brush_sketch, R.drawable.brush_demo_sketch, R.drawable.brush_banner_sketch, null, SKETCH_POINTS),
		new BrushStyle(this, 257, R.string.brush_sketchfur, R.drawable.brush_demo_sketch, R.drawable.brush_banner_fur, null, FUR_POINTS),
		new BrushStyle(this, 258, R.string.brush_sketchlongfur, R.drawable.brush_demo_sketch, R.drawable.brush_banner_longfur, null, LONG_FUR_POINTS),
		new BrushStyle(this, 259, R.string.brush_sketchweb, R.drawable.brush_demo_sketch, R.drawable.brush_banner_web, null, WEB_POINTS),
		new BrushStyle(this, 262, R.string.brush_circleflower, R.drawable.brush_demo_sketch, R.drawable.brush_banner_circle, null, CIRCLE_POINTS),
		
		new BrushStyle(this, 272, R.string.brush_sketch, R.drawable.brush_demo_sketch, R.drawable.brush_banner_singlesketch, null, SINGLE_SKETCH_POINTS),

		new BrushStyle(this, 130, R.string.brush_neonpen,	R.drawable.brush_demo_neonpen, R.drawable.brush_banner_neonpen, null, null),
		new BrushStyle(this, 785, R.string.brush_crayonwax, R.drawable.brush_demo_crayonwax, R.drawable.brush_banner_crayon, null, null)
	};
		
	/**
	 * Same search as findStyle, but it returns the table position, and -1 when no entry has the
	 * id.
	 */
	private int indexOfStyle(int style) {    	
		for (int i=0; i<styles.length; i++) {
			if(styles[i].id == style) {
				return i;
			}
		}
		return -1;
	}
    

    /**
     * Must run after setBrushStyle because it reads the brush's limits. The size bar works in
     * tenths of a unit offset by the minimum. For example, with minSize 1 and maxSize 50 its max
     * is 490, and a size of 10 gives progress 90. Flow is always on a fixed 0 to 255 range.
     */
    final void updateSeekBars() {
		pressureSeek.setMax(brush.maxPressure);
		pressureSeek.setProgress(pressure);
		flowSeek.setMax(255);
		flowSeek.setProgress(flow);
		sizeSeek.setMax((int)((brush.maxSize - brush.minSize) * 10));
    	sizeSeek.setProgress((int)((brush.getSize() - brush.minSize) * 10));
    }
	
	/**
	 * Binds the pattern gallery to an adapter and click listener that both get this activity, then
	 * starts the gallery at position 4.
	 */
	private void setupGallery() {
		patternGallery = (Gallery) findViewById(R.id.pattern_brush_gallery);
		patternAdapter = new PatternAdapter(this, this);
		patternGallery.setAdapter(patternAdapter);
		patternGallery.setOnItemClickListener(new PatternItemClickListener(this));
		patternGallery.setSelection(4);
	}

	/**
	 * Frees each style's bitmap that is still live and clears the reference, so that no recycled
	 * bitmap can be drawn later. Entries that are null or already recycled are skipped.
	 */
	private void recycleBitmaps() {
		for (int i=0; i < styles.length; i++) {
			if (styles[i].bitmap != null && !styles[i].bitmap.isRecycled()) {
				styles[i].bitmap.recycle();
				styles[i].bitmap = null;
			}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        context = this;
        // The window feature has to be requested before setContentView, or Android throws. The
        // view lookups below also depend on the content view being set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.brush_picker);
        
        inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        
		colorPicker = new RandomColorPicker(32, ColorMode.DARK_COLOR);
		patternManager = new PatternManager(this);
        okButton = (Button) findViewById(R.id.ok_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        selectedBrush = (SelectedBrushView) findViewById(R.id.brush_selected);
        pressureSeek = (SeekBar) findViewById(R.id.pressure_picker);
        flowSeek = (SeekBar) findViewById(R.id.flow_seeker);
        sizeSeek = (SeekBar) findViewById(R.id.size_picker);
        brushList = (ListView) findViewById(R.id.brush_list);
        opacityLayout = findViewById(R.id.opacityLinearLayout);
        flowLayout = findViewById(R.id.flowLinearLayout);
        
        // The template and its scaled density must be in place before setBrushStyle, because every
        // Brush.create call receives this object.
        brushTemplate = new BrushContext(this);
		scaledDensity = getScaledDensity();
		brushTemplate.scaledDensity = scaledDensity;
		// Scales the base size by the text density and divides by 1.33. For example, a scaled
		// density of 2 gives 12 × 2 / 1.33 ≈ 18.05.
		baseSize = baseSize * scaledDensity / 1.33f;

        this.store = new BrushStore(this);
        Intent intent = getIntent();
        // Each extra falls back to a default when the caller omits it: style 16, red, size 10, kid
        // mode off, and full pressure and flow of 255.
        this.brushStyle = intent.getIntExtra("Brush Style", 16);
        this.brushColor = intent.getIntExtra("Brush Color", Color.RED);
        this.brushSize = intent.getFloatExtra("Brush Size", 10.0f);
        this.kidMode = intent.getBooleanExtra("Brush Kid Mode", false);
        this.pressure = intent.getIntExtra("Brush Pressure", 255);
        this.flow = intent.getIntExtra("Brush Flow", 255);
        this.paintScale = intent.getFloatExtra("Paint Scale", 1.0f);
        
        this.painting = new Painting(null);
        this.painting.previewMode = true;
        this.painting.setBaseSize(12.0f);
        this.selectedBrush.setOnClickListener(new OkClickListener(this));
        this.selectedBrush.paintScale = paintScale;
        this.okButton.setOnClickListener(new ApplyClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        
    	// The initial style is applied and the bars are synced before any seek listener is
    	// attached. Because of that, the setProgress calls in updateSeekBars do not reach the
    	// listeners and cannot write back into the brush or store.
    	this.setupGallery();
    	this.setBrushStyle(this.brushStyle);
    	this.updateSeekBars();
        
        this.pressureSeek.setOnSeekBarChangeListener(new PressureSeekListener(this));
        this.flowSeek.setOnSeekBarChangeListener(new FlowSeekListener(this));
        this.sizeSeek.setOnSeekBarChangeListener(new SizeSeekListener(this));
        this.brushList.setBackgroundColor(Color.WHITE);
        this.brushList.setAdapter(new BrushListAdapter(this));
        this.brushList.setOnItemClickListener(new BrushItemClickListener(this));
        
        // Runs last, once the content view and its panel exist, because it looks up the panel by
        // id.
        fitLayout();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        Log.e(logTag, "destroy");
        
        // Teardown order matters. Caches and the painting are released and every listener and
        // adapter is detached first, so the views stop pointing back at this activity. The brush,
        // style bitmaps and store are released after that.
        patternManager.clearCache();
        patternAdapter = null;
        patternManager = null;
        painting.release();
        painting = null;
        selectedBrush.setOnClickListener(null);
        selectedBrush.release();
        selectedBrush = null;
        okButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        patternGallery.setAdapter(null);
        patternGallery.setOnItemClickListener(null);
        brushList.setAdapter(null);
        brushList.setOnItemClickListener(null);
        pressureSeek.setOnSeekBarChangeListener(null);
        sizeSeek.setOnSeekBarChangeListener(null);
        flowSeek.setOnSeekBarChangeListener(null);
        okButton = null;
		cancelButton = null;
		selectedBrush = null;
		brushList = null;
		pressureSeek = null;
		sizeSeek = null;
		colorPicker = null;
		
		
		// The brush may already be null, so it is checked before release.
		if (this.brush != null) {
			this.brush.release();
			this.brush = null;
		}

		this.recycleBitmaps();
		
		store.release();
        context = null;
        // Only requests a collection after the references above are cleared; the runtime may
        // ignore it.
        System.gc();
    }
    
}
