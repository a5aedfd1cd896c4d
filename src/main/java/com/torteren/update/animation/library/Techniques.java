/*
 * Maps each technique to an animator class and builds a fresh instance through its no-argument
 * constructor; YoYo.with calls getAnimator once per animation.
 */
package com.torteren.update.animation.library;

import com.torteren.update.animation.library.attention.PulseAnimator;
import com.torteren.update.animation.library.attention.SwingAnimator;
import com.torteren.update.animation.library.attention.WobbleAnimator;
import com.torteren.update.animation.library.fading.FadeInDownAnimator;

public enum Techniques {

    FadeInDown(FadeInDownAnimator.class),
    Pulse(PulseAnimator.class),
    Swing(SwingAnimator.class),
    Wobble(WobbleAnimator.class);

    private Class<? extends BaseViewAnimator> animatorClass;

    Techniques(Class<? extends BaseViewAnimator> animatorClass) {
        this.animatorClass = animatorClass;
    }

    /**
     * A new animator for each use, since an AnimatorSet plays on one view at a time.
     */
    public BaseViewAnimator getAnimator() {
        try {
            return animatorClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A class without a reachable no-argument constructor surfaces here as an unchecked
            // exception, thrown from YoYo.with.
            throw new IllegalStateException(e);
        }
    }
}
