/*
 * Turns taps on RecyclerView rows into position callbacks. The attach listener puts one shared
 * click listener on each row as it attaches, and that listener looks up the row's adapter position
 * and passes it to the current OnItemClickListener. The instance is stored as a tag on the list,
 * which is how addTo finds it again.
 */
package com.draletro.android.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.android.R;

/**
 * Row clicks for a RecyclerView. One instance is kept per list (as a view tag), so adding it again
 * replaces the listener.
 */
public final class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = mRecyclerView.getChildAdapterPosition(v);
                // NO_POSITION comes back for a row that is being removed or whose data changed
                // since the last layout, and such taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Only rows attached after addTo get this listener. Detaching leaves it in place, and
            // a row that attaches again is given the same listener.
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
