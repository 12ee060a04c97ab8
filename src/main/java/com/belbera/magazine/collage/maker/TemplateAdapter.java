/*
 * RecyclerView adapter that shows one template thumbnail for each entry of a resource-id array.
 * TemplateGridActivity supplies the array and maps a tapped position back to the template by the
 * same index.
 */
package com.belbera.magazine.collage.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>{

	private final int[] templateIds;
	private final LayoutInflater inflater;

	/**
	 * Package-private, so only classes in this package construct it. The array reference is kept
	 * as given.
	 */
	TemplateAdapter(Context context, int[] ids) {
		templateIds = ids;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public TemplateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createTemplateHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(TemplateViewHolder holder, int position) {
		bindTemplate(holder, position);
	}

	@Override
	public int getItemCount() {
		return templateIds.length;
	}

	public void  bindTemplate(TemplateViewHolder holder, int i) {
		// Sets the image source, unlike StickerAdapter, which sets a background.
		holder.imageView.setImageResource(templateIds[i]);
	}

	public TemplateViewHolder createTemplateHolder(ViewGroup viewGroup, int i) {
		// Inflated without attaching, because RecyclerView attaches rows itself.
		View view = inflater.inflate(R.layout.template_item, viewGroup, false);
		return new TemplateViewHolder(view);
	}

	class TemplateViewHolder extends RecyclerView.ViewHolder{
		final ImageView imageView;
		TemplateViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.templateItemView);
		}
	}
}
