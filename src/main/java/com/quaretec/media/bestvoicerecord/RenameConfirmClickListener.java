/*
 * Confirm handler for PlayerActivity's rename dialog. It builds a new file name from the typed
 * text and the kept extension, then renames the file inside activity.folderPath through
 * FileRenamer. On success it points the adapter's selected entry at the new file and redraws the
 * list. When notifyPlayer is true, it also broadcasts the new path through
 * PlayerActivity.broadcastFilePath. An empty name does nothing, and a name already taken shows an
 * alert; in both cases the dialog stays open.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quaretec.media.utils.FileRenamer;

import java.io.File;

final class RenameConfirmClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    private final String oldName;
    private final EditText nameEdit;
    private final String extension;
    private final boolean notifyPlayer;
    private final Dialog dialog;

    RenameConfirmClickListener(PlayerActivity playerActivity, String oldName, EditText name, String extension, boolean notifyPlayer, Dialog dialog) {
        this.activity = playerActivity;
        this.oldName = oldName;
        this.nameEdit = name;
        this.extension = extension;
        this.notifyPlayer = notifyPlayer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Example: text memo with extension .amr gives /memo.amr, and the file checked below is
        // folderPath followed by that name.
        String newName = "/" + this.nameEdit.getText().toString() + this.extension;
        File file = new File(this.activity.folderPath + newName);
        if (!this.nameEdit.getText().toString().equalsIgnoreCase("")) {
            if (file.exists()) {
                String warningTitle = this.activity.getString(R.string.title_warning);
                String warningMessage = this.activity.getString(R.string.title_warning_file_exist);
                this.activity.showAlertDialog(warningTitle, warningMessage);
            } else {
                if (FileRenamer.rename(this.activity.folderPath, this.oldName, newName)) {
                    int position = this.activity.adapter.getSelectedPosition();
                    String path = this.activity.folderPath + newName;
                    File newFile = new File(path);
                    // The entry at the selected position is updated in place, so it must be the
                    // one whose file was renamed. Setting the same position again keeps the
                    // selection.
                    this.activity.adapter.getRecordings().get(position).setFile(newFile);
                    this.activity.adapter.setSelectedPosition(position);
                    this.activity.adapter.notifyDataSetChanged();
                    if (this.notifyPlayer) {
                        PlayerActivity.broadcastFilePath(this.activity, path);
                    }
                } else {
                    this.activity.showWarning("Error, File was not be renamed!");
                }
                // Reached after success or failure alike, so only the two checks above keep the
                // dialog open.
                this.dialog.dismiss();
            }
        }
    }
}
