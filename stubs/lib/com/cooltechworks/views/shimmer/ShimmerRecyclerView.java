// Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer), which no registry serves:
// while loading it shows a few still grey placeholder rows instead of the real adapter.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * showShimmerAdapter swaps in a linear layout manager with the saved one's orientation and a fixed
 * five-row placeholder adapter. Any adapter set meanwhile is held back, and hideShimmerAdapter
 * restores it with the saved layout manager. Unlike the library, no shimmer XML attributes are
 * read, so row count and size cannot be configured.
 */
public class ShimmerRecyclerView extends RecyclerView {
    private static final int PLACEHOLDER_COUNT = 5;

    private Adapter actualAdapter;
    private LayoutManager actualLayoutManager;
    private final ShimmerAdapter shimmerAdapter = new ShimmerAdapter();
    private boolean shimmering;

    public ShimmerRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ShimmerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter != shimmerAdapter) {
            actualAdapter = adapter;
        }
        if (!shimmering || adapter == shimmerAdapter) {
            super.setAdapter(adapter);
        }
    }

    public void showShimmerAdapter() {
        if (shimmering) {
            return;
        }
        actualLayoutManager = getLayoutManager();
        int orientation = actualLayoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) actualLayoutManager).getOrientation() : VERTICAL;
        shimmerAdapter.horizontal = orientation == HORIZONTAL;
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        shimmering = true;
        setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        if (!shimmering) {
            return;
        }
        shimmering = false;
        setLayoutManager(actualLayoutManager);
        super.setAdapter(actualAdapter);
    }

    private static class ShimmerAdapter extends Adapter<ViewHolder> {
        boolean horizontal;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            View row = new View(parent.getContext());
            row.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            MarginLayoutParams params = new MarginLayoutParams(
                    horizontal ? (int) (160 * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ((horizontal ? 120 : 72) * density));
            int margin = (int) (8 * density);
            params.setMargins(margin, margin, margin, margin);
            row.setLayoutParams(new RecyclerView.LayoutParams(params));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_COUNT;
        }
    }
}
