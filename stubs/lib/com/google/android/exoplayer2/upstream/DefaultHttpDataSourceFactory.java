// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// The player reads playlists itself, so the factory holds nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    }
}
