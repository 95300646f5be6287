/*
 * Starts a department sync for a partner tenant as a realtime job shown in a progress form.
 * pushAsyncTask loads the tenant's binding and stops with a notification when checkPushStatus
 * finds a reason. Otherwise it builds the job, which also marks the binding as synchronizing, and
 * dispatches the job form with a close callback to the calling plugin. invokeTpData is a separate
 * entry that routes one pending record to the sync implementation chosen for the partner type.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.CloseCallBack;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.lang.Lang;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.form.JobForm;
import kd.bos.schedule.form.JobFormInfo;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignBindExternalOrgHelper;
import kd.tsc.tsrbs.business.domain.synrecord.SynRecordService;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignOrgSynStatusEnum;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignSynStatusEnum;

public class DepartmentSyncService {
    /**
     * Shared helper instance used both to find the binding and to persist its sync status.
     */
    private static final ForeignBindExternalOrgHelper bindExternalOrgHelper = ForeignBindExternalOrgHelper.Singleton.INSTANCE.getInstance();

    public static void pushAsyncTask(AbstractFormPlugin formPlugin, long partnerTenantId) {
        DynamicObject bindTenantOb = bindExternalOrgHelper.queryByTenantId(partnerTenantId);
        // A true result means the push is aborted; the user has already been shown the reason.
        if (checkPushStatus(formPlugin, partnerTenantId, bindTenantOb)) {
            return;
        }
        JobInfo jobInfo = buildJobInfo(partnerTenantId, bindTenantOb);
        CloseCallBack closeCallBack = new CloseCallBack(formPlugin, DepartmentSynCommon.DEPARTMENT_SYNC_CALLBACK);
        // 构建 JobFormInfo
        JobFormInfo jobFormInfo = buildJobFormInfo(jobInfo, closeCallBack);
        // dispatch job form show
        JobForm.dispatch(jobFormInfo,formPlugin.getView());
    }

    /**
     * The checks run in order: binding missing, binding disabled ("0"), binding already
     * synchronizing, and no pending sync records. The first check that fails shows its message and
     * returns true; false means the job may start. The null check must stay first because the
     * later checks read fields of the binding.
     */
    private static boolean checkPushStatus(AbstractFormPlugin formPlugin, long partnerTenantId, DynamicObject bindTenantOb) {
        // 校验绑定的外部org是否存在
        if(bindTenantOb == null) {
            formPlugin.getView().showTipNotification(ResManager.loadKDString("未匹配到租户，请确认租户是否正确？", "DepartmentSyncService_2",
                    "tsc-tsrbs-bussiness", new Object[0]));
            return true;
        }

        // 校验是否可用
        String enable = bindTenantOb.getString("enable");
        if(enable.equals("0")){
            // 校验是否可用
            formPlugin.getView().showErrorNotification(ResManager.loadKDString("生态伙伴租户已禁用，不允许操作。", "SynedAdminOrgViewPlugin_7", "tsc-tsrbs-formplugin", new Object[0]));
            return true;
        }

        // 1.校验状态
        String synchstatus = bindTenantOb.getString("synchstatus");
        // 如果状态是 上次同步操作还在进行中，则提示并中断此次操作
        if(ForeignSynStatusEnum.SYNCHRONIZING.code.equals(synchstatus)){
            formPlugin.getView().showErrorNotification(ResManager.loadKDString("该租户当前正在进行行政组织同步，请勿重复操作。", "SynedAdminOrgViewPlugin_4", "tsc-tsrbs-formplugin", new Object[0]));
            return true;
        }
        // 1.1.校验是否有数据需要同步
        List<DynamicObject> notSynRecordObjList = SynRecordService.getNotSynRecordObjList(partnerTenantId);
        if(notSynRecordObjList.isEmpty()){
            formPlugin.getView().showTipNotification(ResManager.loadKDString("无待同步的数据，刷新页面试试。", "DepartmentSyncService_3",
                    "tsc-tsrbs-bussiness", new Object[0]));
            return true;
        }
        return false;
    }

    private static JobInfo buildJobInfo(long partnerTenantId, DynamicObject bindTenantOb) {
        // 构建job info
        JobInfo jobInfo = new JobInfo();
        // The job runs in the current language and as the current user, so its work is attributed
        // to whoever pushed it.
        jobInfo.setRunByLang(Lang.get());
        jobInfo.setAppId("tsrsc");
        jobInfo.setJobType(JobType.REALTIME);
        jobInfo.setRunByUserId(RequestContext.get().getCurrUserId());
        jobInfo.setName(ResManager.loadKDString("同步至第三方","DepartmentSyncService_1","tsc-tsrbs-bussiness",new Object[0]));
        // Each push gets a new random job id, so repeated pushes never share one.
        jobInfo.setId(UUID.randomUUID().toString());
        jobInfo.setTaskClassname(DepartmentSynCommon.TASK_CLASS);

        // 同步中
        bindTenantOb.set("synchstatus", ForeignSynStatusEnum.SYNCHRONIZING.code);
        bindExternalOrgHelper.updateOne(bindTenantOb);

        // The task class reads these two values back by the keys in DepartmentSynCommon: the
        // partner tenant id and the binding's primary key.
        Map<String,Object> paramMap = new HashMap<>(6);
        paramMap.put(DepartmentSynCommon.PARTNER_TENANT_ID,partnerTenantId);
        paramMap.put(DepartmentSynCommon.BIND_TENANT_ID,bindTenantOb.getPkValue());
        jobInfo.setParams(paramMap);
        return jobInfo;
    }

    private static JobFormInfo buildJobFormInfo(JobInfo jobInfo, CloseCallBack closeCallBack) {
        JobFormInfo jobFormInfo = new JobFormInfo(jobInfo);
        jobFormInfo.setCaption(ResManager.loadKDString("同步至第三方","DepartmentSyncService_1","tsc-tsrbs-bussiness",new Object[0]));
        jobFormInfo.setCloseCallBack(closeCallBack);
        // The user may send the job to the background or stop it; clicks are handled by the class
        // named in BACK_HANDLE_CALSS.
        jobFormInfo.setCanBackground(Boolean.TRUE);
        jobFormInfo.setCanStop(Boolean.TRUE);
        jobFormInfo.setClickClassName(DepartmentSynCommon.BACK_HANDLE_CALSS);
        return jobFormInfo;
    }

    /**
     * The factory falls back to the default implementation for a blank or unregistered partner
     * type, and that default returns null instead of a status.
     */
    public static ForeignOrgSynStatusEnum invokeTpData(DynamicObject notSynRecordObj, String partnerType, Set<DynamicObject> synRecordList, String adminEmail) {
        IDepartmentSyncService departmentSyncService = DepartmentSyncServiceFactory.getDepartmentSyncService(partnerType);
        return departmentSyncService.syncData(notSynRecordObj, synRecordList, adminEmail);
    }

}
