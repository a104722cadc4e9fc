/*
 * Opens the rename dialog for PlayerFragment's selected recording. It refuses while
 * RecorderService is still recording that same file. Otherwise it inflates dialog_rename_file,
 * fills the edit box with the name part of the file, and wires OK to RenameConfirmListener and
 * Cancel to CancelRenameListener, both holding the same Dialog so either can dismiss it.
 * Exceptions inside are caught and logged without a message to the user.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.misoundrecorder.RecorderService;

import java.util.regex.Pattern;

final class RenameClickListener implements View.OnClickListener{

	final PlayerFragment owner;

    RenameClickListener(final PlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final void onClick(View v) {
		try {
			// Reset on each click; it becomes true only when the selected path equals
			// RecorderService's last file, ignoring case, and recording has stopped.
			owner.isRecordingFile = false;
			try{
				int selectRecording = owner.fileAdapter.getSelectedPosition();
				String path = owner.fileAdapter.getRecordings().get(selectRecording).getFile().getPath();
				String lastRecordingFile = RecorderService.getFilePath();
				if(lastRecordingFile!=null && path!=null && lastRecordingFile.equalsIgnoreCase(path)){
					if(RecorderService.isRecording()){
						owner.showWarningDialog(owner.getResources().getString(R.string.rename_warning_recording));
						return;
					}else{
						owner.isRecordingFile = true;
					}
				}
				if(path != null){
					// Captured now and passed to the confirm listener, which broadcasts the new
					// path only when this is true.
					boolean notifyPlayer = owner.isRecordingFile;
					
					if(!owner.isAdded()){
						return;
					}
					final Dialog dialog = new Dialog(owner.activity);
					dialog.setContentView(R.layout.dialog_rename_file);
					dialog.setTitle(R.string.rename_file_title);

					Button ok = (Button) dialog.findViewById(R.id.btn_ok);
					Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
					
					String okLabel = owner.getResources().getString(android.R.string.ok);
					String cancelLabel = owner.getResources().getString(android.R.string.cancel);

					ok.setText(okLabel);
					cancel.setText(cancelLabel);

					final EditText nameEditText = (EditText) dialog.findViewById(R.id.edt_file_name);
					// With directory "/rec" and path "/rec/memo.3gp", pathFileName is "/memo.3gp",
					// the box shows "memo" and ext is ".3gp"; a name is split at its last dot.
					String pathFileName = path.replaceFirst(Pattern.quote(owner.recordDirectory), "");
					String ext = pathFileName.substring(pathFileName.lastIndexOf("."));
					// A name without a dot makes lastIndexOf return -1 and substring throw, which
					// ends in the catch below.
					nameEditText.setText(pathFileName.substring(1, pathFileName.lastIndexOf(".")));

					ok.setOnClickListener(new RenameConfirmListener(owner,
							pathFileName, nameEditText, ext, notifyPlayer, dialog));

					cancel.setOnClickListener(new CancelRenameListener(owner, dialog));
					
					dialog.show();
				}else{
					owner.showWarningDialog("No file was selected!");
					return;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
