/*
 * animateSteps turns each AnimationStep into a ValueAnimator, plays them all in one AnimatorSet
 * and keeps that set in running. isRunning and cancel read and clear that same field. Each step
 * writes its animated value to each of its views as a layout height or width, an alpha or a Y
 * translation, and runs its optional start and end actions around the animation.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a set of view property animations together (heights, widths, alpha, translation of the
 * home screen's bars), one at a time: a new set cancels the running one.
 */
public final class AnimationGroup {
    /**
     * This is set on the whole AnimatorSet, so it overrides any child's duration and every step in
     * a set takes 250 ms.
     */
    private static final long DURATION_MS = 250L;

    private AnimatorSet running;

    public void animateSteps(List<AnimationStep> steps) {
        // Cancelling first stops an earlier set from writing to the same views. A cancelled
        // animator still fires its end listeners, so the earlier steps' onEnd actions run here.
        cancel();
        List<Animator> animators = new ArrayList<>();
        for (AnimationStep step : steps) {
            animators.add(step.toAnimator());
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(DURATION_MS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared only while it still holds this set, so the end of an old
                // set can't null out a newer one.
                if (running == animation) {
                    running = null;
                }
            }
        });
        running = set;
        set.start();
    }

    public boolean isRunning() {
        return running != null && running.isRunning();
    }

    public void cancel() {
        AnimatorSet set = running;
        // The field is cleared before cancel, so the end listener that cancel triggers no longer
        // finds this set in running and does nothing.
        running = null;
        if (set != null) {
            set.cancel();
        }
    }

    /** One property of one or more views, animated from one value to another. */
    public static final class AnimationStep {
        public enum AnimProperty { HEIGHT, WIDTH, ALPHA, TRANSLATE_Y }

        private final float from;
        private final float to;
        private final AnimProperty property;
        private final View[] views;
        private final Runnable onStart;
        private final Runnable onEnd;

        /**
         * This is a step on one view with no start or end action.
         */
        public AnimationStep(float from, float to, AnimProperty property, View view) {
            this(from, to, property, new View[]{view}, null, null);
        }

        public AnimationStep(float from, float to, AnimProperty property, View[] views, Runnable onStart, Runnable onEnd) {
            this.from = from;
            this.to = to;
            this.property = property;
            this.views = views;
            this.onStart = onStart;
            this.onEnd = onEnd;
        }

        Animator toAnimator() {
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            // The value comes back boxed as a Float because the animator was built with ofFloat.
            animator.addUpdateListener(animation -> apply((Float) animation.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (onStart != null) onStart.run();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onEnd != null) onEnd.run();
                }
            });
            return animator;
        }

        private void apply(float value) {
            for (View view : views) {
                // Null entries in the views array are skipped.
                if (view == null) continue;
                switch (property) {
                    case HEIGHT:
                    case WIDTH: {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        // A view without layout params keeps its size.
                        if (params == null) break;
                        if (property == AnimProperty.HEIGHT) {
                            // The float is truncated, so for example 120.9 becomes a size of 120
                            // pixels.
                            params.height = (int) value;
                        } else {
                            params.width = (int) value;
                        }
                        // Setting the params again is what makes the view lay out at the new size;
                        // changing the fields alone would not.
                        view.setLayoutParams(params);
                        break;
                    }
                    case ALPHA:
                        view.setAlpha(value);
                        break;
                    case TRANSLATE_Y:
                        view.setTranslationY(value);
                        break;
                }
            }
        }
    }
}
