// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form.field;

import kd.bos.form.control.Control;

/** A field's control; records whether it is must-input. */
public class FieldEdit extends Control {

    private boolean mustInput;

    public FieldEdit(String key) {
        super(key);
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }
}
