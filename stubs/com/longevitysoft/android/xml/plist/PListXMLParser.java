// Stand-in for the longevitysoft Android plist library: its parser, which hands the parsing on to dd-plist.
package com.longevitysoft.android.xml.plist;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads any format that dd-plist's PropertyListParser accepts, binary and ASCII plists as well as
 * XML, unlike the longevitysoft library, whose parser reads XML only.
 */
public class PListXMLParser {

    private PListXMLHandler handler;

    public void setHandler(PListXMLHandler handler) {
        this.handler = handler;
    }

    public PListXMLHandler getHandler() {
        return handler;
    }

    /**
     * Fills the handler's PList. A read failure is an IOException, and content that is no plist an
     * IllegalStateException.
     */
    public void parse(InputStream is) throws IOException {
        NSObject root;
        try {
            root = PropertyListParser.parse(is);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Not a plist", e);
        }
        if (root == null) {
            throw new IllegalStateException("Not a plist");
        }
        handler.setPlist(new PList(convert(root)));
    }

    private static PListObject convert(NSObject object) {
        if (object instanceof NSArray) {
            List<PListObject> items = new ArrayList<>();
            for (NSObject item : ((NSArray) object).getArray()) {
                items.add(convert(item));
            }
            return new Array(items);
        }
        if (object instanceof NSDictionary) {
            Map<String, PListObject> entries = new LinkedHashMap<>();
            for (Map.Entry<String, NSObject> entry : ((NSDictionary) object).entrySet()) {
                entries.put(entry.getKey(), convert(entry.getValue()));
            }
            return new Dict(entries);
        }
        return new PListObject(object.toJavaObject());
    }
}
