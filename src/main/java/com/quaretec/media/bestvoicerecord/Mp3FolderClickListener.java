package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class Mp3FolderClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3FolderClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse(new File(activity.filePath).getParent());
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(uri, "resource/folder");
		// Starts only if some app handles the folder type; otherwise the click does nothing.
		if (i.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
			activity.startActivity(i);
		}
	}
}
