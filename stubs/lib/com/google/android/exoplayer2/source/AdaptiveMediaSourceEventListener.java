// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// Load events are never reported, so the listener has no methods here.
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener {
}
