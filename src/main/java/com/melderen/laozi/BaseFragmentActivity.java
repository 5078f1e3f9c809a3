package com.melderen.laozi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melderen.laozicn.db.MySPEdit;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

/**
 * note: 带进度条的activity
 */
public class BaseFragmentActivity extends RxFragmentActivity {


    protected ProgressDialog pDialog;

    private Receiver receiver;

    protected TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen listens for the font-size broadcast and reapplies its read-mode colours, so
        // already open screens follow the setting.
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melderen.change.font.size");
        registerReceiver(receiver, filter);
        pDialog = new ProgressDialog(this);
        pDialog.setTitle(R.string.hint);
        pDialog.setMessage(getString(R.string.loading));
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.melderen.change.font.size".equals(action)) {
                checkReadMode();
            }
        }
    }

    /**
     * Subclasses assign titleText only after super.onCreate, so this check skips screens that have
     * not set it.
     */
    protected void checkReadMode() {
        if (titleText != null) {
            if (MySPEdit.getInstance(BaseFragmentActivity.this).getIsDayMode()) {
                titleText.setTextColor(ContextCompat.getColor(BaseFragmentActivity.this, R.color.black));
                StatusBarUtil.setColor(BaseFragmentActivity.this, ContextCompat.getColor(BaseFragmentActivity.this, R.color.title_bg));
            } else {
                titleText.setTextColor(ContextCompat.getColor(BaseFragmentActivity.this, R.color.zongse));
                StatusBarUtil.setColor(BaseFragmentActivity.this, ContextCompat.getColor(BaseFragmentActivity.this, R.color.bg_color_black));
            }
        }
    }


    protected AdView mAdView;

    /**
     * mAdView must already exist and be attached to a container. Subclasses create it before
     * calling this.
     */
    protected void loadBanner() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the ad size with sizes based on the screen width.
        AdSize adSize = getAdSize();

        // Set the ad unit ID and the adaptive ad size on the ad view.
        mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));

        mAdView.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Determine the adaptive ad size from the screen width, with a fixed width and adaptive
     * height for a Banner ad.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;


        // Pixels to dp: 1080 px at density 3.0 gives a 360 dp ad width.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkReadMode();
        // The banner exists only if pro state was off at creation. Visibility is rechecked on
        // every resume in case pro state changed meanwhile.
        if (mAdView != null) {
            mAdView.resume();
            if (MySPEdit.getInstance(this).getProState()) {
                mAdView.setVisibility(View.GONE);
            } else {
                mAdView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered. The error is only printed
        // so the ad and super.onDestroy still run.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
