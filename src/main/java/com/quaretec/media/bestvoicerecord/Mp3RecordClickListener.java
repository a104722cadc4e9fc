package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.view.View;

/**
 * Goes back to the recorder screen: the playback stops, the recorder screen already in the task is
 * brought to the front and this screen closes.
 */
final class Mp3RecordClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3RecordClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.stopPlayback();
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
