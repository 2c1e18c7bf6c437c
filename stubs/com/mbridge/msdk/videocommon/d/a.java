// Stand-in for the Mintegral SDK's reward settings.
package com.mbridge.msdk.videocommon.d;

public final class a {
    // Campaign cache time: 30 minutes.
    public long c() {
        return 30 * 60 * 1000L;
    }
}
