/*
 * Receives recorder broadcasts that carry a file path extra. A non-empty path becomes the
 * service's current file and the UI shows it as renamed. A missing or empty path resets the UI and
 * then the service.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.misoundrecorder.RecorderService;
import com.quaretec.media.utils.PlayerActions;

final class RecorderReceiver extends BroadcastReceiver {

    final MainActivity activity;

    RecorderReceiver(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
	// A null intent is ignored and changes no state.
	if (intent != null) {
	    Bundle bundle = intent.getExtras();
	    String filePath = bundle.getString(PlayerActions.EXTRA_FILE_PATH);
	    if (filePath != null && filePath.length() > 0) {
		RecorderService.setCurrentFilePath(filePath);
		activity.updateUiForState(PlayerActions.FILE_RENAMED);
	    } else {
		activity.updateUiForState(PlayerActions.RESET);
		RecorderService.reset(context);
	    }
	}
    }
}
