/*
 * Checks startup from the game's side: the module answers messages as soon as the activity is
 * created, and a debuggable build opens the mediation debugger after a delay.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Game.stop();
    }

    @Test
    public void launchRegistersTheModuleAndHandsItTheGamesMessages() {
        Game.launch();
        // 7050 answers 0 before idle and 1 after, so this startup step is posted rather than run
        // inside create.
        assertEquals("0", Game.ask(7050));
        assertEquals("00", Game.ask(138));
        Game.idle();
        assertEquals("1", Game.ask(7050));
        assertEquals("0", Game.ask(79));
    }

    @Test
    public void debuggableBuildOpensTheMediationDebuggerAfter5s() {
        // Set before start so the app is already debuggable when the activity launches.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Game.start();
        // 4900 ms then 100 ms bracket the delay: not logged at 4900, logged at 5000.
        Game.idleFor(4900);
        assertFalse(Game.logs("AppLovinSdk").contains("showMediationDebugger"));
        Game.idleFor(100);
        assertTrue(Game.logs("AppLovinSdk").contains("showMediationDebugger"));
    }
}
