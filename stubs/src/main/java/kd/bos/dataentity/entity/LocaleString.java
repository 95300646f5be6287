// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Multilingual text; the stand-in keeps one text for every language, plus the texts put per language. */
public class LocaleString implements Serializable {

    private String value;
    private final Map<String, String> texts = new HashMap<>();

    public LocaleString() {
    }

    public LocaleString(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }

    public void setLocaleValue(String value) {
        this.value = value;
    }

    /** A text for one language, by the language's name (Lang.xx.name()). */
    public void put(String lang, String text) {
        texts.put(lang, text);
    }

    public String get(String lang) {
        return texts.get(lang);
    }

    @Override
    public String toString() {
        return value == null ? "" : value;
    }
}
