/*
 * Dialog button handler on the player screen that dismisses the dialog passed to it, changing
 * nothing else on the activity.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;

final class Mp3AlertOkListener implements DialogInterface.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3AlertOkListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
