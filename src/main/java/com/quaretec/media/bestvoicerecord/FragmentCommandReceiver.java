/*
 * Receives command broadcasts for PrimaryPlayerFragment and dispatches on the integer
 * EXTRA_COMMAND to delete, rename, share or open a recording. Intents that are null, that have no
 * extras, or whose code matches none of the four constants are ignored.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaretec.media.utils.PlayerActions;

final class FragmentCommandReceiver extends BroadcastReceiver {
    final PrimaryPlayerFragment fragment;

    FragmentCommandReceiver(PrimaryPlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // getInt returns 0 when the key is missing, so such an intent triggers a command
                // only if one of the constants equals 0.
                int i = extras.getInt(PlayerActions.EXTRA_COMMAND);
                if (i == PlayerActions.COMMAND_DELETE) {
                    PrimaryPlayerFragment.deleteRecording(this.fragment);
                } else if (i == PlayerActions.COMMAND_RENAME) {
                    PrimaryPlayerFragment.renameRecording(this.fragment);
                } else if (i == PlayerActions.COMMAND_SEND) {
                    // get throws IndexOutOfBoundsException if the selected position lies outside
                    // the recordings list.
                    int position = this.fragment.adapter.getSelectedPosition();
                    String path = this.fragment.adapter.getRecordings().get(position).getFile().getPath();
                    PrimaryPlayerFragment.shareRecording(this.fragment, path);
                } else if (i == PlayerActions.COMMAND_OPEN) {
                    PrimaryPlayerFragment.openRecording(this.fragment);
                }
            }
        }
    }
}
