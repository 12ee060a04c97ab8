/*
 * Wraps one interstitial ad. The constructor sets its unit id from a string resource and starts
 * the first load, and showAdAndReload shows the ad only if it has loaded.
 */
package com.belbera.magazine.collage.maker;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    private InterstitialAd interstitial;
    public AdManager(Context context){
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.ADMOB_INTRESTITIAL_ADUNIT_ID));
        loadAd();
    }
    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public boolean isLoaded(){
        return interstitial.isLoaded();
    }

    public void showAdAndReload(){
        if(interstitial.isLoaded()){
            interstitial.show();
        }
        // Requests the next ad whether or not one was shown, so the next call has something to
        // show.
        loadAd();
    }
}
