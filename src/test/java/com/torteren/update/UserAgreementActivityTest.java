/*
 * Robolectric test that the user-agreement screen loads the policy link from string resources into
 * its WebView with JavaScript enabled, and that its back button finishes the activity.
 */
package com.torteren.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {

    @Test
    public void loadsThePolicyWithJavaScriptAndCloses() {
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertEquals(activity.getString(R.string.uag_policy_link),
                shadowOf(activity.userAgreementWebView).getLastLoadedUrl());
        assertTrue(activity.userAgreementWebView.getSettings().getJavaScriptEnabled());
        activity.ib_back.performClick();
        assertTrue(activity.isFinishing());
    }
}
