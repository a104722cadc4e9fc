/*
 * Delete button on the player screen. It reads the title and message strings and asks
 * Mp3PlayerActivity.showDeleteDialog to confirm deleting the current file.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class Mp3DeleteClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3DeleteClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String title = activity.getResources().getString(R.string.delete_file_title);
		String message = activity.getResources().getString(R.string.delete_file_message);
		// filePath is read when the button is clicked, so the dialog targets whatever file the
		// screen shows at that moment.
		Mp3PlayerActivity.showDeleteDialog(activity, title, message, activity.filePath);
	}
}
