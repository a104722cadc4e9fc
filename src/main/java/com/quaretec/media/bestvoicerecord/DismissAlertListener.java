/*
 * Dialog button handler that dismisses the dialog delivered with the callback.
 * PlayerFragment.showAlertDialog installs it as the OK button of its alerts.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

final class DismissAlertListener implements DialogInterface.OnClickListener {
    final Fragment fragment;

    DismissAlertListener(Fragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
