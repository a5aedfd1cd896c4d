package com.torteren.update.animation.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * An animator fills its AnimatorSet in prepare(View); play() then runs it on the view.
 */
public abstract class BaseViewAnimator {

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    /**
     * A repeat count of 0 plays once; a pivot of Float.MAX_VALUE leaves the view's pivot as it is.
     */
    public void play(View target, long duration, int repeat, float pivotX, float pivotY,
                     Interpolator interpolator, Animator.AnimatorListener listener) {
        if (pivotX != Float.MAX_VALUE)
            target.setPivotX(pivotX);
        if (pivotY != Float.MAX_VALUE)
            target.setPivotY(pivotY);
        prepare(target);
        for (Animator animator : mAnimatorSet.getChildAnimations()) {
            ((ValueAnimator) animator).setRepeatCount(repeat);
        }
        mAnimatorSet.setDuration(duration);
        if (interpolator != null)
            mAnimatorSet.setInterpolator(interpolator);
        if (listener != null)
            mAnimatorSet.addListener(listener);
        mAnimatorSet.start();
    }
}
