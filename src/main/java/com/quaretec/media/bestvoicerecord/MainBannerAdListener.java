/*
 * Makes FregmentMainActivity's bannerAdView visible when an ad finishes loading, then passes the
 * event on to the AdListener base class.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class MainBannerAdListener extends AdListener {

	final FregmentMainActivity owner;

    MainBannerAdListener(final FregmentMainActivity activity) {
        owner = activity;
    }

    @Override
	public final void onAdLoaded() {
    	owner.bannerAdView.setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}

}
