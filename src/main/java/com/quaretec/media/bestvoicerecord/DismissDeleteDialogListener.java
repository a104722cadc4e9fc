/*
 * Dismisses PrimaryPlayerFragment's deleteDialog when a dialog button is pressed; it ignores which
 * button it was and changes no files.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class DismissDeleteDialogListener implements DialogInterface.OnClickListener {
	final PrimaryPlayerFragment owner;

    DismissDeleteDialogListener(final PrimaryPlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.deleteDialog.dismiss();
	}

}
