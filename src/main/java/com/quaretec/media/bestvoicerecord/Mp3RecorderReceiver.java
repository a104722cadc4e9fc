package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles recorder service status on the player screen. There is no recorder here, so only an
 * incoming call is acted on: it stops the playback, as it stops the recording on the recorder
 * screen.
 */
final class Mp3RecorderReceiver extends BroadcastReceiver {

	final Mp3PlayerActivity activity;

	Mp3RecorderReceiver(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final synchronized void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if (intent.hasExtra("is_imcoming_call")) {
			activity.stopPlayback();
		}
	}
}
