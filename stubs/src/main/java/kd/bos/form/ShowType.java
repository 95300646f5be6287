// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.form;

public enum ShowType {
    InContainer, Modal
}
