/*
 * Dialog button handler that dismisses the dialog passed to the callback, whichever button index
 * was pressed.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class DismissDialogInterfaceListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    DismissDialogInterfaceListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
