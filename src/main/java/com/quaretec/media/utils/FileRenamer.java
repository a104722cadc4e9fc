package com.quaretec.media.utils;

import android.content.Context;

import java.io.File;

/**
 * File name helpers for recordings.
 */
public final class FileRenamer {

    private FileRenamer() {
    }

    /** The name shown for a recording: its file name without the folder. */
    public static String getDisplayName(Context context, String path) {
        return new File(path).getName();
    }

    /**
     * Renames folder + oldName to folder + newName, both names given with their leading
     * separator, e.g. "/a.mp3". Returns false when the source is missing or the move fails.
     */
    public static boolean rename(String folder, String oldName, String newName) {
        File source = new File(folder + oldName);
        return source.exists() && source.renameTo(new File(folder + newName));
    }
}
