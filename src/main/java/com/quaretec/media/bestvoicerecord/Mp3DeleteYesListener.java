package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.misoundrecorder.RecorderService;
import com.quaretec.media.utils.PlayerActions;

import java.io.File;

/**
 * Yes button of the delete dialog. After a successful delete the screen shows no file, the lists
 * reload, and the recorder screen is told when the file was its current one.
 */
final class Mp3DeleteYesListener implements DialogInterface.OnClickListener {

	final Mp3PlayerActivity activity;
	private final String path;

	Mp3DeleteYesListener(Mp3PlayerActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (new File(path).delete()) {
			Mp3PlayerActivity.changeState(activity, PlayerActions.RESET);
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
			manager.sendBroadcast(new Intent(PlayerActions.ACTION_RELOAD_LIST));
			if (path.equalsIgnoreCase(RecorderService.getFilePath())) {
				Intent intent = new Intent(PlayerActions.ACTION_FILE_PATH_CHANGED);
				intent.putExtra(PlayerActions.EXTRA_FILE_PATH, "");
				manager.sendBroadcast(intent);
			}
		}
		// Dismissed whether or not the file was deleted.
		activity.dialog.dismiss();
	}
}
