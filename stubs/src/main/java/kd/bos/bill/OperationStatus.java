// Stand-in for a host class: keeps only the members this module calls.
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
