package com.belbera.magazine.collage.maker.multitouch.controller;

import android.view.MotionEvent;

/**
 * Turns touch events into moves, scales and rotations of the shape under the first finger. One
 * finger drags; two fingers also scale and rotate about their midpoint. Angles are in radians.
 * Each finger going down or up re-anchors to the shape's current transform, so it never jumps.
 */
public class MultiTouchController<T> {
	private static final int MAX_POINTS = 20;
	/** Start spans below this many pixels leave that scale unchanged. */
	private static final float MIN_SPAN = 5;

	/**
	 * Shapes are passed as Object. canDrag is never called, so its answer has no effect.
	 */
	public interface Callback {
		Object findAt(TouchPoint touchPoint);
		void bringToFront(Object shape, TouchPoint touchPoint);
		void fillInfo(Object shape, TransformInfo info);
		boolean canDrag(TouchPoint touchPoint, Object shape);
		boolean transformShape(Object shape, TransformInfo info, TouchPoint touchPoint);
	}

	private final Callback callback;
	private final TouchPoint current = new TouchPoint();
	private final TransformInfo startInfo = new TransformInfo(), info = new TransformInfo();
	private T shape;
	private int anchorCount;
	private float startX, startY, startSpan, startDx, startDy, startAngle;

	public MultiTouchController(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Returns true while a shape found at ACTION_DOWN is being handled, false when the touch
	 * started on no shape. bringToFront is called at every ACTION_DOWN, even with a null shape.
	 */
	@SuppressWarnings("unchecked")
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			current.read(event, -1);
			shape = (T) callback.findAt(current);
			callback.bringToFront(shape, current);
			if (shape != null)
				anchor();
			return shape != null;
		case MotionEvent.ACTION_POINTER_DOWN:
			current.read(event, -1);
			if (shape != null)
				anchor();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifted pointer is still in the event, so leave it out before re-anchoring
			current.read(event, event.getActionIndex());
			if (shape != null)
				anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			current.read(event, -1);
			if (shape != null)
				move();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			current.down = false;
			boolean handled = shape != null;
			shape = null;
			return handled;
		}
		return shape != null;
	}

	/**
	 * Remembers the shape's current transform and the fingers' pivot (first finger, or the
	 * midpoint of the first two), span, per-axis spans and angle.
	 */
	private void anchor() {
		callback.fillInfo(shape, startInfo);
		float[] xs = current.xs, ys = current.ys;
		anchorCount = Math.min(current.count, 2);
		if (anchorCount == 2) {
			startX = (xs[0] + xs[1]) / 2;
			startY = (ys[0] + ys[1]) / 2;
			startDx = xs[1] - xs[0];
			startDy = ys[1] - ys[0];
			startSpan = (float) Math.hypot(startDx, startDy);
			startAngle = (float) Math.atan2(startDy, startDx);
		} else {
			startX = xs[0];
			startY = ys[0];
		}
	}

	/**
	 * The centre follows the pivot. With two fingers the allowed scale and angle follow the
	 * change in span and pair angle since the anchor.
	 */
	private void move() {
		float[] xs = current.xs, ys = current.ys;
		float x = xs[0], y = ys[0];
		float scale = startInfo.scale, scaleX = startInfo.scaleX, scaleY = startInfo.scaleY;
		float angle = startInfo.angle;
		if (anchorCount == 2) {
			x = (xs[0] + xs[1]) / 2;
			y = (ys[0] + ys[1]) / 2;
			float dx = xs[1] - xs[0], dy = ys[1] - ys[0];
			if (startInfo.updateScale && startSpan >= MIN_SPAN)
				scale *= (float) Math.hypot(dx, dy) / startSpan;
			if (startInfo.updateScaleXY) {
				if (Math.abs(startDx) >= MIN_SPAN)
					scaleX *= Math.abs(dx) / Math.abs(startDx);
				if (Math.abs(startDy) >= MIN_SPAN)
					scaleY *= Math.abs(dy) / Math.abs(startDy);
			}
			if (startInfo.updateAngle)
				angle += (float) Math.atan2(dy, dx) - startAngle;
		}
		info.set(startInfo.x + x - startX, startInfo.y + y - startY, startInfo.updateScale, scale,
				startInfo.updateScaleXY, scaleX, scaleY, startInfo.updateAngle, angle);
		callback.transformShape(shape, info, current);
	}

	/**
	 * The fingers of one event. getX and getY give the first finger, not the midpoint.
	 */
	public static class TouchPoint {
		private final float[] xs = new float[MAX_POINTS], ys = new float[MAX_POINTS];
		private final float[] pressures = new float[MAX_POINTS];
		private int count;
		private boolean down;

		public TouchPoint() {
		}

		public void set(TouchPoint other) {
			System.arraycopy(other.xs, 0, xs, 0, MAX_POINTS);
			System.arraycopy(other.ys, 0, ys, 0, MAX_POINTS);
			System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTS);
			count = other.count;
			down = other.down;
		}

		/**
		 * Copies up to MAX_POINTS pointers from the event, leaving out the pointer at index skip, and
		 * marks the touch as down.
		 */
		private void read(MotionEvent event, int skip) {
			count = 0;
			for (int i = 0; i < event.getPointerCount() && count < MAX_POINTS; i++) {
				if (i == skip)
					continue;
				xs[count] = event.getX(i);
				ys[count] = event.getY(i);
				pressures[count] = event.getPressure(i);
				count++;
			}
			down = true;
		}

		public boolean isDown() {
			return down;
		}
		public float getX() {
			return xs[0];
		}
		public float getY() {
			return ys[0];
		}
		/** Only the first getNumTouchPoints() entries are current. */
		public float[] getXs() {
			return xs;
		}
		public float[] getYs() {
			return ys;
		}
		public float[] getPressures() {
			return pressures;
		}
		public int getNumTouchPoints() {
			return count;
		}
	}

	/**
	 * A shape's centre, scales and angle (radians). The update flags say which of the uniform
	 * scale, the separate x/y scales and the angle the shape lets two fingers change.
	 */
	public static class TransformInfo {
		private float x, y, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.x = x;
			this.y = y;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getX() {
			return x;
		}
		public float getY() {
			return y;
		}
		public float getScale() {
			return scale;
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
	}
}
