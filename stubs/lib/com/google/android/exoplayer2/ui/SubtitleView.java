// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// Holds the caption size and style; no cues are ever decoded, so it draws nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.text.CaptionStyleCompat;

public final class SubtitleView extends View {
    private float fractionalTextSize;
    private boolean ignorePadding;
    private CaptionStyleCompat style;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFractionalTextSize(float fractionOfHeight, boolean ignorePadding) {
        this.fractionalTextSize = fractionOfHeight;
        this.ignorePadding = ignorePadding;
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
    }
}
