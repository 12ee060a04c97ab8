package com.belbera.magazine.collage.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the host (Android, here Robolectric) and the person using the app do in the tests. */
public final class Host {

	/** The host's main thread: runs what the app posts to it until the activity starts another. */
	public static Intent runUntilNextActivity(Activity activity, long millis) throws InterruptedException {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
		return next[0];
	}

	/**
	 * Lets the app's own threads work, running what they post to the main thread, until done holds
	 * or millis have passed.
	 */
	public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A finger tap in the middle of the item at position in a laid-out RecyclerView. */
	public static void tapItem(RecyclerView recycler, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		View item = recycler.findViewHolderForAdapterPosition(position).itemView;
		float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Writes a solid-colour JPEG, as a camera would leave a photo on the device. */
	public static File writeImage(File file, int color, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}
}
