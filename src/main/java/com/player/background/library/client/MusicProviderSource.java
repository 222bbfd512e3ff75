package com.player.background.library.client;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;

//A source of music, typically a list of songs and metadata they contain
public interface MusicProviderSource {
    /**
     * Custom keys for extra track data stored in the metadata.
     */
    String CUSTOM_METADATA_TRACK_SOURCE = "__SOURCE__";
    String CUSTOM_METADATA_TRACK_COURSE_ID = "__COURSE_ID__";

    Iterator<MediaMetadataCompat> iterator();
}
