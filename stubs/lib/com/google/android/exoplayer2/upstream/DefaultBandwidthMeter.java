// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// Nothing is transferred, so nothing is measured.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
