/*
 * Dismisses whichever dialog raised the button click, whatever the button, so one instance can
 * serve any dialog.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
