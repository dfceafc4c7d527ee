/*
 * Reads an Android state-list drawable XML resource and stores the drawable names it gives for the
 * unchecked and checked states in two fields. parseSelector steps through the parser one event at
 * a time. At each start tag it looks up the state_checked attribute, and for "false" or "true" it
 * resolves that tag's drawable attribute to a name.
 */
package app.login.ui;

import android.content.res.XmlResourceParser;

class CheckBoxImgParser {
    String uncheckedImg;
    String checkedImg;

    /**
     * Any failure sets both fields to the given defaults, even a field already filled. If no tag
     * matches a state, that field keeps its earlier value, which starts as null, rather than the
     * default.
     */
    void parseSelector(int stateList, String uncheckedImgDef, String checkedImgDef) {
        XmlResourceParser xml = null;
        try {
            xml = ResHelper.getResources2().getXml(stateList);
            while (xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlResourceParser.START_TAG) {
                    String state = readStateChecked(xml);
                    if ("false".equals(state)) {
                        uncheckedImg = readDrawable(xml, uncheckedImgDef);
                    } else if ("true".equals(state)) {
                        checkedImg = readDrawable(xml, checkedImgDef);
                    }
                }
                // Advancing on every pass, not just at start tags, is what lets the loop reach
                // END_DOCUMENT.
                xml.next();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            uncheckedImg = uncheckedImgDef;
            checkedImg = checkedImgDef;
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
    }

    private String readStateChecked(XmlResourceParser parser) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if ("state_checked".equals(parser.getAttributeName(i))) {
                return parser.getAttributeValue(i);
            }
        }
        // An empty string means the tag has no state_checked attribute, so neither branch in
        // parseSelector matches and the tag is ignored.
        return "";
    }

    private String readDrawable(XmlResourceParser parser, String def) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if ("drawable".equals(parser.getAttributeName(i))) {
                // getAttributeResourceValue returns 0 when the value is not a resource reference;
                // that 0 and def are passed to ResAttrParser.getResourceName.
                return ResAttrParser.getResourceName(parser.getAttributeResourceValue(i, 0), def);
            }
        }
        return def;
    }
}
