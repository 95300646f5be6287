// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.control;

/** A control of a form, by key. */
public class Control {

    private final String key;

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
