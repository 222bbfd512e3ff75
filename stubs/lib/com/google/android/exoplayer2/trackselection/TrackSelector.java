// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {

    /**
     * Called by the player when the tracks of its source become known (null when they are reset).
     */
    public abstract TrackSelectionArray selectTracks(TrackGroupArray trackGroups);
}
