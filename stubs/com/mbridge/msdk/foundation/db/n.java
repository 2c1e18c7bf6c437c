// Stand-in for the Mintegral SDK's store of queued reward units (f's reward_unit table).
package com.mbridge.msdk.foundation.db;

import android.database.Cursor;
import com.mbridge.msdk.foundation.entity.g;
import java.util.ArrayList;
import java.util.List;

public final class n {
    private final f helper;

    private n(f helper) {
        this.helper = helper;
    }

    public static n a(f helper) {
        return new n(helper);
    }

    public List<g> a(int type) {
        List<g> units = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT placement, unit FROM reward_unit WHERE type = ? ORDER BY rowid", new String[] {"" + type})) {
            while (c.moveToNext()) {
                units.add(new g(c.getString(0), c.getString(1), type));
            }
        }
        return units;
    }

    public void a(String placement, String unit, int type) {
        helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO reward_unit VALUES (?, ?, ?)",
                new Object[] {placement, unit, type});
    }

    public void a(String unit) {
        helper.getWritableDatabase().delete("reward_unit", "unit = ?", new String[] {unit});
    }
}
