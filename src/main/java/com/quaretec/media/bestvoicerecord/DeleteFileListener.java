/*
 * Confirms a delete by removing the file at the path captured at construction, resetting the UI
 * only when File.delete reports success, and dismissing the activity's dialog in either case.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

import com.quaretec.media.utils.PlayerActions;

import java.io.File;

final class DeleteFileListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    private final String path;

    DeleteFileListener(MainActivity activity, String path) {
	this.activity = activity;
	this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	if (new File(path).delete()) {
	    activity.updateUiForState(PlayerActions.RESET);
	}
	activity.dialog.dismiss();
    }
}
