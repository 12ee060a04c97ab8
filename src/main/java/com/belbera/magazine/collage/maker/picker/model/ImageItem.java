package com.belbera.magazine.collage.maker.picker.model;

import android.net.Uri;

import java.io.File;

/**
 * One image of the device, known by its file path.
 */
public class ImageItem {
	private final String path;

	public ImageItem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The file:// URI of the path, which the editor parses and opens.
	 */
	public String getUriString() {
		return Uri.fromFile(new File(path)).toString();
	}
}
