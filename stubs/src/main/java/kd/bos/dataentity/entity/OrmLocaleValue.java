// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.dataentity.entity;

/** The multilingual value held by a lang field of a record. */
public class OrmLocaleValue extends LocaleString {

    public void setLocaleValue_zh_CN(String value) {
        setLocaleValue(value);
    }
}
