/*
 * Click listener that passes PlayerActivity's stored context to AppSelfLib.openGooglePlayNewApp
 * and leaves everything else to that library.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.banana.lib.AppSelfLib;

final class MoreAppsOnClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    MoreAppsOnClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        AppSelfLib.openGooglePlayNewApp(this.activity.context);
    }
}
