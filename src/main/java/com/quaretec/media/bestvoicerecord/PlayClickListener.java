package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.quaretec.media.utils.PlayerActions;

final class PlayClickListener implements View.OnClickListener {

    final MainActivity activity;

    PlayClickListener(MainActivity activity) {
	this.activity = activity;
    }

    /**
     * While recording or paused it stops the recording and the service; otherwise it starts or
     * stops playback of the last recording.
     */
    @Override
    public final void onClick(View v) {
	if (RecorderService.isRecording()) {
	    activity.stopRecording();
	    activity.updateUiForState(PlayerActions.RECORD_STOPPED);
	    activity.stopService(new Intent(activity, RecorderService.class));
	} else if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
	    activity.stopPlayback();
	} else {
	    activity.startPlayback();
	}
    }
}
