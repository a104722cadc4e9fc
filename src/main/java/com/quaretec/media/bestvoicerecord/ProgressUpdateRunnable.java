/*
 * Runnable whose every run asks the held MainActivity to refresh its playback progress once.
 */
package com.quaretec.media.bestvoicerecord;

final class ProgressUpdateRunnable implements Runnable {

    final MainActivity activity;

    ProgressUpdateRunnable(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	activity.updatePlaybackProgress();
    }
}
