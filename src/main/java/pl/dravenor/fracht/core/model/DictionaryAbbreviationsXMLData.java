package pl.dravenor.fracht.core.model;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.dravenor.fracht.core.R;

/**
 * The abbreviations of res/xml/dictionary_abbreviations.xml: each abbreviation element holds one
 * element per language (en, de, fr, sp) with the abbreviation in its "short" attribute and the
 * meaning as its text, so the lists of all languages share the entries' order.
 */
public class DictionaryAbbreviationsXMLData {

    private final Map<TranslationEnum, List<AbbreviationsParcelableString>> abbreviations = new EnumMap<>(TranslationEnum.class);

    public DictionaryAbbreviationsXMLData(Resources resources) {
        for (TranslationEnum language : TranslationEnum.values())
            abbreviations.put(language, new ArrayList<>());
        XmlResourceParser parser = resources.getXml(R.xml.dictionary_abbreviations);
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Language elements are the third level: root, abbreviation, language.
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == 3) {
                    TranslationEnum language = TranslationEnum.valueOf(parser.getName().toUpperCase(Locale.US));
                    String abbreviation = parser.getAttributeValue(null, "short");
                    abbreviations.get(language).add(new AbbreviationsParcelableString(abbreviation, parser.nextText()));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException(e);
        } finally {
            parser.close();
        }
    }

    /**
     * The abbreviations in one language, in the file's order.
     */
    public List<AbbreviationsParcelableString> getItems(TranslationEnum language) {
        return abbreviations.get(language);
    }

    public enum TranslationEnum {
        EN, DE, FR, SP
    }

    /**
     * An abbreviation and its meaning in one language.
     */
    public static class AbbreviationsParcelableString {

        private final String abbreviations;
        private final String value;

        public AbbreviationsParcelableString(String abbreviations, String value) {
            this.abbreviations = abbreviations;
            this.value = value;
        }

        public String getAbbreviations() {
            return abbreviations;
        }

        public String getValue() {
            return value;
        }
    }
}
