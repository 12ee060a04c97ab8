package com.belbera.magazine.collage.maker.picker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One MediaStore bucket: its display name and its images, newest first. The cover is the first
 * image, so the newest one.
 */
public class ImageFolder {
	private final String name;
	private final List<ImageItem> images = new ArrayList<>();

	public ImageFolder(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getCoverPath() {
		return images.get(0).getPath();
	}

	public List<ImageItem> getImages() {
		return images;
	}
}
