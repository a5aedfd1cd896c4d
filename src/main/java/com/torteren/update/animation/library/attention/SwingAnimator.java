/*
 * Swings a view by rotating it through alternating angles that shrink, 10, 6 and 3 degrees each
 * way, and then returns it to zero.
 */
package com.torteren.update.animation.library.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.torteren.update.animation.library.BaseViewAnimator;

public class SwingAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "rotation",0, 10, -10, 6, -6, 3, -3, 0));
  }
}
