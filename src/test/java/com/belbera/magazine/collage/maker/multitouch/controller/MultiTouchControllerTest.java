/*
 * Tests MultiTouchController against a one-shape callback, so the results can be checked with
 * exact numbers. Events are built with explicit pointer ids and coordinates. The controller reads
 * the shape's state through fillInfo and writes its new state back through transformShape, which
 * counts the calls.
 */
package com.belbera.magazine.collage.maker.multitouch.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchControllerTest {

	/** One 40 x 40 shape at (100, 100); the mode says what two fingers may change, as PhotoSortrView's. */
	private static class Shapes implements MultiTouchController.Callback {
		final Object shape = new Object();
		final int mode;
		/**
		 * The current state of the shape; transformShape overwrites every field on each call.
		 */
		float x = 100, y = 100, scale = 1, scaleX = 1, scaleY = 1, angle;
		int transforms;

		Shapes(int mode) {
			this.mode = mode;
		}

		public Object findAt(MultiTouchController.TouchPoint touchPoint) {
			// A point is a hit when it lies within 20 of the centre on both axes, a 40 by 40 box.
			return Math.abs(touchPoint.getX() - x) <= 20 && Math.abs(touchPoint.getY() - y) <= 20 ? shape : null;
		}
		public void bringToFront(Object shape, MultiTouchController.TouchPoint touchPoint) {
		}
		public void fillInfo(Object shape, MultiTouchController.TransformInfo info) {
			// Mode bit 2 switches from one uniform scale to separate x and y scales; bit 1 lets
			// the angle change. Mode 1 is uniform with turning, 0 uniform with a fixed angle, and
			// 2 per-axis.
			info.set(x, y, (mode & 2) == 0, scale, (mode & 2) != 0, scaleX, scaleY, (mode & 1) != 0, angle);
		}
		public boolean canDrag(MultiTouchController.TouchPoint touchPoint, Object shape) {
			return false;
		}
		public boolean transformShape(Object shape, MultiTouchController.TransformInfo info, MultiTouchController.TouchPoint touchPoint) {
			x = info.getX();
			y = info.getY();
			scale = info.getScale();
			scaleX = info.getScaleX();
			scaleY = info.getScaleY();
			angle = info.getAngle();
			transforms++;
			return true;
		}
	}

	private static MotionEvent event(int action, float... xy) {
		// Coordinates come as x, y pairs, and pointer i gets id i.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers go down on the shape one after the other, then move to the given places. */
	private static void twoFingers(MultiTouchController<Object> controller, float[] from, float[] to) {
		controller.onTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
		// The second finger's pointer index 1 is shifted into the action, so the controller knows
		// which pointer went down.
		controller.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
		controller.onTouchEvent(event(MotionEvent.ACTION_MOVE, to));
	}

	@Test
	public void oneFingerDragsTheShapeUnderItAndNothingElse() {
		Shapes shapes = new Shapes(1);
		MultiTouchController<Object> controller = new MultiTouchController<>(shapes);
		// The down at (110, 95) lies 10 and 5 from the centre, inside the box. A move of (30, 20)
		// brings the centre to (130, 120) with the scale unchanged.
		assertTrue(controller.onTouchEvent(event(MotionEvent.ACTION_DOWN, 110, 95)));
		controller.onTouchEvent(event(MotionEvent.ACTION_MOVE, 140, 115));
		controller.onTouchEvent(event(MotionEvent.ACTION_UP, 140, 115));
		assertEquals(130, shapes.x, 0.01);
		assertEquals(120, shapes.y, 0.01);
		assertEquals(1, shapes.scale, 0.01);

		int transforms = shapes.transforms;
		// A down at (10, 10) is outside the box, so the move that follows triggers no transform.
		assertFalse(controller.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10)));
		controller.onTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 60));
		assertEquals(transforms, shapes.transforms);
	}

	@Test
	public void twoFingersScaleAndTurnAboutTheirMidpoint() {
		Shapes shapes = new Shapes(1);
		// The fingers start 20 apart horizontally and end 40 apart vertically, so the scale
		// doubles and the angle turns by pi/2, while their midpoint stays at (100, 100).
		twoFingers(new MultiTouchController<>(shapes), new float[]{90, 100, 110, 100}, new float[]{100, 80, 100, 120});
		assertEquals(2, shapes.scale, 0.01);
		assertEquals(Math.PI / 2, shapes.angle, 0.01);
		assertEquals(100, shapes.x, 0.01);
		assertEquals(100, shapes.y, 0.01);

		Shapes fixedAngle = new Shapes(0);
		// Mode 0 keeps the angle at 0, and the scale still doubles.
		twoFingers(new MultiTouchController<>(fixedAngle), new float[]{90, 100, 110, 100}, new float[]{100, 80, 100, 120});
		assertEquals(2, fixedAngle.scale, 0.01);
		assertEquals(0, fixedAngle.angle, 0.01);
	}

	@Test
	public void perAxisModeScalesEachAxisByItsOwnSpread() {
		Shapes shapes = new Shapes(2);
		// The spread grows from 30 by 30 to 60 by 30, so scaleX becomes 2, scaleY stays 1, and the
		// uniform scale and the angle are left alone.
		twoFingers(new MultiTouchController<>(shapes), new float[]{85, 85, 115, 115}, new float[]{70, 85, 130, 115});
		assertEquals(2, shapes.scaleX, 0.01);
		assertEquals(1, shapes.scaleY, 0.01);
		assertEquals(1, shapes.scale, 0.01);
		assertEquals(0, shapes.angle, 0.01);
	}
}
