/*
 * Robolectric tests of the ad container's fallback order. The container holds one sub-view at a
 * time. When a sub-view fails, it is replaced by the next one, and when none are left the
 * container is empty. A query that never calls back is ended by a 3-second timeout, which counts
 * as a failure and moves the container on.
 */
package com.pritario.smartwifi.adlibr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.SubAdlibAdViewCore;

import net.daum.adam.publisher.s_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsBarTest {

    /** The bar in a window: attaching it queries the first sub-view. */
    private static AdlibAdViewContainer showBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdlibAdViewContainer ads = new AdlibAdViewContainer(activity, null);
        activity.setContentView(ads);
        return ads;
    }

    @Test
    public void failedMovesToTheNextSubViewUntilNoneIsLeft() {
        AdlibAdViewContainer ads = showBar();
        SubAdlibAdViewCore adam = (SubAdlibAdViewCore) ads.getChildAt(0);
        assertTrue(adam instanceof SubAdlibAdViewAdam);

        // The failed sub-view is swapped out rather than added to, so exactly one child remains.
        adam.failed();
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof SubAdlibAdViewInmobi);

        // Every network answers "no ad" (Adam's late answer is ignored): the others fail in turn,
        // the last timeouts find nothing to do, and the bar is left empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void queryWithNoCallbackFailsAfterItsTimeout() {
        AdlibAdViewContainer ads = showBar();
        SubAdlibAdViewAdam adam = (SubAdlibAdViewAdam) ads.getChildAt(0);
        // The network's answer reaches no listener, so only AdamTimeoutTask can end the query.
        adam.adView.a(new s_2() {
            public void a() {
            }
        });

        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At 2999 ms the timeout has not fired, so the first sub-view is still in place.
        looper.idleFor(Duration.ofMillis(2999));
        assertSame(adam, ads.getChildAt(0));

        // One more millisecond reaches 3000 ms. The timeout fires, fails the query and replaces
        // the sub-view.
        looper.idleFor(Duration.ofMillis(1));
        assertNotSame(adam, ads.getChildAt(0));
    }
}
