package com.fenvabex;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Game.stop();
    }

    @Test
    public void launchRegistersTheModuleAndHandsItTheGamesMessages() {
        Game.launch();
        assertEquals("0", Game.ask(7050));
        assertEquals("00", Game.ask(138));
        Game.idle();
        assertEquals("1", Game.ask(7050));
        assertEquals("0", Game.ask(79));
    }
}
