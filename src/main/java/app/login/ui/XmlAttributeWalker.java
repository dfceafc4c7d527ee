/*
 * Walks a compiled layout XML resource event by event. Every start tag that has a resource id is
 * handed to each ResAttrParser that claims that id, so one tag can reach more than one parser.
 * parse logs and swallows XML and IO errors, so callers see no exception.
 */
package app.login.ui;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlAttributeWalker {
    private void parseXml(int layout, ResAttrParser... parsers) throws XmlPullParserException, IOException {
        XmlResourceParser parser = ResHelper.getResources2().getXml(layout);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    int id = readIdAttribute(parser);
                    if (id != 0) {
                        for (ResAttrParser p : parsers) {
                            if (p.isTargetId(id)) {
                                p.parseAttributes(parser);
                            }
                        }
                    }
                }
                // Advances after every event; the loop ends at END_DOCUMENT.
                parser.next();
            }
        } finally {
            // Closed in finally, so the resource parser is released even when parsing throws.
            parser.close();
        }
    }

    public void parse(int layout, ResAttrParser... parsers) {
        try {
            parseXml(layout, parsers);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static int readIdAttribute(XmlResourceParser parser) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            // Matches the attribute by its local name only, whatever its namespace; returns 0 when
            // the tag has no id or the value isn't a resource reference.
            if (name.equals("id")) {
                return parser.getAttributeResourceValue(i, 0);
            }
        }

        return 0;
    }
}
