package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.android.misoundrecorder.RecorderService;
import com.quaretec.media.utils.FileRenamer;
import com.quaretec.media.utils.PlayerActions;

import java.io.File;

/**
 * OK button of the rename dialog. The typed name gets a leading slash and the kept extension and
 * is joined onto the file's folder. After a rename the lists reload, and the recorder screen is
 * told the new path when the file was its current one.
 */
final class Mp3RenameOkListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;
	private final String oldName;
	private final EditText nameInput;
	private final String extension;
	private final String folder;
	private final Dialog dialog;

	Mp3RenameOkListener(Mp3PlayerActivity activity, String oldName, EditText nameInput, String extension, String folder,
			Dialog dialog) {
		this.activity = activity;
		this.oldName = oldName;
		this.nameInput = nameInput;
		this.extension = extension;
		this.folder = folder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String newFileName = "/" + nameInput.getText().toString() + extension;
		// Empty input does nothing and leaves the dialog open.
		if (!nameInput.getText().toString().equalsIgnoreCase("")) {
			// An existing target is refused with a warning and the dialog stays open.
			if (new File(folder + newFileName).exists()) {
				activity.showAlertDialog(activity.getString(R.string.title_warning),
						activity.getString(R.string.title_warning_file_exist));
			} else {
				if (!FileRenamer.rename(folder, oldName, newFileName)) {
					activity.showAlertDialog(activity.getString(R.string.title_warning), "Error, File was not be renamed!");
				} else {
					String oldPath = folder + oldName;
					String newPath = folder + newFileName;
					activity.filePath = newPath;
					Mp3PlayerActivity.changeState(activity, PlayerActions.FILE_RENAMED);
					LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
					manager.sendBroadcast(new Intent(PlayerActions.ACTION_RELOAD_LIST));
					if (oldPath.equalsIgnoreCase(RecorderService.getFilePath())) {
						Intent intent = new Intent(PlayerActions.ACTION_FILE_PATH_CHANGED);
						intent.putExtra(PlayerActions.EXTRA_FILE_PATH, newPath);
						manager.sendBroadcast(intent);
					}
				}
				dialog.dismiss();
			}
		}
	}
}
