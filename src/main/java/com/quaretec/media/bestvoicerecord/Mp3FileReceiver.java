package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaretec.media.utils.PlayerActions;

/**
 * Takes the picked file path. A null or empty path means the file is gone: the screen shows no
 * file.
 */
final class Mp3FileReceiver extends BroadcastReceiver {

	final Mp3PlayerActivity activity;

	Mp3FileReceiver(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final synchronized void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			String filePath = bundle.getString(PlayerActions.EXTRA_FILE_PATH);
			if (filePath != null && filePath.length() > 0) {
				activity.filePath = filePath;
				Mp3PlayerActivity.changeState(activity, PlayerActions.FILE_RENAMED);
			} else {
				Mp3PlayerActivity.changeState(activity, PlayerActions.RESET);
			}
		}
	}
}
