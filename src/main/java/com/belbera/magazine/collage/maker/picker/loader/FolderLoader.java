package com.belbera.magazine.collage.maker.picker.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.belbera.magazine.collage.maker.picker.model.ImageFolder;
import com.belbera.magazine.collage.maker.picker.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore through the activity's loader manager, off the main
 * thread, and hands them on grouped into one folder per bucket. The callback runs later on the
 * main thread, never inside loadFolders.
 */
public class FolderLoader {
	private static final String[] PROJECTION = {MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
	/** Newest first; _id breaks ties between images added in the same second. */
	private static final String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC, "
			+ MediaStore.Images.Media._ID + " DESC";

	public interface Callback {
		void onFoldersLoaded(List<ImageFolder> folders);
	}

	/**
	 * args are the loader's arguments. Folders keep the order in which their newest image comes.
	 */
	public static void loadFolders(final FragmentActivity activity, Bundle args, final Callback callback) {
		activity.getSupportLoaderManager().initLoader(0, args, new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
				return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						PROJECTION, null, null, SORT_ORDER);
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
				Map<String, ImageFolder> folders = new LinkedHashMap<>();
				// A cursor handed over again is read again from its start.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					String bucket = cursor.getString(1);
					ImageFolder folder = folders.get(bucket);
					if (folder == null) {
						folder = new ImageFolder(bucket);
						folders.put(bucket, folder);
					}
					folder.getImages().add(new ImageItem(path));
				}
				callback.onFoldersLoaded(new ArrayList<>(folders.values()));
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
			}
		});
	}
}
