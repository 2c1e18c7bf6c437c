// Stand-in for the Mintegral SDK's queued reward unit entry.
package com.mbridge.msdk.foundation.entity;

public final class g {
    private final String placement;
    private final String unit;

    public g(String placement, String unit, int type) {
        this.placement = placement;
        this.unit = unit;
    }

    public String a() {
        return unit;
    }

    public String b() {
        return placement;
    }
}
