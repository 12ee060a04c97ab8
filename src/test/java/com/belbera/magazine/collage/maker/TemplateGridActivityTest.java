/*
 * Checks that the template grid shows all 34 templates in three columns, and that tapping one
 * finishes the grid and opens the image picker with that template's id.
 */
package com.belbera.magazine.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belbera.magazine.collage.maker.picker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateGridActivityTest {

	@Test
	public void showsThirtyFourTemplatesInThreeColumnsAndTapOpensPicker() {
		TemplateGridActivity activity = Robolectric.buildActivity(TemplateGridActivity.class).setup().get();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.templateRecyclerView);
		assertEquals(34, grid.getAdapter().getItemCount());
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// Tapping position 4 must send gridId 4, so a grid position and a template id are the same
		// number.
		Host.tapItem(grid, 4);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePickerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("gridId", -1));
		assertTrue(activity.isFinishing());
	}
}
