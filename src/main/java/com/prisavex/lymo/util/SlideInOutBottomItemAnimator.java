/*
 * Animates RecyclerView item additions and removals as vertical slides: an added item is first
 * pushed down so its top sits at the list's bottom edge and then slides back to its laid-out
 * place, while a removed item slides down by the stored distance. That distance lives in
 * translationDistance, which only prepareAnimateAdd sets, so removals reuse the value from the
 * most recent add, or 0 before any add. Each running holder stays in BaseItemAnimator's
 * mAddAnimations or mRemoveAnimations until its listener reports it finished and calls
 * dispatchFinishedWhenDone.
 */
package com.prisavex.lymo.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInOutBottomItemAnimator extends BaseItemAnimator {

    private RecyclerView recyclerView;

    private float decoratedTop;
    /**
     * Package-private so the static listener classes can read it.
     */
    float translationDistance;

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(holder.itemView);
        // Stops any animation still running on this view so only the new duration, target and
        // listener apply.
        animatorCompat.cancel();
        animatorCompat.setDuration(getRemoveDuration())
                .translationY(translationDistance)
                .setListener(new SlideOutRemoveListener(this, animatorCompat, holder))
                .start();
        // Tracked until SlideOutRemoveListener removes it at the end of the slide.
        mRemoveAnimations.add(holder);
    }

    @Override
    protected void prepareAnimateAdd(RecyclerView.ViewHolder holder) {
        // Example: with a RecyclerView 1000 px high and a decorated top of 300,
        // translationDistance becomes 700, placing the item's top at the bottom edge before
        // animateAddImpl slides it back to 0.
        measureTranslation(holder);
        ViewCompat.setTranslationY(holder.itemView, translationDistance);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        mAddAnimations.add(holder);
        final ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view);
        animatorCompat.cancel();
        animatorCompat.translationY(0)
                .setDuration(getAddDuration())
                .setListener(new SlideInAddListener(this, animatorCompat, holder)).start();
    }

    private void measureTranslation(RecyclerView.ViewHolder holder) {
        // getDecoratedTop includes the item decoration's inset above the view.
        decoratedTop = recyclerView.getLayoutManager().getDecoratedTop(holder.itemView);
        translationDistance = recyclerView.getHeight() - decoratedTop;
    }

    static class SlideOutRemoveListener extends BaseItemAnimator.VpaListenerAdapter {
        final SlideInOutBottomItemAnimator animator;

        final ViewPropertyAnimatorCompat compat;

        final RecyclerView.ViewHolder holder;

        SlideOutRemoveListener(SlideInOutBottomItemAnimator animator, ViewPropertyAnimatorCompat compat,
                RecyclerView.ViewHolder holder) {
            super();
            this.animator = animator;
            this.compat = compat;
            this.holder = holder;
        }

        @Override
        public void onAnimationEnd(View view) {
            // Detaching the listener keeps it from firing for later animations on the same view;
            // the view is left translated by the removal distance.
            compat.setListener(null);
            ViewCompat.setTranslationY(view, animator.translationDistance);
            animator.dispatchRemoveFinished(holder);
            animator.mRemoveAnimations.remove(holder);
            animator.dispatchFinishedWhenDone();
        }
    }

    static class SlideInAddListener extends BaseItemAnimator.VpaListenerAdapter {
        final SlideInOutBottomItemAnimator animator;

        final ViewPropertyAnimatorCompat compat;

        final RecyclerView.ViewHolder holder;

        SlideInAddListener(SlideInOutBottomItemAnimator animator, ViewPropertyAnimatorCompat compat,
                RecyclerView.ViewHolder holder) {
            super();
            this.animator = animator;
            this.compat = compat;
            this.holder = holder;
        }

        @Override
        public void onAnimationCancel(View view) {
            // An interrupted slide-in puts the view back at its laid-out position.
            ViewCompat.setTranslationY(view, 0);
        }

        @Override
        public void onAnimationEnd(View view) {
            compat.setListener(null);
            animator.dispatchAddFinished(holder);
            animator.mAddAnimations.remove(holder);
            animator.dispatchFinishedWhenDone();
        }
    }
}
