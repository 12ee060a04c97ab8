/*
 * Checks that two collages saved through the editor both appear, with images, in the
 * saved-collages grid, which is reached from the welcome screen's view button.
 */
package com.belbera.magazine.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewSavedPageActivityTest {

	@Test
	public void viewButtonShowsTheSavedCollages() throws Exception {
		// @Before runs only for MasterActivityTest's own tests, so storage is mounted and the
		// permissions granted here by calling the method directly.
		new MasterActivityTest().mountStorage();
		// One collage is saved from a one-photo template and one from a two-photo template, giving
		// the two grid items counted below.
		MasterActivityTest.save(MasterActivityTest.openEditor(0, 1));
		MasterActivityTest.save(MasterActivityTest.openEditor(9, 2));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.view_collage).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		ViewSavedPageActivity activity = Robolectric.buildActivity(ViewSavedPageActivity.class, next).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.viewPageGridView);
		assertEquals(2, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
		}
	}
}
