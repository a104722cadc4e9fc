/*
 * Reads the adapter's selected row when clicked and passes that recording's file path to
 * PlayerActivity.shareFile.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

/**
 * Send button of PlayerActivity: shares the selected recording.
 */
final class PlayerSendClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayerSendClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        // With an empty list or an out-of-range selection, get throws; the exception is printed
        // and nothing is shared.
        try {
            int position = this.activity.adapter.getSelectedPosition();
            String path = this.activity.adapter.getRecordings().get(position).getFile().getPath();
            PlayerActivity.shareFile(this.activity, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
