// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

/** What a bill is opened with. */
public class BillShowParameter extends FormShowParameter {
}
