/*
 * Click listener that sends any tap on its view to PlayerActivity.onBackPressed, so the button
 * acts like the system Back key.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class BackPressButtonListener implements View.OnClickListener {
    final PlayerActivity activity;

    BackPressButtonListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
