/*
 * Runs the confirmed delete from PlayerFragment's dialog. Only if File.delete succeeds does it
 * remove the selected entry from the adapter, keep the selection in range, refresh the list and,
 * when notifyPlayer is set, broadcast ACTION_FILE_PATH_CHANGED with an empty path. The dialog is
 * dismissed whether or not the delete worked.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.quaretec.media.utils.PlayerActions;

import java.io.File;

final class DeletePlayerConfirmListener implements DialogInterface.OnClickListener{

	final PlayerFragment owner;
	private final boolean notifyPlayer;
	private final String filePath;

	public DeletePlayerConfirmListener(final PlayerFragment fragment, String path, boolean notifyPlayer) {
    	this.notifyPlayer = notifyPlayer;
    	filePath = path;
    	owner = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        File deletingFile = new File(filePath);
        if(deletingFile.delete()){
        	owner.fileAdapter.getRecordings().remove(owner.fileAdapter.getSelectedPosition());
        	// If the removed entry was the last one, the selection steps back: with 3 items and
        	// position 2, the list drops to 2 and the position becomes 1.
        	if(owner.fileAdapter.getSelectedPosition() >= owner.fileAdapter.getRecordings().size()){
        		if(owner.fileAdapter.getSelectedPosition() == 0){
        			owner.fileAdapter.setSelectedPosition(0);
        		}else{
        			owner.fileAdapter.setSelectedPosition(owner.fileAdapter.getSelectedPosition() - 1) ;
        		}
        	}
        	owner.fileAdapter.notifyDataSetChanged();
                //the deleted file was the recorder's current file: reload the player
        	if(notifyPlayer){
        		if(owner.isAdded()){
					Intent resetReceiverIntent = new Intent(PlayerActions.ACTION_FILE_PATH_CHANGED);
					resetReceiverIntent.putExtra(PlayerActions.EXTRA_FILE_PATH, "");
					LocalBroadcastManager.getInstance(owner.context).sendBroadcast(resetReceiverIntent);
        		}
        	}
        }
        owner.deleteDialog.dismiss();

	}
}
