/*
 * Click handler that passes the activity's stored context to AppSelfLib.openGooglePlayNewApp; it
 * does not matter which view was clicked.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.banana.lib.AppSelfLib;

final class FaceClickListener implements View.OnClickListener {

    final MainActivity activity;

    FaceClickListener(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	AppSelfLib.openGooglePlayNewApp(activity.context);
    }
}
