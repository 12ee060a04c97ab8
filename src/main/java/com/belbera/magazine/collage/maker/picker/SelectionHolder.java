/*
 * Static hand-off for the picked images: ImagePickerActivity assigns its selection here before
 * starting MasterActivity.
 */
package com.belbera.magazine.collage.maker.picker;

import com.belbera.magazine.collage.maker.picker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class SelectionHolder {
	public static List<ImageItem> selectedImages = new ArrayList<>();
}
