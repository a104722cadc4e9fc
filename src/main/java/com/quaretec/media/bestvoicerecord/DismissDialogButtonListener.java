/*
 * View click listener that dismisses the Dialog given at construction. It serves buttons inside a
 * custom dialog layout, where no DialogInterface callback is delivered.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;

final class DismissDialogButtonListener implements View.OnClickListener {
    final PlayerActivity activity;
    private final Dialog dialog;

    DismissDialogButtonListener(PlayerActivity playerActivity, Dialog dialog) {
        this.activity = playerActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
