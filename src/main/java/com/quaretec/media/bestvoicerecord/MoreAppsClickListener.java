/*
 * Passes the activity's context to AppSelfLib.openGooglePlayNewApp when clicked; the clicked view
 * is not read.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.banana.lib.AppSelfLib;

final class MoreAppsClickListener implements View.OnClickListener{

	final FregmentMainActivity owner;

    MoreAppsClickListener(final FregmentMainActivity activity) {
        owner = activity;
    }

	@Override
	public final void onClick(View v) {
    	AppSelfLib.openGooglePlayNewApp(owner.context);
	}

}
