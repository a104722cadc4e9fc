/*
 * Applies the rename typed into the dialog. It builds the new relative name from the edit box text
 * plus the kept extension and refuses if that file already exists. Otherwise it calls
 * FileRenamer.rename with the record directory and the old and new names. On success the selected
 * adapter entry is pointed at the new File, the list is refreshed and, when notifyPlayer is set,
 * the new full path is broadcast. An empty name does nothing, so the dialog stays open.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.quaretec.media.utils.PlayerActions;
import com.quaretec.media.utils.FileRenamer;

import java.io.File;

final class RenameConfirmListener implements View.OnClickListener{

	final PlayerFragment owner;
	private final boolean notifyPlayer;
    private final EditText nameEditText;
    private final Dialog dialog;
    private final String originalName;
    private final String extension;

	public RenameConfirmListener(final PlayerFragment fragment, 
			String pathFileName,EditText edtFileName,String ext, boolean notifyPlayer, Dialog dialog) {
		owner = fragment;
    	this.notifyPlayer = notifyPlayer;
    	this.dialog = dialog;
    	originalName = pathFileName;
    	nameEditText = edtFileName;
    	extension = ext;

	}

	@Override
	public final void onClick(View v) {
        // With recordDirectory "/rec", text "talk" and extension ".3gp", this gives "/talk.3gp"
        // and the file "/rec/talk.3gp".
        String newFileName = "/" + nameEditText.getText().toString() + extension;
        File newFileNameFile = new File(owner.recordDirectory + newFileName);
        if(!nameEditText.getText().toString().equalsIgnoreCase("")){
            // An existing target shows an alert and keeps the dialog open; only the path through
            // FileRenamer reaches dismiss.
            if(newFileNameFile.exists()){
            	String warningTitle = owner.getString(R.string.title_warning);
            	String warningMsg = owner.getString(R.string.title_warning_file_exist);
            	owner.showAlertDialog(warningTitle, warningMsg);
            }else{
                boolean isFileRenamed = FileRenamer.rename(
                		owner.recordDirectory, originalName, newFileName);
                if(!isFileRenamed){
                	owner.showWarningDialog("Error, File was not be renamed!");
                }else{
                    int selectRecording = owner.fileAdapter.getSelectedPosition();
                    String newFilePath = owner.recordDirectory + newFileName;
                    File newFile = new File(newFilePath);
                    owner.fileAdapter.getRecordings().get(selectRecording).setFile(newFile);
                    owner.fileAdapter.setSelectedPosition(selectRecording);
                    owner.fileAdapter.notifyDataSetChanged();

                    if(notifyPlayer){
                    	if(owner.isAdded()){
    						Intent resetReceiverIntent = new Intent(PlayerActions.ACTION_FILE_PATH_CHANGED);
    						resetReceiverIntent.putExtra(PlayerActions.EXTRA_FILE_PATH, newFilePath);
    						LocalBroadcastManager.getInstance(owner.context).sendBroadcast(resetReceiverIntent);
                    	}
                    }
                }
                // The dialog is dismissed after both a failed and a successful rename; only the
                // existing-file and empty-name cases leave it open.
                dialog.dismiss();
            }
        }
	}

}
