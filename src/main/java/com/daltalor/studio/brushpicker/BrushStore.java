/*
 * Keeps one BrushSettings per style id in a map, filled from the "brushes" preferences when
 * constructed and changed by the setters. save writes every entry and the last style back, and
 * release empties only the in-memory map.
 */
package com.daltalor.studio.brushpicker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Brush settings kept per style id. save writes them to the "brushes" preferences, one
 * "style.<id>" entry of "pressure,flow,size" each, with the last style under "last_style"; the
 * constructor reads back what was saved.
 */
class BrushStore {
	private static final String PREFERENCES = "brushes";
	private HashMap settings = new HashMap();
	private int lastStyle;

	BrushStore(Context context) {
		// getAll also holds "last_style"; only keys starting with "style." are parsed below.
		Map saved = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getAll();
		Iterator it = saved.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			if (key.startsWith("style.")) {
				// Example: "style.512" holding "200,128,12.5" gives pressure 200, flow 128 and
				// size 12.5 under key 512; substring(6) drops the six characters of "style.".
				String[] values = ((String) saved.get(key)).split(",");
				BrushSettings brushSettings = new BrushSettings();
				brushSettings.pressure = Integer.parseInt(values[0]);
				brushSettings.flow = Integer.parseInt(values[1]);
				brushSettings.size = Float.parseFloat(values[2]);
				// Keys are stored as Integer, and the int keys of the other methods box to
				// Integer, so lookups match what was loaded.
				settings.put(Integer.valueOf(key.substring(6)), brushSettings);
			}
		}
	}

	/**
	 * Creates and stores a zeroed BrushSettings when none exists, so setting one field on a new
	 * style leaves the other two at 0.
	 */
	private BrushSettings settingsFor(int key) {
		BrushSettings brushSettings = getSettings(key);
		if (brushSettings == null) {
			brushSettings = new BrushSettings();
			settings.put(key, brushSettings);
		}
		return brushSettings;
	}

	void setPressure(int key, int pressure) {
		settingsFor(key).pressure = pressure;
	}

	void setFlow(int key, int flow) {
		settingsFor(key).flow = flow;
	}

	void setSize(int key, float size) {
		settingsFor(key).size = size;
	}

	/**
	 * Null for a style that has no settings yet.
	 */
	BrushSettings getSettings(int key) {
		return (BrushSettings) settings.get(key);
	}

	void setLastStyle(int style) {
		lastStyle = style;
	}

	void save(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		Iterator it = settings.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			BrushSettings brushSettings = (BrushSettings) entry.getValue();
			// Size is written as float text, for example 12.5 as "12.5", which Float.parseFloat
			// reads back in the constructor.
			editor.putString("style." + entry.getKey(),
					brushSettings.pressure + "," + brushSettings.flow + "," + brushSettings.size);
		}
		editor.putInt("last_style", lastStyle);
		// commit writes synchronously, so the values are stored before save returns.
		editor.commit();
	}

	void release() {
		// Saved preferences are untouched; only the entries in memory go.
		settings.clear();
	}
}
