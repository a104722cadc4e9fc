package com.android.misoundrecorder;

import java.io.IOException;

/** Turns interleaved 16-bit PCM into an audio file. */
interface PcmEncoder {

	/** count is the number of shorts (all channels) taken from pcm. */
	void encode(short[] pcm, int count) throws IOException;

	/** Flushes the encoder and closes a playable file. */
	void finish() throws IOException;
}
