// Stand-in for the longevitysoft Android plist library: a plist dict.
package com.longevitysoft.android.xml.plist.domain;

import java.util.Map;

public class Dict extends PListObject {

    private final Map<String, PListObject> entries;

    public Dict(Map<String, PListObject> entries) {
        super(entries);
        this.entries = entries;
    }

    public PListObject getConfiguration(String key) {
        return entries.get(key);
    }
}
