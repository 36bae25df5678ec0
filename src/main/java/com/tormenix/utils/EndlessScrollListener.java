package com.tormenix.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end: once per
 * growth of the list, and again on each scroll down there, so that a page whose request failed can
 * be asked for again (the callers' own flags keep a second request from starting while one runs).
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int previousTotal = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotal) {
            previousTotal = 0;
            page = 0;
        }
        if ((totalItemCount > previousTotal || dy > 0)
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            previousTotal = totalItemCount;
            page++;
            onLoadMore(page, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
