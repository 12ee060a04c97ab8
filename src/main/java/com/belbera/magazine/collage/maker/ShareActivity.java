/*
 * Result screen shown after a collage is saved. It previews the saved image passed in as a string
 * extra, offers share buttons for three specific apps and for a general chooser, and lists
 * promoted apps whose tiles open store pages. Every share sends the same shareUri as an image
 * stream. A banner ad follows the activity's pause, resume and destroy. The back button tries an
 * interstitial from AdManager and then finishes.
 */
package com.belbera.magazine.collage.maker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbera.magazine.collage.maker.utils.ImageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShareActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private Uri shareUri;

	/**
	 * Store package ids in the same order as the icons in PromoAppAdapter; onItemClick indexes
	 * this array by grid position, so tile 0 opens the first entry.
	 */
	private String appPackages[] = new String [] {"com.acme.blend.collage", "com.acmesoft.photo.grid.shape.collage",
            "com.acmesoft.photo.collage.frame.effects.coolpix","com.acmesoft.funny.face.facechanger",
            "com.acme.insta.mirror.reflection.photoeffect","com.acme.cut.paste.photo.effect","com.acme.creative.poster.funia",
            "com.acme.change.photo.background"};
    private AdView mAdView;
    private AdManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		// Created here so the interstitial can load while the user is on this screen, ready for
		// the back button.
		adManager = new AdManager(this);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		TextView savedMessageTextView = (TextView) findViewById(R.id.savedMessageTextView);
		savedMessageTextView.setText(getString(R.string.save_message));
		ImageView sharePhoto = (ImageView) findViewById(R.id.imgShare);
        GridView promoAppsGridView = (GridView) findViewById(R.id.promoapps);
        promoAppsGridView.setOnItemClickListener(this);
        promoAppsGridView.setAdapter(new PromoAppAdapter(this));
        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.share_whats_app).setOnClickListener(this);
        findViewById(R.id.share_instagram).setOnClickListener(this);
        findViewById(R.id.share_other).setOnClickListener(this);
        findViewById(R.id.btn_shareBack).setOnClickListener(this);
        
        // Without this extra, shareUri stays null and no preview is decoded.
        String uri = getIntent().getStringExtra("mImageUri");
		
		if (uri!=null)
		{
			shareUri = Uri.parse(uri);
			// Decodes a reduced preview, passing 200 by 200 as the requested size, instead of the
			// full image.
			sharePhoto.setImageBitmap(ImageUtils.decodeBitmap(this, shareUri, 200, 200));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.share_facebook:
			// Facebook app	
			try{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, shareUri);
					// Limits the send to one app package. If starting the chooser throws, the
					// catch shows a toast naming that app.
					intent.setPackage("com.facebook.katana");
				startActivity(Intent.createChooser(intent, "Your Awesome Text and Pic..."));
			}catch (Exception e){
				Toast.makeText(this, "facebook is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
			break;
            case R.id.btn_shareBack:
                // Shows the interstitial only if one has loaded, then closes this screen either
                // way.
                adManager.showAdAndReload();
                finish();
                break;
		case R.id.share_instagram:
			// instagram app
			try{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, shareUri);
					intent.setPackage("com.instagram.android");
				startActivity(Intent.createChooser(intent, "Your Awesome Text and Pic..."));
			}catch (Exception e){
				Toast.makeText(this, "instagram is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.share_other:
			// other app
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
			startActivity(Intent.createChooser(shareIntent, "Share image using"));
			break;
		case R.id.share_whats_app:
			// whatsapp app
			try{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				// Only this target also carries a text extra beside the image.
				intent.putExtra(Intent.EXTRA_TEXT, "Your text here");
				intent.putExtra(Intent.EXTRA_STREAM, shareUri);
					intent.setPackage("com.whatsapp");
				startActivity(Intent.createChooser(intent, "Your Awesome Text and Pic..."));
			}catch (Exception e){
				Toast.makeText(this, "whatsapp is not installed in your device !", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;	
		}
	}

    @Override
    public void onDestroy() {
        // Releases the banner before the activity's own teardown. Pause and resume below bracket
        // the super calls the same way.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds the store URL from the package at the tapped position.
        Intent promoIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackages[position]));
        startActivity(promoIntent);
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
