/*
 * Tests of the welcome screen. The first test covers the promo banner, which rotates every few
 * seconds on the main looper, the store buttons, which follow the shown title, and the end of the
 * rotation once the screen is destroyed. The second test walks the storage permission gate, where
 * results come in through onRequestPermissionsResult. It covers asking, going on to the next
 * screen, showing the settings dialog, and going straight on once both permissions are held.
 */
package com.belbera.magazine.collage.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private static final String STORE = "https://play.google.com/store/apps/details?id=";
	/**
	 * The order must match the order the screen asks in, because assertArrayEquals compares
	 * element by element.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Test
	public void bannerHidesPromoRotatesAndButtonsOpenStorePages() {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity activity = controller.get();
		// Idling runs the work posted at start, after which the ad panel is hidden.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.ad_Panel).getVisibility());
		TextView title = (TextView) activity.findViewById(R.id.promoTextView);
		assertEquals("Square Photo Emoji", title.getText().toString());
		// After three seconds the title has moved on, and the promo button opens the store page of
		// the app now shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("PIP Collage", title.getText().toString());
		activity.findViewById(R.id.btn_ad).performClick();
		assertEquals(STORE + "com.acme.pip.photo.collage", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("Photo Grid Collage", title.getText().toString());
		activity.findViewById(R.id.btn_ad).performClick();
		assertEquals(STORE + "com.acme.photogridcollage", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.btn_rate_us).performClick();
		assertEquals(STORE + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

		// a closed welcome screen stops its rotation
		controller.pause().stop().destroy();
		// After destroy, three more seconds leave the title unchanged, so nothing is still
		// rotating it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Photo Grid Collage", title.getText().toString());
	}

	@Test
	public void storageGateAsksThenGoesOnOrShowsSettingsDialog() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.collageBtn).performClick();
		// Asking for both storage permissions uses request code 112.
		assertEquals(112, shadow.getLastRequestedPermission().requestCode);
		assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);

		// Both granted: the collage button goes on to the template grid.
		activity.onRequestPermissionsResult(112, STORAGE,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals(TemplateGridActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// If either permission is refused, a dialog is shown whose settings button opens this
		// app's details page through a package: URI.
		activity.onRequestPermissionsResult(112, STORAGE,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_permission_dialog_setting).performClick();
		Intent settings = shadow.getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());

		// read already held: only write is asked for, and the saved-collages button goes on there
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		activity.findViewById(R.id.view_collage).performClick();
		// With read held, only write is asked for, under request code 113.
		assertEquals(113, shadow.getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(113, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(ViewSavedPageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// write refused, or a request cut off with empty results: the dialog again
		activity.onRequestPermissionsResult(113, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_DENIED});
		assertNotSame(dialog, dialog = ShadowDialog.getLatestDialog());
		// Empty arrays, as after an interrupted request, bring up a new dialog just as a refusal
		// does.
		activity.onRequestPermissionsResult(112, new String[0], new int[0]);
		assertNotSame(dialog, dialog = ShadowDialog.getLatestDialog());

		// write refused before: the dialog explains instead of asking again
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		// With a rationale due for write, clicking opens a new dialog, and the last recorded
		// request is still the earlier 113.
		activity.findViewById(R.id.collageBtn).performClick();
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(113, shadow.getLastRequestedPermission().requestCode);

		// With both permissions held, the click goes straight on with no request.
		shadowOf(activity.getApplication()).grantPermissions(STORAGE);
		activity.findViewById(R.id.collageBtn).performClick();
		assertEquals(TemplateGridActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
