/*
 * Closes PlayerFragment's warningDialog when any of its buttons is pressed; the button index is
 * not read.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class DismissWarningListener implements DialogInterface.OnClickListener {

	final PlayerFragment owner;

    DismissWarningListener(final PlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.warningDialog.dismiss();
	}

}
