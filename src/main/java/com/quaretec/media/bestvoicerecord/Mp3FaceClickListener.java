/*
 * Click handler that passes the player activity itself as the context to
 * AppSelfLib.openGooglePlayNewApp; it does not matter which view was clicked.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

import com.banana.lib.AppSelfLib;

final class Mp3FaceClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3FaceClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppSelfLib.openGooglePlayNewApp(activity);
	}
}
