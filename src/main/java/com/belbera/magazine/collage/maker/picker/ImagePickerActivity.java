/*
 * Screen where the user picks exactly maxCount photos for the collage layout named by the gridId
 * extra. Folders load asynchronously into the folder grid, and tapping a folder shows its images
 * in imageGrid. Tapping an image appends it to selectedImages, which also feeds the preview grid
 * and the n/max counter. The counter button passes the selection through SelectionHolder and
 * starts MasterActivity with the same gridId. The screen also shows a banner ad and, through
 * AdManager, an ad on leaving.
 */
package com.belbera.magazine.collage.maker.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belbera.magazine.collage.maker.AdManager;
import com.belbera.magazine.collage.maker.MasterActivity;
import com.belbera.magazine.collage.maker.R;
import com.belbera.magazine.collage.maker.picker.loader.FolderLoader;
import com.belbera.magazine.collage.maker.picker.model.ImageFolder;
import com.belbera.magazine.collage.maker.picker.model.ImageItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView imageGrid, previewGrid;
	private ImageGridAdapter imageAdapter;
	private FolderAdapter folderAdapter;
	private RequestManager imageLoader;
	private List<ImageFolder> folders;
	private PreviewAdapter previewAdapter;

	private ImageFolder currentFolder;

	/**
	 * Package-private because PreviewAdapter reads it when refreshing the counter.
	 */
	int maxCount;
	private int gridId;

	private AdManager adManager;
	/**
	 * This one list instance is shared: PreviewAdapter shows it and removes from it, and
	 * SelectionHolder receives it on confirm.
	 */
	final List<ImageItem> selectedImages = new ArrayList<>();
	TextView counterText;

	@Override
	public void onClick(View view) {

		// Both tests together mean the count must equal maxCount exactly. For example, with
		// maxCount 3 and 2 images picked, only the toast appears.
		if (selectedImages.size() <= maxCount && selectedImages.size() >= maxCount) {
			// The list reference itself is handed over through the static field, so MasterActivity
			// sees this same list.
			SelectionHolder.selectedImages = selectedImages;
			Intent intent = new Intent(ImagePickerActivity.this, MasterActivity.class);
			intent.putExtra("gridId", gridId);
			startActivity(intent);
			adManager.showAdAndReload();
			finish();
		} else {
			Toast.makeText(getBaseContext(), "Can only choose upto " + maxCount + "images !", Toast.LENGTH_SHORT).show();
		}
	}
private AdView adView;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.picker_activity);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adManager = new AdManager(this);
		// The layout id sets how many photos are needed: 0–8 → 1, 9–15 → 2, 16–27 → 3, 28–30 → 4,
		// 31–33 → 5. Any other id leaves maxCount at 0.
		gridId = getIntent().getIntExtra("gridId", 0);
		// Number of photos the chosen grid layout takes
		if (gridId == 0 | gridId == 1 | gridId == 2 | gridId == 3 | gridId == 4 | gridId == 5 | gridId == 6 | gridId == 7 | gridId == 8) {
			maxCount = 1;
		} else if (gridId == 9 | gridId == 10 | gridId == 11 | gridId == 12 | gridId == 13 | gridId == 14 | gridId == 15) {
			maxCount = 2;
		} else if (gridId == 16 | gridId == 17 | gridId == 18 | gridId == 19 | gridId == 20 | gridId == 21 | gridId == 22 | gridId == 23 | gridId == 24
				| gridId == 25 | gridId == 26 | gridId == 27) {
			maxCount = 3;
		}
		else if (gridId == 28 | gridId == 29 | gridId == 30) {
		maxCount = 4;
	}
		else if (gridId == 31 | gridId == 32| gridId == 33) {
			maxCount = 5;
		}

		Toast.makeText(this, "please select " + maxCount + " images !", Toast.LENGTH_SHORT).show();

		imageLoader = Glide.with(this);

		folders = new ArrayList<>();

		FolderLoader.loadFolders(this, new Bundle(), new FolderLoader.Callback() {
			@Override
			public void onFoldersLoaded(List<ImageFolder> loadedFolders) {

				// The callback refills the same list that folderAdapter holds, so
				// notifyDataSetChanged is enough to show the new folders.
				folders.clear();
				folders.addAll(loadedFolders);
				folderAdapter.notifyDataSetChanged();
			}
		});
		folderAdapter = new FolderAdapter(this, imageLoader, folders);

		imageGrid = (GridView) findViewById(R.id.PickerGridView);
		imageGrid.setOnItemClickListener(this);

		GridView folderGrid = (GridView) findViewById(R.id.folderGridView);
		
		folderGrid.setAdapter(folderAdapter);
		folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// A new adapter is made for each folder tapped. selectedImages is untouched, so
				// picks carry over between folders.
				currentFolder = folders.get(i);
				imageAdapter = new ImageGridAdapter(ImagePickerActivity.this, imageLoader, folders.get(i).getImages());
				imageGrid.setAdapter(imageAdapter);
			}
		});

		previewGrid = (GridView) findViewById(R.id._picker_previewGallery);

		counterText = (TextView) findViewById(R.id._pickerbtnNext);
		counterText.setOnClickListener(this);
		counterText.setText(selectedImages.size() + "/" + maxCount);
		// The preview adapter is attached to previewGrid only when the first image is picked.
		previewAdapter = new PreviewAdapter(this, imageLoader);

	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This means the count is already at least maxCount. With maxCount 0, every tap is
		// refused.
		if (selectedImages.size() > maxCount-1) {
			Toast.makeText(getBaseContext(), "Can only choose upto " + maxCount + "images !", Toast.LENGTH_SHORT).show();
		} else {
			selectedImages.add(currentFolder.getImages().get(position));
			// The preview adapter gets the same list instance, so a removal by its cancel button
			// changes this selection directly.
			previewAdapter.setImages(selectedImages);
			previewAdapter.notifyDataSetChanged();
			previewGrid.setAdapter(previewAdapter);
		}
		// The counter is refreshed whether or not the image was accepted.
		counterText.setText(selectedImages.size() + "/" + maxCount);
	}
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
		// The ad is reloaded on resume unless one is already loaded.
		if (adManager != null) {
			if (!adManager.isLoaded()) {
				adManager.loadAd();
			}
		}
	}
}
