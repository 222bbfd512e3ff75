// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// A side-loaded sample such as a subtitle file; nothing is loaded from it.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource implements MediaSource {

    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
    }
}
