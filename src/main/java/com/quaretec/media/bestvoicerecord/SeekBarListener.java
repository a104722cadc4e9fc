package com.quaretec.media.bestvoicerecord;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    SeekBarListener(MainActivity activity) {
	this.activity = activity;
    }

    /**
     * Drag positions are ignored; only touch start and release pass the position to seekPlayer.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
	    boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
	MainActivity.seekPlayer(seekBar.getProgress());
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
	MainActivity.seekPlayer(seekBar.getProgress());
    }
}
