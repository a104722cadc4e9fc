/*
 * Click listener that calls PlayerActivity.showRenameDialog. An exception from it is printed and
 * swallowed instead of reaching the view's click dispatch.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class RenameButtonClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    RenameButtonClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            PlayerActivity.showRenameDialog(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
