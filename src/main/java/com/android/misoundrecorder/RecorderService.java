/*
 * Background service that shows the ongoing recording notification and watches the phone's call
 * state while a recording runs. It also holds static fields that every screen reads for the
 * recorder's state and current file. onStartCommand chooses its work from the action_type extra. A
 * ringing phone, reported through IncomingCallListener, makes the service send a local broadcast
 * and remove both the notification and the listener. The static fields live in the class, so they
 * outlast any one service instance.
 */
package com.android.misoundrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quaretec.media.bestvoicerecord.MainActivity;
import com.quaretec.media.bestvoicerecord.R;

/**
 * Holds the shared recorder state (state, elapsed seconds, current file) and, while a recording
 * runs, the ongoing notification and the phone-call listener.
 * action_type 3: recording started; 5: recording stopped because the storage is full.
 */
public class RecorderService extends Service {

	public static final int STATE_STOPPED = 0;
	public static final int STATE_RECORDING = 1;

	public static final String BROADCAST_ACTION = "com.android.misoundrecorder.broadcast";
	/**
	 * notify and cancel both use this id, so cancelNotification removes exactly the notification
	 * showNotification posted.
	 */
	public static final int NOTIFICATION_ID = 62343238;
	private static final String CHANNEL_ID = "recorder";

	/**
	 * Set back to STOPPED by reset and by AudioRecorder.handleError; isRecording compares against
	 * it.
	 */
	public static int state = STATE_STOPPED;
	/** Seconds recorded so far; the recorder screen counts it up once a second. */
	public static long recordTime = 0;

	/**
	 * Set by AudioRecorder.startRecording and cleared by reset. Mp3DeleteYesListener compares a
	 * deleted path with it, ignoring case.
	 */
	private static String filePath;

	/**
	 * Non-null only while registered with TelephonyManager. This is what stops listenForCalls from
	 * registering twice and lets stopListening skip when nothing is registered.
	 */
	private PhoneStateListener callListener;

	public static boolean isRecording() {
		return state == STATE_RECORDING;
	}

	public static String getFilePath() {
		return filePath;
	}

	public static void setCurrentFilePath(String path) {
		filePath = path;
	}

	/** Forgets the current file and returns to the stopped state. */
	public static void reset(Context context) {
		filePath = null;
		state = STATE_STOPPED;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is treated as action 0, which changes nothing.
		int actionType = intent != null ? intent.getIntExtra("action_type", 0) : 0;
		// Any other action_type, including the default 0, leaves the notification and the listener
		// as they are.
		if (actionType == 3) {
			showNotification();
			listenForCalls();
		} else if (actionType == 5) {
			cancelNotification();
			stopListening();
		}
		// With START_NOT_STICKY the system does not restart the service on its own after killing
		// it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Both calls are harmless when nothing is shown or registered, so destroying an idle
		// service is fine.
		cancelNotification();
		stopListening();
		super.onDestroy();
	}

	/** An incoming call ends the recording: the recorder screen is told and the notification goes. */
	void onIncomingCall() {
		// A ringing phone while stopped does nothing, and the listener stays registered.
		if (!isRecording()) {
			return;
		}
		Intent intent = new Intent(BROADCAST_ACTION);
		// The key is spelled as it stands, and receivers must look it up with this same spelling.
		intent.putExtra("is_imcoming_call", true);
		// Sent through LocalBroadcastManager, so only receivers inside this app process get it.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		cancelNotification();
		stopListening();
	}

	private void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android O a notification needs a channel; creating it again with the same id on
		// later recordings is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent openIntent = new Intent(this, MainActivity.class);
		// NEW_TASK is needed to start an activity from a service context. SINGLE_TOP reuses a
		// MainActivity that is already on top.
		openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Marks the pending intent immutable on versions that support the flag.
			piFlags |= PendingIntent.FLAG_IMMUTABLE;
		}
		builder.setSmallIcon(R.drawable.recordhot_48)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.recording_status))
				.setContentIntent(PendingIntent.getActivity(this, 0, openIntent, piFlags))
				.setOngoing(true);
		manager.notify(NOTIFICATION_ID, builder.getNotification());
	}

	private void cancelNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_ID);
	}

	private void listenForCalls() {
		if (callListener != null) {
			return;
		}
		try {
			// The field is set before listen is called, so the catch below can clear it if
			// registration throws.
			callListener = new IncomingCallListener(this);
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			// without READ_PHONE_STATE the recording simply goes on through calls
			callListener = null;
			e.printStackTrace();
		}
	}

	private void stopListening() {
		if (callListener == null) {
			return;
		}
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE unregisters the listener from all events.
		telephony.listen(callListener, PhoneStateListener.LISTEN_NONE);
		callListener = null;
	}
}
