/*
 * Fluent builder: with() takes a fresh animator from the technique, and the setters record
 * duration, repeat count, pivot, interpolator and listener. playOn hands them all to
 * BaseViewAnimator.play, which prepares and starts the animation at once.
 */
package com.torteren.update.animation.library;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * YoYo.with(technique), its settings, then playOn(view).
 */
public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique.getAnimator());
    }

    public static class AnimationComposer {

        private BaseViewAnimator animator;
        /**
         * Defaults: one second, played once, the view's own pivot (Float.MAX_VALUE marks it
         * unset), no interpolator and no listener.
         */
        private long duration = 1000;
        private int repeat = 0;
        private float pivotX = Float.MAX_VALUE, pivotY = Float.MAX_VALUE;
        private Interpolator interpolator;
        private Animator.AnimatorListener listener;

        private AnimationComposer(BaseViewAnimator animator) {
            this.animator = animator;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer repeat(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public AnimationComposer pivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public YoYoString playOn(View target) {
            animator.play(target, duration, repeat, pivotX, pivotY, interpolator, listener);
            // The returned object carries no state; the animation has already started when it is
            // made.
            return new YoYoString();
        }
    }

    /**
     * What playOn returns for the animation it started.
     */
    public static class YoYoString {
    }
}
