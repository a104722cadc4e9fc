/*
 * On click, reads the current recording path from RecorderService and opens the activity's rename
 * dialog for that file.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.android.misoundrecorder.RecorderService;

final class CurrentFileClickListener implements View.OnClickListener {

    final MainActivity activity;

    CurrentFileClickListener(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	String str = RecorderService.getFilePath();
	MainActivity.showRenameDialog(activity, str);
    }
}
