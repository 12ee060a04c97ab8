/*
 * Template picker. It shows the thumbnails in a three-column grid along with a banner ad. A tap
 * opens ImagePickerActivity with the tapped position as the grid id and closes this screen. The
 * banner is loaded in onCreate and follows the activity's pause, resume and destroy.
 */
package com.belbera.magazine.collage.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbera.magazine.collage.maker.picker.ImagePickerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TemplateGridActivity extends Activity {
	/**
	 * Holds 34 thumbnails. The position is what gets sent, not the number in the name: thumb_3_n1
	 * sends 27 and thumb_28 sends 28, and inserting an entry shifts every id after it.
	 */
	private int thumbIds[] = new int[]{R.mipmap.thumb_1, R.mipmap.thumb_2, R.mipmap.thumb_3, R.mipmap.thumb_4, R.mipmap.thumb_5
            , R.mipmap.thumb_6, R.mipmap.thumb_7, R.mipmap.thumb_8, R.mipmap.thumb_9, R.mipmap.thumb_10, R.mipmap.thumb_11,
            R.mipmap.thumb_12, R.mipmap.thumb_13, R.mipmap.thumb_14, R.mipmap.thumb_15, R.mipmap.thumb_16,
            R.mipmap.thumb_17, R.mipmap.thumb_18,
            R.mipmap.thumb_19, R.mipmap.thumb_20, R.mipmap.thumb_21, R.mipmap.thumb_22, R.mipmap.thumb_23
            , R.mipmap.thumb_24, R.mipmap.thumb_25, R.mipmap.thumb_26, R.mipmap.thumb_27, R.mipmap.thumb_3_n1
            , R.mipmap.thumb_28, R.mipmap.thumb_29, R.mipmap.thumb_30, R.mipmap.thumb_31, R.mipmap.thumb_32,
            R.mipmap.thumb_33};
    private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_grid);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		RecyclerView templateRecyclerView  = (RecyclerView) findViewById(R.id.templateRecyclerView);
		TemplateAdapter templateAdapter = new TemplateAdapter(this, thumbIds);
		templateRecyclerView.setAdapter(templateAdapter);
		// Taps are detected by RecyclerItemClickListener, whose callback receives the adapter
		// position of the tapped cell.
		templateRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getBaseContext(),
				new RecyclerItemClickListener.ItemClickCallback(){
					@Override
					public void onItemClick(View view, int p) {
						Intent intent = new Intent(TemplateGridActivity.this, ImagePickerActivity.class);
						intent.putExtra("gridId", p);
						startActivity(intent);
						// Finishing removes the grid from the back stack, so going back from the
						// picker does not return here.
						finish();
					}
				}
				));
		// With three columns, the 34 items fill eleven full rows and put one item on a twelfth.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		templateRecyclerView.setLayoutManager(gridLayoutManager);
	}

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
