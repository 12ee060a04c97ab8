/*
 * Saved-collage browser. It fills a grid through SavedPageAdapter and loads a banner ad, and the
 * ad view is paused, resumed and destroyed along with the activity.
 */
package com.belbera.magazine.collage.maker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ViewSavedPageActivity extends Activity {

    private AdView mAdView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpage);
		GridView gridViewPage = (GridView) findViewById(R.id.viewPageGridView);
	    SavedPageAdapter gridAdapter = new SavedPageAdapter(this);
	    gridViewPage.setAdapter(gridAdapter);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	}

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity's own teardown. Pause comes before super.onPause
        // and resume after super.onResume, so the ad runs only while the activity is in front.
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
