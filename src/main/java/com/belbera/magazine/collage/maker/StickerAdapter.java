/*
 * RecyclerView adapter that shows one sticker for each entry of a resource-id array given by the
 * caller. Each row inflates sticker_item, and the id at the row's position becomes the background
 * of the row's image view.
 */
package com.belbera.magazine.collage.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>{

	private final LayoutInflater inflater;
	private final int[] stickerIds ;

	public StickerAdapter(Context context, int [] ids){
		inflater = LayoutInflater.from(context);
		// Keeps the caller's array itself, so the item count and the images follow that array.
		stickerIds = ids;
	}
	@Override
	public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
		return createStickerHolder(viewGroup, i);
	}

	public StickerViewHolder createStickerHolder(ViewGroup viewGroup, int i) {
		// attachToRoot is false because RecyclerView adds the row view itself.
		View view= inflater.inflate(R.layout.sticker_item, viewGroup, false);
		return new StickerViewHolder(view);
	}

	@Override
	public void onBindViewHolder(StickerViewHolder holder, int position){
		bindSticker(holder, position);
	}

	public void bindSticker(StickerViewHolder holder, int position){
		// Sets the background rather than the image source, so the drawable is stretched to the
		// view's bounds.
		holder.imageView.setBackgroundResource(stickerIds[position]);
	}

	@Override
	public int getItemCount(){
		return stickerIds.length;
	}


	class StickerViewHolder extends RecyclerView.ViewHolder{
		ImageView imageView;
		StickerViewHolder (View itemView){
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.sticker_item_iv);
		}
	}
}
