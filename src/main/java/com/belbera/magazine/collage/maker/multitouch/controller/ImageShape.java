package com.belbera.magazine.collage.maker.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap shape whose unscaled size is the bitmap's size. The bitmap is not serializable, so it
 * is transient and a deserialized shape has none to draw.
 */
public class ImageShape extends AbstractShape {
	private transient Bitmap bitmap;

	public ImageShape(Bitmap bitmap, Resources res) {
		super(res);
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	/**
	 * Centres the shape at (x, y) at scale 1 and angle 0.
	 */
	@Override
	public void layoutIn(Context context, float x, float y) {
		setTransform(x, y, 1, 1, 0);
	}

	/**
	 * Draws the bitmap around its centre, rotated by angle (radians) and scaled by scaleX/scaleY.
	 * paint may be null after deserialization, which drawBitmap accepts.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null)
			return;
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.scale(scaleX, scaleY);
		canvas.drawBitmap(bitmap, -width / 2f, -height / 2f, paint);
		canvas.restore();
	}
}
