package com.android.misoundrecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.quaretec.media.bestvoicerecord.R;

import java.io.File;

/**
 * The recorder settings (res/xml/preferences.xml) and static readers for them. The list
 * preferences store their values as strings.
 */
public class SoundRecorderPreferenceActivity extends PreferenceActivity {

	static final String FOLDER_NAME = "VoiceRecorder";

	static final String KEY_BIT_RATE = "bit_rate";
	static final String KEY_SAMPLE_RATE = "sample_rate";
	static final String KEY_CHANNEL_MODE = "channel_mode";
	static final String KEY_COMPRESSION_LEVEL = "compression_level";
	static final String KEY_VBR = "vbr";
	static final String KEY_OGG_FORMAT = "ogg_format";
	static final String KEY_ALERT_SOUND = "alert_sound";

	/** Last value read by any getter; isVbrOn() has no context to read it. */
	private static boolean vbrOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	private static SharedPreferences prefs(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		vbrOn = prefs.getBoolean(KEY_VBR, false);
		return prefs;
	}

	private static int getInt(Context context, String key, int defValue) {
		try {
			return Integer.parseInt(prefs(context).getString(key, String.valueOf(defValue)));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** The recordings folder on the primary external storage. */
	public static String getFolderPath(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FOLDER_NAME;
	}

	/** The recordings folder on a second storage volume, or null when there is none. */
	public static String getRecordDirectory(Context context) {
		File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
		if (dirs.length > 1 && dirs[1] != null) {
			return dirs[1].getAbsolutePath() + "/" + FOLDER_NAME;
		}
		return null;
	}

	/** kbit/s: 16, 32, 64, 128 or 160. */
	public static int getBitRate(Context context) {
		return getInt(context, KEY_BIT_RATE, 128);
	}

	/** Hz. */
	public static int getSampleRate(Context context) {
		return getInt(context, KEY_SAMPLE_RATE, 44100);
	}

	/** Number of channels: 1 mono, 2 stereo. */
	public static int getChannelMode(Context context) {
		return getInt(context, KEY_CHANNEL_MODE, 1);
	}

	/** 0 (fastest) to 9 (best). */
	public static int getCompressionLevel(Context context) {
		return getInt(context, KEY_COMPRESSION_LEVEL, 5);
	}

	public static boolean isVbrOn() {
		return vbrOn;
	}

	public static boolean isOggFormat(Context context) {
		return prefs(context).getBoolean(KEY_OGG_FORMAT, false);
	}

	public static boolean isAlertSoundOn(Context context) {
		return prefs(context).getBoolean(KEY_ALERT_SOUND, true);
	}
}
