package com.quaretec.media.bestvoicerecord;

import android.media.MediaPlayer;

final class ResumePlaybackListener implements MediaPlayer.OnCompletionListener {

    final MainActivity activity;
    private final MediaPlayer player;

    ResumePlaybackListener(MainActivity activity, MediaPlayer player) {
	this.activity = activity;
	this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
	// Starts the held player once the completed one has finished, if requested
	if (activity.playing) {
	    player.start();
	}
	// Cleared whether or not the player started, so a later completion will not restart it.
	activity.playing = false;
    }
}
