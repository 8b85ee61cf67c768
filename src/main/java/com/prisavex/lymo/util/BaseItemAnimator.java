package com.prisavex.lymo.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * Item animator whose subclasses supply the add and remove animations. Removals and additions are
 * queued by animateRemove and animateAdd and started in runPendingAnimations. A subclass tracks each
 * running animation in mRemoveAnimations or mAddAnimations and, when it ends, dispatches the finish,
 * drops the holder from its list and calls dispatchFinishedWhenDone. Moves and changes are not
 * animated: they finish at once.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    private ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private ArrayList<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();

    protected ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();
    protected ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Puts an added item where its animation starts, before it is first drawn.
     */
    protected void prepareAnimateAdd(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        prepareAnimateAdd(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            animateRemoveImpl(holder);
        }
        mPendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            animateAddImpl(holder);
        }
        mPendingAdditions.clear();
    }

    /**
     * Cancelling a running animation makes its listener finish it. A queued one has not started, so
     * it is finished here, an added item back at its resting position.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        if (mPendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            ViewCompat.setTranslationY(holder.itemView, 0);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        ArrayList<RecyclerView.ViewHolder> holders = new ArrayList<>(mPendingRemovals);
        holders.addAll(mPendingAdditions);
        holders.addAll(mRemoveAnimations);
        holders.addAll(mAddAnimations);
        for (RecyclerView.ViewHolder holder : holders) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty()
                || !mRemoveAnimations.isEmpty() || !mAddAnimations.isEmpty();
    }

    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Listener with empty callbacks, so a subclass overrides only the ones it needs.
     */
    protected static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
}
