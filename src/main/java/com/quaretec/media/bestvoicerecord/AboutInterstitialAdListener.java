/*
 * Chains work after an interstitial ad closes: it shows the owner's interstitial again if one is
 * loaded, otherwise it opens SoundRecorderPreferenceActivity, while the load and load-failure
 * callbacks do nothing.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.Intent;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.google.android.gms.ads.AdListener;

final class AboutInterstitialAdListener extends AdListener {

	final MainActivity owner;
	
    AboutInterstitialAdListener(final MainActivity activity) {
        owner = activity;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public final void onAdLoaded() {
    }
    
    @Override
	public final void onAdClosed() {
    	// The null check comes first so isLoaded is never called on a missing ad.
    	if(owner.interstitialAd != null && owner.interstitialAd.isLoaded()){
    		owner.interstitialAd.show();
    	}else{
			final Intent adEvIntent = new Intent(owner.context, SoundRecorderPreferenceActivity.class);
	    	owner.startActivity(adEvIntent);
    	}
    	super.onAdClosed();
	}

}
