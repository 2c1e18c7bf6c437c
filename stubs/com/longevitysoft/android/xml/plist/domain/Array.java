// Stand-in for the longevitysoft Android plist library: a plist array.
package com.longevitysoft.android.xml.plist.domain;

import java.util.Iterator;
import java.util.List;

public class Array extends PListObject implements Iterable<PListObject> {

    private final List<PListObject> items;

    public Array(List<PListObject> items) {
        super(items);
        this.items = items;
    }

    @Override
    public Iterator<PListObject> iterator() {
        return items.iterator();
    }
}
