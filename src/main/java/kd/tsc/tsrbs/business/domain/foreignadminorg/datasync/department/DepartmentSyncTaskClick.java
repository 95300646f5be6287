/*
 * Handles a click on a running sync task's indicator. If the task has ended or failed, the click
 * clears the task and shows a message. If the page that started the task is gone, the click only
 * explains that. Otherwise it opens the modal sch_taskprogress form, bound to this task.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.department;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.event.ClickEventArgs;

public class DepartmentSyncTaskClick extends AbstractTaskClick {

    @Override
    public void click(ClickEventArgs eventArgs) {
        super.click(eventArgs);
        TaskInfo taskInfo = queryTask();
        IFormView parentView = getParentView();
        // The end state is checked before failure, and both come before the parent view check, so
        // a finished task is cleared even after its launching page has closed.
        if (taskInfo.isTaskEnd()){
            eventArgs.setClearTask(true);
            this.getMainView().showMessage(ResManager.loadKDString("数据同步已结束，请查看当前已同步的数据。","DepartmentSyncTaskClick_1","tsc-tsrbs-bussiness",new Object[0]));
        } else if (taskInfo.isFailure()) {
            eventArgs.setClearTask(true);
            this.getMainView().showMessage(ResManager.loadKDString("任务已经失败，可以在此处打开结果查看。","DepartmentSyncTaskClick_2","tsc-tsrbs-bussiness",new Object[0]));
        } else if (parentView == null) {
            this.getMainView().showMessage(ResManager.loadKDString("启动任务的页面已经关闭，不能再打开进度界面。","DepartmentSyncTaskClick_3","tsc-tsrbs-bussiness",new Object[0]));
        } else {
            showProgressForm(parentView);
        }
    }
    /**
     * Opens at most one progress form; the call returns at once if one already exists.
     */
    private void showProgressForm(IFormView view) {
        if (isExistProgressForm()) {
            return;
        }

        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("sch_taskprogress");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);

        if(!StringUtils.isBlank(getJobFormInfo().getCaption())) {
            showParameter.setCaption(getJobFormInfo().getCaption());
        }

        // The app id, the serialized job info and the task id passed here are what the progress
        // form gets about the task; it is opened from the parent view.
        showParameter.getCustomParams().put("ServiceAppId", getJobFormInfo().getJobInfo().getAppId());
        String jobInfoStr = SerializationUtils.toJsonString(getJobFormInfo());
        showParameter.getCustomParams().put("sch_clientjobinfo", jobInfoStr);
        showParameter.getCustomParams().put("sch_taskid", this.getTaskId());

        // The job's close callback is passed on, so closing the progress form notifies whatever
        // the job registered.
        showParameter.setCloseCallBack(getJobFormInfo().getCloseCallBack());

        view.showForm(showParameter);
        getMainView().sendFormAction(view);

        // The new page's id is saved so that later clicks can detect the form that is already
        // open.
        setProgressPageId(showParameter.getPageId());
    }
}
