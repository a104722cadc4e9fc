package com.quaretec.media.bestvoicerecord;

final class PausedIconUpdater implements Runnable {

    final MainActivity activity;

    PausedIconUpdater(MainActivity activity) {
	this.activity = activity;
    }

    /**
     * While paused the record button shows the record icon again: the next click resumes.
     */
    @Override
    public final void run() {
	activity.recordButton.setImageResource(R.drawable.recordhot_48);
    }
}
