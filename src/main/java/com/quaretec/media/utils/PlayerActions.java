package com.quaretec.media.utils;

/**
 * UI states, local broadcast actions, their extras and the list commands shared by the recorder,
 * the lists and the players. Names that stand for the same thing carry the same value.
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

    public static final int STATE_IDLE = IDLE;
    public static final int STATE_RECORDING = RECORDING;
    public static final int STATE_PLAYING = PLAYING;
    public static final int STATE_STOPPED = PLAY_STOPPED;
    public static final int STATE_PLAYBACK_COMPLETED = PLAY_STOPPED;
    public static final int STATE_RESET = RESET;
    public static final int STATE_NO_FILE = RESET;
    public static final int STATE_FILE_NAME = FILE_RENAMED;
    public static final int STATE_FILE_READY = FILE_RENAMED;

    // The recorder's current file changed; an empty path means the file is gone.
    public static final String BROADCAST_ACTION = "com.quaretec.media.FILE_PATH_CHANGED";
    public static final String ACTION_RELOAD_PLAYER = BROADCAST_ACTION;
    public static final String ACTION_FILE_PATH_CHANGED = BROADCAST_ACTION;
    public static final String ACTION_FILE_SELECTED = BROADCAST_ACTION;
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_PLAYER_FILE = EXTRA_FILE_PATH;

    // A command chosen in a list's long-press menu.
    public static final String ACTION_POSITION = "com.quaretec.media.PLAYER_COMMAND";
    public static final String ACTION_COMMAND = ACTION_POSITION;
    public static final String ACTION_PLAYER_COMMAND = ACTION_POSITION;
    public static final String ACTION_STOP = ACTION_POSITION;
    public static final String EXTRA_POSITION = "command";
    public static final String EXTRA_COMMAND = EXTRA_POSITION;
    public static final String EXTRA_PLAYER_COMMAND = EXTRA_POSITION;

    public static final int ACTION_PLAY = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_RENAME = 3;
    public static final int ACTION_SEND = 4;
    public static final int COMMAND_OPEN = ACTION_PLAY;
    public static final int COMMAND_DELETE = ACTION_DELETE;
    public static final int COMMAND_RENAME = ACTION_RENAME;
    public static final int COMMAND_SEND = ACTION_SEND;
    public static final int COMMAND_SHARE = ACTION_SEND;

    // Redraw a list.
    public static final String ACTION_PLAY_STATE = "com.quaretec.media.LIST_CHANGED";
    public static final String ACTION_STATUS = ACTION_PLAY_STATE;
    public static final String ACTION_LIST_CHANGED = ACTION_PLAY_STATE;
    public static final String ACTION_REFRESH_LIST = ACTION_PLAY_STATE;
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_PLAYING = "playing";
    public static final String NO_PATH = "";

    // Reload a list from disk.
    public static final String ACTION_FILE_CHANGED = "com.quaretec.media.RELOAD_LIST";
    public static final String ACTION_RECORDINGS_REFRESHED = ACTION_FILE_CHANGED;
    public static final String ACTION_RELOAD_LIST = ACTION_FILE_CHANGED;

    private PlayerActions() {
    }
}
