/*
 * Writes one log record per call for a coordination task. It copies the task's status and start
 * and end dates, and tags the record with the execution type and the current request's trace id.
 */
package kd.tsc.tsrbs.business.domain.service;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRBaseUtils;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 协同消息日志头领域服务
 *
 */
public class CoordTaskLogDomainService {
    private static final HRBaseServiceHelper REPOSITORY = new HRBaseServiceHelper("tsrbs_coordtasklog");

    /**
     * 记录任务日志
     * @param taskDy 任务数据包
     * @param exectype 执行类型
     */
    public void log(final DynamicObject taskDy , final String exectype , final String taskInfo) {
        ORM orm = ORM.create();
        // The id is generated before saving, so the log is saved with a preassigned key.
        long id = orm.genLongId(REPOSITORY.getEntityName());
        DynamicObject logDy = REPOSITORY.generateEmptyDynamicObject();
        logDy.set("id", id);
        logDy.set("task",taskDy);
        logDy.set("taskstatus", taskDy.getString("taskstatus"));
        logDy.set("exectype", exectype);// 执行方式
        // An empty taskInfo leaves description unset rather than storing an empty string.
        if (HRStringUtils.isNotEmpty(taskInfo)) {
            logDy.set("description", taskInfo);
        }
        logDy.set("traceid", RequestContext.get().getTraceId());
        logDy.set("startdate", taskDy.getDate("startdate"));
        logDy.set("enddate", taskDy.getDate("enddate"));
        // System fields are filled first, then enable and status are fixed to 1 and C, matching
        // the other records written in this package.
        HRBaseUtils.setSysField(logDy);
        logDy.set("enable", "1");
        logDy.set("status","C");
        REPOSITORY.saveOne(logDy);
    }
}
