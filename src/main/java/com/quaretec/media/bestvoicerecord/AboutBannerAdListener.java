/*
 * Shows the owning MainActivity's banner view once an ad has loaded into it, then lets the
 * AdListener base class run its own load handling.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class AboutBannerAdListener extends AdListener {

	final MainActivity owner;

    AboutBannerAdListener(final MainActivity activity) {
        owner = activity;
    }

	@Override
	public final void onAdLoaded() {
    	owner.adView.setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}
}
