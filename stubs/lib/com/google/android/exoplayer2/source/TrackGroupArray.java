// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// A group is described only by its number of tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;
    private final int[] groupLengths;

    public TrackGroupArray(int... groupLengths) {
        this.groupLengths = groupLengths.clone();
        this.length = groupLengths.length;
    }

    public int getGroupLength(int groupIndex) {
        return groupLengths[groupIndex];
    }
}
