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
 * The transport phrases of res/xml/dictionary_phrases.xml: each phrase element holds one element
 * per language (en, de, fr, sp), so the lists of all languages share the phrases' order.
 */
public class DictionaryGeneralXMLData {

    private final Map<TranslationEnum, List<ParcelableString>> phrases = new EnumMap<>(TranslationEnum.class);

    public DictionaryGeneralXMLData(Resources resources) {
        for (TranslationEnum language : TranslationEnum.values())
            phrases.put(language, new ArrayList<>());
        XmlResourceParser parser = resources.getXml(R.xml.dictionary_phrases);
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Language elements are the third level: root, phrase, language.
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getDepth() == 3) {
                    TranslationEnum language = TranslationEnum.valueOf(parser.getName().toUpperCase(Locale.US));
                    phrases.get(language).add(new ParcelableString(parser.nextText()));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException(e);
        } finally {
            parser.close();
        }
    }

    /**
     * The phrases in one language, in the file's order.
     */
    public List<ParcelableString> getItems(TranslationEnum language) {
        return phrases.get(language);
    }

    public enum TranslationEnum {
        EN, DE, FR, SP
    }

    /**
     * A phrase in one language.
     */
    public static class ParcelableString {

        private final String value;

        public ParcelableString(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
