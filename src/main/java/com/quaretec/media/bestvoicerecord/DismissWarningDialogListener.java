/*
 * Closes PrimaryPlayerFragment's warningDialog whatever button index it receives, with no other
 * effect.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class DismissWarningDialogListener implements DialogInterface.OnClickListener {

	final PrimaryPlayerFragment owner;

    DismissWarningDialogListener(final PrimaryPlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.warningDialog.dismiss();
	}

}
