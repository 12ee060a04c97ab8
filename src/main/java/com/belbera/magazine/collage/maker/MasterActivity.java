/*
 * Hosts the collage editor: one of 34 grid layouts holds up to five user photos, and stickers and
 * colour filters can be added before the result is exported as a JPEG. onCreate picks the layout
 * from the gridId extra, then prepares the temp file, reads the screen size and calls setupViews,
 * in that order, because setupViews sizes the collage square from screenWidth. setupViews wires
 * the three bottom panels, finds the image slots and starts a background task that fills the five
 * photoBitmap fields from SelectionHolder and shows them. Touching a slot records it in
 * selectedSlot, which decides which photo a filter pick redraws. Saving captures the collage view,
 * writes it out and hands the file to the share screen.
 */
package com.belbera.magazine.collage.maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.belbera.magazine.collage.maker.filter.FilterAmaro;
import com.belbera.magazine.collage.maker.filter.FilterBrannan;
import com.belbera.magazine.collage.maker.filter.FilterEarlybird;
import com.belbera.magazine.collage.maker.filter.FilterHefe;
import com.belbera.magazine.collage.maker.filter.FilterHudson;
import com.belbera.magazine.collage.maker.filter.FilterInkwell;
import com.belbera.magazine.collage.maker.filter.FilterLomo;
import com.belbera.magazine.collage.maker.filter.FilterLordKelvin;
import com.belbera.magazine.collage.maker.filter.FilterNashville;
import com.belbera.magazine.collage.maker.filter.FilterProcessor1977;
import com.belbera.magazine.collage.maker.filter.FilterRise;
import com.belbera.magazine.collage.maker.filter.FilterSierra;
import com.belbera.magazine.collage.maker.filter.FilterSutro;
import com.belbera.magazine.collage.maker.filter.FilterToaster;
import com.belbera.magazine.collage.maker.filter.FilterValencia;
import com.belbera.magazine.collage.maker.filter.FilterWalden;
import com.belbera.magazine.collage.maker.filter.FilterXproII;
import com.belbera.magazine.collage.maker.utils.ImageUtils;
import com.belbera.magazine.collage.maker.multitouch.controller.AbstractShape;
import com.belbera.magazine.collage.maker.multitouch.controller.ImageShape;
import com.belbera.magazine.collage.maker.multitouch.photosortr.PhotoSortrView;
import com.belbera.magazine.collage.maker.picker.SelectionHolder;
import com.belbera.magazine.collage.maker.picker.model.ImageItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;

@SuppressLint("NewApi")
public class MasterActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Sticker shapes handed to photoSorter; addPhoto appends to it, and each setupViews call
	 * replaces it with an empty list.
	 */
	public ArrayList<AbstractShape> photoList;
	/**
	 * Filled by readScreenSize; screenWidth sets both sides of the square collage area.
	 */
	private int screenWidth, screenHeight;
	/**
	 * selectedSlot is 1 to 5 once a slot has been touched and 0 before that, in which case a
	 * filter pick changes no slot. gridId comes from the launching intent and is never changed
	 * afterwards.
	 */
	private int selectedSlot, gridId;
	/**
	 * Scratch JPEG that saveCollage writes before copying it to the gallery folder.
	 */
	private File tempImage;
	/**
	 * Slot views; setupViews gives each the view id 1 to 5, so onTouch can map a touch to
	 * selectedSlot.
	 */
	private GestureImageView imageView1, imageView2, imageView3, imageView4,
			imageView5;
	private RelativeLayout mainLayout;
	/**
	 * Set by the save path; when true, back presses leave without the exit dialog.
	 */
	private boolean saved;
	/**
	 * Number of photo slots in the current layout, 1 to 5, derived from gridId in setupViews; it
	 * also picks which template thumbnails are listed and which layouts a template pick may switch
	 * to.
	 */
	int gridType;
	/**
	 * One GPUImage instance reused for every filter pick; its image is cleared after each render.
	 */
	private GPUImage gpuImage;
	private FilterList filterList;
	private Animation slideUpAnimation;
	private RecyclerView thumbRecycler, filterRecycler, stickerRecycler;
	/**
	 * Template thumbnail resource ids for the current gridType, given to the template panel
	 * adapter.
	 */
	private int[] currentThumbIds;
	private AdView adView;
	/**
	 * Created in onCreate before setupViews; saveCollage uses it to show an ad after a successful
	 * save.
	 */
	private AdManager adManager = null;

	/**
	 * Decodes every selected photo off the UI thread, stores copies in the first empty photoBitmap
	 * fields, then shows them in the slot views and closes the progress dialog. It runs again on
	 * each setupViews call, but slots filled by an earlier run stay as they are, so a template
	 * change reuses the loaded bitmaps.
	 */
	private class ThumbnailLoadTask extends
			AsyncTask<Void, Void, Void> {
		final int thumbSize;
		WeakReference<MasterActivity> activityRef;
		ProgressDialog progressDialog = null;
		Bitmap thumbnail = null;

		/**
		 * Only a weak reference to the activity is held for decoding. The decode target is derived
		 * from the shorter screen side divided by 0.6; a 1080 x 1920 screen gives 1080 / 0.6 =
		 * 1800 pixels per side.
		 */
		ThumbnailLoadTask(MasterActivity activity) {
			activityRef = new WeakReference<MasterActivity>(activity);
			Resources res = getResources();
			DisplayMetrics metrics = res.getDisplayMetrics();
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			int smallestDimension = Math.min(screenWidth, screenHeight);
			thumbSize = (int) (smallestDimension / 0.6);
		}

		/**
		 * Runs on a worker thread. A photo that fails to decode fills no slot, so the next photo
		 * takes that slot instead; a sixth or later photo finds all five slots full and is decoded
		 * and dropped.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			for (ImageItem photo : SelectionHolder.selectedImages) {
				if (photo != null) {
					Uri uri = Uri.parse(photo.getUriString());
					thumbnail = ImageUtils.decodeBitmap(
							activityRef.get(), uri, thumbSize, thumbSize);
					// Each decoded bitmap is copied as mutable into the first null field, and the
					// decoded original is recycled right after, so only the copies stay alive.
					if (photoBitmap1 == null) {
						if (thumbnail != null)
							photoBitmap1 = thumbnail.copy(
									thumbnail.getConfig(), true);
					} else if (photoBitmap2 == null) {
						if (thumbnail != null)
							photoBitmap2 = thumbnail.copy(
									thumbnail.getConfig(), true);
					} else if (photoBitmap3 == null) {
						if (thumbnail != null)
							photoBitmap3 = thumbnail.copy(
									thumbnail.getConfig(), true);
					} else if (photoBitmap4 == null) {
						if (thumbnail != null)
							photoBitmap4 = thumbnail.copy(
									thumbnail.getConfig(), true);
					} else if (photoBitmap5 == null) {
						if (thumbnail != null)
							photoBitmap5 = thumbnail.copy(
									thumbnail.getConfig(), true);
					}
					if (thumbnail != null)
						thumbnail.recycle();
				}
			}
			return null;
		}

		/**
		 * Back on the UI thread, each loaded bitmap is set into its slot view; views or bitmaps
		 * that are null are skipped, so a two-slot layout only shows photos one and two.
		 */
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			if (imageView1 != null)
				if (photoBitmap1 != null)
					imageView1.setImageBitmap(photoBitmap1);
			if (imageView2 != null)
				if (photoBitmap2 != null)
					imageView2.setImageBitmap(photoBitmap2);
			if (imageView3 != null)
				if (photoBitmap3 != null)
					imageView3.setImageBitmap(photoBitmap3);
			if (imageView4 != null)
				if (photoBitmap4 != null)
					imageView4.setImageBitmap(photoBitmap4);
			if (imageView5 != null)
				if (photoBitmap5 != null)
					imageView5.setImageBitmap(photoBitmap5);
			if (thumbnail != null)
				thumbnail.recycle();
			if (progressDialog.isShowing())
				progressDialog.cancel();
		}

		/**
		 * The dialog is created and shown on the UI thread before decoding starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (activityRef != null) {
				progressDialog = new ProgressDialog(activityRef.get());
				progressDialog.setMessage("Please Wait...");
				if (progressDialog != null) {
					progressDialog.show();
				}
			}
		}
	}

	/**
	 * Wraps a sticker bitmap in a movable shape, gives photoSorter the whole list again and
	 * redraws it.
	 */
	private void addPhoto(Bitmap bmp) {
		photoList.add(new ImageShape(bmp, getResources()));
		photoSorter.setShapes(MasterActivity.this, photoList);
		photoSorter.invalidate();

	}

	/**
	 * Creates the folder <external storage>/<app_name>/temp. If that folder cannot be created,
	 * tempImage goes to the app's internal files directory, as when storage is not mounted.
	 * Otherwise the file is created empty up front. onDestroy deletes it.
	 */
	private void prepareTempFile() {
		boolean success = false;
		String name = Environment.getExternalStorageDirectory().toString();

		File file = new File(name + "/" + getString(R.string.app_name)
				+ "/temp");

		if (!file.exists()) {
			success = file.mkdirs();
		} else {
			success = true;
		}

		String state = Environment.getExternalStorageState();

		if (success) {
			if (Environment.MEDIA_MOUNTED.equals(state)) {

				tempImage = new File(file + "/", "temp_img" + ".jpg");
			} else {
				tempImage = new File(getFilesDir(), "temp_img.jpg");
			}
			if (!tempImage.exists()) {
				try {
					tempImage.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			tempImage = new File(getFilesDir(), "temp_img.jpg");
		}
	}

	/**
	 * Reads the display size in pixels into screenWidth and screenHeight; onCreate calls it before
	 * setupViews, which needs screenWidth.
	 */
	private void readScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		try {
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		} catch (Exception e2) {
			e2.printStackTrace();

		}
	}

	/**
	 * Binds views for the layout set last by setContentView; it runs from onCreate and again after
	 * each template pick, because the new content view replaces every view reference. Each call
	 * starts an ad request, rebuilds the three horizontal panels and their click listeners,
	 * creates a fresh GPUImage and FilterList, finds the slots for gridType and reloads the
	 * photos.
	 */
	@SuppressLint("ResourceType")
	private void setupViews() {
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		mainLayout = (RelativeLayout) findViewById(R.id.mlayout);
		thumbRecycler = (RecyclerView) findViewById(R.id.thumbTemplateRecyclerView);
		filterRecycler = (RecyclerView) findViewById(R.id.filterRecyclerView);
		stickerRecycler = (RecyclerView) findViewById(R.id.stickerRecyclerView);
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
		layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
		thumbRecycler.setLayoutManager(layoutManager1);
		LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
		layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		filterRecycler.setLayoutManager(layoutManager2);
		LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
		layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
		stickerRecycler.setLayoutManager(layoutManager3);
		// The filter panel lists filterIcons; a tap's position indexes FilterList.filters, so both
		// must keep the same order and count (23 each).
		filterRecycler.setAdapter(new StickerAdapter(this, filterIcons));
		stickerRecycler.setAdapter(new StickerAdapter(this, stickerIds));

		filterRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this,
				new RecyclerItemClickListener.ItemClickCallback() {
					@Override
					public void onItemClick(View v, int position) {

						// The filter is rebuilt for each tap and applied to the stored original
						// photoBitmap, not the image on screen, so a new pick replaces the last
						// filter rather than stacking on it.
						gpuImage.setFilter(filterList
								.createFilter(filterList.filters.get(position)));

						if (selectedSlot == 1) {
							imageView1.setImageBitmap(gpuImage.getBitmapWithFilterApplied(photoBitmap1));
						} else if (selectedSlot == 2) {
							imageView2.setImageBitmap(gpuImage.getBitmapWithFilterApplied(photoBitmap2));
						} else if (selectedSlot == 3) {
							imageView3.setImageBitmap(gpuImage.getBitmapWithFilterApplied(photoBitmap3));
						} else if (selectedSlot == 4) {
							imageView4.setImageBitmap(gpuImage.getBitmapWithFilterApplied(photoBitmap4));
						} else if (selectedSlot == 5) {
							imageView5.setImageBitmap(gpuImage.getBitmapWithFilterApplied(photoBitmap5));
						}

						// Clears the image held by gpuImage after rendering, so the next pick
						// starts without one.
						gpuImage.deleteImage();
					}

				}));
		// A sticker tap decodes stickerIds[position] at full resource size and adds it as a new
		// shape on the collage.
		stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this,
				new RecyclerItemClickListener.ItemClickCallback() {
					@Override
					public void onItemClick(View v, int position) {
						Resources res = getResources();
						addPhoto(BitmapFactory.decodeResource(res,
								stickerIds[position]));
					}

				}));
		// Template taps switch to another layout within the current gridType; positions follow the
		// current thumbGroup array, whose lengths (9, 7, 12, 3 and 3) match the cases below.
		// gridId is left unchanged, so setupViews recomputes the same gridType and slot count for
		// the new layout.
		thumbRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this,
				new RecyclerItemClickListener.ItemClickCallback() {
					@Override
					public void onItemClick(View v, int position) {
						if (gridType == 1) {
							switch (position) {
							case 0:
								setContentView(R.layout.grid_1_1);
								break;
							case 1:
								setContentView(R.layout.grid_1_2);
								break;
							case 2:
								setContentView(R.layout.grid_1_3);
								break;
							case 3:
								setContentView(R.layout.grid_1_4);
								break;
							case 4:
								setContentView(R.layout.grid_1_5);
								break;
							case 5:
								setContentView(R.layout.grid_1_6);
								break;
							case 6:
								setContentView(R.layout.grid_1_7);
								break;
							case 7:
								setContentView(R.layout.grid_1_8);
								break;
							case 8:
								setContentView(R.layout.grid_1_9);
								break;
							}
							setupViews();
						} else if (gridType == 2) {
							switch (position) {
							case 0:
								setContentView(R.layout.grid_2_1);
								break;
							case 1:
								setContentView(R.layout.grid_2_2);
								break;
							case 2:
								setContentView(R.layout.grid_2_3);
								break;
							case 3:
								setContentView(R.layout.grid_2_4);
								break;
							case 4:
								setContentView(R.layout.grid_2_5);
								break;
							case 5:
								setContentView(R.layout.grid_2_6);
								break;
							case 6:
								setContentView(R.layout.grid_2_7);
								break;
							}
							setupViews();

						} else if (gridType == 3) {
							switch (position) {
							case 0:
								setContentView(R.layout.grid_3_1);
								break;
							case 1:
								setContentView(R.layout.grid_3_2);
								break;
							case 2:
								setContentView(R.layout.grid_3_3);
								break;
							case 3:
								setContentView(R.layout.grid_3_4);
								break;
							case 4:
								setContentView(R.layout.grid_3_5);
								break;
							case 5:
								setContentView(R.layout.grid_3_6);
								break;
							case 6:
								setContentView(R.layout.grid_3_7);
								break;
							case 7:
								setContentView(R.layout.grid_3_8);
								break;
							case 8:
								setContentView(R.layout.grid_3_9);
								break;
							case 9:
								setContentView(R.layout.grid_3_10);
								break;
							case 10:
								setContentView(R.layout.grid_3_11);
								break;
							case 11:
								setContentView(R.layout.grid_3_n1);
								break;
							}
							setupViews();

						} else if (gridType == 4) {
							switch (position) {
							case 0:
								setContentView(R.layout.grid_4_1);
								break;
							case 1:
								setContentView(R.layout.grid_4_2);
								break;
							case 2:
								setContentView(R.layout.grid_4_3);
								break;
							}
							setupViews();

						} else if (gridType == 5) {
							switch (position) {
							case 0:
								setContentView(R.layout.grid_5_1);
								break;
							case 1:
								setContentView(R.layout.grid_5_2);
								break;
							case 2:
								setContentView(R.layout.grid_5_3);
								break;
							}
							setupViews();
						}
					}
				}));
		findViewById(R.id.templateBtn).setOnClickListener(this);
		findViewById(R.id.filterBtn).setOnClickListener(this);
		findViewById(R.id.stickerBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
		gpuImage = new GPUImage(this);
		filterList = new FilterList();

		// The grid id range decides how many photo slots the layout has
		if (gridId == 0 || gridId == 1 || gridId == 2 || gridId == 3
				|| gridId == 4 || gridId == 5 || gridId == 6 || gridId == 7
				|| gridId == 8) {
			// Each slot gets view id N and this activity as touch listener, so touching slot N
			// sets selectedSlot to N; a layout with fewer slots leaves the higher fields
			// untouched.
			imageView1 = (GestureImageView) findViewById(R.id.image1);
			imageView1.setOnTouchListener(this);
			imageView1.setId(1);
			gridType = 1;
		} else if (gridId == 9 || gridId == 10 || gridId == 11
				|| gridId == 12 || gridId == 13 || gridId == 14 || gridId == 15) {
			imageView1 = (GestureImageView) findViewById(R.id.image1);
			imageView2 = (GestureImageView) findViewById(R.id.image2);
			gridType = 2;
			imageView1.setId(1);
			imageView2.setId(2);
			imageView1.setOnTouchListener(this);
			imageView2.setOnTouchListener(this);
		} else if (gridId == 16 || gridId == 17 || gridId == 18
				|| gridId == 19 || gridId == 20 || gridId == 21 || gridId == 22
				|| gridId == 23 || gridId == 24 || gridId == 25 || gridId == 26
				|| gridId == 27) {
			imageView1 = (GestureImageView) findViewById(R.id.image1);
			imageView2 = (GestureImageView) findViewById(R.id.image2);
			imageView3 = (GestureImageView) findViewById(R.id.image3);
			gridType = 3;
			imageView1.setId(1);
			imageView2.setId(2);
			imageView3.setId(3);
			imageView1.setOnTouchListener(this);
			imageView2.setOnTouchListener(this);
			imageView3.setOnTouchListener(this);
		} else if (gridId == 28 || gridId == 29 || gridId == 30) {
			imageView1 = (GestureImageView) findViewById(R.id.image1);
			imageView2 = (GestureImageView) findViewById(R.id.image2);
			imageView3 = (GestureImageView) findViewById(R.id.image3);
			imageView4 = (GestureImageView) findViewById(R.id.image4);
			gridType = 4;
			imageView1.setId(1);
			imageView2.setId(2);
			imageView3.setId(3);
			imageView4.setId(4);
			imageView1.setOnTouchListener(this);
			imageView2.setOnTouchListener(this);
			imageView3.setOnTouchListener(this);
			imageView4.setOnTouchListener(this);
		} else if (gridId == 31 || gridId == 32 || gridId == 33) {
			imageView1 = (GestureImageView) findViewById(R.id.image1);
			imageView2 = (GestureImageView) findViewById(R.id.image2);
			imageView3 = (GestureImageView) findViewById(R.id.image3);
			imageView4 = (GestureImageView) findViewById(R.id.image4);
			imageView5 = (GestureImageView) findViewById(R.id.image5);
			gridType = 5;
			imageView1.setId(1);
			imageView2.setId(2);
			imageView3.setId(3);
			imageView4.setId(4);
			imageView5.setId(5);
			imageView1.setOnTouchListener(this);
			imageView2.setOnTouchListener(this);
			imageView3.setOnTouchListener(this);
			imageView4.setOnTouchListener(this);
			imageView5.setOnTouchListener(this);
		}
		// Any stickers from an earlier layout are left out of the fresh list handed to photoSorter
		// on the next addPhoto.
		photoList = new ArrayList<AbstractShape>();

		photoSorter = (PhotoSortrView) findViewById(R.id.photoSorter);
		photoSorter.setVisibility(View.VISIBLE);
		// The collage area is forced to a centred square with sides equal to the screen width. On a
		// 1080-pixel-wide screen the layout, and therefore the captured bitmap, is 1080 x 1080.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mainLayout.setLayoutParams(layoutParams);
		// Started after the slot views are bound, so onPostExecute can fill them.
		ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(this);
		thumbnailLoadTask.execute();

		// The thumbnail group matches gridType: group 1 holds 9 templates, group 2 holds 7, group
		// 3 holds 12, groups 4 and 5 hold 3 each.
		if (gridType == 1) {
			currentThumbIds = thumbGroup1;
		} else if (gridType == 2) {
			currentThumbIds = thumbGroup2;
		} else if (gridType == 3) {
			currentThumbIds = thumbGroup3;
		} else if (gridType == 4) {
			currentThumbIds = thumbGroup4;
		} else if (gridType == 5) {
			currentThumbIds = thumbGroup5;
		}

		thumbRecycler.setAdapter(new StickerAdapter(this, currentThumbIds));
	}

	/**
	 * Confirmation shown on back when nothing was saved; Yes finishes the activity, No only closes
	 * the dialog.
	 */
	private void showExitDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(MasterActivity.this);

		alert.setTitle("Exit");

		alert.setMessage("Are you sure you want to Exit?");

		alert.setCancelable(true).setPositiveButton("Yes",

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}

		}).setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.create().show();

	}

	/**
	 * Exports what mainLayout currently draws, including slot photos and stickers. The captured
	 * bitmap is written to tempImage, copied to a timestamped file, announced to the media store
	 * and passed to ShareActivity; the activity then finishes whether or not the save worked.
	 */
	protected void saveCollage() {

		// The drawing cache must be on for getDrawingCache to return the rendered layout; it is
		// switched off again after the copy.
		mainLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = mainLayout
				.getDrawingCache(true);
		try {
			// The collage is first written as a quality-100 JPEG to tempImage, then copied into
			// the public folder below. If either step fails, saved turns false.
			FileOutputStream fos = new FileOutputStream(tempImage);
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			saved = false;
			e.printStackTrace();
		} catch (IOException e) {
			saved = false;
			e.printStackTrace();
		}

		// The public copy goes to <external storage>/<app_name>/DCIM, with mkdirs creating any
		// missing parent folders.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.app_name) + "/DCIM");
		if (!file.exists()) {
			file.mkdirs();
		}
		String state = Environment.getExternalStorageState();
		File image;
		// With storage mounted the name carries the current time in milliseconds, such as
		// magazine_1700000000000.jpg, so repeat saves do not overwrite each other; otherwise the
		// app's internal files folder is used with a fixed name.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			image = new File(file + "/magazine_" + System.currentTimeMillis()
					+ ".jpg");
		} else {
			image = new File(getFilesDir(), "magazine_");
		}
		try {
			// The copy is attempted only if the JPEG write succeeded; a failed copy also turns
			// saved false.
			if (saved)
				copyFile(tempImage, image);
		} catch (IOException e) {
			saved = false;
			e.printStackTrace();
		}
		mainLayout.setDrawingCacheEnabled(false);
		try {
			// From KitKat on, only the new file is scanned so it appears in the gallery; older
			// versions get a media-mounted broadcast for the whole external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { image.getAbsolutePath() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});

			} else {

				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment
								.getExternalStorageDirectory())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The share screen receives the file:// URI of the saved copy under the extra key
		// mImageUri. The activity finishes in both branches.
		if (saved) {
			Intent shareItem = new Intent(this, ShareActivity.class);
			shareItem.putExtra("mImageUri", Uri.fromFile(image).toString());
			startActivity(shareItem);
			// The share screen starts before the ad is shown, and adManager is non-null here
			// because onCreate creates it first.
			adManager.showAdAndReload();

		} else {
			Toast.makeText(this, "Please Save Your Work First !",
					Toast.LENGTH_LONG).show();
		}

		finish();

	}

	/**
	 * Copies src to dst byte for byte in 1024-byte chunks; try-with-resources closes both streams
	 * even when a read or write throws, and the IOException reaches the caller.
	 */
	public void copyFile(File src, File dst) throws IOException {
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file, which ends the loop; a zero-length source therefore
			// yields an empty destination file.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Back first closes whichever bottom panel is open, checking template, then sticker, then
	 * filter; only with all three hidden does it leave directly (after a save) or ask for
	 * confirmation.
	 */
	@Override
	public void onBackPressed() {
		if (thumbRecycler.getVisibility() == View.VISIBLE) {
			thumbRecycler.setVisibility(View.GONE);
		} else if (stickerRecycler.getVisibility() == View.VISIBLE) {
			stickerRecycler.setVisibility(View.GONE);
			// Closing the sticker panel clears the shared flag that the sticker button set.
			AppFlags.enabled = false;
		} else if (filterRecycler.getVisibility() == View.VISIBLE) {
			filterRecycler.setVisibility(View.GONE);
		} else if (saved) {

			super.onBackPressed();
		} else {
			showExitDialog();
		}
	}

	/**
	 * The three panel buttons keep at most one panel visible and slide in the one they open.
	 * AppFlags.enabled is true only while the sticker panel is the open one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.templateBtn:
			AppFlags.enabled = false;
			filterRecycler.setVisibility(View.GONE);
			thumbRecycler.setVisibility(View.VISIBLE);
			stickerRecycler.setVisibility(View.GONE);
			thumbRecycler.startAnimation(slideUpAnimation);
			break;
		case R.id.filterBtn:
			AppFlags.enabled = false;
			filterRecycler.setVisibility(View.VISIBLE);
			thumbRecycler.setVisibility(View.GONE);
			filterRecycler.startAnimation(slideUpAnimation);
			stickerRecycler.setVisibility(View.GONE);
			break;
		case R.id.stickerBtn:
			AppFlags.enabled = true;
			stickerRecycler.setVisibility(View.VISIBLE);
			stickerRecycler.startAnimation(slideUpAnimation);
			thumbRecycler.setVisibility(View.GONE);
			filterRecycler.setVisibility(View.GONE);
			break;
		case R.id.saveBtn:
			// saveCollage overwrites saved with the result of its own write and copy steps.
			saved = true;
			saveCollage();
			break;
		}
	}

	/**
	 * Chooses the layout from gridId before anything else, because setupViews looks up views in
	 * that layout; ids 0 to 8 map to grid_1_1 through grid_1_9, 9 to 15 to grid_2_*, 16 to 27 to
	 * grid_3_*, 28 to 30 to grid_4_*, and 31 to 33 to grid_5_*.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 0, which opens the single-slot grid_1_1 layout.
		gridId = getIntent().getIntExtra("gridId", 0);
		if (gridId == 0) {
			setContentView(R.layout.grid_1_1);
		}
		if (gridId == 1) {
			setContentView(R.layout.grid_1_2);
		}
		if (gridId == 2) {
			setContentView(R.layout.grid_1_3);
		}
		if (gridId == 3) {
			setContentView(R.layout.grid_1_4);
		}
		if (gridId == 4) {
			setContentView(R.layout.grid_1_5);
		}
		if (gridId == 5) {
			setContentView(R.layout.grid_1_6);
		}
		if (gridId == 6) {
			setContentView(R.layout.grid_1_7);
		}
		if (gridId == 7) {
			setContentView(R.layout.grid_1_8);
		}
		if (gridId == 8) {
			setContentView(R.layout.grid_1_9);
		}
		if (gridId == 9) {
			setContentView(R.layout.grid_2_1);
		}
		if (gridId == 10) {
			setContentView(R.layout.grid_2_2);
		}
		if (gridId == 11) {
			setContentView(R.layout.grid_2_3);
		}
		if (gridId == 12) {
			setContentView(R.layout.grid_2_4);
		}
		if (gridId == 13) {
			setContentView(R.layout.grid_2_5);
		}
		if (gridId == 14) {
			setContentView(R.layout.grid_2_6);
		}
		if (gridId == 15) {
			setContentView(R.layout.grid_2_7);
		}
		if (gridId == 16) {
			setContentView(R.layout.grid_3_1);
		}
		if (gridId == 17) {
			setContentView(R.layout.grid_3_2);
		}
		if (gridId == 18) {
			setContentView(R.layout.grid_3_3);
		}
		if (gridId == 19) {
			setContentView(R.layout.grid_3_4);
		}
		if (gridId == 20) {
			setContentView(R.layout.grid_3_5);
		}
		if (gridId == 21) {
			setContentView(R.layout.grid_3_6);
		}
		if (gridId == 22) {
			setContentView(R.layout.grid_3_7);
		}
		if (gridId == 23) {
			setContentView(R.layout.grid_3_8);
		}
		if (gridId == 24) {
			setContentView(R.layout.grid_3_9);
		}
		if (gridId == 25) {
			setContentView(R.layout.grid_3_10);
		}
		if (gridId == 26) {
			setContentView(R.layout.grid_3_11);
		}
		if (gridId == 27) {
			setContentView(R.layout.grid_3_n1);
		}
		if (gridId == 28) {
			setContentView(R.layout.grid_4_1);
		}
		if (gridId == 29) {
			setContentView(R.layout.grid_4_2);
		}
		if (gridId == 30) {
			setContentView(R.layout.grid_4_3);
		}
		if (gridId == 31) {
			setContentView(R.layout.grid_5_1);
		}
		if (gridId == 32) {
			setContentView(R.layout.grid_5_2);
		}
		if (gridId == 33) {
			setContentView(R.layout.grid_5_3);
		}

		// Order matters: the ad manager, temp file and screen size must exist before setupViews
		// and any later save.
		adManager = new AdManager(this);
		prepareTempFile();
		readScreenSize();
		setupViews();
	}

	/**
	 * Releases the ad view, deletes the scratch JPEG and frees the five photo bitmaps before the
	 * normal teardown.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (tempImage != null && tempImage.exists()) {
			tempImage.delete();
		}
		if (photoBitmap1 != null)
			photoBitmap1.recycle();
		if (photoBitmap2 != null)
			photoBitmap2.recycle();
		if (photoBitmap3 != null)
			photoBitmap3.recycle();
		if (photoBitmap4 != null)
			photoBitmap4.recycle();
		if (photoBitmap5 != null)
			photoBitmap5.recycle();
		super.onDestroy();
	}

	/**
	 * The D-pad centre key cycles photoSorter's mode and is consumed; every other key gets the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			photoSorter.cycleMode();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The banner ad is paused with the activity, and resumed in onResume after the full-screen ad
	 * is loaded again.
	 */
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
		if (adManager != null) {
			adManager.loadAd();
		}
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Only records which slot was touched, using the view ids 1 to 5 set in setupViews; touches on
	 * other views leave selectedSlot as it was.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case 1:
			selectedSlot = 1;
			break;
		case 2:
			selectedSlot = 2;
			break;
		case 3:
			selectedSlot = 3;
			break;
		case 4:
			selectedSlot = 4;
			break;
		case 5:
			selectedSlot = 5;
			break;
		}
		// Returning false lets the GestureImageView go on to handle the same event itself, so
		// panning and zooming still work.
		return false;
	}

	/**
	 * Holds the filter types offered in the filter panel and builds a fresh GPUImage filter for a
	 * type on demand; built filters are not cached.
	 */
	public class FilterList {
		/**
		 * 23 entries whose order matches filterIcons: 17 I_* styles, then contrast, brightness,
		 * sepia, vignette, tone curve and the lookup filter.
		 */
		public List<FilterType> filters = new LinkedList<FilterType>();

		public FilterList() {
			filters.add(FilterType.I_1977);
			filters.add(FilterType.I_AMARO);
			filters.add(FilterType.I_BRANNAN);
			filters.add(FilterType.I_EARLYBIRD);
			filters.add(FilterType.I_HEFE);
			filters.add(FilterType.I_HUDSON);
			filters.add(FilterType.I_INKWELL);
			filters.add(FilterType.I_LOMO);
			filters.add(FilterType.I_LORDKELVIN);
			filters.add(FilterType.I_NASHVILLE);
			filters.add(FilterType.I_RISE);
			filters.add(FilterType.I_SIERRA);
			filters.add(FilterType.I_SUTRO);
			filters.add(FilterType.I_TOASTER);
			filters.add(FilterType.I_VALENCIA);
			filters.add(FilterType.I_WALDEN);
			filters.add(FilterType.I_XPROII);
			filters.add(FilterType.CONTRAST);
			filters.add(FilterType.BRIGHTNESS);
			filters.add(FilterType.SEPIA);
			filters.add(FilterType.VIGNETTE);
			filters.add(FilterType.TONE_CURVE);
			filters.add(FilterType.LOOKUP_AMATORKA);
		}

		/**
		 * Maps each FilterType to a newly built GPUImage filter with fixed settings. The switch
		 * also handles many types that are not in the panel list; a constant added to the enum
		 * without a case here reaches the default and throws IllegalStateException. Blend types
		 * can return null when createBlendFilter fails.
		 */
		private GPUImageFilter createFilter(FilterType type) {
			GPUImageFilter filter = null;
			switch (type) {
			case CONTRAST:
				filter = new GPUImageContrastFilter(2f);
				break;
			case GRAYSCALE:
				filter = new GPUImageGrayscaleFilter();
				break;
			case SHARPEN:
				GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
				sharpness.setSharpness(2f);
				filter = sharpness;
				break;
			case SEPIA:
				filter = new GPUImageSepiaFilter();
				break;
			case SOBEL_EDGE_DETECTION:
				filter = new GPUImageSobelEdgeDetection();
				break;
			case THREE_X_THREE_CONVOLUTION:
				GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
				// The nine values fill the 3 x 3 kernel row by row: -1 0 1, -2 0 2, -1 0 1.
				convolution.setConvolutionKernel(new float[] { -1.0f, 0.0f, 1.0f, -2.0f, 0.0f,
						2.0f, -1.0f, 0.0f, 1.0f });
				filter = convolution;
				break;
			case EMBOSS:
				filter = new GPUImageEmbossFilter();
				break;
			case POSTERIZE:
				filter = new GPUImagePosterizeFilter();
				break;
			case FILTER_GROUP:
				List<GPUImageFilter> groupFilters = new LinkedList<GPUImageFilter>();
				groupFilters.add(new GPUImageContrastFilter());
				groupFilters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
				groupFilters.add(new GPUImageGrayscaleFilter());
				filter = new GPUImageFilterGroup(groupFilters);
				break;
			case GAMMA:
				filter = new GPUImageGammaFilter(2f);
				break;
			case BRIGHTNESS:
				filter = new GPUImageBrightnessFilter(1.5F);
				break;
			case INVERT:
				filter = new GPUImageColorInvertFilter();
				break;
			case HUE:
				filter = new GPUImageHueFilter(90.0f);
				break;
			case PIXELATION:
				filter = new GPUImagePixelationFilter();
				break;
			case SATURATION:
				filter = new GPUImageSaturationFilter(1.0f);
				break;
			case EXPOSURE:
				filter = new GPUImageExposureFilter(0.0f);
				break;
			case HIGHLIGHT_SHADOW:
				filter = new GPUImageHighlightShadowFilter(0.0f, 1.0f);
				break;
			case MONOCHROME:
				filter = new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
				break;
			case OPACITY:
				filter = new GPUImageOpacityFilter(1.0f);
				break;
			case RGB:
				filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
				break;
			case WHITE_BALANCE:
				filter = new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
				break;
			case VIGNETTE:
				// The vignette is centred at (0.5, 0.5) in normalised image coordinates, uses
				// black as its colour and fades between 0.3 and 0.75.
				PointF centerPoint = new PointF();
				centerPoint.x = 0.5f;
				centerPoint.y = 0.5f;
				filter = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f,
						0.0f }, 0.3f, 0.75f);
				break;
			case TONE_CURVE:
				// Loads the curve settings from a raw resource stream each time this type is
				// chosen.
				GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
				InputStream is = getResources().openRawResource(
						R.raw.tone_cuver_sample);
				toneCurveFilter.setFromCurveFileInputStream(is);
				filter = toneCurveFilter;
				break;
			case BLEND_COLOR_BURN:
				filter = createBlendFilter(GPUImageColorBurnBlendFilter.class);
				break;
			case BLEND_COLOR_DODGE:
				filter = createBlendFilter(GPUImageColorDodgeBlendFilter.class);
				break;
			case BLEND_DARKEN:
				filter = createBlendFilter(GPUImageDarkenBlendFilter.class);
				break;
			case BLEND_DIFFERENCE:
				filter = createBlendFilter(GPUImageDifferenceBlendFilter.class);
				break;
			case BLEND_DISSOLVE:
				filter = createBlendFilter(GPUImageDissolveBlendFilter.class);
				break;
			case BLEND_EXCLUSION:
				filter = createBlendFilter(GPUImageExclusionBlendFilter.class);
				break;
			case BLEND_SOURCE_OVER:
				filter = createBlendFilter(GPUImageSourceOverBlendFilter.class);
				break;
			case BLEND_HARD_LIGHT:
				filter = createBlendFilter(GPUImageHardLightBlendFilter.class);
				break;
			case BLEND_LIGHTEN:
				filter = createBlendFilter(GPUImageLightenBlendFilter.class);
				break;
			case BLEND_ADD:
				filter = createBlendFilter(GPUImageAddBlendFilter.class);
				break;
			case BLEND_DIVIDE:
				filter = createBlendFilter(GPUImageDivideBlendFilter.class);
				break;
			case BLEND_MULTIPLY:
				filter = createBlendFilter(GPUImageMultiplyBlendFilter.class);
				break;
			case BLEND_OVERLAY:
				filter = createBlendFilter(GPUImageOverlayBlendFilter.class);
				break;
			case BLEND_SCREEN:
				filter = createBlendFilter(GPUImageScreenBlendFilter.class);
				break;
			case BLEND_ALPHA:
				filter = createBlendFilter(GPUImageAlphaBlendFilter.class);
				break;
			case BLEND_COLOR:
				filter = createBlendFilter(GPUImageColorBlendFilter.class);
				break;
			case BLEND_HUE:
				filter = createBlendFilter(GPUImageHueBlendFilter.class);
				break;
			case BLEND_SATURATION:
				filter = createBlendFilter(GPUImageSaturationBlendFilter.class);
				break;
			case BLEND_LUMINOSITY:
				filter = createBlendFilter(GPUImageLuminosityBlendFilter.class);
				break;
			case BLEND_LINEAR_BURN:
				filter = createBlendFilter(GPUImageLinearBurnBlendFilter.class);
				break;
			case BLEND_SOFT_LIGHT:
				filter = createBlendFilter(GPUImageSoftLightBlendFilter.class);
				break;
			case BLEND_SUBTRACT:
				filter = createBlendFilter(GPUImageSubtractBlendFilter.class);
				break;
			case BLEND_CHROMA_KEY:
				filter = createBlendFilter(GPUImageChromaKeyBlendFilter.class);
				break;
			case BLEND_NORMAL:
				filter = createBlendFilter(GPUImageNormalBlendFilter.class);
				break;
			case LOOKUP_AMATORKA:
				// The lookup table is decoded from a drawable and set as the filter's second
				// input.
				GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.lookup_amatorka);
				lookupFilter.setBitmap(bitmap);
				filter = lookupFilter;
				break;
			case I_1977:
				filter = new FilterProcessor1977(MasterActivity.this);
				break;
			case I_AMARO:
				filter = new FilterAmaro(MasterActivity.this);
				break;
			case I_BRANNAN:
				filter = new FilterBrannan(MasterActivity.this);
				break;
			case I_EARLYBIRD:
				filter = new FilterEarlybird(MasterActivity.this);
				break;
			case I_HEFE:
				filter = new FilterHefe(MasterActivity.this);
				break;
			case I_HUDSON:
				filter = new FilterHudson(MasterActivity.this);
				break;
			case I_INKWELL:
				filter = new FilterInkwell(MasterActivity.this);
				break;
			case I_LOMO:
				filter = new FilterLomo(MasterActivity.this);
				break;
			case I_LORDKELVIN:
				filter = new FilterLordKelvin(MasterActivity.this);
				break;
			case I_NASHVILLE:
				filter = new FilterNashville(MasterActivity.this);
				break;
			case I_RISE:
				filter = new FilterRise(MasterActivity.this);
				break;
			case I_SIERRA:
				filter = new FilterSierra(MasterActivity.this);
				break;
			case I_SUTRO:
				filter = new FilterSutro(MasterActivity.this);
				break;
			case I_TOASTER:
				filter = new FilterToaster(MasterActivity.this);
				break;
			case I_VALENCIA:
				filter = new FilterValencia(MasterActivity.this);
				break;
			case I_WALDEN:
				filter = new FilterWalden(MasterActivity.this);
				break;
			case I_XPROII:
				filter = new FilterXproII(MasterActivity.this);
				break;
			// Only reached by an enum constant with no case above.
			default:
				throw new IllegalStateException("No filter of that type!");
			}

			return filter;

		}

		/**
		 * Builds a two-input blend filter by reflection, which needs a public no-argument
		 * constructor, and supplies the launcher icon bitmap as its second input. Any failure in
		 * creating it or setting the bitmap is printed and yields null.
		 */
		private GPUImageFilter createBlendFilter(
				Class<? extends GPUImageTwoInputFilter> filterClass) {
			GPUImageTwoInputFilter filter = null;
			try {
				filter = filterClass.newInstance();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.ic_launcher);
				filter.setBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				filter = null;
			}
			return filter;
		}

	}

	/**
	 * Every filter the factory can build, whether or not FilterList offers it; the enum order
	 * itself is not used for lookup.
	 */
	enum FilterType {

		CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB, WHITE_BALANCE, VIGNETTE, TONE_CURVE, BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE, BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD, BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA, BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT, BLEND_SUBTRACT, BLEND_CHROMA_KEY, BLEND_NORMAL, LOOKUP_AMATORKA, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII

	}

	/**
	 * 30 sticker resources, indexed directly by the sticker panel's tap position.
	 */
	private final int stickerIds[] = { R.mipmap.sticker_1, R.mipmap.sticker_2,
			R.mipmap.sticker_3, R.mipmap.sticker_4, R.mipmap.sticker_5,
			R.mipmap.sticker_6, R.mipmap.sticker_7, R.mipmap.sticker_8,
			R.mipmap.sticker_9, R.mipmap.sticker_10, R.mipmap.sticker_11,
			R.mipmap.sticker_12, R.mipmap.sticker_13, R.mipmap.sticker_14,
			R.mipmap.sticker_15, R.mipmap.sticker_16, R.mipmap.sticker_17,
			R.mipmap.sticker_18, R.mipmap.sticker_19, R.mipmap.sticker_20,
			R.mipmap.sticker_21, R.mipmap.sticker_22, R.mipmap.sticker_23,
			R.mipmap.sticker_24, R.mipmap.sticker_25, R.mipmap.sticker_26,
			R.mipmap.sticker_27, R.mipmap.sticker_28, R.mipmap.sticker_29,
			R.mipmap.sticker_30 };

	/**
	 * Custom view that draws and moves the sticker shapes; found again in each setupViews call.
	 */
	PhotoSortrView photoSorter;

	/**
	 * 23 filter preview icons; index i shows the filter at FilterList.filters index i.
	 */
	private final int filterIcons[] = { R.mipmap.filter1,
			R.mipmap.filter2, R.mipmap.filter3, R.mipmap.filter4,
			R.mipmap.filter5, R.mipmap.filter6, R.mipmap.filter7,
			R.mipmap.filter8, R.mipmap.filter9, R.mipmap.filter10,
			R.mipmap.filter11, R.mipmap.filter12, R.mipmap.filter13,
			R.mipmap.filter14, R.mipmap.filter15, R.mipmap.filter16,
			R.mipmap.filter17, R.mipmap.filter18, R.mipmap.filter19,
			R.mipmap.filter20, R.mipmap.filter21, R.mipmap.filter22,
			R.mipmap.filter23 };

	/**
	 * Templates for the one-slot layouts, in the same order as the positions handled by the
	 * template tap switch.
	 */
	private final int thumbGroup1[] = { R.mipmap.thumb_1,
			R.mipmap.thumb_2, R.mipmap.thumb_3, R.mipmap.thumb_4,
			R.mipmap.thumb_5, R.mipmap.thumb_6, R.mipmap.thumb_7,
			R.mipmap.thumb_8, R.mipmap.thumb_9 };

	/**
	 * Templates for the two-slot layouts.
	 */
	private final int thumbGroup2[] = { R.mipmap.thumb_10,
			R.mipmap.thumb_11, R.mipmap.thumb_12, R.mipmap.thumb_13,
			R.mipmap.thumb_14, R.mipmap.thumb_15, R.mipmap.thumb_16 };

	/**
	 * Templates for the three-slot layouts; the last entry maps to grid_3_n1.
	 */
	private final int thumbGroup3[] = { R.mipmap.thumb_17,
			R.mipmap.thumb_18, R.mipmap.thumb_19, R.mipmap.thumb_20,
			R.mipmap.thumb_21, R.mipmap.thumb_22, R.mipmap.thumb_23,
			R.mipmap.thumb_24, R.mipmap.thumb_25, R.mipmap.thumb_26,
			R.mipmap.thumb_27, R.mipmap.thumb_3_n1 };

	/**
	 * Templates for the four-slot layouts.
	 */
	private final int thumbGroup4[] = { R.mipmap.thumb_28,
			R.mipmap.thumb_29, R.mipmap.thumb_30 };

	/**
	 * Templates for the five-slot layouts.
	 */
	private final int thumbGroup5[] = { R.mipmap.thumb_31,
			R.mipmap.thumb_32, R.mipmap.thumb_33 };

	/**
	 * Unfiltered photos for slots 1 to 5, filled in selection order by ThumbnailLoadTask; filter
	 * picks always render from these originals, and onDestroy recycles them.
	 */
	private Bitmap photoBitmap1, photoBitmap2, photoBitmap3, photoBitmap4, photoBitmap5;

}
