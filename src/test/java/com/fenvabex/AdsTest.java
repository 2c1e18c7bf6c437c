/*
 * Robolectric tests that drive the ad module through Game's send, ask and sentToCpp helpers and
 * check banner, MREC, interstitial and rewarded behaviour, load retries, invalid ids and teardown.
 * Each test starts the game itself, and tearDown stops it after every test.
 */
package com.fenvabex;

import static com.fenvabex.Game.ask;
import static com.fenvabex.Game.send;
import static com.fenvabex.Game.sentToCpp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.fenvabex.googlemax.LBMaxBanner;
import com.fenvabex.googlemax.LBMaxInterstitial;
import com.fenvabex.googlemax.LBMaxMREC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        Game.stop();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsPlacedShownSizedHiddenAndRemoved() {
        MainActivity activity = Game.start();
        assertEquals("N", ask(36));
        send(7010, "");
        // Position 0,0,-1 is expected to align the banner's container to the parent top, and
        // 0,0,-2 below to the bottom.
        send(12, "0,0,-1");
        // Visibility and alignment are asserted on the MaxAdView's parent container, not on the
        // view itself.
        MaxAdView banner = Game.find(activity, MaxAdView.class);
        RelativeLayout container = (RelativeLayout) banner.getParent();
        assertEquals("Y", ask(36));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) container.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        send(12, "0,0,-2");
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) container.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Readiness asked with 57 is expected to stay N until idleFor(30000) has run.
        assertEquals("N", ask(57));
        Game.idleFor(30000);
        assertEquals("Y", ask(57));

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Expected text is {width,height}: a screen 720 px wide gives {720,100}.
        assertEquals("{" + activity.getWindowManager().getDefaultDisplay().getWidth() + ","
                + (int) (50 * metrics.density + 0.5f) + "}", ask(102));

        banner.performClick();
        assertTrue(sentToCpp().contains("122 0 1"));
        send(13, "");
        assertEquals("N", ask(36));
        // Hiding leaves the container INVISIBLE; only message 35 is expected to remove it from its
        // parent.
        assertEquals(View.INVISIBLE, container.getVisibility());
        send(35, "");
        assertNull(container.getParent());
    }

    @Test
    public void failedBannerLoadHidesItUntilTheNextLoad() {
        MainActivity activity = Game.start();
        send(7010, "");
        send(12, "0,0,-2");
        View container = (View) Game.find(activity, MaxAdView.class).getParent();
        // With the network off, the next 30 seconds are expected to hide the container; back on,
        // the following 30 seconds are expected to show it again.
        Game.setNetwork(false);
        Game.idleFor(30000);
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals("N", ask(57));
        Game.setNetwork(true);
        Game.idleFor(30000);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Y", ask(57));
    }

    @Test
    public void mrecIsCreatedHiddenShownCentredAtItsHeightAndHidden() {
        MainActivity activity = Game.start();
        send(7004, "");
        MaxAdView mrec = Game.find(activity, MaxAdView.class);
        // Message 7004 is expected to create the MREC as GONE until message 139 shows it.
        assertEquals(View.GONE, mrec.getVisibility());
        send(139, "0.2|||0.25");
        assertEquals(View.VISIBLE, mrec.getVisibility());
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mrec.getLayoutParams();
        // Margins are taken from the real display size: e.g. 1080×1920 real pixels and a 600×500
        // px view expect left 540 − 300 = 240 and top 480 − 250 = 230.
        assertEquals((int) (real.widthPixels * 0.5 - params.width / 2), params.leftMargin);
        assertEquals((int) (real.heightPixels * 0.25f - params.height / 2), params.topMargin);
        mrec.performClick();
        assertTrue(sentToCpp().contains("122 0 6"));
        send(140, "");
        assertEquals(View.GONE, mrec.getVisibility());
    }

    @Test
    public void interstitialIsShownThenReloadedAndLoadsWhenAskedWhileNotReady() {
        Game.start();
        assertEquals("1", ask(118));
        Game.setNetwork(false);
        // Showing with the network off is expected to send 119 then 120 and leave ask(118) at 0.
        send(31, "1");
        assertEquals(Arrays.asList("119 0 ", "120 0 "), sentToCpp());
        assertEquals("0", ask(118));
        Game.setNetwork(true);
        // Asked to show while not ready, the interstitial is expected to load instead: nothing new
        // is sent and readiness returns to 1.
        send(31, "1");
        assertEquals("1", ask(118));
        assertEquals(2, sentToCpp().size());
    }

    @Test
    public void rewardedVideoIsShownRewardedClosedAndReloaded() {
        Game.start();
        assertEquals("1", ask(52));
        send(51, "");
        // The rewarded ad is expected to report 54, then 53 with 1, then 55, and be ready again
        // afterwards.
        assertEquals(Arrays.asList("54 0 ", "53 1 ", "55 0 "), sentToCpp());
        assertEquals("1", ask(52));
    }

    @Test
    public void failedLoadsAreRetriedUpToTheMaximumThenTheCacheCheckReloads() {
        Game.setNetwork(false);
        Game.start();
        Game.idleFor(50000);
        // Three reloads each fit a limit of three retries 15 s apart, as in AbstractRetryableAd:
        // 15, 30 and 45 s all fall within 50 s.
        assertEquals(3, Game.count("LBMax", "Max_inter Ads reload.."));
        assertEquals(3, Game.count("LogUtils", "video reload.."));
        Game.setNetwork(true);
        Game.idleFor(5000);
        // At 55 s neither ad is ready; by 65 s both are, after the 60-second cache check.
        assertEquals("0", ask(118));
        assertEquals("0", ask(52));
        Game.idleFor(10000);
        assertEquals("1", ask(118));
        assertEquals("1", ask(52));
    }

    @Test
    public void adsWithAnInvalidIdStayInert() {
        MainActivity activity = Game.start();
        // An empty id, a null id and an empty id are each expected to create no ad view and report
        // not ready or not shown.
        LBMaxInterstitial interstitial = new LBMaxInterstitial(activity, "");
        interstitial.showInterstitial();
        assertFalse(interstitial.isInterstitialReady());
        LBMaxBanner banner = new LBMaxBanner(activity, null);
        banner.showBanner("0,0,-2");
        assertFalse(banner.isBannerShown());
        new LBMaxMREC(activity, "").showFeedListAd("0.5|||0.5");
        Game.idle();
        assertNull(Game.find(activity, MaxAdView.class));
    }

    @Test
    public void destroyDestroysEveryAdThatWasCreated() {
        Game.start();
        Game.setNetwork(false);
        send(7010, "");
        send(7004, "");
        send(31, "1");
        send(51, "");
        Game.setNetwork(true);
        Game.stop();
        ShadowLog.clear();
        // Ads are requested offline, the game is stopped and the network restored; two minutes
        // with no Loaded log show no retry or cache check reloads a destroyed ad.
        Game.idleFor(120000);
        assertFalse(Game.logs("LBMax").toString().contains("Loaded"));
    }
}
