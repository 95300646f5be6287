/*
 * Keys for the department maps sent to the external sync process, plus the number of the process
 * that DepartmentSyncMkService runs through synExecute.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk;

public interface DepartmentSyncMkConstance {

    String DEPARTMENTS_P = "departments";
    String NAME_P = "name";
    String DEPARTMENTCODE_P = "departmentCode";
    String PARENTCODE_P = "parentCode";
    String SEQUENCE_P = "sequence";
    String TYPE_P = "type";
    String DEPARTMENT_CODE_P = "department_code";
    String TARGET_DEPARTMENT_CODE_P = "target_department_code";
    String EMAIL_P = "email";


    /**
     * The number of the EIP process that syncData runs for every matched record.
     */
    String PROCESS_NUMBER = "tsrsc_mk_syncDepartment";
}
