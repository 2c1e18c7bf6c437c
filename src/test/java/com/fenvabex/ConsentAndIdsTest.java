/*
 * Robolectric tests of consent, the MAX user id, device ids and the cross-promo ad. Each consent
 * test sets the default Locale to take the EU or non-EU path, and tearDown restores it.
 */
package com.fenvabex;

import static com.fenvabex.Game.ask;
import static com.fenvabex.Game.send;
import static com.fenvabex.Game.sentToCpp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.fenvabex.utils.AppLovinCrossPromo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndIdsTest {

    /**
     * Saved at construction so tearDown can undo each test's Locale change before the next test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Game.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void consentIsNotAskedOutsideTheEu() {
        Locale.setDefault(Locale.US);
        Game.launch();
        // Under Locale.US, ask(138) is expected to go from 00 to 11 after one idle, with no
        // consent prompt and ask(7050) and ask(118) at 1.
        assertEquals("00", ask(138));
        Game.idle();
        assertEquals("11", ask(138));
        assertEquals("1", ask(7050));
        assertEquals("1", ask(118));
    }

    @Test
    public void euConsentIsAskedAfter10sAndAdsStartAfter45s() {
        Locale.setDefault(Locale.GERMANY);
        Game.start();
        assertEquals("10", ask(138));
        assertEquals("1", ask(7050));
        Game.idleFor(9000);
        assertEquals(Collections.emptyList(), sentToCpp());
        Game.idleFor(1000);
        // Under Locale.GERMANY nothing is expected for 9 s, 131 at 10 s, and the interstitial
        // ready only at 10 + 35 = 45 s.
        assertEquals(Arrays.asList("131 0 "), sentToCpp());
        assertEquals("0", ask(118));
        Game.idleFor(35000);
        assertEquals("1", ask(118));
    }

    @Test
    public void consentMessageStoresTheAnswerAndStartsAds() {
        Locale.setDefault(Locale.GERMANY);
        MainActivity activity = Game.start();
        // Answer 1 is expected to grant user consent and start ads at once; answer 0 to withdraw
        // consent.
        send(132, "1");
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals("1", ask(118));
        send(132, "0");
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void maxUserIdIsSetUnlessEmpty() {
        Game.start();
        send(7031, "player-7");
        send(7031, "");
        // The empty id is expected to be ignored, leaving only the two SDK calls listed.
        assertEquals(Arrays.asList("setMediationProvider max", "setUserIdentifier player-7"), Game.logs("AppLovinSdk"));
    }

    @Test
    public void deviceIdsAreAnswered() throws InterruptedException {
        Game.start();
        String advertisingId = waitForAdvertisingId();
        // 36 characters is the length of a UUID-formatted id; the same value is expected again
        // after a restart.
        assertEquals(36, advertisingId.length());
        Game.stop();
        Game.start();
        assertEquals(advertisingId, waitForAdvertisingId());
        // ask(112) is expected to give 16 lowercase hex digits, the same on each call.
        assertTrue(ask(112).matches("[0-9a-f]{16}"));
        assertEquals(ask(112), ask(112));
    }

    private static String waitForAdvertisingId() throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 s, while the answer is empty.
        for (int i = 0; i < 500 && ask(105).isEmpty(); i++) {
            Thread.sleep(10); // the advertising id is fetched on a background thread
        }
        return ask(105);
    }

    @Test
    public void crossPromoLoadsShowsHidesRetriesAndReportsLeavingTheApp() {
        MainActivity activity = Game.start();
        Game.setNetwork(false);
        AppLovinCrossPromo promo = new AppLovinCrossPromo();
        Game.idle();
        assertFalse(promo.isReady());
        Game.setNetwork(true);
        // Offline the promo is not ready after one idle; back online it is expected ready within
        // 10 s.
        Game.idleFor(10000);
        assertTrue(promo.isReady());

        promo.showCrossPromo(0.25f, 0.75f, 300, 250, 0);
        Game.idle();
        AppLovinAdView view = Game.find(activity, AppLovinAdView.class);
        View container = (View) view.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // e.g. a real width of 1080 px, x 0.25 and width 300 expect a left margin of 270 − 150 =
        // 120.
        assertEquals((int) (real.widthPixels * 0.25f - 150), params.leftMargin);
        assertEquals((int) (real.heightPixels * 0.25f - 125), params.topMargin);

        promo.hideCrossPromo();
        Game.idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertTrue(Game.logs("LogUtils").contains("Cross Promo Load Ad. Load Index : 2, Display Index : 1"));
        // The click after hiding is still expected to report 122 0 4.
        view.performClick();
        assertEquals(Arrays.asList("122 0 4"), sentToCpp());
    }
}
