package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvabex.utils.GameAnalyticsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsHelperTest {

    private final GameAnalyticsHelper helper = new GameAnalyticsHelper();

    @After
    public void tearDown() {
        // Needed even where no activity was started, because stop is a no-op when the controller
        // is null.
        Game.stop();
    }

    @Test
    public void initConfiguresTheBuildAndDimensionsThenStarts() {
        Game.start();
        assertFalse(helper.isInitialized());
        helper.init("game-key", "secret");
        assertTrue(helper.isInitialized());
        assertTrue(Game.logs("GameAnalytics").contains("initialize game-key build 1.0.0 dimensions [world] [level]"));
    }

    @Test
    public void eventsAreHandedOnWithTheScoreOnlyAboveZero() {
        // Status 1, 2 and 3 become Start, Complete and Fail, while 4 produces no line; the score
        // is appended only above zero, so 0 and -1 are left out and 120 is kept.
        helper.trackLevelEvent(1, 7, 0);
        helper.trackLevelEvent(2, 7, 120);
        helper.trackLevelEvent(3, 7, -1);
        helper.trackLevelEvent(4, 7, 5);
        helper.trackPurchaseEvent(99, "USD", "bundle", "no_ads", "receipt", "signature");
        assertEquals(Arrays.asList("progression Start world01 level07", "progression Complete world01 level07 120",
                "progression Fail world01 level07", "business USD 99 bundle no_ads store receipt google_play signature"),
                Game.logs("GameAnalytics"));
    }
}
