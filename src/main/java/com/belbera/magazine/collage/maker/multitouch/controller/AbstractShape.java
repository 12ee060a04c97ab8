/*
 * Abstract base for a serializable on-screen shape placed by a center point, per-axis scale and an
 * angle. applyFrom reads a MultiTouchController.TransformInfo and hands the values to
 * setTransform. setTransform stores them and recomputes the axis-aligned bounds, resize handle and
 * corner. containsPoint hit-tests against those bounds. Subclasses supply layoutIn and draw, and
 * can record screen dimensions through readScreenSize.
 */
package com.belbera.magazine.collage.maker.multitouch.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import java.io.Serializable;

public abstract class AbstractShape implements Serializable {
	protected boolean enabled = true;
	/**
	 * Marked transient, so the Paint is left out of the serialized form.
	 */
	protected transient Paint paint = new Paint();
	protected boolean selected = false;
	protected boolean flipped = false;
	protected int flags = 1;
	protected int width, height;
	protected float centerX, centerY, scaleX, scaleY, angle;
	protected float left, right, top, bottom;
	protected float originX, originY;
	protected float handleX, handleY, cornerX, cornerY;
	/**
	 * In landscape, shortSide gets the larger dimension and longSide the smaller; in portrait it
	 * is the reverse. For example, a 1080x1920 display in portrait gives shortSide 1080 and
	 * longSide 1920.
	 */
	protected void readScreenSize(Resources res) {
		DisplayMetrics dm = res.getDisplayMetrics();
		if(res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			shortSide = Math.max(dm.widthPixels, dm.heightPixels);
			longSide = Math.min(dm.widthPixels, dm.heightPixels);
		} else {
			shortSide = Math.min(dm.widthPixels, dm.heightPixels);
			longSide = Math.max(dm.widthPixels, dm.heightPixels);
		}
	}
	protected int shortSide, longSide;
	public float getCenterX() {
		return centerX;
	}
	public float getCenterY() {
		return centerY;
	}
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public float getAngle() {
		return angle;
	}
	public AbstractShape() {
		
	}
	public AbstractShape(Resources res) {
		readScreenSize(res);
	}
	
	public abstract void layoutIn(Context context, float x, float y);
	public abstract void draw(Canvas canvas);
	/**
	 * Edges are inclusive, and the angle is ignored. Before the first setTransform every bound is
	 * 0, so only the point (0, 0) matches.
	 */
	public boolean containsPoint(float x, float y) {
		return (x >= left && x <= right && y >= top && y <= bottom);
	}
	
	/**
	 * width / 2 is integer division, so an odd size loses half a pixel: width 101 at scale 2 gives
	 * halfWidth 100, not 101. The handle sits 40 px inside the bottom-right corner. The angle is
	 * stored but never changes the bounds, and the result is always true.
	 */
	protected boolean setTransform(float newCenterX, float newCenterY, float newScaleX, float newScaleY, float newAngle) {
		float halfWidth = ((width / 2) * newScaleX);
		float halfHeight = ((height / 2) * newScaleY);
		left = newCenterX - halfWidth;
		top = newCenterY - halfHeight;
		right = newCenterX + halfWidth;
		bottom = newCenterY + halfHeight;
		handleX = right - 40;
		handleY = bottom - 40;
		cornerX = right;
		cornerY = bottom;
		centerX = newCenterX;
		centerY = newCenterY;
		scaleX = newScaleX;
		scaleY = newScaleY;
		angle = newAngle;
		return true;
	}

	/**
	 * flags starts at 1, so bit 2 is clear by default and the uniform scale is used for both axes.
	 */
	public boolean applyFrom(MultiTouchController.TransformInfo info) {
		// Flag bit 2 selects separate x/y scaling instead of the uniform scale
		float newScaleX = (flags & 2) != 0 ? info.getScaleX() : info.getScale(),
				newScaleY = (flags & 2) != 0 ? info.getScaleY() : info.getScale();
		return setTransform(info.getX(), info.getY(), newScaleX, newScaleY, info.getAngle());
	}
}
