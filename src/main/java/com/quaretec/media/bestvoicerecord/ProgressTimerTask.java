/*
 * Timer callback that runs on the timer's own thread and posts a ProgressUpdater to the UI thread,
 * where views may be changed.
 */
package com.quaretec.media.bestvoicerecord;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

    final MainActivity activity;

    ProgressTimerTask(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	activity.runOnUiThread(new ProgressUpdater(this));
    }
}
