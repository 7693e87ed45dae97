package de.galvovio.core.view.viewUtil;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent builder of a sequence of view property animations. Each step animates the properties set
 * on it; then() closes the step, so the next one starts when it has ended. execute() starts the
 * first step.
 */
public class AndroidAnimationBuilder<T extends View> {

    /**
     * An action on the animated view.
     */
    public interface Callback<T extends View> {
        void call(T view);
    }

    private static class Step<T extends View> {
        Float alpha, translateX, translateY, scaleX, scaleY;
        Long duration;
        long delay;
        Interpolator interpolator;
        boolean startClean;
        final List<Callback<T>> before = new ArrayList<>();
        final List<Callback<T>> after = new ArrayList<>();
    }

    private final T view;
    private final List<Step<T>> steps = new ArrayList<>();
    private Step<T> current;

    public AndroidAnimationBuilder(@NonNull T view) {
        this.view = view;
        then();
    }

    public AndroidAnimationBuilder<T> alpha(float alpha) {
        current.alpha = alpha;
        return this;
    }

    public AndroidAnimationBuilder<T> translateX(float translateX) {
        current.translateX = translateX;
        return this;
    }

    public AndroidAnimationBuilder<T> translateY(float translateY) {
        current.translateY = translateY;
        return this;
    }

    public AndroidAnimationBuilder<T> scaleX(float scaleX) {
        current.scaleX = scaleX;
        return this;
    }

    public AndroidAnimationBuilder<T> scaleY(float scaleY) {
        current.scaleY = scaleY;
        return this;
    }

    /**
     * Duration of the current step.
     */
    public AndroidAnimationBuilder<T> ms(long duration) {
        current.duration = duration;
        return this;
    }

    /**
     * Delay before the current step animates.
     */
    public AndroidAnimationBuilder<T> pause(long delay) {
        current.delay = delay;
        return this;
    }

    public AndroidAnimationBuilder<T> accelerate() {
        current.interpolator = new AccelerateInterpolator();
        return this;
    }

    public AndroidAnimationBuilder<T> decelerate() {
        current.interpolator = new DecelerateInterpolator();
        return this;
    }

    /**
     * Animates the current step back to the plain state: alpha 1, scale 1, no translation.
     */
    public AndroidAnimationBuilder<T> clean() {
        current.alpha = 1f;
        current.scaleX = 1f;
        current.scaleY = 1f;
        current.translateX = 0f;
        current.translateY = 0f;
        return this;
    }

    /**
     * Puts the view into the plain state at once when the current step starts.
     */
    public AndroidAnimationBuilder<T> startClean(boolean startClean) {
        current.startClean = startClean;
        return this;
    }

    /**
     * Runs the action when the current step starts, before it animates.
     */
    public AndroidAnimationBuilder<T> run(@NonNull Callback<T> action) {
        current.before.add(action);
        return this;
    }

    /**
     * Runs the action when the current step has ended.
     */
    public AndroidAnimationBuilder<T> runAfter(@NonNull Callback<T> action) {
        current.after.add(action);
        return this;
    }

    /**
     * Closes the current step; what follows forms the next step, which starts after it.
     */
    public AndroidAnimationBuilder<T> then() {
        current = new Step<>();
        steps.add(current);
        return this;
    }

    public AndroidAnimationBuilder<T> execute() {
        start(0);
        return this;
    }

    private void start(final int index) {
        if (index >= steps.size()) {
            return;
        }
        final Step<T> step = steps.get(index);
        if (step.startClean) {
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
        for (Callback<T> action : step.before) {
            action.call(view);
        }
        final ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        if (step.alpha != null) animator.alpha(step.alpha);
        if (step.translateX != null) animator.translationX(step.translateX);
        if (step.translateY != null) animator.translationY(step.translateY);
        if (step.scaleX != null) animator.scaleX(step.scaleX);
        if (step.scaleY != null) animator.scaleY(step.scaleY);
        if (step.duration != null) animator.setDuration(step.duration);
        animator.setStartDelay(step.delay);
        animator.setInterpolator(step.interpolator);
        animator.withEndAction(() -> {
            for (Callback<T> action : step.after) {
                action.call(view);
            }
            start(index + 1);
        });
        animator.start();
    }
}
