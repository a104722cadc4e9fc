/*
 * Forwards phone call-state changes to the recorder service. Only the ringing state is passed on;
 * idle and off-hook changes are ignored.
 */
package com.android.misoundrecorder;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class IncomingCallListener extends PhoneStateListener {

	final RecorderService service;

	IncomingCallListener(RecorderService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			service.onIncomingCall();
		}
	}
}
