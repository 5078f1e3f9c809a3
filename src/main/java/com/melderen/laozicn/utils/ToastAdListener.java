/*
 * Reports only ad load failures, as a short toast that shows the numeric error code. Every other
 * ad event keeps the behaviour of the base AdListener.
 */
package com.melderen.laozicn.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Tells by toast what became of a banner's ad.
 */
public class ToastAdListener extends AdListener {
	private Context context;

	public ToastAdListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Toast.makeText(context, "Ad failed to load: " + errorCode, Toast.LENGTH_SHORT).show();
	}
}
