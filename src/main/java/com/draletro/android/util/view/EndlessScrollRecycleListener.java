package com.draletro.android.util.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the user scrolls down near the list's end. Page 1 is the first load,
 * so the first call asks for page 2. It starts again from page 1 when the list is cleared.
 */
public abstract class EndlessScrollRecycleListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 3;

    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            loading = false;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        previousTotalItemCount = totalItemCount;

        if (!loading && dy > 0 && totalItemCount > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }
}
