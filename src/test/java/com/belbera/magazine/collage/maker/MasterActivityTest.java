/*
 * End-to-end tests of the collage editor. openEditor writes coloured photos to external storage
 * and puts them in the static SelectionHolder list before MasterActivity is built, because the
 * intent carries only the grid id. It then waits until the last slot shows a bitmap. The tests
 * drive the template, filter and sticker strips, Save, and back through real clicks and touch
 * events, and read private fields by reflection. openEditor and save are also called from
 * ViewSavedPageActivityTest.
 */
package com.belbera.magazine.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.belbera.magazine.collage.maker.filter.FilterProcessor1977;
import com.belbera.magazine.collage.maker.multitouch.controller.AbstractShape;
import com.belbera.magazine.collage.maker.multitouch.photosortr.PhotoSortrView;
import com.belbera.magazine.collage.maker.picker.SelectionHolder;
import com.belbera.magazine.collage.maker.picker.model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {
	/**
	 * Photo i is drawn in COLORS[i], so openEditor accepts at most three photos; a count of 4
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

	@Before
	public void mountStorage() {
		// Marks storage as mounted and grants both storage permissions, so that writing photos and
		// saving collages works in every test of this class.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** The picker's hand-over: count photos of 1200 px, each its own colour, then the editor, loaded. */
	static MasterActivity openEditor(int gridId, int count) throws Exception {
		// A new list on every call, so photos staged by an earlier call never show up in this
		// editor.
		SelectionHolder.selectedImages = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// The photos are named photo0 to photo(count-1) under DCIM/Camera on external storage.
			File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo" + i + ".jpg");
			SelectionHolder.selectedImages.add(new ImageItem(Host.writeImage(photo, COLORS[i], 1200, 1200).getPath()));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterActivity.class).putExtra("gridId", gridId);
		MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
		// Loading may finish after setup returns, so the method waits on the slot whose id is
		// count, the highest one.
		waitForPhotos(activity, count);
		return activity;
	}

	private static void waitForPhotos(MasterActivity activity, int count) throws InterruptedException {
		// Polls for up to 5000 ms until that slot's drawable holds a bitmap.
		Host.idleUntil(() -> slotBitmap(activity, count) != null, 5000);
	}

	/** The photo views get the ids 1 to 5 from the editor itself. */
	static Bitmap slotBitmap(MasterActivity activity, int slot) {
		// The slot must exist as an ImageView; an id with no view fails with a
		// NullPointerException before the null check is reached.
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(slot)).getDrawable();
		// A slot with no drawable yet gives null, which keeps waitForPhotos polling.
		return drawable == null ? null : drawable.getBitmap();
	}

	private static void assertColor(int expected, Bitmap bitmap) {
		// Only the centre pixel is tested. Each channel may drift by up to 15 to allow for JPEG
		// compression and scaling, so a red of 255 that decodes as 241 passes but one that decodes
		// as 239 fails.
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) < 16
				&& Math.abs(Color.green(pixel) - Color.green(expected)) < 16
				&& Math.abs(Color.blue(pixel) - Color.blue(expected)) < 16);
	}

	private static void touch(View view, int action, float x, float y, long time) {
		// Down time and event time are the same value, and the caller sets the spacing, which the
		// sticker test relies on for its drag and its double tap.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	@Test
	public void editorShowsEachPickedPhotoScaledInItsSlot() throws Exception {
		// Grid id 16 is the first three-photo template.
		MasterActivity activity = openEditor(16, 3);
		for (int slot = 1; slot <= 3; slot++) {
			Bitmap bitmap = slotBitmap(activity, slot);
			// A 1200 px photo appears in its slot as 600 px wide.
			assertEquals(600, bitmap.getWidth());
			// Slot n shows photo n-1, so the order of the pick is kept.
			assertColor(COLORS[slot - 1], bitmap);
		}
	}

	/**
	 * Counts GestureImageView instances in the whole subtree. The instanceof check in the loop
	 * condition stops a plain view from being cast.
	 */
	private static int countSlots(View view) {
		int count = view instanceof GestureImageView ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			count += countSlots(((ViewGroup) view).getChildAt(i));
		}
		return count;
	}

	@Test
	public void everyTemplateOpensWithAsManySlotsAsItsPhotoCount() {
		// Boundaries of the templates by photo count: ids 0 to 8 take one photo, 9 to 15 two, 16
		// to 27 three, 28 to 30 four and 31 to 33 five, for 34 in all.
		int[] firstGridIdOfCount = {0, 9, 16, 28, 31, 34};
		// The selection is left empty, so the number of slots comes from the template alone.
		SelectionHolder.selectedImages = new ArrayList<>();
		for (int count = 1; count <= 5; count++) {
			for (int gridId = firstGridIdOfCount[count - 1]; gridId < firstGridIdOfCount[count]; gridId++) {
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterActivity.class).putExtra("gridId", gridId);
				MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
				assertEquals("gridId " + gridId, count, countSlots(activity.findViewById(R.id.mlayout)));
				// The slot with id count exists, which ties the view ids 1 to count to the
				// template's photo count.
				assertTrue("gridId " + gridId, activity.findViewById(count) instanceof GestureImageView);
			}
		}
	}

	@Test
	public void templateStripSwitchesLayoutAndReloadsPhotos() throws Exception {
		MasterActivity activity = openEditor(16, 3);
		// A reference to the old slot is kept so the test can later show that the layout was
		// rebuilt.
		View oldSlot = activity.findViewById(1);
		activity.findViewById(R.id.templateBtn).performClick();
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.thumbTemplateRecyclerView);
		assertEquals(View.VISIBLE, strip.getVisibility());
		// Twelve entries match the twelve three-photo templates, ids 16 to 27.
		assertEquals(12, strip.getAdapter().getItemCount());
		Host.tapItem(strip, 1);
		waitForPhotos(activity, 3);
		// The old slot is detached, so the switch built new views instead of reusing the old ones.
		assertFalse(oldSlot.isAttachedToWindow());
		for (int slot = 1; slot <= 3; slot++) {
			// The same photos load again in the same slot order.
			assertColor(COLORS[slot - 1], slotBitmap(activity, slot));
		}
	}

	@Test
	public void filterAppliesToTheTouchedSlotOnly() throws Exception {
		// Grid id 9 is the first two-photo template.
		MasterActivity activity = openEditor(9, 2);
		Bitmap first = slotBitmap(activity, 1), second = slotBitmap(activity, 2);
		activity.findViewById(R.id.filterBtn).performClick();
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.filterRecyclerView);
		// No slot has been touched yet, so choosing a filter leaves both bitmaps as the same
		// objects.
		Host.tapItem(strip, 0);
		assertSame(first, slotBitmap(activity, 1));
		assertSame(second, slotBitmap(activity, 2));

		// A down on slot 2 makes it the target of the next filter tap.
		touch(activity.findViewById(2), MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
		Host.tapItem(strip, 0);
		GPUImage gpuImage = ReflectionHelpers.getField(activity, "gpuImage");
		// Strip position 0 puts a FilterProcessor1977 into the activity's private GPUImage, read
		// through its mFilter field.
		assertEquals(FilterProcessor1977.class, ReflectionHelpers.getField(gpuImage, "mFilter").getClass());
		assertSame(first, slotBitmap(activity, 1));
		// Slot 2 gets a new bitmap object while slot 1 keeps its own. Its pixels still match the
		// old ones, so the test checks that the bitmap was swapped, not how its colours changed.
		assertNotSame(second, slotBitmap(activity, 2));
		assertTrue(second.sameAs(slotBitmap(activity, 2)));
	}

	@Test
	public void everyFilterStripPositionCreatesItsFilter() throws Exception {
		// Grid id 0 is a one-photo template, so touching slot 1 selects the only photo.
		MasterActivity activity = openEditor(0, 1);
		activity.findViewById(R.id.filterBtn).performClick();
		touch(activity.findViewById(1), MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.filterRecyclerView);
		// The expected class names, in strip order, from position 0 to position 22.
		String[] names = {"FilterProcessor1977", "FilterAmaro", "FilterBrannan", "FilterEarlybird", "FilterHefe",
				"FilterHudson", "FilterInkwell", "FilterLomo", "FilterLordKelvin", "FilterNashville", "FilterRise",
				"FilterSierra", "FilterSutro", "FilterToaster", "FilterValencia", "FilterWalden", "FilterXproII",
				"GPUImageContrastFilter", "GPUImageBrightnessFilter", "GPUImageSepiaFilter",
				"GPUImageVignetteFilter", "GPUImageToneCurveFilter", "GPUImageLookupFilter"};
		assertEquals(names.length, strip.getAdapter().getItemCount());
		GPUImage gpuImage = ReflectionHelpers.getField(activity, "gpuImage");
		for (int position = 0; position < names.length; position++) {
			// The item is scrolled into view first, because the strip lays out only the items that
			// are on screen and an item that is not laid out cannot be tapped.
			strip.scrollToPosition(position);
			Host.tapItem(strip, position);
			GPUImageFilter filter = ReflectionHelpers.getField(gpuImage, "mFilter");
			assertEquals(names[position], filter.getClass().getSimpleName());
		}
		// After the loop the last filter, the lookup filter at position 22, is current; its
		// mBitmap must be 512 px wide.
		GPUImageFilter lookup = ReflectionHelpers.getField(gpuImage, "mFilter");
		assertEquals(512, ((Bitmap) ReflectionHelpers.getField(lookup, "mBitmap")).getWidth());
	}

	@Test
	public void stickerIsAddedMovedDeletedAndTakesTouchesOnlyWithItsStrip() throws Exception {
		MasterActivity activity = openEditor(16, 3);
		activity.findViewById(R.id.stickerBtn).performClick();
		// Tapping the first sticker in the strip adds one shape to the sorter.
		Host.tapItem((RecyclerView) activity.findViewById(R.id.stickerRecyclerView), 0);
		PhotoSortrView sorter = (PhotoSortrView) activity.findViewById(R.id.photoSorter);
		assertEquals(1, sorter.shapes.size());
		AbstractShape sticker = sorter.shapes.get(0);
		float x = sticker.getCenterX(), y = sticker.getCenterY();
		// The sorter is drawn into its own bitmap; a pixel that is not transparent at the
		// sticker's centre shows the sticker is drawn there.
		Bitmap drawn = Bitmap.createBitmap(sorter.getWidth(), sorter.getHeight(), Bitmap.Config.ARGB_8888);
		sorter.draw(new Canvas(drawn));
		assertTrue(Color.alpha(drawn.getPixel((int) x, (int) y)) > 0);

		long t = SystemClock.uptimeMillis();
		// A down, a move 500 ms later and an up drag the sticker; its centre must shift by exactly
		// the finger's offset of (30, 20).
		touch(sorter, MotionEvent.ACTION_DOWN, x, y, t);
		touch(sorter, MotionEvent.ACTION_MOVE, x + 30, y + 20, t + 500);
		touch(sorter, MotionEvent.ACTION_UP, x + 30, y + 20, t + 600);
		assertEquals(x + 30, sticker.getCenterX(), 0.01);
		assertEquals(y + 20, sticker.getCenterY(), 0.01);

		// Switching to the template strip makes the sorter ignore touches, so this drag leaves the
		// centre where it was.
		activity.findViewById(R.id.templateBtn).performClick();
		touch(sorter, MotionEvent.ACTION_DOWN, x + 30, y + 20, t + 1000);
		touch(sorter, MotionEvent.ACTION_MOVE, x, y, t + 1500);
		assertEquals(x + 30, sticker.getCenterX(), 0.01);

		activity.findViewById(R.id.stickerBtn).performClick();
		// Two taps 100 ms apart on the sticker, with the sticker strip open again, bring up the
		// delete dialog.
		for (long tap : new long[]{t + 3000, t + 3100}) {
			touch(sorter, MotionEvent.ACTION_DOWN, x + 30, y + 20, tap);
			touch(sorter, MotionEvent.ACTION_UP, x + 30, y + 20, tap + 50);
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the work posted by the dialog's confirm button runs before
		// the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, sorter.shapes.size());

		// DPAD_CENTER steps the sorter's mode through 0, 1 and 2 and then back, so a mode of 2
		// becomes 0.
		int mode = ReflectionHelpers.getField(sorter, "mode");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		assertEquals((mode + 1) % 3, (int) ReflectionHelpers.getField(sorter, "mode"));
	}

	@Test
	public void sorterBuiltWithAStyleTakesTouches() {
		// The three-argument constructor is used with null attributes and style 0, the path a
		// layout inflated with a style would take.
		PhotoSortrView sorter = new PhotoSortrView(RuntimeEnvironment.getApplication(), null, 0);
		// The flag is reset in finally so that later tests always see it false.
		AppFlags.enabled = true;
		try {
			long t = SystemClock.uptimeMillis();
			// The sorter holds no shapes, so the down at (10, 10) is expected to report false.
			assertFalse(sorter.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		} finally {
			AppFlags.enabled = false;
		}
	}

	/** Saves through the editor's Save button and returns the file it handed to Share. */
	static File save(MasterActivity activity) {
		// Clicking Save must start ShareActivity at once. The saved file's path is parsed from the
		// "mImageUri" extra, a file URI string.
		activity.findViewById(R.id.saveBtn).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		return new File(Uri.parse(share.getStringExtra("mImageUri")).getPath());
	}

	@Test
	public void saveWritesSquareJpegAndOpensShareWhileBackAsksFirst() throws Exception {
		MasterActivity activity = openEditor(16, 3);
		// The saved image is checked against the screen width in pixels.
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		File saved = save(activity);
		File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/DCIM");
		assertEquals(folder, saved.getParentFile());
		// Saves go to <app_name>/DCIM and are named magazine_ followed by digits and .jpg.
		assertTrue(saved.getName().matches("magazine_\\d+\\.jpg"));
		Bitmap image = BitmapFactory.decodeFile(saved.getPath());
		// The collage is saved as a square whose side is the screen width.
		assertEquals(width, image.getWidth());
		assertEquals(width, image.getHeight());

		MasterActivity unsaved = openEditor(16, 3);
		// A second editor with nothing saved: back does not finish it but opens a confirm dialog,
		// and only the positive button followed by an idle of the main looper finishes it.
		unsaved.onBackPressed();
		assertFalse(unsaved.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(unsaved.isFinishing());
	}

	@Test
	public void saveThatCannotBeWrittenOpensNoShare() throws Exception {
		// a file stands where the app's folder goes, so neither its temp nor its DCIM folder can be made
		File appFolder = new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name));
		// Creates the storage root. createNewFile then returns true only if nothing is yet at that
		// path, so the test starts from a clean folder.
		appFolder.getParentFile().mkdirs();
		assertTrue(appFolder.createNewFile());
		MasterActivity activity = openEditor(16, 3);
		activity.findViewById(R.id.saveBtn).performClick();
		// When the save cannot be written, Share is not started and a toast is shown instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please Save Your Work First !", ShadowToast.getTextOfLatestToast());
	}
}
