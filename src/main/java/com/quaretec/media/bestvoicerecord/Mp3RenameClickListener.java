package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class Mp3RenameClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3RenameClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The path is read at click time, so an earlier rename is picked up.
		Mp3PlayerActivity.showRenameDialog(activity, activity.filePath);
	}
}
