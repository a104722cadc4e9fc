/*
 * Click listener that asks PlayerActivity.showDeleteDialog to open its dialog. Any exception
 * thrown there is printed and swallowed, so it never reaches the view's click dispatch.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class DeleteButtonClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    DeleteButtonClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            PlayerActivity.showDeleteDialog(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
