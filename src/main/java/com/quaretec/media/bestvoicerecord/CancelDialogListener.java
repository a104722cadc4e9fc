/*
 * Handles a dialog button by dismissing the activity's dialog field, not the dialog passed to
 * onClick, and ignores which button was pressed.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	activity.dialog.dismiss();
    }
}
