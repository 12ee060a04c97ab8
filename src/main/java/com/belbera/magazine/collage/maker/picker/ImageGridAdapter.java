/*
 * List adapter for a grid of one folder's photos. Each cell loads its image from the local path
 * with Glide, and a holder in the view tag is reused when cells are recycled.
 */
package com.belbera.magazine.collage.maker.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.belbera.magazine.collage.maker.R;
import com.belbera.magazine.collage.maker.picker.model.ImageItem;

import java.util.List;

class ImageGridAdapter extends BaseAdapter {
	private final RequestManager imageLoader;

	private final LayoutInflater inflater;

	private List<ImageItem> images;

	public ImageGridAdapter(Context context, RequestManager imageLoader, List<ImageItem> images) {

		this.images = images;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);

	}

	public ImageItem getImage(int i) {
		return images.get(i);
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
		// The id is the item's hashCode, so equal hash codes give equal ids.
		return images.get(i).hashCode();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ImageViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.picker_item_image, viewGroup, false);
			holder = new ImageViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (ImageViewHolder) view.getTag();
		}

		holder.bind(images.get(i));

		return view;
	}

	private class ImageViewHolder {
		public final ImageView photo;

		public ImageViewHolder(View view) {
			photo = (ImageView) view.findViewById(R.id.photoView);
		}

		public void bind(final ImageItem image) {

			imageLoader.load("file://" + image.getPath()).apply(new RequestOptions().placeholder(R.mipmap.default_img).centerCrop().dontAnimate()).thumbnail(.5F).into(photo);

		}

	}

}
