/*
 * Renames the current recording to the name typed in the dialog plus the kept extension, then
 * stores the new path in RecorderService and refreshes the UI.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.android.misoundrecorder.RecorderService;
import com.quaretec.media.utils.FileRenamer;
import com.quaretec.media.utils.PlayerActions;

import java.io.File;

final class RenameClickListener2 implements View.OnClickListener {

    final MainActivity activity;
    private final String oldPath;
    private final EditText nameInput;
    private final String extension;
    private final Dialog dialog;

    RenameClickListener2(MainActivity activity,
	    String oldPath, EditText nameInput, String extension, Dialog dialog) {
	this.activity = activity;
	this.oldPath = oldPath;
	this.nameInput = nameInput;
	this.extension = extension;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
	// The leading slash joins folderPath and the name into a full path, e.g. folderPath
	// "/sdcard/Rec", input "memo" and extension ".m4a" give "/sdcard/Rec/memo.m4a".
	String newFileName = "/" + nameInput.getText().toString() + extension;
	String newPath;
	File file = new File(activity.folderPath + newFileName);
	// Empty input does nothing and leaves the dialog open; a name that already exists shows a
	// warning and also keeps the dialog open.
	if (!nameInput.getText().toString().equalsIgnoreCase("")) {
	    if (file.exists()) {
		activity.showWarningDialog(activity.getString(R.string.title_warning),
			activity.getString(R.string.title_warning_file_exist));
	    } else {
		if (!FileRenamer.rename(activity.folderPath, oldPath, newFileName)) {
		    activity.showWarningDialog(activity.context.getString(R.string.title_warning),
			    "Error, File was not be renamed!");
		} else {
		    newPath = activity.folderPath + newFileName;
		    RecorderService.setCurrentFilePath(newPath);
		    activity.updateUiForState(PlayerActions.FILE_RENAMED);
		}
		// Once a rename was attempted, the dialog closes whether it succeeded or failed.
		dialog.dismiss();
	    }
	}
    }
}
