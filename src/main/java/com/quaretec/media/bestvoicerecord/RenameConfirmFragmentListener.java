/*
 * Fragment counterpart of RenameConfirmClickListener. It renames a file inside fragment.folderPath
 * to the typed name plus extension through FileRenamer. On success it updates the adapter's
 * selected entry and redraws the list, and it broadcasts the new path when notifyPlayer is true.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quaretec.media.utils.FileRenamer;

import java.io.File;

/**
 * OK handler of the dialog from PrimaryPlayerFragment.renameRecording. oldName has the form "/name.ext",
 * relative to folderPath.
 */
final class RenameConfirmFragmentListener implements View.OnClickListener {
    final PrimaryPlayerFragment fragment;
    private final String oldName;
    private final EditText nameEdit;
    private final String extension;
    private final boolean notifyPlayer;
    private final Dialog dialog;

    RenameConfirmFragmentListener(PrimaryPlayerFragment playerFragment, String oldName, EditText name, String extension, boolean notifyPlayer, Dialog dialog) {
        this.fragment = playerFragment;
        this.oldName = oldName;
        this.nameEdit = name;
        this.extension = extension;
        this.notifyPlayer = notifyPlayer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Example: text memo with extension .amr gives /memo.amr. Both names carry a leading
        // slash, so FileRenamer receives folderPath and two names relative to it.
        String newName = "/" + this.nameEdit.getText().toString() + this.extension;
        File file = new File(this.fragment.folderPath + newName);
        // An empty name returns without any message and leaves the dialog open.
        if (!this.nameEdit.getText().toString().equalsIgnoreCase("")) {
            String warningTitle;
            String warningMessage;
            // A name already in use shows an alert and also leaves the dialog open, so the user
            // can type another.
            if (file.exists()) {
                warningTitle = this.fragment.getString(R.string.title_warning);
                warningMessage = this.fragment.getString(R.string.title_warning_file_exist);
                this.fragment.showAlertDialog(warningTitle, warningMessage);
            } else {
                if (FileRenamer.rename(this.fragment.folderPath, this.oldName, newName)) {
                    int position = this.fragment.adapter.getSelectedPosition();
                    String path = this.fragment.folderPath + newName;
                    File f = new File(path);
                    // Updates the selected entry in place rather than reloading the list, so the
                    // selected entry must be the renamed file.
                    this.fragment.adapter.getRecordings().get(position).setFile(f);
                    this.fragment.adapter.setSelectedPosition(position);
                    this.fragment.adapter.notifyDataSetChanged();
                    if (this.notifyPlayer) {
                        PrimaryPlayerFragment.broadcastFilePath(this.fragment, path);
                    }
                } else {
                    this.fragment.showWarning("Error, File was not be renamed!");
                }
                // Reached after success or failure alike; only the two checks above skip the
                // dismissal.
                this.dialog.dismiss();
            }
        }
    }
}
