/*
 * Asks the system to show the recordings folder by building a view intent for the folder path with
 * a folder MIME type.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenFolderClickListener implements View.OnClickListener {

    final MainActivity activity;

    OpenFolderClickListener(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	Uri uri = Uri.parse(activity.folderPath);
	Intent i = new Intent(Intent.ACTION_VIEW);
	i.setDataAndType(uri, "resource/folder");
	// startActivity would throw if no app handles this intent, so the click does nothing unless
	// one resolves.
	if (i.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
	    activity.startActivity(i);
	}
    }
}
