// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// The first source gives the playback's duration, as its timeline does in the real library.
package com.google.android.exoplayer2.source;

public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    public MediaSource[] getMediaSources() {
        return mediaSources;
    }
}
