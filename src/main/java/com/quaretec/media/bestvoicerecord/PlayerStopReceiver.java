/*
 * Turns a command broadcast into one action on PlayerActivity: a delete or rename dialog, sharing
 * the selected file, or opening it.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaretec.media.utils.PlayerActions;

/**
 * Runs the list commands sent with PlayerActions.ACTION_COMMAND on PlayerActivity's selected
 * recording; the command is an int extra.
 */
final class PlayerStopReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    PlayerStopReceiver(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        // A null intent, or one without extras, is ignored.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing command key reads as 0 from getInt; any value matching none of the
                // four constants does nothing.
                int command = extras.getInt(PlayerActions.EXTRA_COMMAND);
                if (command == PlayerActions.COMMAND_DELETE) {
                    PlayerActivity.showDeleteDialog(this.activity);
                } else if (command == PlayerActions.COMMAND_RENAME) {
                    PlayerActivity.showRenameDialog(this.activity);
                } else if (command == PlayerActions.COMMAND_SEND) {
                    // No catch surrounds this lookup, so an empty list or an out-of-range
                    // selection makes get throw out of onReceive.
                    int position = this.activity.adapter.getSelectedPosition();
                    String path = this.activity.adapter.getRecordings().get(position).getFile().getPath();
                    PlayerActivity.shareFile(this.activity, path);
                } else if (command == PlayerActions.COMMAND_OPEN) {
                    PlayerActivity.openSelectedFile(this.activity);
                }
            }
        }
    }
}
