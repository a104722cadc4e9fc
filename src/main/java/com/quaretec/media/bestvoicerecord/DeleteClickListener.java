/*
 * Handles a delete-button click in PlayerFragment by asking for confirmation before a recording is
 * removed. It reads the adapter's selected recording and refuses with a warning if that file is
 * the one RecorderService is still recording. Otherwise it builds an AlertDialog whose yes button
 * hands the path to DeletePlayerConfirmListener and whose no button goes to CancelDeleteListener.
 * The dialog is stored in owner.deleteDialog so both listeners can dismiss it.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.AlertDialog;
import android.view.View;

import com.android.misoundrecorder.RecorderService;

import java.util.regex.Pattern;

final class DeleteClickListener implements View.OnClickListener{

	final PlayerFragment owner;

    DeleteClickListener(final PlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final void onClick(View v) {
		try {
			// Resource lookups below need the fragment attached to its activity, so a detached
			// fragment returns early.
			if(!owner.isAdded()){
				return;
			}
			// Reset on each click; it is set to true only when the selected file matches the
			// recorder's last file and recording has stopped.
			owner.isRecordingFile = false;
			try{
				String dialogTitle = owner.getResources().getString(R.string.delete_file_title);
				String dialogMessage = owner.getResources().getString(R.string.delete_file_message);
				int selectRecording = owner.fileAdapter.getSelectedPosition();
				String path = owner.fileAdapter.getRecordings().get(selectRecording).getFile().getPath();
				String lastRecordingFile = RecorderService.getFilePath();
				if(lastRecordingFile!=null && path!=null && lastRecordingFile.equalsIgnoreCase(path)){
					if(RecorderService.isRecording()){
						owner.showWarningDialog(owner.getResources().getString(R.string.delete_warning_recording));
						return;
					}else{
						owner.isRecordingFile = true;
					}
				}
				if(path != null){
					boolean notifyPlayer = owner.isRecordingFile;
					
					if(!owner.isAdded()){
						return;
					}
					String pathFileName = path.replaceFirst(Pattern.quote(owner.recordDirectory), "");
					owner.deleteDialog = new AlertDialog.Builder(owner.activity)
	            	.setTitle(dialogTitle)
	            	.setMessage(dialogMessage + " " + pathFileName)
	            	.setIcon(android.R.drawable.ic_dialog_alert)
	            	.setPositiveButton(owner.getResources().getString(android.R.string.yes),
	            			new DeletePlayerConfirmListener(owner, path, notifyPlayer))
	            	.setNegativeButton(owner.getResources().getString(android.R.string.no),
	            			new CancelDeleteListener(owner))
	            	.create();
					owner.deleteDialog.show();
				}else{
					owner.showWarningDialog(owner.getResources().getString(R.string.delete_file_no_file));
					return;
				}
			}catch (Exception e) {
				owner.showAlertDialog(owner.getResources().getString(R.string.title_warning),
						owner.context.getResources().getString(R.string.error_to_delete_file));
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
