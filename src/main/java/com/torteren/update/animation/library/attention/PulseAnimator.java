/*
 * Pulses a view by scaling its width and height together from normal to 110% and back, queued on
 * the base class's animator agent.
 */
package com.torteren.update.animation.library.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.torteren.update.animation.library.BaseViewAnimator;

public class PulseAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1)
        ,ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1));
  }
}
