/*
 * Click listener with the same effect as BackPressButtonListener: a tap calls
 * PlayerActivity.onBackPressed on the stored activity.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    BackPressClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
