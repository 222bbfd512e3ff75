// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// This player decodes nothing, so there are no renderers to build.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
