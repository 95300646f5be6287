/*
 * Fills a form view's header labels and photo from a resume record, shows where and when an
 * application was delivered, and previews the newest original resume attachment inside a container
 * control. It also copies resume and delivery fields onto an application-file record, loads the
 * resume's child entries, and picks which application-file form the user may open. Resume data
 * travels as an AppResumeBo, whose delivery is looaded once and then cached on it by getDelivery.
 * Header labels are filled in display order, each call to setLabelText passing on a flag so that
 * separators appear only between visible labels.
 */
package kd.tsc.tsrbs.business.domain.rsm.common;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRImageUrlUtil;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.business.domain.perm.PermissionHelper;
import kd.tsc.tsrbd.common.constants.rsm.ResumeConstants;
import kd.tsc.tsrbs.business.domain.rsm.entity.AppResumeBo;
import kd.tsc.tsrbs.business.domain.rsm.service.ResumeAnalysisHelper;
import kd.tsc.tsrbs.common.constants.rsm.RsmCommonKDString;

import org.apache.commons.collections.CollectionUtils;

/**
 * Only previewOriginalResume is an instance method, reached through getInstance; every other
 * member is static.
 */
public class RsmCommonService {

    private static final Log LOG = LogFactory.getLog(RsmCommonService.class);

    public static final String KEY_CANDPIC = "candpic", KEY_REG = "reg";

    /**
     * Eagerly created single instance; the private constructor keeps other code from making more.
     */
    private static final RsmCommonService rsmCommonService = new RsmCommonService();

    private RsmCommonService() {
    }

    public static RsmCommonService getInstance() {
        return rsmCommonService;
    }

    /**
     * Shows the most recently uploaded original resume attachment, or the "no original resume" hint if none exists.
     */
    public void previewOriginalResume(Object appFileId, final String originFlex, final DynamicObject appRes,
                                      final String targetKey, IFormView view, boolean isSkipCheckPerm) {
        long appResId = appRes.getLong("id");

        // Attachments are read from the "attachmentpanelap" panel of the tstpm_rsm record whose id
        // is the resume's id.
        List<Map<String, Object>> attachments = AttachmentServiceHelper.getAttachments("tstpm_rsm", appResId, "attachmentpanelap");
        String originResUrl = null;
        if (CollectionUtils.isNotEmpty(attachments)) {
            // pick the attachment with the latest create date
            Map<Long, Map<String, Object>> attachmentsMap = new HashMap<>(attachments.size());
            // Attachments are keyed by create date, so when two share the same date the one later
            // in the list replaces the earlier one.
            attachments.forEach(attachment -> attachmentsMap.put((Long) attachment.get("createdate"), attachment));
            // Dates sort ascending, so the last element is the newest: for dates 100, 300 and 200
            // the list is [100, 200, 300] and the attachment dated 300 is used.
            List<Long> createdateList = attachmentsMap.keySet().stream().sorted().collect(Collectors.toList());
            Map<String, Object> finalAttachmentMap = attachmentsMap.get(createdateList.get(createdateList.size() - 1));
            originResUrl = (String) finalAttachmentMap.get("relativeUrl");
        }
        // An empty attachment list and an attachment with an empty relative URL both end here and
        // show the "no original resume" controls.
        if (HRStringUtils.isNotEmpty(originResUrl)) {
            view.setVisible(Boolean.TRUE, originFlex);
            view.setVisible(Boolean.FALSE, "nooriginresflex", "noorigiletter");
            previewFile(originResUrl, targetKey, view, "tsrsc_originalresfile", isSkipCheckPerm);
        } else {
            view.setVisible(Boolean.TRUE, "nooriginresflex", "noorigiletter");
            view.setVisible(Boolean.FALSE, originFlex);
        }
        // The original-resume tab is activated in both branches, so the user sees either the
        // preview or the hint.
        Tab tabAp = view.getControl("tabap");
        tabAp.activeTab("taboriginrsm");
    }

    public static void previewFile(final String filePath, final String targetKey, IFormView view, final String formId,
                                   boolean isSkipCheckPerm) {
        // Opens formId inside the container targetKey and hands it the file path as the custom
        // parameter "filepath".
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.getOpenStyle().setTargetKey(targetKey);
        showParameter.setSendToClient(true);
        showParameter.setFormId(formId);
        showParameter.setCustomParam("filepath", filePath);
        // When permission checks are skipped, the form is marked as allowed and also gets
        // "skipCheckPerm" = "true" as a string parameter.
        if (isSkipCheckPerm) {
            showParameter.setHasRight(true);
            showParameter.setCustomParam("skipCheckPerm", Boolean.toString(true));
        }

        view.showForm(showParameter);
    }

    public static void initAppResInfo(DynamicObject appRes, IFormView view) {
        // A null resume returns at once and leaves every header control as it was.
        if (appRes == null) {
            return;
        }
        LOG.info("initAppResInfo.appRes:{}", appRes);

        // Becomes true once any label so far is visible; each later label uses it to decide
        // whether to show its own separator.
        boolean vFlag;
        Label lblName = view.getControl("lblname");
        lblName.setText(appRes.getString("fullname"));

        String age = appRes.getString("age");
        // Age is hidden when empty or "0"; it is the first label, so the flag starts as false and
        // no separator is shown before it.
        vFlag = setLabelText(String.format(
                Locale.ROOT,
                ResManager.loadKDString("%s\u5c81", "AppFileHeadHelper_0",
                        "tsc-tsrbs-formplugin", new Object[0]), age),
                "labelage", HRStringUtils.isNotEmpty(age) && !"0".equals(age), view, false);

        String gender = appRes.getString("gender");
        // Visible is passed as true, but getGenderDesc returns null for unknown codes, so the
        // empty-content check hides the label.
        vFlag = setLabelText(getGenderDesc(gender), "labelgender", true, view, vFlag);

        // Zero working years hides the experience label instead of showing a zero value.
        int workYearsNum = appRes.getInt("workingyears");
        vFlag = setLabelText(
                String.format(
                        Locale.ROOT,
                        ResManager.loadKDString("%s\u5de5\u4f5c\u7ecf\u9a8c", "AppFileHeadHelper_1",
                                "tsc-tsrbs-formplugin", new Object[0]),
                        ResumeAnalysisHelper.getWorkYearShow(workYearsNum)), "labelexp",
                workYearsNum != 0, view, vFlag);

        DynamicObject school = appRes.getDynamicObject("highesteduschool");
        String schoolName = school == null ? null : school.getString("name");
        vFlag = setLabelText(schoolName, "labelsch", true, view, vFlag);

        DynamicObject diploma = appRes.getDynamicObject("highesteducation");
        String diplomaName = diploma == null ? null : diploma.getString("name");
        vFlag = setLabelText(diplomaName, "labeledu", true, view, vFlag);

        vFlag = setLabelText(appRes.getString("highestspecialty"), "labelmajor", true, view, vFlag);

        String recentCompany = appRes.getString("recentcompany");
        String recentPosition = appRes.getString("recentposition");
        vFlag = setLabelText(recentCompany, "labelcmy", true, view, vFlag);
        // The returned flag is ignored here because no label follows this one.
        setLabelText(recentPosition, "labelpos", true, view, vFlag);

        // The photo is set after the labels; with no photo stored the image control keeps its
        // current URL.
        setPicByAppRes(appRes, view);
    }

    private static void setPicByAppRes(DynamicObject appRes, IFormView view) {
        String photo = appRes.getString("photo");
        if (HRStringUtils.isNotEmpty(photo)) {
            Image candPic = view.getControl(KEY_CANDPIC);
            candPic.setUrl(HRImageUrlUtil.getImageFullUrl(photo));
        }
    }

    /**
     * Maps code "0" and code "1" to their localized texts; an empty or any other code gives null.
     */
    private static String getGenderDesc(String gender) {
        if (HRStringUtils.isEmpty(gender)) {
            return null;
        }
        switch (gender) {
            case "0":
                return ResManager.loadKDString("\u7537", "AppFileHeadHelper_2",
                        "tsc-tsrbs-formplugin", new Object[0]);
            case "1":
                return ResManager.loadKDString("\u5973", "AppFileHeadHelper_3",
                        "tsc-tsrbs-formplugin", new Object[0]);
            default:
                return null;
        }
    }

    /**
     * Shows the label with the given content; its separator ("reg") is shown only if a preceding label is visible.
     * Returns whether any label up to this one is visible.
     */
    private static boolean setLabelText(String content, String key, boolean visible, IFormView view, boolean vFlag) {
        // Trace: age hidden returns false; gender shown then hides its separator and returns true;
        // experience shown then shows its separator.
        if (visible && HRStringUtils.isNotEmpty(content)) {
            view.setVisible(Boolean.TRUE, key);
            if (vFlag) {
                view.setVisible(Boolean.TRUE, key + KEY_REG);
            } else {
                view.setVisible(Boolean.FALSE, key + KEY_REG);
            }
            // The label text is set only in the visible branch, so a hidden label keeps its old
            // text.
            Label label = view.getControl(key);
            label.setText(content);
            return true;
        } else {
            // A hidden label passes the incoming flag back unchanged, so the next visible label
            // still gets a separator if an earlier one was shown.
            view.setVisible(Boolean.FALSE, key, key + KEY_REG);
            return vFlag;
        }
    }


    public static void setDeliveryInfo(DynamicObject deliveryRec, IFormView view) {
        final String nothing = RsmCommonKDString.nothing();
        Label lblDeldeliverTime = view.getControl("lbldeldelivertime");
        // The apply time is always formatted in the fixed GMT+8 zone, not the user's zone, and the
        // suffix states that offset on screen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        lblDeldeliverTime.setText(sdf.format(deliveryRec.getDate("applytime")) + " UTC+08:00");
        Label lblResChnl = view.getControl("lblreschnl");
        DynamicObject recruchnlnm = deliveryRec.getDynamicObject("recruchnlnm");
        // A missing recruitment channel or acquisition method shows the shared "nothing" text
        // instead of leaving the label blank.
        if (null == recruchnlnm) {
            lblResChnl.setText(nothing);
        } else {
            lblResChnl.setText(recruchnlnm.getString("name"));
        }
        Label lblAccess = view.getControl("lblaccess");
        DynamicObject resacqmthd = deliveryRec.getDynamicObject("resacqmthd");
        if (null == resacqmthd) {
            lblAccess.setText(nothing);
        } else {
            lblAccess.setText(resacqmthd.getString("name"));
        }
    }

    public static void updateAppFileDeliveryByAppResume(DynamicObject appFile, AppResumeBo resumeBo) {
        // May query the database and cache the result on resumeBo, after which the three delivery
        // fields are mirrored onto the app file.
        DynamicObject delivery = getDelivery(resumeBo);
        appFile.set("deliveryrec", delivery);
        appFile.set("applytime", delivery.get("applytime"));
        appFile.set("resacqmthd", delivery.get("resacqmthd"));
        appFile.set("recruchnlnm", delivery.get("recruchnlnm"));
    }

    public static void updateAppFileByAppResume(DynamicObject appFile, AppResumeBo resumeBo) {
        // Copies contact, status, education and birthday fields from the resume; the app file's
        // "name" comes from the resume's "fullname".
        DynamicObject rsm = resumeBo.getRsm();
        appFile.set("name", rsm.get("fullname"));
        appFile.set("phone", rsm.get("phone"));
        appFile.set("email", rsm.get("email"));
        appFile.set("jobstatus", rsm.get("jobstatus"));
        appFile.set("highesteduschool", rsm.get("highesteduschool"));
        appFile.set("highesteducation", rsm.get("highesteducation"));
        appFile.set("birthday", rsm.get("birthday"));
        appFile.set("highestspecialty", rsm.get("highestspecialty"));
    }

    public static DynamicObject getDelivery(AppResumeBo resumeBo) {
        // Lazy load: the first call queries and stores the delivery on the bo, and later calls
        // reuse it without another query.
        DynamicObject delivery = resumeBo.getDelivery();
        if (delivery == null) {
            delivery = getDelivery(resumeBo.getRsm());
            resumeBo.setDelivery(delivery);
        }
        return delivery;
    }

    public static DynamicObject getDelivery(DynamicObject rsmDt) {
        // The delivery id is read through the resume's "delivery" reference and then looked up in
        // tstpm_srrdelivery.
        long deliveryId = rsmDt.getLong("delivery.id");
        HRBaseServiceHelper deliveryHelper = new HRBaseServiceHelper("tstpm_srrdelivery");
        return deliveryHelper.queryOne(deliveryId);
    }

    public static AppResumeBo getAppResumeBo(Long rsmId) {
        // Returns null when no resume has this id; otherwise the bo is built with its delivery
        // already loaded.
        DynamicObject rsmDt = ServiceHelperCache.getHrBaseServiceHelper("tstpm_srrsm").queryOne(rsmId);
        if (rsmDt != null) {
            return new AppResumeBo(rsmDt, getDelivery(rsmDt));
        }
        return null;
    }

    public static void loadAllListData(AppResumeBo resumeBo) {
        // Each subpage name is also the entity holding that child entry, and its rows are stored
        // on the bo under the same name.
        for (String subpage : ResumeConstants.SUBPAGES) {
            resumeBo.setEntry(subpage, getRsmList(resumeBo, subpage));
        }
    }

    public static void loadSRAllListData(AppResumeBo resumeBo) {
        // Same as loadAllListData, but over the SUBPAGES_SR set of entities.
        for (String subpage : ResumeConstants.SUBPAGES_SR) {
            resumeBo.setEntry(subpage, getRsmList(resumeBo, subpage));
        }
    }

    public static DynamicObjectCollection getRsmList(AppResumeBo resumeBo, final String pageNum) {
        DynamicObject rsm = resumeBo.getRsm();
        // A missing resume, an id of 0, or a record not loaded from the database gives an empty
        // collection without running a query.
        if (rsm == null || rsm.getLong("id") == 0 || !rsm.getDataEntityState().getFromDatabase()) {
            return new DynamicObjectCollection();
        }
        long rsmId = rsm.getLong("id");
        // Child rows are matched by their "rsm" field against this resume's id.
        QFilter qFilter = new QFilter("rsm", "=", rsmId);
        // pageNum names the entity to load, so it must be an entity that has an "rsm" field.
        DynamicObject[] entries = ServiceHelperCache.getHrBaseServiceHelper(pageNum).loadDynamicObjectArray(pageNum,
                qFilter.toArray());
        DynamicObjectCollection entryList = new DynamicObjectCollection();
        entryList.addAll(Arrays.asList(entries));
        return entryList;
    }

    public static String getOpenAppFileEntityId(Object appFileId) {
        // Checks the "viewm" form first and checks "viewc" only when that fails, both with the
        // same operation id and the same app file.
        boolean hasAppFileRight = PermissionHelper.hasOpPerm("tssrm_appfile_viewm", "47150e89000000ac",
                appFileId);
        String entityId = "tssrm_appfile_viewm";
        if (!hasAppFileRight) {
            hasAppFileRight = PermissionHelper.hasOpPerm("tssrm_appfile_viewc", "47150e89000000ac",
                    appFileId);
            entityId = "tssrm_appfile_viewc";
        }
        // With neither right, an empty string is returned, so callers must treat "" as "cannot
        // open".
        if (!hasAppFileRight) {
            entityId = "";
        }
        return entityId;
    }
}
