package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.view.View;

final class Mp3PlayListClickListener implements View.OnClickListener {

	final Mp3PlayerActivity activity;

	Mp3PlayListClickListener(Mp3PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Any exception is printed and swallowed, so the click never crashes.
		try {
			activity.startActivity(new Intent(activity, PlayerActivity.class));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
