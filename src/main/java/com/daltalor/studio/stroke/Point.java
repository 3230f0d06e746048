/*
 * Mutable 2D point for stroke input, with an optional coords array that Stroker fills from the
 * engine. equals compares x and y only.
 */
package com.daltalor.studio.stroke;

public class Point {
	public float x;
	public float y;
	public float[] coords;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void copyFrom(Point point) {
		this.x = point.x;
		this.y = point.y;
	}

	@Override
	public boolean equals(Object point) {
		return ((Point) point).x == this.x && ((Point) point).y == this.y;
	}
}
