package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

final class SettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
	this.activity = activity;
    }

    /**
     * Shows the interstitial when one is loaded (its close opens the settings); otherwise opens
     * the settings at once.
     */
    @Override
    public final void onClick(View v) {
	if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
	    activity.interstitialAd.show();
	} else {
	    activity.startActivity(new Intent(activity.context, SoundRecorderPreferenceActivity.class));
	}
    }
}
