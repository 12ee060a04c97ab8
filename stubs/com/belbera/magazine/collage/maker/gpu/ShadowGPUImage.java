// Stand-in for the phone's GPU, which the host here (Robolectric) lacks: no GL, no EGL. A Robolectric
// shadow of GPUImage, registered in src/test/resources/robolectric.properties. The filters' shaders
// are not run: the image comes back unrendered.
package com.belbera.magazine.collage.maker.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(GPUImage.class)
public class ShadowGPUImage {

	/** Reports GL ES 2 support, so that GPUImage can be built. */
	@Implementation
	protected boolean supportsOpenGLES2(Context context) {
		return true;
	}

	/** Hands back the given image, unrendered, as a new bitmap. */
	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(bitmap.getConfig(), true);
	}
}
