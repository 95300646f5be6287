// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.list;

import kd.bos.form.FormShowParameter;

/** What a list is opened with, and the form its rows open in. */
public class ListShowParameter extends FormShowParameter {

    private String billFormId;

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }
}
