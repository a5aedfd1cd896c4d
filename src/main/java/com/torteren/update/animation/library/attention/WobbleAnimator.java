/*
 * Wobbles a view by sliding it sideways with shrinking swings while tilting it in the opposite
 * pattern, both queued to run together on the shared animator agent.
 */
package com.torteren.update.animation.library.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.torteren.update.animation.library.BaseViewAnimator;

public class WobbleAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    // unit is one percent of the view's width at prepare time, so a 200-pixel-wide view moves
    // first to -50 pixels. A view that has not been laid out has width 0 and only rotates.
    final float unit = target.getWidth() / 100f;
    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationX", 0 * unit, -25 * unit, 20 * unit,
            -15 * unit, 10 * unit, -5 * unit, 0 * unit, 0),
        ObjectAnimator.ofFloat(target, "rotation", 0, -5, 3, -3, 2, -1, 0));
  }
}
