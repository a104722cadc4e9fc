package com.android.misoundrecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.gagravarr.ogg.OggFile;
import org.gagravarr.ogg.OggPacket;
import org.gagravarr.ogg.OggPacketWriter;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

/**
 * Ogg Opus (RFC 7845): OpusHead and OpusTags pages, then 20 ms packets whose granule positions
 * count 48 kHz samples; the last granule trims the padding of the final frame.
 */
final class OpusFileEncoder implements PcmEncoder {

	private static final int[] RATES = { 8000, 12000, 16000, 24000, 48000 };

	private final OpusEncoder encoder;
	private final OggFile ogg;
	private final OggPacketWriter writer;
	private final int channels;
	private final int frameSize;
	private final int scale;
	private final long preSkip;
	private final short[] frame;
	private int frameFill = 0;
	private final byte[] packet = new byte[4000];
	private long granule = 0;
	private long samplesIn = 0;

	/** The nearest rate Opus takes, not below the given one (44100 gives 48000). */
	static int supportedRate(int sampleRate) {
		for (int rate : RATES) {
			if (rate >= sampleRate) {
				return rate;
			}
		}
		return 48000;
	}

	/** sampleRate must be one of supportedRate's; complexity 0 to 10. */
	OpusFileEncoder(File file, int sampleRate, int channels, int bitRate, boolean vbr, int complexity) throws IOException {
		this.channels = channels;
		try {
			encoder = new OpusEncoder(sampleRate, channels, OpusApplication.OPUS_APPLICATION_AUDIO);
		} catch (OpusException e) {
			throw new IOException(e);
		}
		encoder.setBitrate(bitRate * 1000);
		encoder.setUseVBR(vbr);
		encoder.setComplexity(Math.max(0, Math.min(10, complexity)));
		frameSize = sampleRate / 50;
		frame = new short[frameSize * channels];
		scale = 48000 / sampleRate;
		preSkip = (long) encoder.getLookahead() * scale;

		ogg = new OggFile(new BufferedOutputStream(new FileOutputStream(file)));
		writer = ogg.getPacketWriter();

		ByteBuffer head = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
		head.put("OpusHead".getBytes("US-ASCII")).put((byte) 1).put((byte) channels)
				.putShort((short) preSkip).putInt(sampleRate).putShort((short) 0).put((byte) 0);
		writer.bufferPacket(new OggPacket(head.array()), 0);
		writer.flush();

		byte[] vendor = "concentus".getBytes("US-ASCII");
		ByteBuffer tags = ByteBuffer.allocate(8 + 4 + vendor.length + 4).order(ByteOrder.LITTLE_ENDIAN);
		tags.put("OpusTags".getBytes("US-ASCII")).putInt(vendor.length).put(vendor).putInt(0);
		writer.bufferPacket(new OggPacket(tags.array()), 0);
		writer.flush();
	}

	@Override
	public void encode(short[] pcm, int count) throws IOException {
		samplesIn += count / channels;
		int pos = 0;
		while (pos < count) {
			int n = Math.min(count - pos, frame.length - frameFill);
			System.arraycopy(pcm, pos, frame, frameFill, n);
			frameFill += n;
			pos += n;
			if (frameFill == frame.length) {
				writePacket(false, 0);
			}
		}
	}

	/** Encodes the full frame; the last packet carries the end granule instead of the frame count. */
	private boolean writePacket(boolean last, long end) throws IOException {
		int len;
		try {
			len = encoder.encode(frame, 0, frameSize, packet, 0, packet.length);
		} catch (OpusException e) {
			throw new IOException(e);
		}
		frameFill = 0;
		granule += (long) frameSize * scale;
		boolean done = last && granule >= end;
		writer.bufferPacket(new OggPacket(Arrays.copyOf(packet, len)), done ? end : granule);
		if (writer.getSizePendingFlush() >= 4096) {
			writer.flush();
		}
		return done;
	}

	@Override
	public void finish() throws IOException {
		try {
			// The encoder's look-ahead delays the audio by preSkip: frames of silence push the
			// end of the input out.
			long end = preSkip + samplesIn * scale;
			boolean done = false;
			while (!done) {
				Arrays.fill(frame, frameFill, frame.length, (short) 0);
				done = writePacket(true, end);
			}
			writer.close();
		} finally {
			ogg.close();
		}
	}
}
