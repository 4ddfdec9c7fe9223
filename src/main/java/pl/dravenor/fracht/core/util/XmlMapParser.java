package pl.dravenor.fracht.core.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an xml resource of entries such as {@code <entry key="EUR" value="@drawable/x"/>} into a
 * map from key to the value's resource id.
 */
public class XmlMapParser {

    /**
     * Returns null when the resource can't be read.
     */
    public static Map<String, Integer> getHashMapResource(Context context, int xmlRes) {
        Map<String, Integer> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    map.put(parser.getAttributeValue(null, "key"), parser.getAttributeResourceValue(null, "value", 0));
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            map = null;
        } finally {
            parser.close();
        }
        return map;
    }
}
