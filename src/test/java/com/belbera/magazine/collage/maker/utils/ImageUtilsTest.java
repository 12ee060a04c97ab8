/*
 * Checks that decodeBitmap, asked for 100×100 bounds, returns null both for a URI to a file that
 * does not exist and for a file in the app's files directory that holds plain text.
 */
package com.belbera.magazine.collage.maker.utils;

import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

	@Test
	public void givesNullForAMissingFileOrOneThatIsNoImage() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		assertNull(ImageUtils.decodeBitmap(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(dir, "gone.jpg")), 100, 100));
		// The name ends in .jpg but the content is text, so decoding must fail on the content and
		// not on the name.
		File text = new File(dir, "notes.jpg");
		try (FileWriter writer = new FileWriter(text)) {
			writer.write("not an image");
		}
		assertNull(ImageUtils.decodeBitmap(RuntimeEnvironment.getApplication(), Uri.fromFile(text), 100, 100));
	}
}
