/*
 * Subclasses SwipeRefreshLayout without changing any behavior, passing both the code constructor
 * and the XML-inflation constructor to its parent.
 */
package com.draletro.android.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
