/*
 * List adapter for a grid of image folders. Each cell shows the folder's cover image loaded with
 * Glide, its name, and its image count. A view holder stored in each view's tag spares repeated
 * findViewById calls when views are recycled. The adapter reads the list it was given, so a caller
 * can change that list and call notifyDataSetChanged to refresh.
 */
package com.belbera.magazine.collage.maker.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.belbera.magazine.collage.maker.R;
import com.belbera.magazine.collage.maker.picker.model.ImageFolder;

import java.util.ArrayList;
import java.util.List;

class FolderAdapter extends BaseAdapter {

	private final RequestManager imageLoader;
	private final LayoutInflater inflater;
	/**
	 * The empty list is replaced by the constructor argument.
	 */
	private List<ImageFolder> folders = new ArrayList<ImageFolder>();

	public FolderAdapter(Context context, RequestManager imageLoader, List<ImageFolder> folders) {

		this.folders = folders;
		this.imageLoader = imageLoader;
		
		inflater = LayoutInflater.from(context);

	}

	public ImageFolder getFolder(int i) {
		return folders.get(i);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int i) {
		return getFolder(i);
	}

	@Override
	public long getItemId(int i) {
		// The item id is the folder's hashCode, so two folders with equal hash codes share an id.
		return folders.get(i).hashCode();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		FolderViewHolder holder;

		// A holder is built only for a newly inflated cell. Recycled cells reuse the holder in
		// their tag and are simply rebound to the new folder.
		if (view == null) {
			view = inflater.inflate(R.layout.picker_item_directory, viewGroup, false);
			holder = new FolderViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (FolderViewHolder) view.getTag();
		}

		holder.bind(folders.get(i));

		return view;
	}

	private class FolderViewHolder {
		public final ImageView cover;
		public final TextView nameText;
		public final TextView countText;

		public FolderViewHolder(View view) {

			cover = (ImageView) view.findViewById(R.id.iv_dir_cover);
			nameText = (TextView) view.findViewById(R.id.tv_dir_name);
			countText = (TextView) view.findViewById(R.id.tv_dir_count);

		}

		public void bind(ImageFolder folder) {

			// A one-tenth-size thumbnail is shown first, the placeholder covers the gap until
			// loading finishes, and dontAnimate skips the fade-in.
			imageLoader.load(folder.getCoverPath()).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.mipmap.default_img).dontAnimate()).into(cover);
			
			
			nameText.setText(folder.getName());
			// The format string receives the number of images in the folder.
			countText.setText(countText.getContext().getString(R.string.__picker_image_count, folder.getImages().size()));
		}
	}

}
