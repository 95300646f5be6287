/*
 * Runs as a scheduled task that pushes a partner tenant's pending department sync records, one at
 * a time, through DepartmentSyncService.invokeTpData and reports progress after each record. Each
 * call receives the same ordered set, syncedRecords. Once the loop ends, the records in that set
 * are written back through SynRecordService and counted into a summary. The bound tenant's sync
 * status is then set to complete. The loop ends early if someone stops the task or a record
 * returns SYN_FAILED.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.MessageHandler;
import kd.bos.schedule.executor.AbstractTask;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignBindExternalOrgHelper;
import kd.tsc.tsrbs.business.domain.synrecord.SynRecordService;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignOrgSynStatusEnum;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignSynStatusEnum;

/**
 * 部门数据同步
 */
public class DepartmentSyncTask extends AbstractTask {

    private static final Log LOG = LogFactory.getLog(DepartmentSyncTask.class);
    /**
     * A single shared helper used only in the finally block, to load the bound tenant record and
     * save its status.
     */
    private static final ForeignBindExternalOrgHelper bindExternalOrgHelper = ForeignBindExternalOrgHelper.Singleton.INSTANCE.getInstance();

    @Override
    public MessageHandler getMessageHandle() {
        return super.getMessageHandle();
    }

    /**
     * Only a missing partner tenant id or a missing partner tenant record ends the task before the
     * try block. In those cases nothing is written back and the bound tenant status is left as it
     * was.
     */
    @Override
    public void execute(RequestContext requestContext, Map<String, Object> param) throws KDException {
        String feedbackMessage = ResManager.loadKDString("已经进入任务执行环节，开始执行任务", "DepartmentSyncTask_1", "tsc-tsrbs-bussiness", new Object[]{});
        //feedback i18n 反馈信息
        feedbackProgress(0, feedbackMessage, null);
        Object partnerTenantId = param.get(DepartmentSynCommon.PARTNER_TENANT_ID);
        Object bindTenantId = param.get(DepartmentSynCommon.BIND_TENANT_ID);
        if (partnerTenantId == null) {
            LOG.info("partnerTenantId is null");
            return;
        }
        //未同步的部门数据
        List<DynamicObject> notSynRecordObjList = SynRecordService.getNotSynRecordObjList(Long.parseLong(partnerTenantId.toString()));
        LOG.info("DepartmentSyncTask.execute notSynRecordObjList data {}", notSynRecordObjList);
        //集成平台租户
        DynamicObject partnerTenantObj = new HRBaseServiceHelper("tsrsc_partner_tenant").queryOne(partnerTenantId);
        // This return comes before the try, so the finally block does not run and the bound tenant
        // status is not touched.
        if (partnerTenantObj == null) {
            LOG.info("DepartmentSyncTask.execute partnerTenantObj is null {}", partnerTenantObj);
            return;
        }
        // The size is read once and used for the loop bound, the progress percentage and the
        // summary, where records never reached are counted as not synced.
        int notSynSize = notSynRecordObjList.size();
        //同步后的集合
        LinkedHashSet<DynamicObject> syncedRecords = new LinkedHashSet<>(notSynSize);
        //管理员邮箱
        String adminEmail = partnerTenantObj.getString("adminemail");
        //上层对应编号
        String tpdatanum = partnerTenantObj.getString("tpdatanum");
        // The finally block writes back the records synced so far and marks the bound tenant
        // complete, whether the loop finishes, is stopped, breaks on a failure or throws.
        try {
            for (int index = 0; index < notSynSize; index++) {
                // A stop request is checked between records, so the record in progress still
                // finishes.
                if (this.isStop()) {
                    LOG.info("DepartmentSyncTask.execute task is terminated, taskId : {}", this.taskId);
                    this.stop();
                    break;
                }
                //循环未同步
                ForeignOrgSynStatusEnum synStatusEnum = DepartmentSyncService.invokeTpData(notSynRecordObjList.get(index), tpdatanum, syncedRecords, adminEmail);
                // Only SYN_FAILED ends the loop; a null result from a skipped record, or
                // SYN_SUCCESS, moves on. For example, a failure at index 2 of 10 leaves 7 records
                // unsynced.
                if (synStatusEnum == ForeignOrgSynStatusEnum.SYN_FAILED) {
                    LOG.info("DepartmentSyncTask.execute task is terminated, taskId : {} notSynRecordObjId : {}", this.taskId, notSynRecordObjList.get(index).getPkValue());
                    break;
                }
                String feedbackProcessMsg = ResManager.loadKDString("开始进行第  %s / %s 次循环", "DepartmentSyncTask_2", "tsc-tsrbs-bussiness", new Object[]{});
                // The index is zero-based, so with 4 records the messages read 0/4 to 3/4.
                String desc = String.format(feedbackProcessMsg, index, notSynSize);
                // The percentage is computed with integers and lags by one record: with 4 records
                // it goes 0, 25, 50, 75 and never reaches 100 here. Because the loop only runs
                // when the size is above zero, the division cannot be by zero.
                feedbackProgress(100 * index / notSynSize, desc, null);
            }
        } catch (Exception ex) {
            LOG.error("DepartmentSyncTask.execute error ", ex);
        } finally {
            //绑定租户
            DynamicObject bindTenantOb = bindExternalOrgHelper.queryOne(bindTenantId);
            // The write-back is skipped when no record was added to the set.
            if (syncedRecords.size() > 0) {
                //组织同步记录回写
                SynRecordService.synCallbackUpdate(partnerTenantObj, new ArrayList<>(syncedRecords), bindTenantOb);
            }
            //绑定租户同步状态
            bindTenantOb.set("synchstatus", ForeignSynStatusEnum.SYN_COMPLETE.code);
            // The status is marked complete even when the loop stopped early or hit a failure.
            bindExternalOrgHelper.updateOne(bindTenantOb);
        }
        callbackCustomdata(notSynSize, syncedRecords);
    }

    /**
     * Builds the summary from the shared set: records whose synstatus is SYN_SUCCESS count as
     * successes, other records in the set count as failures, and records not in the set count as
     * not synced. For example, 10 pending records with 6 in the set, 5 of them successful, gives
     * 10 total, 5 succeeded, 1 failed and 4 not synced.
     */
    private void callbackCustomdata(int notSynSize, LinkedHashSet<DynamicObject> syncedRecords) {
        //同步成功集合
        List<DynamicObject> successRecords = syncedRecords.stream().filter(synRecordObj -> ForeignOrgSynStatusEnum.SYN_SUCCESS.code.equals(synRecordObj.getString("synstatus"))).collect(Collectors.toList());
        String msg = ResManager.loadKDString("总共%s条数据, %s条同步成功, %s条同步失败, %s条未同步。", "DepartmentSyncTask_0", "tsc-tsrbs-bussiness", new Object[]{});
        Map<String, Object> result = new HashMap<>(4);
        // Locale.ROOT keeps the %s formatting independent of the server locale.
        result.put("data", String.format(Locale.ROOT, msg, notSynSize, successRecords.size(), syncedRecords.size() - successRecords.size(), notSynSize - syncedRecords.size()));
        //feedback i18n
        this.feedbackCustomdata(result);
    }
}
