/*
 * List adapter for the strip of chosen photos. Each cell shows one image and a cancel button. The
 * cancel button removes that entry from the owning ImagePickerActivity's selection and updates its
 * counter. setImages swaps in the list to show, which ImagePickerActivity passes as its own
 * selection list.
 */
package com.belbera.magazine.collage.maker.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.belbera.magazine.collage.maker.R;
import com.belbera.magazine.collage.maker.picker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

class PreviewAdapter extends BaseAdapter {

	private final RequestManager imageLoader;

	private final LayoutInflater inflater;
	private List<ImageItem> images = new ArrayList<>();
	/**
	 * Kept so the cancel button can reach the activity's selection and counter.
	 */
	private Context context;

	public PreviewAdapter(Context context, RequestManager imageLoader) {

		this.imageLoader = imageLoader;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	public ImageItem getImage(int i) {
		return images.get(i);
	}

	/**
	 * Only the reference is stored, with no copy, so the adapter and the caller work on one list.
	 */
	public void setImages(List<ImageItem> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int i) {
		return getImage(i);
	}

	@Override
	public long getItemId(int i) {
		return images.get(i).hashCode();
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		PreviewViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.picker_item_preview_image, viewGroup, false);
			holder = new PreviewViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (PreviewViewHolder) view.getTag();
		}

		// The holder is reused for recycled cells and simply rebound here.
		holder.bind(images.get(i));

		// The listener is set on every bind so a recycled view removes its current position.
		// remove(int) removes by index, and the context must be an ImagePickerActivity, whose
		// n/max counter is then refreshed.
		holder.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePickerActivity activity = (ImagePickerActivity) context;
				activity.selectedImages.remove(i);
				activity.counterText.setText(activity.selectedImages.size() + "/" + activity.maxCount);
				// Rebinding gives each listener its new index. Removing index 0 of three items
				// leaves two cells, rebound as 0 and 1.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	private class PreviewViewHolder {
		public final ImageView preview;
		public final ImageButton cancelButton;

		public PreviewViewHolder(View view) {
			preview = (ImageView) view.findViewById(R.id.previewPhotoView);
			cancelButton = (ImageButton) view.findViewById(R.id._pickerbtnCancel);
		}

		public void bind(final ImageItem image) {

			// A 30%-size thumbnail is shown first, and the placeholder covers the wait.
			imageLoader.load("file://" + image.getPath()).apply(new RequestOptions().placeholder(R.mipmap.default_img).dontAnimate()).thumbnail(.3F).into(preview);

		}
	}

}
