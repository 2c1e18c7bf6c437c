package com.fenvabex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvabex.modules.ModuleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app and plays the game's part: sends the messages of -Dmessages ("id:text;id:text"),
 * lets the main thread run what is due after each, and prints each answer and the log lines, where
 * the stand-ins show what the game and Unity were sent. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (String message : System.getProperty("messages", "").split(";")) {
            // An unset property or ";;" gives empty entries; they are skipped.
            if (message.isEmpty()) {
                continue;
            }
            // Limit 2 keeps colons in the text: "5:a:b" gives id 5 and text "a:b", while "5" gives
            // empty text.
            String[] parts = message.split(":", 2);
            int id = Integer.parseInt(parts[0].trim());
            String text = parts.length > 1 ? parts[1] : "";
            System.out.println("> " + id + " \"" + text + "\"");
            ModuleProvider.get().onReceiveCppMessage(id, text);
            // Asked before idling, so the answer reflects the state before the posted work runs.
            String answer = ModuleProvider.get().onReceiveCppMessageAndReturn(id, text);
            shadowOf(Looper.getMainLooper()).idle();
            if (answer != null) {
                System.out.println("< " + id + " \"" + answer + "\"");
            }
        }
    }
}
