/*
 * Encodes interleaved 16-bit PCM into an MP3 file with the jump3r LAME port. The constructor wires
 * LAME's modules together, sets its flags and opens the file. Each encode call converts one block
 * and appends the bytes it produces, and finish flushes, closes the stream, then writes the tag
 * frame at the start of the file. Calls must go in this order: the constructor, any number of
 * encode calls, then one finish. The flags, lame and vbrTag objects carry the encoder's state from
 * one call to the next.
 */
package com.android.misoundrecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * MP3 through the LAME port's low-level API. CBR at the bit rate, or ABR around it when vbr is
 * set; the Xing/Info frame is written into the file's first frame when it is finished.
 */
final class Mp3FileEncoder implements PcmEncoder {

	private final File file;
	private final OutputStream out;
	private final Lame lame;
	private final VBRTag vbrTag;
	private final LameGlobalFlags flags;
	private final int channels;
	/**
	 * left and right only grow: they are replaced when a block has more frames than they hold, so
	 * steady block sizes allocate nothing.
	 */
	private int[] left = new int[0];
	private int[] right = new int[0];
	private byte[] mp3Buffer = new byte[7200];

	/** quality: LAME's 0 (best) to 9 (fastest). */
	Mp3FileEncoder(File file, int sampleRate, int channels, int bitRate, boolean vbr, int quality) throws IOException {
		this.file = file;
		this.channels = channels;

		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets presets = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		Version version = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();
		vbrTag = new VBRTag();
		lame = new Lame();
		// Each setModules call hands a module the other modules it calls into, and the whole graph
		// is wired before lame_init and any encode call.
		lame.setModules(ga, bs, presets, qupvt, qu, vbrTag, version, id3, mpg);
		bs.setModules(ga, mpg, version, vbrTag);
		id3.setModules(bs, version);
		presets.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbrTag.setModules(lame, bs, version);
		mpg.setModules(intf, common);
		intf.setModules(vbrTag, common);

		flags = lame.lame_init();
		flags.num_channels = channels;
		flags.in_samplerate = sampleRate;
		flags.mode = channels == 2 ? MPEGMode.JOINT_STEREO : MPEGMode.MONO;
		if (vbr) {
			flags.VBR = VbrMode.vbr_abr;
			flags.VBR_mean_bitrate_kbps = bitRate;
		} else {
			flags.VBR = VbrMode.vbr_off;
			flags.brate = bitRate;
		}
		// AudioRecorder passes 9 minus the compression level, so the default level 5 gives LAME
		// quality 4.
		flags.quality = quality;
		id3.id3tag_init(flags);
		// Cleared after id3tag_init so that no ID3 tag is written into the stream; the file begins
		// with MP3 frames.
		flags.write_id3tag_automatic = false;
		// The output file is opened only after LAME accepts the settings, so a rejected rate or
		// bit rate creates no file.
		if (lame.lame_init_params(flags) < 0) {
			throw new IOException("MP3 encoder rejected " + sampleRate + " Hz, " + bitRate + " kbit/s");
		}
		out = new BufferedOutputStream(new FileOutputStream(file));
	}

	@Override
	public void encode(short[] pcm, int count) throws IOException {
		// frames counts sample pairs for stereo. For example, 4410 shorts in stereo give 2205
		// frames; an odd trailing short would be dropped.
		int frames = count / channels;
		if (left.length < frames) {
			left = new int[frames];
			right = new int[frames];
			// This is LAME's worst-case output size of 1.25 times the samples plus 7200 bytes. For
			// 8820 frames it gives 11025 + 7200 = 18225 bytes.
			mp3Buffer = new byte[frames * 5 / 4 + 7200];
		}
		for (int i = 0; i < frames; i++) {
			// The 16-bit sample moves into the top half of the int, the full-scale range
			// lame_encode_buffer_int expects: 1000 becomes 65536000. For mono, right repeats left.
			left[i] = pcm[i * channels] << 16;
			right[i] = channels == 2 ? pcm[i * 2 + 1] << 16 : left[i];
		}
		int n = lame.lame_encode_buffer_int(flags, left, right, frames, mp3Buffer, 0, mp3Buffer.length);
		if (n < 0) {
			throw new IOException("MP3 encoder error " + n);
		}
		out.write(mp3Buffer, 0, n);
	}

	@Override
	public void finish() throws IOException {
		try {
			// The flush emits the frames LAME still holds. The finally block closes the stream
			// even if the flush throws.
			int n = lame.lame_encode_flush(flags, mp3Buffer, 0, mp3Buffer.length);
			if (n > 0) {
				out.write(mp3Buffer, 0, n);
			}
		} finally {
			out.close();
		}
		// The first frame was left blank for the Xing/Info tag; it is written over it here.
		byte[] tag = new byte[VBRTag.MAXFRAMESIZE];
		// The tag is built only when LAME asks for one. It goes at offset 0 of the closed file,
		// through a separate RandomAccessFile.
		int tagSize = flags.bWriteVbrTag ? vbrTag.getLameTagFrame(flags, tag) : 0;
		if (tagSize > 0) {
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				raf.write(tag, 0, tagSize);
			} finally {
				raf.close();
			}
		}
		// lame_close comes last because getLameTagFrame above still reads the encoder state held
		// in flags.
		lame.lame_close(flags);
	}
}
