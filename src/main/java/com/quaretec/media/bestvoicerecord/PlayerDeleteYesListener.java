package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

import java.io.File;

/**
 * Yes button of PlayerActivity's delete dialog: deletes the file, drops its row and, when it was
 * the recorder's current file, tells the player that the file is gone.
 */
final class PlayerDeleteYesListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;
    private final String filePath;
    private final boolean notifyPlayer;

    PlayerDeleteYesListener(PlayerActivity playerActivity, String path, boolean notifyPlayer) {
        this.activity = playerActivity;
        this.filePath = path;
        this.notifyPlayer = notifyPlayer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = new File(this.filePath);
        if (file.delete()) {
            this.activity.adapter.getRecordings().remove(this.activity.adapter.getSelectedPosition());
            // The selection steps back one when the removed row was the last one.
            if (this.activity.adapter.getSelectedPosition() >= this.activity.adapter.getRecordings().size()) {
                if (this.activity.adapter.getSelectedPosition() == 0) {
                    this.activity.adapter.setSelectedPosition(0);
                } else {
                    this.activity.adapter.setSelectedPosition(this.activity.adapter.getSelectedPosition() - 1);
                }
            }
            this.activity.adapter.notifyDataSetChanged();
            if (this.notifyPlayer) {
                PlayerActivity.broadcastFilePath(this.activity, "");
            }
        }
        this.activity.deleteDialog.dismiss();
    }
}
