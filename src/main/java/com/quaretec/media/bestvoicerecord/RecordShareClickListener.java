/*
 * Reads the selected index and file path from PrimaryPlayerFragment's adapter before sharing; an
 * index out of range or any error thrown by the share is caught and only logged.
 */
package com.quaretec.media.bestvoicerecord;

import android.view.View;

/**
 * Share button handler that passes the selected recording's path to the owner's shareRecording.
 */
final class RecordShareClickListener implements View.OnClickListener {

	final PrimaryPlayerFragment owner;

    RecordShareClickListener(final PrimaryPlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final void onClick(View v) {
    	try {
    		int selectRecording = owner.adapter.getSelectedPosition();
    		String path = owner.adapter.getRecordings().get(selectRecording).getFile().getPath();
    		PrimaryPlayerFragment.shareRecording(owner, path);
    	}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
