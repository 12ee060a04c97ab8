/*
 * Grid adapter that shows one icon for each promoted app, from a fixed list of eight drawables.
 * ShareActivity maps a tapped position to a store package by the same index, so both lists must
 * keep the same order and length.
 */
package com.belbera.magazine.collage.maker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class PromoAppAdapter extends BaseAdapter {
	private final Context context;
	private int[] iconIds = new int[] {
            R.mipmap.blendcollage, R.mipmap.photo_collage,R.mipmap.coolpix,R.mipmap.facechanger,
            R.mipmap.mirroreffect,R.mipmap.cutpaste,R.mipmap.posterfunia,R.mipmap.backgroundchanger
    };

	PromoAppAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return iconIds.length;
	}

	public Object getItem(int position) {
		// No data object backs an item; callers work from the position.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Reuses a recycled view when the grid supplies one.
		if (convertView == null) {
			imageView = new ImageView(context);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(iconIds[position]);
		return imageView;
	}
}
