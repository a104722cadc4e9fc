/*
 * Dialog button handler that closes PlayerActivity's deleteDialog field instead of the callback's
 * dialog argument, so that field must hold the dialog on screen.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class DismissDeleteDialogClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    DismissDeleteDialogClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deleteDialog.dismiss();
    }
}
