package com.quaretec.media.bestvoicerecord;

import android.media.MediaPlayer;

import com.quaretec.media.utils.PlayerActions;

final class Mp3CompletionListener implements MediaPlayer.OnCompletionListener {

	final Mp3PlayerActivity activity;

	Mp3CompletionListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Progress resets only if a player was still set; the player is cleared either way.
		if (activity.mediaPlayer != null) {
			activity.progressBar.setProgress(0);
		}
		Mp3PlayerActivity.clearPlayer(activity);
		Mp3PlayerActivity.changeState(activity, PlayerActions.PLAY_STOPPED);
	}
}
