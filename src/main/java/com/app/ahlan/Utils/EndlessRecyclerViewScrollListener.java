package com.app.ahlan.Utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Works only with a LinearLayoutManager, because onScrolled casts to it.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    RecyclerView.LayoutManager mLayoutManager;
    private final int startingPageIndex = 1;// The page index to start from after a reset.
    private int currentPage = 1;// The current offset index of data you have loaded
    private int previousTotalItemCount = 0;// The total number of items in the dataset after the last load
    private boolean loading = true;// True if we are still waiting for the last set of data to load.

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    /**
     * Page numbers handed to onLoadMore start at 2, because page 1 is the load done before
     * scrolling.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();

        // A shrinking item count means the list was replaced, so paging restarts. At zero items it
        // waits for the first page before it can load more.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;

            }
        }
        // An item count that grew since the last load means that load has arrived, which allows
        // the next one.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Load the next page once the last visible item is within 3 of the end.
        if (!loading && (lastVisibleItemPosition + 3) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, recyclerView);
            loading = true;
        }
    }

    /**
     * Call when the list is cleared for a new query, or the old item count blocks loading until it
     * is passed.
     */
    public void resetState() {
        this.currentPage = startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }


    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
