/*
 * View click listener that closes the Dialog given at construction and leaves every file
 * untouched. RenameConfirmFragmentListener is the handler that renames before it dismisses.
 */
package com.quaretec.media.bestvoicerecord;

import android.app.Dialog;
import android.view.View;

final class DismissRenameDialogListener implements View.OnClickListener {
    final PrimaryPlayerFragment fragment;
    private final Dialog dialog;

    DismissRenameDialogListener(PrimaryPlayerFragment playerFragment, Dialog dialog) {
        this.fragment = playerFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
