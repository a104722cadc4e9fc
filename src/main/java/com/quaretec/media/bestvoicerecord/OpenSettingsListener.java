package com.quaretec.media.bestvoicerecord;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenSettingsListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    OpenSettingsListener(MainActivity activity) {
	this.activity = activity;
    }

    /**
     * Opens this app's details in the system settings, where the permissions can be allowed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	i.setData(Uri.fromParts("package", activity.getPackageName(), null));
	activity.startActivityForResult(i, activity.settingsRequestCode);
    }
}
