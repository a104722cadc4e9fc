/*
 * Handles the delete dialog's negative button by dismissing PlayerFragment's deleteDialog, leaving
 * the file and the list untouched.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener{

	final PlayerFragment owner;

	public CancelDeleteListener(final PlayerFragment fragment) {
    	owner=fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.deleteDialog.dismiss();
	}

}
