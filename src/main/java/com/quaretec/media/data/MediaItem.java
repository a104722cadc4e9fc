package com.quaretec.media.data;

import java.io.File;
import java.io.Serializable;

/**
 * One recording in a list: its file and whether it is playing.
 */
public class MediaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private File file;
    private final String title;
    private boolean playing;

    public MediaItem(File file, String title) {
        this.file = file;
        this.title = title;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isPlaying() {
        return playing;
    }
}
