/*
 * Tests the image picker under Robolectric by seeding the media store with JPEG rows under two
 * relative paths, opening the picker with a "gridId" extra, and driving its folder grid, image
 * grid, preview gallery and next button through adapters and clicks. The first test covers folder
 * grouping, the selection cap, removal from the preview and the editor launch. The second test
 * covers how gridId maps to the allowed photo count. The final selection is read back from
 * SelectionHolder's static list, which the activity fills before it finishes.
 */
package com.belbera.magazine.collage.maker.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbera.magazine.collage.maker.Host;
import com.belbera.magazine.collage.maker.MasterActivity;
import com.belbera.magazine.collage.maker.R;
import com.belbera.magazine.collage.maker.picker.model.ImageFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

	/** The host's media provider gets a row, and the camera writes the file the row names. */
	private static String addImage(String name, String relativePath) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
		// The insert returns the new row's URI, and querying it for DATA gives the file path the
		// provider assigned to that row.
		try (Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
				new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			cursor.moveToFirst();
			// The file is solid blue so that isPhoto can tell a decoded photo from a placeholder.
			return Host.writeImage(new File(cursor.getString(0)), Color.BLUE, 64, 64).getPath();
		}
	}

	private static boolean isPhoto(View item) {
		Drawable drawable = ((ImageView) item.findViewById(R.id.photoView)).getDrawable();
		// Only a bitmap whose top-left pixel has blue above 0xF0 (240) counts, so a placeholder or
		// a non-bitmap drawable fails.
		return drawable instanceof BitmapDrawable && Color.blue(((BitmapDrawable) drawable).getBitmap().getPixel(0, 0)) > 0xF0;
	}

	private static ImagePickerActivity open(int gridId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class).putExtra("gridId", gridId);
		return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
	}

	@Test
	public void picksExactlyTheGridsCountFromAFolderAndOpensEditor() throws Exception {
		addImage("camera.jpg", "DCIM/");
		for (int i = 0; i < 4; i++) {
			addImage("trip" + i + ".jpg", "Pictures/");
		}
		// Added last, this image is expected to be the Pictures folder's cover.
		String newest = addImage("trip4.jpg", "Pictures/");
		ImagePickerActivity activity = open(16);
		// By the range table below, gridId 16 allows 3 images.
		assertEquals("please select 3 images !", ShadowToast.getTextOfLatestToast());
		GridView folderGrid = (GridView) activity.findViewById(R.id.folderGridView);
		// Folders load asynchronously, so the test polls until the adapter has items, with 5000 as
		// the limit.
		Host.idleUntil(() -> folderGrid.getAdapter().getCount() > 0, 5000);
		// There are two folders, DCIM with 1 image and Pictures with 5.
		assertEquals(2, folderGrid.getAdapter().getCount());
		ImageFolder pictures = (ImageFolder) folderGrid.getAdapter().getItem(0);
		assertEquals("Pictures", pictures.getName());
		assertEquals(newest, pictures.getCoverPath());
		View row = folderGrid.getAdapter().getView(0, null, folderGrid);
		assertEquals("Pictures", ((TextView) row.findViewById(R.id.tv_dir_name)).getText().toString());
		assertEquals(activity.getString(R.string.__picker_image_count, 5),
				((TextView) row.findViewById(R.id.tv_dir_count)).getText().toString());

		// Clicking a folder fills the image grid with that folder's images.
		folderGrid.performItemClick(null, 0, 0);
		GridView imageGrid = (GridView) activity.findViewById(R.id.PickerGridView);
		assertEquals(5, imageGrid.getAdapter().getCount());
		// The host lays the image grid out and Glide fills its items with the photos (blue).
		Host.idleUntil(() -> imageGrid.getChildCount() > 0 && isPhoto(imageGrid.getChildAt(0)), 5000);
		assertTrue(isPhoto(imageGrid.getChildAt(0)));
		TextView next = (TextView) activity.findViewById(R.id._pickerbtnNext);
		// Four clicks against a cap of 3, so the fourth is refused with a toast and the counter
		// stays at 3/3.
		for (int i = 0; i < 4; i++) {
			imageGrid.performItemClick(null, i, 0);
		}
		assertEquals("Can only choose upto 3images !", ShadowToast.getTextOfLatestToast());
		assertEquals("3/3", next.getText().toString());
		GridView preview = (GridView) activity.findViewById(R.id._picker_previewGallery);
		assertEquals(3, preview.getAdapter().getCount());
		// Cancelling preview item 1 drops the second pick, which leaves images 0 and 2.
		preview.getAdapter().getView(1, null, preview).findViewById(R.id._pickerbtnCancel).performClick();
		assertEquals(2, preview.getAdapter().getCount());

		// With 2 of 3 chosen, next starts nothing.
		next.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Picking image 4 fills the third slot, so the selection becomes images 0, 2 and 4. That
		// is why index 2 is checked against image 4.
		imageGrid.performItemClick(null, 4, 0);
		next.performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(MasterActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(16, editor.getIntExtra("gridId", -1));
		assertEquals(3, SelectionHolder.selectedImages.size());
		assertEquals(pictures.getImages().get(4), SelectionHolder.selectedImages.get(2));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void photoCountFollowsGridIdRange() {
		// The pairs are edges of the gridId ranges: 0–8 gives 1, 9–15 gives 2, 16–27 gives 3,
		// 28–30 gives 4 and 31–33 gives 5.
		int[][] idAndCount = {{0, 1}, {8, 1}, {9, 2}, {15, 2}, {16, 3}, {27, 3}, {28, 4}, {30, 4}, {31, 5}, {33, 5}};
		for (int[] pair : idAndCount) {
			ImagePickerActivity activity = open(pair[0]);
			assertEquals("gridId " + pair[0], pair[1], activity.maxCount);
		}
	}
}
