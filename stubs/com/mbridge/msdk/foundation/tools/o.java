// Stand-in for the Mintegral SDK's logger.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class o {
    public static void a(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
