/*
 * Applies status broadcasts to MainActivity, checking extras in a fixed order. is_recording sets
 * the recorder state, error_code triggers error handling, and is_imcoming_call stops recording and
 * resets the UI to IDLE. Only the first matching extra is acted on.
 */
package com.quaretec.media.bestvoicerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaretec.media.utils.PlayerActions;

final class MainServiceStatusReceiver extends BroadcastReceiver {

	final MainActivity owner;

    MainServiceStatusReceiver(final MainActivity activity) {
        owner = activity;
    }

	@Override
	public final synchronized void onReceive(Context context, Intent intent) {
		if(intent==null){
			return;
		}

		if(intent.hasExtra("is_recording")){
			boolean isRecording = intent.getBooleanExtra("is_recording", false);
			// true maps to state 1 and false to 0.
			owner.recorder.setState(isRecording ? 1 : 0);
		
		}else if(intent.hasExtra("error_code")){
			owner.recorder.handleError();
		
		}else if(intent.hasExtra("is_imcoming_call")){
	        owner.stopRecording();
            owner.recordButton.clearAnimation();
            owner.updateUiForState(PlayerActions.IDLE);
            if (MainActivity.timer!=null){
            	MainActivity.timer.cancel();
            }
		}
	}

}
