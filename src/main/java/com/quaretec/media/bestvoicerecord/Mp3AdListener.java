package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Makes the banner visible only once an ad has loaded.
 */
final class Mp3AdListener extends AdListener {

	final Mp3PlayerActivity activity;

	Mp3AdListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdLoaded() {
		activity.adView.setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}
}
