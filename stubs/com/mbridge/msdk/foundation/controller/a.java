// Stand-in for the Mintegral SDK's controller: holds the SDK's context.
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public final class a {
    private static final a INSTANCE = new a();
    private Context context;

    public static a b() {
        return INSTANCE;
    }

    public Context d() {
        return context;
    }

    // Stands for the SDK's own start.
    public void a(Context context) {
        this.context = context.getApplicationContext();
    }
}
