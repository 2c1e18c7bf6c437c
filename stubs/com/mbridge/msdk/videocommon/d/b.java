// Stand-in for the Mintegral SDK's reward settings holder.
package com.mbridge.msdk.videocommon.d;

public final class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public a b() {
        return new a();
    }
}
