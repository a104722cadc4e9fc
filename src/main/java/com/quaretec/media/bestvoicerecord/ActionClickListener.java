package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    final MainActivity activity;

    ActionClickListener(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	// Any exception from openRecordingsList is printed and swallowed, so the click never crashes.
	try {
	    MainActivity.openRecordingsList(activity);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }
}
