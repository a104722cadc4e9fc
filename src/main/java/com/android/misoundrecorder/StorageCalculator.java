package com.android.misoundrecorder;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Bytes a recording may still take: the free space on the external storage, and no more than
 * what a set file size limit leaves. The caller turns bytes into time at its bit rate.
 */
public class StorageCalculator {

	private File file;
	private long fileSizeLimit = -1;
	int bitRate;
	int channelMode;

	public long getAvailableSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		if (file != null && fileSizeLimit != -1) {
			free = Math.min(free, fileSizeLimit - file.length());
		}
		return Math.max(free, 0L);
	}

	public void reset() {
		file = null;
		fileSizeLimit = -1;
	}

	public void setEncoding(int bitRate, int channelMode) {
		this.bitRate = bitRate;
		this.channelMode = channelMode;
	}

	public void setFileSizeLimit(File file, long limit) {
		this.file = file;
		this.fileSizeLimit = limit;
	}
}
