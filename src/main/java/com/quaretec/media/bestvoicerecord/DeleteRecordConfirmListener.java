/*
 * Handles the confirmed delete for PrimaryPlayerFragment. The adapter entry is removed and the
 * selection clamped only when File.delete returns true, and an empty path is sent through
 * broadcastFilePath when notifyPlayer is set. deleteDialog is dismissed in every case, including a
 * failed delete.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

import java.io.File;

final class DeleteRecordConfirmListener implements DialogInterface.OnClickListener{

	final PrimaryPlayerFragment owner;
	private final boolean notifyPlayer;
	private final String filePath;

	public DeleteRecordConfirmListener(final PrimaryPlayerFragment fragment, String path, boolean notifyPlayer) {
    	this.notifyPlayer = notifyPlayer;
    	filePath = path;
    	owner = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        File deletingFile = new File(filePath);
        if(deletingFile.delete()){
        	owner.adapter.getRecordings().remove(owner.adapter.getSelectedPosition());
        	// An empty list with position 0 keeps 0; otherwise a position past the new end moves
        	// back one.
        	if(owner.adapter.getSelectedPosition() >= owner.adapter.getRecordings().size()){
        		if(owner.adapter.getSelectedPosition() == 0){
        			owner.adapter.setSelectedPosition(0);
        		}else{
        			owner.adapter.setSelectedPosition(owner.adapter.getSelectedPosition() - 1) ;
        		}
        	}
        	owner.adapter.notifyDataSetChanged();
                //the deleted file was the recorder's current file: reload the player
        	if(notifyPlayer) {
        		PrimaryPlayerFragment.broadcastFilePath(owner, "");
        	}
        }
        owner.deleteDialog.dismiss();
	}

}
