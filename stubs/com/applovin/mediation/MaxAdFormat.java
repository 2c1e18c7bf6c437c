// Stand-in for the AppLovin SDK: MAX ad formats.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, MREC
}
