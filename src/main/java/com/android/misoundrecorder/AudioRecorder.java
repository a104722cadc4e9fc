package com.android.misoundrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone (16-bit PCM) on a background thread into an MP3 file, or an Ogg Opus
 * file when ogg is set. There is one microphone, so the running recording is shared by every
 * AudioRecorder: one made by a recreated screen still reaches it.
 */
public class AudioRecorder {

	final Context context;

	/** 1 recording, 0 paused (samples are dropped). */
	static volatile int state = 1;
	private static File file;
	private static RecordingThread thread;

	public AudioRecorder(Context context) {
		this.context = context;
	}

	/**
	 * Starts recording into folder/name+ext. channelMode is the number of channels (1 or 2),
	 * bitRate in kbit/s. Returns true once the microphone delivers; an AudioRecord that could not be
	 * set up (e.g. no permission) throws IllegalStateException.
	 */
	public boolean startRecording(String name, String ext, long maxFileSize, int sampleRate, int channelMode,
			int bitRate, boolean ogg) throws IOException {
		int channels = channelMode == 2 ? 2 : 1;
		if (ogg) {
			sampleRate = OpusFileEncoder.supportedRate(sampleRate);
		}
		int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
		// 200 ms of samples, or the device minimum if that is larger
		int bufferBytes = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT), sampleRate * channels * 2 / 5);

		File folder = new File(SoundRecorderPreferenceActivity.getFolderPath(context));
		folder.mkdirs();
		File out = new File(folder, name + ext);
		int level = SoundRecorderPreferenceActivity.getCompressionLevel(context);
		boolean vbr = SoundRecorderPreferenceActivity.isVbrOn();

		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
		PcmEncoder encoder = null;
		try {
			record.startRecording();
			if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				record.release();
				return false;
			}
			if (ogg) {
				encoder = new OpusFileEncoder(out, sampleRate, channels, bitRate, vbr, level);
			} else {
				encoder = new Mp3FileEncoder(out, sampleRate, channels, bitRate, vbr, 9 - level);
			}
		} catch (IOException | RuntimeException e) {
			record.release();
			throw e;
		}

		state = 1;
		file = out;
		RecorderService.setCurrentFilePath(out.getAbsolutePath());
		thread = new RecordingThread(context, record, encoder, bufferBytes / 2, out, maxFileSize);
		thread.start();
		return true;
	}

	public File getFile() {
		return file;
	}

	public void setState(int state) {
		AudioRecorder.state = state;
	}

	/** Ends the recording and waits until the file is complete. */
	public void stop() {
		RecordingThread t = thread;
		if (t == null) {
			return;
		}
		t.running = false;
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread = null;
	}

	/** Ends a recording that failed: what was written is closed and the recorder is stopped. */
	public void handleError() {
		stop();
		RecorderService.state = RecorderService.STATE_STOPPED;
	}
}
