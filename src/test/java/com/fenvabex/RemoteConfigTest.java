/*
 * Checks that remote config values from a properties file, named by the applovin.variables system
 * property, reach the player prefs only after the posted SDK start runs, and only for keys the
 * module stores.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void tearDown() {
        Game.stop();
        // Cleared so a later test in the same JVM does not read this temporary file.
        System.clearProperty("applovin.variables");
    }

    @Test
    public void answeredKeysAreStoredOnceTheSdkHasStarted() throws IOException {
        File variables = File.createTempFile("variables", ".properties");
        variables.deleteOnExit();
        try (Writer writer = new FileWriter(variables)) {
            writer.write("level_cap=12\nconfversion=3\nunlisted=1\n");
        }
        System.setProperty("applovin.variables", variables.getPath());

        MainActivity activity = Game.launch();
        SharedPreferences prefs = activity.getSharedPreferences("com.fenvabex.v2.playerprefs", Context.MODE_PRIVATE);
        // Right after create, the flag is 0 because the SDK start that writes the values is posted
        // but has not run yet.
        assertEquals(0, prefs.getInt("rmtcfg_inited", -1));
        Game.idle();
        assertEquals("12", prefs.getString("rmtcfg_level_cap", null));
        assertEquals("3", prefs.getString("rmtcfg_confversion", null));
        // Neither a key missing from the file (ad_interval) nor a key only the file has (unlisted)
        // gets a rmtcfg_ entry.
        assertFalse(prefs.contains("rmtcfg_ad_interval"));
        assertFalse(prefs.contains("rmtcfg_unlisted"));
        assertEquals(1, prefs.getInt("rmtcfg_inited", -1));
    }
}
