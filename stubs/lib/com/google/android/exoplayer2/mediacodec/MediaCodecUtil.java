// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// Only the exception type is used; no decoders are queried.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}
