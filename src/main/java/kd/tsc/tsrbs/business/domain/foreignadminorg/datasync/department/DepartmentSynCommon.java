/*
 * Shared keys and class names for the department sync job. These are the two job parameter names,
 * the close-callback action id, and the fully qualified task and click-handler classes that the
 * job and its form resolve by name.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department;

public interface DepartmentSynCommon {


    /**
     * 合作方
     */
    String PARTNER_TENANT_ID = "partnerTenantId";

    /**
     * 绑定外部 组织id
     */
    String BIND_TENANT_ID = "bindTenantId";

    /**
     * 返回的控件标识
     */
    String DEPARTMENT_SYNC_CALLBACK = "departmentSyncCallBack";

    /**
     * 任务类
     */
    String TASK_CLASS = "kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department.DepartmentSyncTask";

    String BACK_HANDLE_CALSS = "kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department.DepartmentSyncTaskClick";
}
