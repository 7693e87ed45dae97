package de.galvovio.core.util;

import android.animation.Animator;

/**
 * Animator listener with empty methods, so that subclasses override only the ones they need.
 */
public abstract class SimpleAnimationListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
