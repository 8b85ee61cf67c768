package com.prisavex.lymo.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SlideInOutBottomItemAnimator$2 extends BaseItemAnimator.VpaListenerAdapter {
    final SlideInOutBottomItemAnimator animator;

    final ViewPropertyAnimatorCompat compat;

    final RecyclerView.ViewHolder holder;

    SlideInOutBottomItemAnimator$2(SlideInOutBottomItemAnimator animator, ViewPropertyAnimatorCompat compat,
            RecyclerView.ViewHolder holder) {
        super();
        this.animator = animator;
        this.compat = compat;
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(View view) {
        // An interrupted add puts the view back at its resting position.
        ViewCompat.setTranslationY(view, 0);
    }

    @Override
    public void onAnimationEnd(View view) {
        // Detaches the listener so later animations on this view do not call back here.
        compat.setListener(null);
        animator.dispatchAddFinished(holder);
        // Removed from tracking before dispatchFinishedWhenDone, so that check sees the updated
        // list.
        animator.mAddAnimations.remove(holder);
        animator.dispatchFinishedWhenDone();
    }
}
