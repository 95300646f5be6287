/*
 * Gathers what a follow-up task needs as a mutable bean with no logic beyond isInvalid(). That
 * check looks at three fields only, so any other field may be null or empty on an object that
 * passes. Callers that need followers or a notice way must test those themselves.
 */
package kd.tsc.tsrbs.common.entity.commrec;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A follow-up task to create: when, what, who follows, and the business object it belongs to.
 */
public class FollowTaskHandleDTO {

    private String appId;

    /**
     * Not part of isInvalid(), so it may still be null when the task data counts as valid.
     */
    private Long commRecId;

    private Long businessId;

    private String businessType;

    private Long appFileId;

    private String appFileName;

    private String pageId;

    private String businessAddUrlInfo;

    /**
     * Date is mutable and the setter keeps the caller's instance, so changing that Date afterwards
     * moves the follow-up time this object reports.
     */
    private Date followDateTime;

    private String followTaskContent;

    /**
     * Not checked by isInvalid(): a null or empty list still passes.
     */
    private List<Long> followPersonIdList;

    /**
     * A single String, checked by nothing here.
     */
    private String noticeWays;

    /**
     * Invalid without the app id (it names the task's job and plan), the business object or the
     * follow-up time (the time the job runs at).
     */
    public boolean isInvalid() {
        // isBlank counts null, empty and whitespace-only strings alike, so appId "  " with
        // businessId 5 and a set date still returns true; the || chain stops at the first missing
        // part.
        return StringUtils.isBlank(appId) || businessId == null || followDateTime == null;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Long getCommRecId() {
        return commRecId;
    }

    public void setCommRecId(Long commRecId) {
        this.commRecId = commRecId;
    }

    public Long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public Long getAppFileId() {
        return appFileId;
    }

    public void setAppFileId(Long appFileId) {
        this.appFileId = appFileId;
    }

    public String getAppFileName() {
        return appFileName;
    }

    public void setAppFileName(String appFileName) {
        this.appFileName = appFileName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getBusinessAddUrlInfo() {
        return businessAddUrlInfo;
    }

    public void setBusinessAddUrlInfo(String businessAddUrlInfo) {
        this.businessAddUrlInfo = businessAddUrlInfo;
    }

    public Date getFollowDateTime() {
        return followDateTime;
    }

    public void setFollowDateTime(Date followDateTime) {
        this.followDateTime = followDateTime;
    }

    public String getFollowTaskContent() {
        return followTaskContent;
    }

    public void setFollowTaskContent(String followTaskContent) {
        this.followTaskContent = followTaskContent;
    }

    public List<Long> getFollowPersonIdList() {
        return followPersonIdList;
    }

    public void setFollowPersonIdList(List<Long> followPersonIdList) {
        this.followPersonIdList = followPersonIdList;
    }

    public String getNoticeWays() {
        return noticeWays;
    }

    public void setNoticeWays(String noticeWays) {
        this.noticeWays = noticeWays;
    }
}
