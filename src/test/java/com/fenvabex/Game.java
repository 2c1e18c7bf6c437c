/*
 * Drives the app under Robolectric the way the game would. launch and start build MainActivity
 * through one shared static controller, and stop tears it down. send and ask pass message ids to
 * the module from ModuleProvider, and the idle helpers run the main looper's queued tasks. Results
 * are read back from ShadowLog by tag. Because the controller and GoogleMaxModule's statics
 * outlive a test, each launch resets those statics first and each test must call stop.
 */
package com.fenvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenvabex.googlemax.GoogleMaxModule;
import com.fenvabex.modules.ModuleProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the game's side in tests: starts the app, sends messages and reads what the game was sent. */
final class Game {

    /**
     * Holds only the latest activity; launch overwrites it without stopping an earlier one, so
     * tests rely on stop in tearDown.
     */
    private static ActivityController<MainActivity> controller;

    /** Creates the start activity as a new process would, with nothing posted yet run. */
    static MainActivity launch() {
        reset();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        return controller.get();
    }

    /** Clears the module's process-wide state, as a new process starts. */
    static void reset() {
        // These statics survive from test to test in the same JVM, so they are set back before
        // MainActivity is created.
        setStatic("GDPRConsentStatus", "00");
        setStatic("billingManager", null);
        setStatic("advertisingId", null);
    }

    /**
     * Unlike launch, this drives the activity to resumed and visible, then runs every task due at
     * the current looper time.
     */
    static MainActivity start() {
        launch();
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    static void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * Idles afterwards, so whatever the message posted has already run when send returns.
     */
    static void send(int msgId, String msg) {
        ModuleProvider.get().onReceiveCppMessage(msgId, msg);
        idle();
    }

    /**
     * Does not idle, so the answer reflects state before any posted work runs; StartTest uses this
     * to see a value change across Game.idle.
     */
    static String ask(int msgId) {
        return ModuleProvider.get().onReceiveCppMessageAndReturn(msgId, "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the paused looper clock and runs the tasks that come due; StartTest calls it with
     * 4900 and then 100 to land on a 5000 ms delay.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the game was sent, one "id value text" a message. */
    static List<String> sentToCpp() {
        return logs("WJUtils");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts exact matches only; a log line that merely contains msg is not counted.
     */
    static long count(String tag, String msg) {
        return logs(tag).stream().filter(msg::equals).count();
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With true, an online Wi-Fi NetworkInfo is installed; with false, there is no active
        // network, which reads as offline.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** The first view of the given type under the activity's content. */
    static <T extends View> T find(Activity activity, Class<T> type) {
        return find((ViewGroup) activity.findViewById(android.R.id.content), type);
    }

    /**
     * Searches depth-first in child order and checks each child before its descendants; returns
     * null when nothing matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Writes a GoogleMaxModule static by name; a renamed field fails the test with AssertionError
     * instead of passing silently.
     */
    private static void setStatic(String name, Object value) {
        try {
            Field field = GoogleMaxModule.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Game() {
    }
}
