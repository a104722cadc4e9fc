/*
 * Steps the record button through start, pause and resume. RecorderService decides whether a
 * recording exists at all, while the paused flag here tells the two running states apart.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.quaretec.media.utils.PlayerActions;

final class RecordClickListener implements View.OnClickListener {

    final MainActivity activity;
    /**
     * Set back to false on each fresh start, so a pause left over from an earlier recording cannot
     * turn the first click into a resume.
     */
    private boolean paused = false;

    RecordClickListener(MainActivity activity) {
	this.activity = activity;
    }

    /**
     * Idle: starts a recording once the permissions are there (otherwise the request's answer
     * starts it). Recording: pauses. Paused: resumes.
     */
    @Override
    public final void onClick(View v) {
	if (!RecorderService.isRecording()) {
	    paused = false;
	    // Both must hold: with permissions missing, checkPermissions returns false and nothing
	    // starts here.
	    if (MainActivity.checkPermissions(activity, 2369) && activity.startRecording()) {
		activity.updateUiForState(PlayerActions.RECORDING);
		activity.showRecordingStatus();
	    }
	} else if (!paused) {
	    paused = true;
	    activity.recorder.setState(0);
	    MainActivity.showPausedStatus(activity);
	} else {
	    paused = false;
	    activity.recorder.setState(1);
	    activity.updateUiForState(PlayerActions.RECORDING);
	    activity.showRecordingStatus();
	}
    }
}
