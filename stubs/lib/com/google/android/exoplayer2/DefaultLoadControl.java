// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// This player buffers no media, so there is nothing to control.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
