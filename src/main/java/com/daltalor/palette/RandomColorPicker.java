/*
 * Hands out colors from a fixed table of 30 fully saturated HSV swatches built in the constructor.
 * nextColor walks the table in order and wraps around. randomColor picks one random shade from
 * each hue group in turn. Both methods share index, and toColor converts through one reused hsv
 * array.
 */
package com.daltalor.palette;

import android.graphics.Color;

import java.util.Random;

public class RandomColorPicker {
    float[] hsv = new float[3];
    Random random;
    int index;
    int hueGroups = 6;
    private int shadesPerGroup = 5;
    int totalSwatches = hueGroups * shadesPerGroup;
    private int group;
    private ColorMode mode;
    private HsvColor[] swatches;
    private String tag = "RandomColorPicker";
    public RandomColorPicker(int numColors, ColorMode mode) {
        this.mode = mode;
        random = new Random();
        random.setSeed(System.currentTimeMillis());
        this.index = 0; 
        this.group = 0;
        buildSwatches();
    }
    
	private void log(String tag, String msg) {
	}

    public int toColor(HsvColor hsvColor){
        hsv[0] = hsvColor.hue;
        hsv[1] = hsvColor.saturation;
        hsv[2] = hsvColor.value;
        return Color.HSVToColor(hsv);
    }

    /**
     * The three loops place hues 12 degrees apart: 0 to 48, then 60 to 288, then 300 to 348, so
     * the 30 swatches cover the wheel evenly. BRIGHT_COLOR uses a value of 1.0 and any other mode
     * uses 0.92.
     */
    public void buildSwatches() {
        HsvColor hsvColor;
        int i = 0, j = 0;
        HsvColor[] swatches = new HsvColor[totalSwatches];
        for(; i < (shadesPerGroup * 1); i++){
                hsvColor = new HsvColor(this);
                hsvColor.saturation = 1.0f;
                hsvColor.value = mode == ColorMode.BRIGHT_COLOR ? 1.0f : 0.92f; 
                hsvColor.hue = 60f / (1 * shadesPerGroup) * i; // red to yellow
                swatches[j++] = hsvColor;
        };
        for(int k = 0; i < (shadesPerGroup * 5); k++, i++){
                hsvColor = new HsvColor(this);
                hsvColor.saturation = 1.0f;
                hsvColor.value = mode == ColorMode.BRIGHT_COLOR ? 1.0f : 0.92f; 
                hsvColor.hue = 240f  / (shadesPerGroup * 4) * k + 60; // green to blue
                swatches[j++] = hsvColor;
        };
        for(int k = 0; i < (shadesPerGroup * 6); k++, i++){
                hsvColor = new HsvColor(this);
                hsvColor.saturation = 1.0f;
                hsvColor.value = mode == ColorMode.BRIGHT_COLOR ? 1.0f : 0.92f; 
                hsvColor.hue = 300 + 60f  / (1 * shadesPerGroup)  * k; // purple to red
                swatches[j++] = hsvColor;
        };
        this.swatches = swatches;
        
    }

    /**
     * Increments before reading, so the first call after construction or reset returns swatch 1,
     * not swatch 0; after swatch 29 it wraps back to 0.
     */
    public int nextColor() {
        index++; 
        if (index >= totalSwatches) 
                index = 0;
        return toColor(swatches[index]);
    }

    /**
     * Group g yields a random index from 5g to 5g+4, which covers hues from 60g to 60g+48 degrees.
     * For example, group 2 picks among hues 120 to 168.
     */
    public int randomColor() {
        // every 5 choose 1
        // each group = 5
        index = group * shadesPerGroup + random.nextInt(shadesPerGroup);
        // group cycles through 0 to 5, so each call takes the next hue group.
        index = Math.min(totalSwatches - 1, index);

        log(tag, "index " + index);
        group++;
        if (group >= hueGroups) group = 0;
        return toColor(swatches[index]);
    }
	public ColorMode getMode() {
		return mode;
	}
	/**
	 * Only index is cleared; group keeps its place, so randomColor carries on from the same hue
	 * group.
	 */
	public void reset() {
		index = 0;
		
	}

}
