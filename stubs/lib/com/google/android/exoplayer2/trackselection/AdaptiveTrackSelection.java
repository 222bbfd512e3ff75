// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** With no bandwidth limit measured here, the best track of the first group. */
public final class AdaptiveTrackSelection implements TrackSelection {
    private final int length;

    AdaptiveTrackSelection(int length) {
        this.length = length;
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return length - 1;
    }

    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
