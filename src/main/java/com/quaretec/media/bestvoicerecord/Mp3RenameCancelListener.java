/*
 * Cancel button of the player screen's rename dialog: a click only dismisses the dialog, so the
 * file keeps its name.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;

final class Mp3RenameCancelListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;
	private final Dialog dialog;

	Mp3RenameCancelListener(Mp3PlayerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
