/*
 * Custom View that draws a list of shapes in list order and serves as the MultiTouchController
 * callback. The controller calls findAt to pick the topmost shape under a touch, fillInfo to read
 * its current transform, and transformShape to apply the gesture's new transform. bringToFront
 * moves the touched shape to the end of the list so it is drawn last and hit first. Both of these
 * also copy the latest touch point, which confirmDelete and drawSelection later read. While
 * AppFlags.enabled is true, a double tap opens a dialog to delete the shape under that stored
 * point.
 */
package com.belbera.magazine.collage.maker.multitouch.photosortr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belbera.magazine.collage.maker.AppFlags;
import com.belbera.magazine.collage.maker.multitouch.controller.AbstractShape;
import com.belbera.magazine.collage.maker.multitouch.controller.MultiTouchController;

import java.util.ArrayList;

public class PhotoSortrView extends View implements MultiTouchController.Callback {

	GestureDetector gestureDetector;
	/**
	 * Returning true makes gestureDetector.onTouchEvent report the double tap to onTouchEvent.
	 */
	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			return true;
		}
	}
	
	private int shortSide, longSide;
	public ArrayList<AbstractShape> shapes = new ArrayList<AbstractShape>();
	private MultiTouchController<AbstractShape> dragger = new MultiTouchController<>(this);
	private MultiTouchController.TouchPoint touchPoint = new MultiTouchController.TouchPoint();
	/**
	 * drawSelection runs in onDraw only while this is true.
	 */
	private boolean showSelection = false;
	/**
	 * Bit 1 picks separate x/y scaling over uniform scaling, and bit 0 turns on the angle flag in
	 * fillInfo. The starting value 1 means uniform scale plus angle.
	 */
	private int mode = 1;
	private Paint paint = new Paint();

	public PhotoSortrView(Context context) {
		this(context, null);
	}

	/**
	 * The one- and two-argument constructors delegate to the three-argument one, which creates
	 * gestureDetector.
	 */
	public PhotoSortrView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, new DoubleTapListener());
		init(context);
	}

	/**
	 * Draws a circle at each of up to two touch points with radius 50 + pressure * 80, so a
	 * pressure of 0.5 gives 90 px. It joins the two points with a line when both are present.
	 */
	private void drawSelection(Canvas c) {
		if (touchPoint.isDown()) {
			final float[] xs = touchPoint.getXs(), ys = touchPoint.getYs();
			final float[] ps = touchPoint.getPressures();
			final int count = Math.min(touchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < count; i++)
				c.drawCircle(xs[i], ys[i], 50.0F + ps[i] * 80.0F, paint);
			if (count == 2)
				c.drawLine(xs[0], ys[0], xs[1], ys[1], paint);
		}
	}

	private void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Delete");
		builder.setMessage("Are you sure you want to delete")
				.setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {
								// This uses the touch point last stored by bringToFront or
								// transformShape. If no shape contains it, findShapeAt returns
								// null and no shape is removed.
								shapes.remove(findShapeAt(touchPoint));
								invalidate();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public Object findAt(MultiTouchController.TouchPoint touchPoint) {
		return findShapeAt(touchPoint);
	}

	/**
	 * Cycles 1 → 2 → 0 → 1: uniform scale with angle, then x/y scale without angle, then uniform
	 * scale without angle.
	 */
	public void cycleMode() {
		mode = (mode + 1) % 3;
		invalidate();
	}

	public void init(Context context) {
		Resources res = context.getResources();
		paint.setColor(Color.YELLOW);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		DisplayMetrics dm = res.getDisplayMetrics();
		// Here longSide is the larger dimension in landscape and the smaller in portrait. So a
		// 1080x1920 portrait screen gives longSide 1080 and shortSide 1920, and setShapes centers
		// shapes at (540, 960).
		longSide = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
		shortSide = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(dm.widthPixels, dm.heightPixels) : Math.max(dm.widthPixels, dm.heightPixels);
	}
	/**
	 * The caller's list becomes the view's list. Every shape is laid out at the same center
	 * (longSide / 2, shortSide / 2), and an empty list lays out nothing.
	 */
	public void setShapes(Context context, ArrayList<AbstractShape> shapes) {
		this.shapes = shapes;
		int count = this.shapes.size();
		if(count == 1) this.shapes.get(0).layoutIn(context, (longSide / 2), (shortSide / 2));
		else {
			for (int i = 0; i < count; i++) {
				this.shapes.get(i).layoutIn(context, (longSide / 2), (shortSide / 2));
			}
		}
	}
	/**
	 * Removing and re-adding moves the shape to the end, so onDraw paints it last and findShapeAt
	 * finds it first. A null shape only updates the touch point and redraws.
	 */
	public void bringToFront(AbstractShape photo, MultiTouchController.TouchPoint touchPoint) {
		this.touchPoint.set(touchPoint);
		if (photo != null) {
			shapes.remove(photo);
			shapes.add(photo);
		}
		this.invalidate();
	}

	/**
	 * Sends the averaged scale, flagged when mode bit 1 is clear; the separate x/y scales, flagged
	 * when bit 1 is set; and the angle, flagged when bit 0 is set.
	 */
	public void fillInfo(AbstractShape shape, MultiTouchController.TransformInfo info) {
		info.set(shape.getCenterX(), shape.getCenterY(), (mode & 2) == 0,
				(shape.getScaleX() + shape.getScaleY()) / 2, (mode & 2) != 0,
				shape.getScaleX(), shape.getScaleY(), (mode & 1) != 0, shape.getAngle());
	}

	@Override
	public void bringToFront(Object shape, MultiTouchController.TouchPoint touchPoint) {
		bringToFront((AbstractShape) shape, touchPoint);
	}
	@Override
	public void fillInfo(Object shape, MultiTouchController.TransformInfo info) {
		fillInfo((AbstractShape) shape, info);
	}
	/**
	 * Always false, for every point and shape.
	 */
	public boolean canDrag(MultiTouchController.TouchPoint touchPoint, AbstractShape shape) {
		return false;
	}

	@Override
	public boolean canDrag(MultiTouchController.TouchPoint touchPoint, Object shape) {
		return canDrag(touchPoint, (AbstractShape) shape);
	}
	/**
	 * applyFrom goes through setTransform, which always returns true, so each call triggers a
	 * redraw.
	 */
	public boolean transformShape(AbstractShape shape, MultiTouchController.TransformInfo info, MultiTouchController.TouchPoint touchPoint) {
		this.touchPoint.set(touchPoint);
		boolean wasTransformed = shape.applyFrom(info);
		if(wasTransformed)
			invalidate();
		return wasTransformed;
	}

	@Override
	public boolean transformShape(Object shape, MultiTouchController.TransformInfo info, MultiTouchController.TouchPoint touchPoint) {
		return transformShape((AbstractShape) shape, info, touchPoint);
	}

	/**
	 * Returns null when no shape contains the point.
	 */
	public AbstractShape findShapeAt(MultiTouchController.TouchPoint touchPoint) {
		// The loop walks from the end of the list, so the shape drawn last wins where shapes
		// overlap. Resetting shape to null after each miss means the method returns null when
		// nothing matches.
		float x = touchPoint.getX(), y = touchPoint.getY();
		AbstractShape shape = null;
		// Topmost shape first
		for (int i = shapes.size() - 1; i >= 0; i--) {
			shape = shapes.get(i);
			if (shape.containsPoint(x, y))
				break;
			shape = null;
		}
		return shape;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// List order is paint order: later shapes cover earlier ones.
		int count = shapes.size();
		for (int i = 0; i < count; i++)
			shapes.get(i).draw(canvas);
		if(showSelection)
			drawSelection(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While AppFlags.enabled is false, nothing is passed on and the event is reported as
		// unhandled. Otherwise every event goes to gestureDetector first and then to dragger,
		// whose result is returned.
		boolean handled = false;
		if(AppFlags.enabled) {
			// A double tap asks whether to delete the touched shape
			if(gestureDetector.onTouchEvent(event)) {
				if(shapes.size() > 0)
					confirmDelete();
			}
			handled = dragger.onTouchEvent(event);
		}
		return handled;
	}
}
