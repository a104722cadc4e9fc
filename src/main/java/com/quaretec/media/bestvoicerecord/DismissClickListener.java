/*
 * Closes the dialog given at construction when the bound view is clicked, so a plain view can act
 * as that dialog's close button.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final Dialog dialog;

    DismissClickListener(MainActivity activity, Dialog dialog) {
	this.activity = activity;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
	dialog.dismiss();
    }
}
