/*
 * Handles the rename dialog's cancel button by dismissing the Dialog given at construction, so the
 * rename is abandoned without touching the file.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;

final class CancelRenameListener implements View.OnClickListener{

	final PlayerFragment owner;
    private final Dialog dialog;

    public CancelRenameListener(final PlayerFragment fragment, Dialog dialog) {
    	this.dialog = dialog;
    	owner=fragment;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
