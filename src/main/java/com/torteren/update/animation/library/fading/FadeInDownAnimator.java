package com.torteren.update.animation.library.fading;

import android.animation.ObjectAnimator;
import android.view.View;

import com.torteren.update.animation.library.BaseViewAnimator;

public class FadeInDownAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    // Fades in while it moves down into place from a quarter of its height above.
    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1),
        ObjectAnimator.ofFloat(target, "translationY", -target.getHeight() / 4f, 0));
  }
}
