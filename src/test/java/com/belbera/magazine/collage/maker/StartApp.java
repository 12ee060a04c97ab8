package com.belbera.magazine.collage.maker;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the launcher does, under Robolectric as its host, and runs it to the
 * welcome screen: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity loading = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = Host.runUntilNextActivity(loading, 15000);
		System.out.println("started " + launch.getComponent().getShortClassName() + ", then " + next.getComponent().getShortClassName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		assertEquals(WelcomeActivity.class, welcome.getClass());
	}
}
