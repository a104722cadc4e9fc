package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

/**
 * Opens the recorder settings. This screen loads no interstitial, so they open at once.
 */
final class Mp3SettingsClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3SettingsClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, SoundRecorderPreferenceActivity.class));
	}
}
