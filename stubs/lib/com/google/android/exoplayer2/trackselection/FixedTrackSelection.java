// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
package com.google.android.exoplayer2.trackselection;

/** Always the one given track of the first group. */
public final class FixedTrackSelection implements TrackSelection {
    private final int track;

    FixedTrackSelection(int track) {
        this.track = track;
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return track;
    }

    public static final class Factory implements TrackSelection.Factory {
    }
}
