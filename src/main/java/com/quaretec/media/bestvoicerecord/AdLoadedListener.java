/*
 * Ad callback that makes the host PlayerActivity's adView visible once an ad has loaded, then
 * passes the event on to the base AdListener.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class AdLoadedListener extends AdListener {
    final PlayerActivity activity;

    AdLoadedListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onAdLoaded() {
        this.activity.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
