/*
 * Turns single taps on RecyclerView children into callbacks that carry the child's adapter
 * position. Every touch passes through onInterceptTouchEvent, which feeds the gesture detector and
 * reports a click only when the detector sees a tap-up over a child.
 */
package com.belbera.magazine.collage.maker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	GestureDetector gestureDetector;
	private ItemClickCallback callback;
	public RecyclerItemClickListener(Context context, ItemClickCallback callback) {
		this.callback = callback;
		gestureDetector =
				new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return true;
					}
				});
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		View childView = view.findChildViewUnder(e.getX(), e.getY());
		// The detector sees an event only when a child is under it and a callback is set.
		// Returning true then intercepts that event.
		if(childView!=null && callback!=null && gestureDetector.onTouchEvent(e))	{
			callback.onItemClick(childView, view.getChildAdapterPosition(childView));
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

	}

	public interface ItemClickCallback{
		public void onItemClick(View view, int position);
	}
}
