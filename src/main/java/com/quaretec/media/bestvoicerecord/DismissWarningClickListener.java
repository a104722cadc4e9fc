/*
 * Dialog button handler that dismisses whatever dialog PlayerActivity's warningDialog field
 * references at click time, which is not necessarily the dialog that was clicked.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class DismissWarningClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    DismissWarningClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.warningDialog.dismiss();
    }
}
