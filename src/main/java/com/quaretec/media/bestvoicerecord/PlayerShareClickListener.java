package com.quaretec.media.bestvoicerecord;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PlayerShareClickListener implements View.OnClickListener{

	final PlayerFragment owner;

    PlayerShareClickListener(final PlayerFragment fragment) {
        owner = fragment;
    }

	@Override
	public final void onClick(View v) {
		try {
			int selectRecording = owner.fileAdapter.getSelectedPosition();
			String path = owner.fileAdapter.getRecordings().get(selectRecording).getFile().getPath();
			
			// Checked after the lookup but before any dialog or activity use that needs an
			// attached fragment.
			if(!owner.isAdded()){
				return;
			}
			try{
				if(path != null){
					try {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_EMAIL , new String[]{""});
						sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+path));
						sendIntent.setType("audio/mpeg");
						owner.activity.startActivity(Intent.createChooser(sendIntent, "Share file "));
					} catch (Exception e) {
						// A failure to start the chooser goes to the catch below, which shows the
						// send error.
						throw e;
					}
				}else{
					owner.showWarningDialog("No file was selected!");
					return;
				}
			}catch (Exception e) {
				owner.showAlertDialog(owner.context.getResources().getString(R.string.title_warning),
						owner.context.getResources().getString(R.string.error_to_send_file));
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
