package com.prisavex.lymo.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SlideInOutBottomItemAnimator$1 extends BaseItemAnimator.VpaListenerAdapter {
    final SlideInOutBottomItemAnimator animator;

    final ViewPropertyAnimatorCompat compat;

    final RecyclerView.ViewHolder holder;

    SlideInOutBottomItemAnimator$1(SlideInOutBottomItemAnimator animator, ViewPropertyAnimatorCompat compat,
            RecyclerView.ViewHolder holder) {
        super();
        this.animator = animator;
        this.compat = compat;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Detaches the listener so later animations on this view do not call back here.
        compat.setListener(null);
        // Leaves the view at the slid-out offset, not at 0.
        ViewCompat.setTranslationY(view, animator.translationDistance);
        animator.dispatchRemoveFinished(holder);
        // Removed from tracking before dispatchFinishedWhenDone, so that check sees the updated
        // list.
        animator.mRemoveAnimations.remove(holder);
        animator.dispatchFinishedWhenDone();
    }
}
