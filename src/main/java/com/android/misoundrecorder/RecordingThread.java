/*
 * Background loop that reads PCM blocks from an AudioRecord and passes each to a PcmEncoder unless
 * recording is paused. However the loop ends, it then finishes the encoder, stops and releases the
 * AudioRecord, and broadcasts any error. AudioRecorder.stop clears running and joins this thread,
 * so the file is complete when stop returns.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;

/**
 * Reads the microphone and feeds the encoder until stopped, the size limit is reached or an error
 * occurs; an error is reported with the "error_code" extra.
 */
final class RecordingThread extends Thread {

	final Context context;
	final AudioRecord record;
	final PcmEncoder encoder;
	final int bufferSize;
	final File file;
	final long maxFileSize;
	/**
	 * volatile so that a false written by the stopping thread is seen by the loop.
	 */
	volatile boolean running = true;

	RecordingThread(Context context, AudioRecord record, PcmEncoder encoder, int bufferSize, File file, long maxFileSize) {
		super("AudioRecorder");
		// Keeps the application context so that the thread does not hold on to a screen.
		this.context = context.getApplicationContext();
		this.record = record;
		this.encoder = encoder;
		this.bufferSize = bufferSize;
		this.file = file;
		this.maxFileSize = maxFileSize;
	}

	@Override
	public void run() {
		short[] buffer = new short[bufferSize];
		int errorCode = 0;
		try {
			while (running) {
				// Blocks until samples arrive. A negative count is an AudioRecord error code and
				// is passed on as error_code.
				int n = record.read(buffer, 0, buffer.length);
				if (n < 0) {
					errorCode = n;
					break;
				}
				// While paused, blocks are still read and then dropped, which keeps the microphone
				// buffer drained.
				if (n > 0 && AudioRecorder.state == 1) {
					encoder.encode(buffer, n);
				}
				// Checked after each block, so the file can pass the limit by what one block adds.
				if (maxFileSize > 0 && file.length() >= maxFileSize) {
					break;
				}
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			errorCode = AudioRecord.ERROR;
		}
		try {
			encoder.finish();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// Keeps an earlier read error in place of the finish error.
			if (errorCode == 0) {
				errorCode = AudioRecord.ERROR;
			}
		}
		try {
			record.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		record.release();
		if (errorCode != 0) {
			Intent intent = new Intent(RecorderService.BROADCAST_ACTION);
			intent.putExtra("error_code", errorCode);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}
}
