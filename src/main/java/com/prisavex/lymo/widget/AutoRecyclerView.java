package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A RecyclerView that asks for the next page by itself: its OnScrollListener calls onLoad when the
 * end of the list comes near, and an optional bottom progress bar follows the loading state.
 */
public class AutoRecyclerView extends RecyclerView {

    /**
     * The listener whose loading flag setLoading changes. Only the most recently set one is kept.
     */
    private OnScrollListener scrollListener;
    /**
     * Optional; shown while loading and hidden otherwise.
     */
    private ProgressBar bottomProgressBar;

    public AutoRecyclerView(Context context) {
        super(context);
    }

    public AutoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Registers the listener whose onLoad is called when the end of the list is near
     */
    public void setOnScrollListener(OnScrollListener l) {
        if (scrollListener != null)
            super.removeOnScrollListener(scrollListener);
        super.addOnScrollListener(l);
        scrollListener = l;
    }

    /**
     * While loading is true onLoad is not called again. Callers pass false once a page has
     * arrived.
     */
    public void setLoading(boolean loading) {
        if (scrollListener != null)
            scrollListener.setLoading(loading);

        if (bottomProgressBar != null)
            bottomProgressBar.setVisibility(loading ? VISIBLE : GONE);
    }

    public void onLoading() {
        setLoading(true);
    }

    public void loadComplete() {
        setLoading(false);
    }

    public void setProgressBarBottom(ProgressBar progressBar) {
        bottomProgressBar = progressBar;
    }

    /**
     * FixedRecyclerView's paging listener: calls onLoad once the last visible position is within
     * threshold items (per span) of the end, then stays quiet until setLoading(false).
     */
    public abstract static class OnScrollListener extends FixedRecyclerView.OnScrollListener {

        public OnScrollListener() {
        }

        public OnScrollListener(int threshold) {
            super(threshold);
        }
    }
}
