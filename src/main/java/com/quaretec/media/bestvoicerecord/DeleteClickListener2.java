/*
 * On click, loads the delete title and message from resources and opens the activity's delete
 * dialog with them and the current recording path taken from RecorderService.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.android.misoundrecorder.RecorderService;

final class DeleteClickListener2 implements View.OnClickListener {

    final MainActivity activity;

    DeleteClickListener2(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	String str1 = activity.getResources().getString(R.string.delete_file_title);
	String str2 = activity.getResources().getString(R.string.delete_file_message);
	String path = RecorderService.getFilePath();
	MainActivity.showDeleteDialog(activity, str1, str2, path);
    }
}
