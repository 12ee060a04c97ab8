/*
 * Tests for the loading screen. In each test the activity is built through setup and then run by
 * Host for up to a time limit until it starts another activity. The first test checks that the
 * progress bar fills and Welcome then opens. The second checks that a back press cancels the
 * hand-over. The third checks that recreating the activity still starts Welcome only once.
 */
package com.belbera.magazine.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void fillsProgressThenOpensWelcomeAndFinishes() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The wait is capped at 15000 ms, so a hand-over slower than that fails the test.
		Intent next = Host.runUntilNextActivity(activity, 15000);
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.testSummaryProgressBar);
		// The bar must stand at its maximum, so it is filled before Welcome is started.
		assertEquals(bar.getMax(), bar.getProgress());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWhileLoadingOpensNoWelcome() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// After six more seconds nothing has started, so back cancels the pending hand-over rather
		// than only delaying it.
		assertNull(Host.runUntilNextActivity(activity, 6000));
	}

	@Test
	public void rotatingWhileLoadingOpensWelcomeOnce() throws Exception {
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		// Recreate destroys this instance and builds a new one while loading is still under way.
		controller.recreate();
		assertNotNull(Host.runUntilNextActivity(controller.get(), 15000));
		// A second 6000 ms wait finds nothing, so the old and new instances together start Welcome
		// exactly once.
		assertNull(Host.runUntilNextActivity(controller.get(), 6000));
	}
}
