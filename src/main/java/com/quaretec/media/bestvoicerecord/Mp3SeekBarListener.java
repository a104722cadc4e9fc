package com.quaretec.media.bestvoicerecord;

import android.widget.SeekBar;

final class Mp3SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final Mp3PlayerActivity activity;

	Mp3SeekBarListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Drag positions are ignored; only touch start and release pass the position to seekPlayer.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		Mp3PlayerActivity.seekPlayer(activity, seekBar.getProgress());
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		Mp3PlayerActivity.seekPlayer(activity, seekBar.getProgress());
	}
}
