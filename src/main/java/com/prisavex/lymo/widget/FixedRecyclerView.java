/*
 * A scroll-observable RecyclerView with load-more support: one OnScrollListener registered through
 * setOnScrollListener watches scrolling and calls onLoad when the last visible item nears the end
 * of the adapter. Firing sets the listener's loading flag, which blocks further calls until the
 * owner calls loadComplete or setLoading(false). An optional bottom progress bar mirrors that
 * flag, and upward scrolling is also reported as possible while the first child sits above the top
 * edge.
 */
package com.prisavex.lymo.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.prisavex.lymo.util.LogUtils;

/**
 * A RecyclerView that can be used with ObservableScrollView with ScrollUtils
 * <p/>
 * This implementation can be used in general purpose replacement of recycler view Ui elements
 */

public class FixedRecyclerView extends ObservableRecyclerView {

    private static final String logTag = LogUtils.makeLogTag(FixedRecyclerView.class);


    /**
     * Kept so setLoading can reach the listener's loading flag, and so a new listener replaces
     * it.
     */
    private OnScrollListener scrollListener;
    private ProgressBar bottomProgressBar;

    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Registers the listener whose onLoad is triggered when the end of the list is near
     */
    public void setOnScrollListener(OnScrollListener l) {
        // Removes only the listener set earlier through this method; listeners added directly with
        // addOnScrollListener stay attached.
        if (scrollListener != null)
            super.removeOnScrollListener(scrollListener);
        super.addOnScrollListener(l);
        scrollListener = l;
    }

    /**
     * Pushes the flag to both the listener and the bottom bar, skipping whichever is null.
     */
    public void setLoading(boolean loading) {
        if (scrollListener != null)
            scrollListener.setLoading(loading);

        if (bottomProgressBar != null) {
            if (loading) {
                bottomProgressBar.setVisibility(VISIBLE);
            } else {
                bottomProgressBar.setVisibility(GONE);
            }
        }
    }

    public void onLoading() {
        setLoading(true);
    }

    public void loadComplete() {
        setLoading(false);
    }

    /**
     * Only stored; its visibility changes on the next setLoading call.
     */
    public void setProgressBarBottom(ProgressBar progressBar) {
        bottomProgressBar = progressBar;
    }

    /**
     * Also reports upward scrolling as possible while the first child is above the top edge
     */
    @Override
    public boolean canScrollVertically(int direction) {

        boolean canScroll = true;

        // Upward (negative) and zero directions both take this branch.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            // Because && binds tighter than ||, this is original || (first child exists and its
            // top < 0); with no children it falls back to the superclass answer.
            canScroll = !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        } else {
            canScroll = super.canScrollVertically(direction);
        }

        return canScroll;

    }

    /**
     * Always reports edit mode
     */
    @Override
    public boolean isInEditMode() {
        return true;
    }


    abstract public static class OnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Set true when onLoad fires and kept until setLoading(false); while true, onScrolled
         * returns early.
         */
        private boolean loading = false;
        // number of remaining items (per span) at which onLoad is triggered
        private int threshold = 1;

        public OnScrollListener() {
        }

        public OnScrollListener(int threshold) {
            this.threshold = threshold;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (loading)
                return;

            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {

                // Only the first span's last visible position is compared, against spanCount *
                // threshold; with 40 items, 2 spans and threshold 1, pos[0] = 37 leaves 3 (no
                // load) and pos[0] = 38 leaves 2, which fires.
                int[] pos = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
                if ((recyclerView.getLayoutManager().getItemCount() - pos[0]) <= ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() * threshold) {
                    loading = true;
                    onLoad(recyclerView);
                }

            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

                // GridLayoutManager extends LinearLayoutManager, so this check must come before
                // the linear one; here threshold is not multiplied by the span count.
                int pos = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (recyclerView.getLayoutManager().getItemCount() - pos <= threshold) {
                    loading = true;
                    onLoad(recyclerView);
                }

            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                // With 0 items the position is -1, so 0 - (-1) = 1 and threshold 1 still fires;
                // other layout managers never trigger onLoad.
                int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (recyclerView.getLayoutManager().getItemCount() - pos <= threshold) {
                    loading = true;
                    onLoad(recyclerView);
                }
            }

        }

        /**
         * Empty by default; override to start loading, and call setLoading(false) when done so
         * scrolling can fire again.
         */
        public void onLoad(RecyclerView view) {

        }
    }

}
