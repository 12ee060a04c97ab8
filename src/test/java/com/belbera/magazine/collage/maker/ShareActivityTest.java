package com.belbera.magazine.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Test
	public void showsImageSharesPinnedOrOpenAndOpensPromoStorePages() throws Exception {
		File saved = Host.writeImage(new File(Environment.getExternalStorageDirectory(), "Magazine Collage Maker/DCIM/magazine_1.jpg"),
				Color.RED, 320, 320);
		Uri uri = Uri.fromFile(saved);
		// The URI travels as a string, so the screen has to parse it back.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("mImageUri", uri.toString());
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		assertNotNull(((ImageView) activity.findViewById(R.id.imgShare)).getDrawable());

		// buttons and packages are paired by index. The last button sets no package, so every app
		// that can take the image is offered; the others target one app each.
		int[] buttons = {R.id.share_facebook, R.id.share_instagram, R.id.share_whats_app, R.id.share_other};
		String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", null};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/*", send.getType());
			// The stream extra must equal the URI that was passed in.
			assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(packages[i], send.getPackage());
		}

		GridView promo = (GridView) activity.findViewById(R.id.promoapps);
		// Eight promo apps are shown; the item at position 7 opens its store page.
		assertEquals(8, promo.getAdapter().getCount());
		promo.performItemClick(null, 7, 7);
		assertEquals("https://play.google.com/store/apps/details?id=com.acme.change.photo.background",
				shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.btn_shareBack).performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
