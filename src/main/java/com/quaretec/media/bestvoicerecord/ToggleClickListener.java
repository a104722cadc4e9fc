package com.quaretec.media.bestvoicerecord;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

    final MainActivity activity;

    ToggleClickListener(MainActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	// Holds no state; every click goes straight to shareCurrentFile.
	MainActivity.shareCurrentFile(activity);
    }
}
