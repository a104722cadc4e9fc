package com.quaretec.media.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recordings of a list, handed to the player in an Intent bundle.
 */
public class RecordingCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<MediaItem> items;

    public RecordingCollection(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }
}
