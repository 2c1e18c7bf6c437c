// Stand-in for the Mintegral SDK's reward loader listener.
package com.mbridge.msdk.reward.adapter;

public interface b {
    void a(String unit); // loaded

    void b(String message); // failed

    void a();
}
