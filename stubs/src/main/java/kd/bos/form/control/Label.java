// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.control;

/** A text label; records its text. */
public class Label extends Control {

    private String text;

    public Label(String key) {
        super(key);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
