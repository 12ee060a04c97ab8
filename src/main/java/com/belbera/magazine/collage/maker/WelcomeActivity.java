/*
 * Home screen. It has a banner ad whose panel is shown or hidden by the load result, and a promo
 * card that cycles through three apps every three seconds. It also has buttons to start a collage,
 * view saved collages, rate this app or open the promoted app's store page. The two navigation
 * buttons set fromCollage and go through openNextScreen, which on Android 6 and later first checks
 * that both storage permissions are held. When it has to ask, onRequestPermissionsResult completes
 * the same navigation later. Every completed navigation then tries the interstitial from
 * AdManager.
 */
package com.belbera.magazine.collage.maker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class WelcomeActivity extends Activity implements View.OnClickListener {

    private AdView mAdView;
    private ImageView promoImageView;
    private TextView promoTextView;
    /**
     * promoPackages, promoIcons and promoTitles are parallel arrays: one index selects the
     * package, icon and title of the same app, so all three must keep equal length and order.
     */
    private final String promoPackages[] = new String[]{"com.acme.pip.photo.collage", "com.acme.insta.photo.square.emoji",
            "com.acme.photogridcollage"};
    private final int[] promoIcons = new int[]{
            R.mipmap.promo_icon_pip_collage, R.mipmap.promo_icon_square_emoji, R.mipmap.promo_icon_photo_grid};
    private final String promoTitles[] = new String[]{"PIP Collage", "Square Photo Emoji", "Photo Grid Collage"};
    /**
     * Package opened by the promo button. It is set together with the icon and title, so it tracks
     * the promo currently on screen.
     */
    private String currentPackage;

    private AdManager adManager;
    /**
     * Kept as a field because the permission result arrives in a later callback that still needs
     * to know which screen was chosen.
     */
    private boolean fromCollage = false;
    /**
     * Created on the main thread in onCreate, so the posted promo steps run there and may touch
     * views.
     */
    private Handler handler;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
        // Starts loading the interstitial now, so it may be ready when the user leaves this
        // screen.
        adManager = new AdManager(this);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
        // After a successful load the panel holding the banner becomes visible; after a failure it
        // is removed from the layout.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.ad_Panel).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                findViewById(R.id.ad_Panel).setVisibility(View.GONE);
            }
        });
        // Starts on entry 1, so the promo button matches the icon and title set just below.
        currentPackage = promoPackages[1];
        findViewById(R.id.collageBtn).setOnClickListener(this);
        findViewById(R.id.view_collage).setOnClickListener(this);
        findViewById(R.id.btn_rate_us).setOnClickListener(this);
        findViewById(R.id.btn_ad).setOnClickListener(this);
        promoTextView = (TextView) findViewById(R.id.promoTextView);
        promoImageView = (ImageView) findViewById(R.id.promoImageView);
        promoImageView.setImageResource(promoIcons[1]);
        promoTextView.setText(promoTitles[1]);
        final Animation scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_in);
        handler = new Handler();
        int interval = 3000;
        // Traced: entry 1 shows at start, then the runnable's own index gives entry 0 at 3 s, 1 at
        // 6 s, 2 at 9 s, and 0 again at 12 s.
        handler.postDelayed(new Runnable() {
            int index = 0;
            @Override
            public void run() {
                // Resetting and clearing first lets the same scale-in animation replay on every
                // step.
                scaleInAnimation.reset();
                promoImageView.clearAnimation();
                promoImageView.startAnimation(scaleInAnimation);
                promoImageView.setImageResource(promoIcons[index]);
                promoTextView.setText(promoTitles[index]);
                currentPackage = promoPackages[index];
                index++;
                // Wraps to 0 once index reaches the array length, which is 3 here.
                if(index>promoIcons.length-1){
                    index = 0;
                }
                // Reposts itself, so the cycle keeps running until onDestroy removes it; onPause
                // does not stop it.
                handler.postDelayed(this, interval);
            }
        }, interval);
	}
    @Override
    public void onDestroy() {
        // Stops the promo rotation, which would otherwise keep reposting itself.
        handler.removeCallbacksAndMessages(null);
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
    private void openNextScreen() {
        // Before Android 6, storage permissions are granted at install, so the outer else branch
        // navigates directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Navigation needs both read and write. Missing either one leads to the rationale
            // dialog or a permission request.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // If the system says a rationale is due for either permission, the settings dialog
                // appears instead of a request.
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                    // dialog explain why needed and open setting for permission
                    showPermissionDialog();
                }else if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    // dialog explain why needed and open setting for permission
                    showPermissionDialog();
                }else if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                    // ask permission for WRITE_EXTERNAL_STORAGE
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 113);
                }else {
                    // ask permission for READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 112);
                }
            } else {
                // The interstitial is tried after the next screen has been started, so it appears
                // over that screen.
                if(fromCollage) {
                    startActivity(new Intent(this, TemplateGridActivity.class));
                }else{
                    startActivity(new Intent(this, ViewSavedPageActivity.class));
                }
                adManager.showAdAndReload();
            }
        } else {
            if(fromCollage) {
                startActivity(new Intent(this, TemplateGridActivity.class));
            }else{
                startActivity(new Intent(this, ViewSavedPageActivity.class));
            }
            adManager.showAdAndReload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Collects each result by permission name, so the checks below do not depend on the order
        // of the arrays.
        Map<String, Integer> perms = new HashMap<String, Integer>();
        // Read access counts as granted and write as refused unless the results say otherwise
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        }
        perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        // Example: request 113 returns only write. Read keeps its default of granted, so a granted
        // write passes. If the request is interrupted and the arrays come back empty, write stays
        // denied and the dialog shows.
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
        }

        switch (requestCode) {
            // case for READ_EXTERNAL_STORAGE - WRITE_EXTERNAL_STORAGE
            case 112:
                // Both permissions were asked for together, so both must come back granted.
                if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
                    if(fromCollage) {
                        startActivity(new Intent(this, TemplateGridActivity.class));
                    }else{
                        startActivity(new Intent(this, ViewSavedPageActivity.class));
                    }
                    adManager.showAdAndReload();
                } else {
                    // A refusal shows the settings dialog, and nothing retries the navigation when
                    // the user returns.
                    showPermissionDialog();
                }
                break;
            case 113:
                // Request 113 was sent only when read was already granted, so write decides.
                if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
                    if(fromCollage) {
                        startActivity(new Intent(this, TemplateGridActivity.class));
                    }else{
                        startActivity(new Intent(this, ViewSavedPageActivity.class));
                    }
                    adManager.showAdAndReload();
                } else {
                    showPermissionDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens this app's details page in system settings, addressed by a package URI built from its
     * own package name. FLAG_ACTIVITY_NEW_TASK starts it in a separate task.
     */
    private void openAppSettings(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        // Back and outside touches do not close it, so only its two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_permission_dialog_cancel).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_permission_dialog_setting).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Settings opens first and then the dialog is dismissed. fromCollage is unchanged,
                // so another tap is needed to navigate.
                openAppSettings();
                dialog.cancel();
            }
        });
        dialog.show();

    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.collageBtn:
                // fromCollage must be set before openNextScreen, which reads it either right away
                // or after a permission result.
                fromCollage = true;
                openNextScreen();
                break;
            case R.id.view_collage:
                fromCollage = false;
                openNextScreen();
                break;
            case R.id.btn_rate_us:
                // Store page of this app itself, found from its own package name.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rateIntent);
                break;
            case R.id.btn_ad:
                // Opens whichever promo is on screen at the moment of the tap.
                Intent promoIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + currentPackage));
                startActivity(promoIntent);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner after super.onResume, mirroring onPause, which pauses it before
        // super.onPause.
        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
