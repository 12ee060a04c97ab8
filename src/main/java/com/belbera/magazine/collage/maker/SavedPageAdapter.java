/*
 * Feeds an AdapterView with thumbnails of saved JPEGs: the constructor lists and sorts the folder
 * into a fixed array, the count and item methods index that array by position, and getView decodes
 * the file at a position into a new or recycled ImageView.
 */
package com.belbera.magazine.collage.maker;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belbera.magazine.collage.maker.utils.ImageUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Lists the collages that MasterActivity.saveCollage wrote, the JPEGs in
 * <external storage>/<app_name>/DCIM, oldest first. The folder is read once, when built.
 */
class SavedPageAdapter extends BaseAdapter {
	private final Context context;
	private final File[] images;

	SavedPageAdapter(Context c) {
		context = c;
		File folder = new File(Environment.getExternalStorageDirectory() + "/"
				+ c.getString(R.string.app_name) + "/DCIM");
		File[] found = folder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				// The suffix test is case-sensitive, so a file ending in .JPG is not listed.
				return file.getName().endsWith(".jpg");
			}
		});
		// listFiles gives null when the folder doesn't exist yet.
		images = found == null ? new File[0] : found;
		// Files sort by their path names, character by character, so the order follows the file
		// names.
		Arrays.sort(images);
	}

	public int getCount() {
		return images.length;
	}

	public Object getItem(int position) {
		return images[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
		} else {
			imageView = (ImageView) convertView;
		}
		// Decodes on the calling thread for every row shown, e.g. a 1600x1200 file at sample size
		// 4 gives 400x300; a failed decode returns null, which clears a recycled view.
		imageView.setImageBitmap(ImageUtils.decodeBitmap(context, Uri.fromFile(images[position]), 200, 200));
		return imageView;
	}
}
