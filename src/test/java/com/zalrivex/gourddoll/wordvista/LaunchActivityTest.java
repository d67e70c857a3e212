/*
 * Checks the view tree that LaunchActivity builds: the game's UnityPlayer under a full-screen
 * overlay that holds the ad views, with UnityPlayer.currentActivity pointing at the activity.
 */
package com.zalrivex.gourddoll.wordvista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draletro.ad.AdManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Test
    public void startShowsGameUnderAdOverlayAndLoadsAds() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Order matters: the overlay is added second, so it draws above the game.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        assertSame(activity, UnityPlayer.currentActivity);

        // The banner is only ready after the queued main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AdManager.getInstance().isBannerReady());
        // The overlay's one child is the banner view.
        assertEquals(1, overlay.getChildCount());
    }
}
