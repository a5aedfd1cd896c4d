/*
 * Robolectric tests of AdsActivity and of the attention animators. They cover the completion
 * screen's reveal and back button, where Done and back lead depending on the package list, and
 * whether Pulse, Swing and Wobble move a view and bring it back to rest. Time advances by stepping
 * the main looper while the choreographer is paused.
 */
package com.torteren.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.torteren.update.animation.library.Techniques;
import com.torteren.update.animation.library.YoYo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    /**
     * Starts AdsActivity as MainActivity does after a scan, with the given packages in
     * "PkListUpdate"; no arguments gives an empty list. setup() takes it through create, start and
     * resume.
     */
    static AdsActivity open(String... packages) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsActivity.class)
                .putStringArrayListExtra("PkListUpdate", new ArrayList<>(Arrays.asList(packages)));
        return Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
    }

    /** Runs the main looper frame by frame, as the paused choreographer draws one frame an idle. */
    static void idle(long millis) {
        // Steps of 16 ms until the asked time is reached or passed: idle(1000) takes 63 steps,
        // 1008 ms in all.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void showsTheBackButtonWhenTheAnimationEnds() {
        ShadowChoreographer.setPaused(true);
        AdsActivity activity = open();
        assertEquals(View.GONE, activity.ib_back.getVisibility());
        // Still hidden after about a second, and shown by about 2.1 s, when the completed layout
        // has fully faded in and moved into place.
        idle(1000);
        assertEquals(View.GONE, activity.ib_back.getVisibility());
        idle(1100);
        assertEquals(View.VISIBLE, activity.ib_back.getVisibility());
        assertEquals(1f, activity.layoutCompleted.getAlpha(), 0f);
        assertEquals(0f, activity.layoutCompleted.getTranslationY(), 0f);

        activity.ib_back.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneAndBackGoToMainOrToTheUpdateList() {
        AdsActivity activity = open();
        activity.doneBtn.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With packages, Done goes to the update list and passes the same names on; with none, it
        // goes to MainActivity.
        activity = open("com.example.a", "com.example.b");
        activity.doneBtn.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListUpdateActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), list.getStringArrayListExtra("PkListUpdate"));

        activity = open("com.example.a");
        activity.onBackPressed();
        assertEquals(ListUpdateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void attentionAnimatorsMoveTheViewAndLeaveItAtRest() {
        ShadowChoreographer.setPaused(true);
        for (Techniques technique : Arrays.asList(Techniques.Pulse, Techniques.Swing, Techniques.Wobble)) {
            View view = new View(RuntimeEnvironment.getApplication());
            view.layout(0, 0, 200, 100);
            YoYo.with(technique).duration(1000).interpolate(new LinearInterpolator()).playOn(view);
            // A quarter of the way in, the summed offsets of scale, rotation and translation must
            // differ from rest, whichever of them the technique animates.
            idle(250);
            assertNotEquals(technique.name(), 0f,
                    Math.abs(view.getScaleX() - 1) + Math.abs(view.getRotation()) + Math.abs(view.getTranslationX()), 0f);
            // After the full second plus margin, each technique must leave scale at 1 and rotation
            // and translation at 0.
            idle(1000);
            assertEquals(technique.name(), 1f, view.getScaleX(), 0f);
            assertEquals(technique.name(), 0f, view.getRotation(), 0f);
            assertEquals(technique.name(), 0f, view.getTranslationX(), 0f);
        }
    }
}
