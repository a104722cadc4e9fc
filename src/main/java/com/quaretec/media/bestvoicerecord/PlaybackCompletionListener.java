package com.quaretec.media.bestvoicerecord;

import android.media.MediaPlayer;

import com.quaretec.media.utils.PlayerActions;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MainActivity activity;

    PlaybackCompletionListener(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
	// Progress resets only if a player was still set; the static player is released and cleared
	// either way.
	if (MainActivity.mediaPlayer != null) {
	    activity.progressBar.setProgress(0);
	}
	mp.release();
	MainActivity.mediaPlayer = null;
	activity.updateUiForState(PlayerActions.PLAY_STOPPED);
    }
}
