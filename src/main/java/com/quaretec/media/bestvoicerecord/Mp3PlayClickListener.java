package com.quaretec.media.bestvoicerecord;

import android.view.View;

/**
 * Stops the playback while the player plays; otherwise starts it from the beginning.
 */
final class Mp3PlayClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3PlayClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.stopPlayback();
		} else {
			activity.startPlayback();
		}
	}
}
