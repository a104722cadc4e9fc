/*
 * Carries out file commands on PlayerFragment's recordings list when a command broadcast arrives.
 * Delete and rename first compare the selected path with RecorderService's current file. A match
 * that is still recording is refused with a warning, and a match that has stopped sets
 * isRecordingFile so the confirm listener later tells the player about the change. Delete builds a
 * yes/no AlertDialog kept in deleteDialog, rename builds a Dialog wired to RenameConfirmListener
 * and CancelRenameListener, send starts a share chooser and open starts an ACTION_VIEW intent.
 * Errors in each branch are caught and logged, with an alert for delete, send and open.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.android.misoundrecorder.RecorderService;
import com.quaretec.media.utils.PlayerActions;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Handles ACTION_COMMAND broadcasts. The int extra selects delete, rename, send or open for
 * the adapter's selected recording. A null intent or missing extras are ignored.
 */
final class PlayerCommandReceiver extends BroadcastReceiver {

	final PlayerFragment owner;

    PlayerCommandReceiver(final PlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final synchronized void onReceive(Context context, Intent intent) {
		if(intent==null){
			return;
		}
		Bundle recordingData = intent.getExtras();
		if(recordingData==null){
			return;
		}
		// Bundle.getInt returns 0 when the command extra is absent, so such an intent runs only a
		// branch whose constant equals 0.
		int commandPlayer = recordingData.getInt(PlayerActions.EXTRA_COMMAND);
		if(commandPlayer==PlayerActions.COMMAND_DELETE){
			if(!owner.isAdded()){
				return;
			}
			// Cleared on every delete command so a flag left by an earlier command cannot carry
			// into this one.
			owner.isRecordingFile = false;
			try{
				String dialogTitle = owner.getResources().getString(R.string.delete_file_title);
				String dialogMessage = owner.getResources().getString(R.string.delete_file_message);
				int selectRecording = owner.fileAdapter.getSelectedPosition();
				String path = owner.fileAdapter.getRecordings().get(selectRecording).getFile().getPath();
				String lastRecordingFile = RecorderService.getFilePath();
				// Paths are compared ignoring case, and both must be non-null for the recorder
				// check to apply.
				if(lastRecordingFile!=null && path!=null && lastRecordingFile.equalsIgnoreCase(path)){
					if(RecorderService.isRecording()){
						owner.showWarningDialog(owner.getResources().getString(R.string.delete_warning_recording));
						return;
					}else{
						owner.isRecordingFile = true;
					}
				}
				
				if(path != null){
					// Copied into a local so the confirm listener keeps this value even if
					// isRecordingFile changes before the user answers.
					boolean notifyPlayer = owner.isRecordingFile;
					
					// Rechecked just before the dialog is built on owner.activity.
					if(!owner.isAdded()){
						return;
					}
					// recordDirectory is quoted, so it is matched as plain text. The result keeps
					// the leading separator: "/rec/a.3gp" with directory "/rec" gives "/a.3gp".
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
		}else if(commandPlayer==PlayerActions.COMMAND_RENAME){
			// Reset for each rename so that only this command's recorder match decides
			// notifyPlayer.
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
					boolean notifyPlayer = owner.isRecordingFile;
					
					if(!owner.isAdded()){
						return;
					}
					final Dialog dialog = new Dialog(owner.activity);
					dialog.setContentView(R.layout.dialog_rename_file);
					dialog.setTitle(R.string.rename_file_title);

					// Both buttons come from the dialog_rename_file layout; if either id is
					// missing, findViewById returns null and the setText calls throw into the
					// catch.
					Button ok = (Button) dialog.findViewById(R.id.btn_ok);
					Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
					
					String okLabel = owner.getResources().getString(android.R.string.ok);
					String cancelLabel = owner.getResources().getString(android.R.string.cancel);

					ok.setText(okLabel);
					cancel.setText(cancelLabel);

					final EditText nameEditText = (EditText) dialog.findViewById(R.id.edt_file_name);
					// The edit box gets the text between the leading separator and the last dot,
					// and everything from that dot on is kept as the extension. For example,
					// "/a.b.3gp" gives name "a.b" and extension ".3gp". A name without a dot makes
					// substring throw, which the catch below only logs.
					String pathFileName = path.replaceFirst(Pattern.quote(owner.recordDirectory), "");
					String ext = pathFileName.substring(pathFileName.lastIndexOf("."));
					nameEditText.setText(pathFileName.substring(1, pathFileName.lastIndexOf(".")));

					// The confirm listener receives the relative name with its leading separator,
					// the edit box and the extension, and rebuilds the full path from
					// recordDirectory.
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
		}else if(commandPlayer==PlayerActions.COMMAND_SEND){
			int selectRecording = owner.fileAdapter.getSelectedPosition();
			String path = owner.fileAdapter.getRecordings().get(selectRecording).getFile().getPath();
			
			if(!owner.isAdded()){
				return;
			}
			try{
				if(path != null){
					try {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_EMAIL , new String[]{""});
						sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+path));
						sendIntent.setType("audio/mpeg");
						owner.activity.startActivity(Intent.createChooser(sendIntent, "Share file "));
					} catch (Exception e) {
						// handed to the outer catch, which shows the send error
						throw e;
					}
				}else{
					owner.showWarningDialog("No file was selected!");
					return;
				}
			}catch (Exception e) {
				owner.showAlertDialog(owner.context.getResources().getString(R.string.title_warning),
						owner.context.getResources().getString(R.string.error_to_send_file));
				e.printStackTrace();
			}
		}else if(commandPlayer==PlayerActions.COMMAND_OPEN){
			if(!owner.isAdded()){
				return;
			}
			try{
				Intent openAudio = new Intent(Intent.ACTION_VIEW);
				String openFileType = "audio/*";
				openAudio.setType(openFileType);
				int selectRecording = owner.fileAdapter.getSelectedPosition();
				String path = owner.fileAdapter.getRecordings().get(selectRecording).getFile().getPath();
				// setDataAndType sets the data and the type together, so it supersedes the earlier
				// setType call.
				openAudio.setDataAndType(Uri.fromFile(new File(path)) , openFileType);
				// Started from the fragment rather than owner.activity; a failure such as no app
				// able to open audio shows the open error.
				owner.startActivity(openAudio);
			}catch (Exception e) {
				owner.showAlertDialog(owner.getResources().getString(R.string.title_warning),
						owner.context.getResources().getString(R.string.error_to_open_file));
				e.printStackTrace();
			}
		}
	}
}
