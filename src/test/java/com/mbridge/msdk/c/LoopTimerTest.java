package com.mbridge.msdk.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.mbridge.msdk.foundation.db.f;
import com.mbridge.msdk.foundation.db.n;
import com.mbridge.msdk.foundation.entity.g;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoopTimerTest {
    /**
     * Used both in loop.a and as tick()'s clock step; tick() relies on the two being equal.
     */
    private static final long TICK = 1000;
    private a loop;

    @Before
    public void setUp() throws Exception {
        loop = freshLoop();
        com.mbridge.msdk.foundation.controller.a.b().a(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a new instance through the private constructor and installs it as the held one, so no
     * state of an earlier test's loop carries over.
     */
    private static a freshLoop() throws Exception {
        Constructor<a> constructor = a.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        a.InstanceHolder.a = constructor.newInstance();
        return a.InstanceHolder.a;
    }

    // Runs one tick of the loop and returns the loader's log lines of that pass.
    private static List<String> tick() {
        // Cleared first so only lines logged during this step are returned.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK));
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RewardLoader")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static n storage() {
        return n.a(f.a(RuntimeEnvironment.getApplication()));
    }

    private static List<String> stored(int type) {
        List<String> units = new ArrayList<>();
        for (g entry : storage().a(type)) {
            units.add(entry.a());
        }
        return units;
    }

    @Test
    public void loadsEachQueuedUnitOncePerPassInOrder() {
        // Units stored by an earlier run are read at start and not queued or stored again.
        storage().a("p", "s1", 287);
        storage().a("p", "u1", 94);
        loop.a(TICK);
        loop.a("p", "u2");
        loop.a("p", "u1"); // added again
        loop.b("p", "s1");
        // u1 is stored once although it was added twice, and s1 keeps its earlier 287.
        assertEquals(List.of("u1", "u2"), stored(94));
        assertEquals(List.of("s1"), stored(287));

        // Offline every queued entry is tried once, each failure moving on to the next one.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to restore the connection Robolectric provides by default.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The order is u1 and u2 from a(), then s1 from b().
        assertEquals(List.of("failed u1", "failed u2", "failed s1"), tick());

        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(List.of("loaded u1", "loaded u2", "loaded s1"), tick());
        // Their campaigns are fresh now, so the next pass skips them all.
        assertEquals(List.of(), tick());
        assertEquals(List.of("u1", "u2"), stored(94));
        assertEquals(List.of("s1"), stored(287));
    }

    @Test
    public void dropsUnitWhoseRowWasDeleted() throws Exception {
        loop.a(TICK);
        loop.a("p", "u1");
        loop.a("p", "u2");
        loop.b("p", "s1");
        // Deletes u2's row before any pass has run.
        storage().a("u2");
        // u2 is last in its queue, so dropping it skips nothing else in this pass.
        assertEquals(List.of("loaded u1", "loaded s1"), tick());
        assertEquals(List.of("u1"), stored(94));

        // With its row back, u2 is still out of the queue; a loop started anew reads it from storage.
        storage().a("p", "u2", 94);
        assertEquals(List.of(), tick());
        freshLoop().a(TICK);
        assertEquals(List.of("loaded u2"), tick());
    }
}
