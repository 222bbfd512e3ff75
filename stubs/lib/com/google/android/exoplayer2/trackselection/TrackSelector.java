// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {

    public interface InvalidationListener {
        void onTrackSelectionsInvalidated();
    }

    private InvalidationListener listener;

    /** Called by the player, which selects tracks again when the selector is invalidated. */
    public final void init(InvalidationListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the player when the tracks of its source become known (null when they are reset).
     */
    public abstract TrackSelectionArray selectTracks(TrackGroupArray trackGroups);

    protected final void invalidate() {
        if (listener != null) {
            listener.onTrackSelectionsInvalidated();
        }
    }
}
