/*
 * Draws a detached header view above adapter position 0 of a RecyclerView. getItemOffsets measures
 * and lays out the header by hand and pushes the first item down by the header's height. onDraw
 * then paints the header into that gap. The header is never added to the view tree, and it is
 * drawn only while the first item is among the laid-out children.
 */
package com.draletro.android.util.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a view that is not part of the list above its first item.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {

    private final View header;

    public HeaderDecoration(View header) {
        this.header = header;
    }

    private void layoutHeader(RecyclerView parent) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The width is the parent's inner width, clamped to 0 before the parent has been laid out;
        // the height is whatever the header asks for.
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            layoutHeader(parent);
            outRect.set(0, header.getMeasuredHeight(), 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                c.save();
                // Places the header's top so that its bottom meets the first item's top, which
                // fills the offset reserved in getItemOffsets.
                c.translate(parent.getPaddingLeft(), child.getTop() - header.getMeasuredHeight());
                header.draw(c);
                c.restore();
            }
        }
    }
}
