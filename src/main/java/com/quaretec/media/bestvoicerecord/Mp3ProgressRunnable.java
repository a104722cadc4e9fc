package com.quaretec.media.bestvoicerecord;

/**
 * One progress tick; updateProgress posts it again.
 */
final class Mp3ProgressRunnable implements Runnable {

	final Mp3PlayerActivity activity;

	Mp3ProgressRunnable(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.updateProgress();
	}
}
