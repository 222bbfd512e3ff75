// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// Only the type is used; this player never reports timelines.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
