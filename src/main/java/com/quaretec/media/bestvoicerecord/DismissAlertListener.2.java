package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

/**
 * Closes the dialog it belongs to, unlike the listeners that use stored fields.
 */
final class DismissAlertListener implements DialogInterface.OnClickListener {
	final PlayerFragment owner;

    DismissAlertListener(final PlayerFragment subClass) {
        owner = subClass;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
