// Stand-in for the Mintegral SDK's campaign status lookup over f's tables.
package com.mbridge.msdk.foundation.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public final class d {
    private final f helper;

    private d(f helper) {
        this.helper = helper;
    }

    public static d a(f helper) {
        return new d(helper);
    }

    // -1: the unit is no longer stored; 1: no campaign loaded within limit ms; 0: one is.
    public int a(String unit, long limit) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (DatabaseUtils.queryNumEntries(db, "reward_unit", "unit = ?", new String[] {unit}) == 0) {
            return -1;
        }
        String since = "" + (System.currentTimeMillis() - limit);
        return DatabaseUtils.queryNumEntries(db, "campaign", "unit = ? AND loaded_time > ?", new String[] {unit, since}) > 0
                ? 0 : 1;
    }
}
