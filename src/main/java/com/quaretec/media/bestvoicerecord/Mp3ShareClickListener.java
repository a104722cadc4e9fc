/*
 * Share button of the player screen: each click passes the activity to
 * Mp3PlayerActivity.shareFile.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class Mp3ShareClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3ShareClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Mp3PlayerActivity.shareFile(activity);
	}
}
