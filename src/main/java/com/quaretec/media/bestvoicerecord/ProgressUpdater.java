package com.quaretec.media.bestvoicerecord;

import com.android.misoundrecorder.RecorderService;

import java.util.Locale;

final class ProgressUpdater implements Runnable {

    final ProgressTimerTask task;

    ProgressUpdater(ProgressTimerTask task) {
	this.task = task;
    }

    /**
     * One tick of the recording timer on the UI thread: shows the recorded time as "H:MM:SS",
     * counts one second on, then checks the free space.
     */
    @Override
    public final void run() {
	long seconds = RecorderService.recordTime++;
	task.activity.timerText.setText(String.format(Locale.US, "%d:%02d:%02d",
		seconds / 3600L, seconds / 60L % 60L, seconds % 60L));
	task.activity.checkStorageSpace();
    }
}
