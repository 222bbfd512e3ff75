// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    int getSelectedIndexInTrackGroup();

    interface Factory {
    }
}
