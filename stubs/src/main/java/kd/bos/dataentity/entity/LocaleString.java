// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.entity;

import java.io.Serializable;

/** Multilingual text; the stand-in keeps one text for every language. */
public class LocaleString implements Serializable {

    private String value;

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

    @Override
    public String toString() {
        return value == null ? "" : value;
    }
}
