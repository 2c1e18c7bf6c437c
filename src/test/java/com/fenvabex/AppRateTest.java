/*
 * Robolectric tests of the rate prompt through game message 124 and repeated launches, checking
 * the shown-dialog count, the store intent and the launch counting in AppRate's preferences.
 */
package com.fenvabex;

import static com.fenvabex.Game.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRateTest {

    @After
    public void tearDown() {
        Game.stop();
    }

    @Test
    public void messageShowsTheDialogOnceWithin2sAndRateOpensTheStorePage() {
        Game.start();
        send(124, "");
        // The second 124 is expected not to open another dialog.
        send(124, "");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fenvabex", intent.getDataString());
        // Rate sets the don't-show flag that makes start return early, so six more launches leave
        // one shown dialog.
        relaunch(6);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void launchesShowTheDialogOnTheSetLaunchUntilDeclined() {
        relaunch(4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Four launches stay below LAUNCHES_UNTIL_PROMPT (5); the fifth reaches it and shows the
        // dialog.
        relaunch(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        // After No, thanks, three more launches show nothing, though counts of 6 to 8 would each
        // reach the prompt.
        relaunch(3);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Each round is one stop and one start, which the tests count as one launch.
     */
    private static void relaunch(int times) {
        for (int i = 0; i < times; i++) {
            Game.stop();
            Game.start();
        }
    }
}
