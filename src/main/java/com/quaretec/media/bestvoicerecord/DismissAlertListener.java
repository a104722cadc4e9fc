package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class DismissAlertListener implements DialogInterface.OnClickListener {
    final PlayerFragment fragment;

    DismissAlertListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    /**
     * Closes the clicked alert; this is the OK button of showAlertDialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
