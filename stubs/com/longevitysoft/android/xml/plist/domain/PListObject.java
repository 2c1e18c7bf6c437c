// Stand-in for the longevitysoft Android plist library: one value of a plist.
package com.longevitysoft.android.xml.plist.domain;

public class PListObject {

    private final Object value;

    public PListObject(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
