/*
 * Fires onScrollEnd on each downward scroll step once scrollY reaches the child's height minus the
 * viewport's height. With a 2000px child in an 800px view, that is from scrollY 1200 on.
 */
package com.draletro.android.util.view;

import androidx.core.widget.NestedScrollView;

/**
 * Calls onScrollEnd when the scroll view reaches its bottom.
 */
public abstract class NestedScrollViewListener implements NestedScrollView.OnScrollChangeListener {

    public abstract void onScrollEnd();

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (v.getChildCount() > 0 && scrollY > oldScrollY
                && scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            onScrollEnd();
        }
    }
}
