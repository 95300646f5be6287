// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.base;

import kd.bos.form.FormShowParameter;

/** What a base-data form is opened with. */
public class BaseShowParameter extends FormShowParameter {
}
