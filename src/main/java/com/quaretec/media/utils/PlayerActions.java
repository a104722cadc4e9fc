package com.quaretec.media.utils;

/**
 * UI states, local broadcast actions, their extras and the list commands shared by the recorder,
 * the lists and the players.
 */
public final class PlayerActions {

    // UI states
    public static final int IDLE = 0;
    public static final int RECORDING = 1;
    public static final int PLAYING = 2;
    public static final int PLAY_STOPPED = 3;
    public static final int RESET = 4;
    public static final int FILE_RENAMED = 5;
    public static final int RECORD_STOPPED = 6;

    // The recorder's current file changed; an empty path means the file is gone.
    public static final String ACTION_FILE_PATH_CHANGED = "com.quaretec.media.FILE_PATH_CHANGED";
    public static final String EXTRA_FILE_PATH = "file_path";

    // A command chosen in a list's long-press menu.
    public static final String ACTION_COMMAND = "com.quaretec.media.PLAYER_COMMAND";
    public static final String EXTRA_COMMAND = "command";

    public static final int COMMAND_OPEN = 1;
    public static final int COMMAND_DELETE = 2;
    public static final int COMMAND_RENAME = 3;
    public static final int COMMAND_SEND = 4;

    // Redraw a list.
    public static final String ACTION_LIST_CHANGED = "com.quaretec.media.LIST_CHANGED";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_PLAYING = "playing";
    public static final String NO_PATH = "";

    // Reload a list from disk.
    public static final String ACTION_RELOAD_LIST = "com.quaretec.media.RELOAD_LIST";

    private PlayerActions() {
    }
}
