// Stand-in for the Mintegral SDK's database helper: the reward unit queue and the loaded campaigns.
package com.mbridge.msdk.foundation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class f extends SQLiteOpenHelper {
    private static f instance;
    private final Context app;

    private f(Context app) {
        super(app, "mbridge.db", null, 1);
        this.app = app;
    }

    public static synchronized f a(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new f(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE reward_unit (placement TEXT, unit TEXT PRIMARY KEY, type INTEGER)");
        db.execSQL("CREATE TABLE campaign (unit TEXT PRIMARY KEY, loaded_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
