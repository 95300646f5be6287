/*
 * Carries the outcome of parsing one mail resume: a workflow id, an upload url, the email id,
 * title and attachment name, and the position and city found in the title and in the attachment,
 * kept apart. It also holds a channel id, the ids of the resumes handled and an error code. All
 * fields start null, are set only through setters, and are all printed by toString.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 解析邮件简历结果入参实体
 */
public class MailRsmAnalysis implements Serializable{

    /**
     * Fixed at 1, so serialized data stays readable after fields are added. Removing or retyping a
     * field still breaks reading older data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 工作流标识
     */
    private String id;

    /**
     * 上传路径
     */
    private String url;

    /**
     * 邮件号
     */
    private Long emailId;

    /**
     * 邮件标题
     */
    private String emailTitle;

    /**
     * 附件名称
     */
    private String attachName;


    /**
     * 邮件标题中解析岗位
     */
    private String  titlePosition;

    /**
     * 邮件附件中解析岗位
     */
    private String  attachPosition;

    /**
     * 邮件标题中解析城市
     */
    private String  titleCity;

    /**
     * 邮件附件中解析城市
     */
    private String attachCity;

    /**
     * 岗位关联渠道号
     */
    private Long recruchnlnmId;

    /**
     * 操作成功的简历
     */
    private List<Long> rmsIdList;

    /**
     * 错误码
     */
    private String errorCode;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }



    /**
     * The setter stores the caller's list object itself, so later changes to that list show here.
     * The getter returns null until a list is set.
     */
    public List<Long> getRmsIdList() {
        return rmsIdList;
    }

    public void setRmsIdList(List<Long> rmsIdList) {
        this.rmsIdList = rmsIdList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * recruchnlnmId is a Long and may be null, so callers that unbox it to long must check it
     * first.
     */
    public Long getRecruchnlnmId() {
        return recruchnlnmId;
    }

    public void setRecruchnlnmId(Long recruchnlnmId) {
        this.recruchnlnmId = recruchnlnmId;
    }

    public Long getEmailId() {
        return emailId;
    }

    public void setEmailId(Long emailId) {
        this.emailId = emailId;
    }

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(String titlePosition) {
        this.titlePosition = titlePosition;
    }

    public String getAttachPosition() {
        return attachPosition;
    }

    public void setAttachPosition(String attachPosition) {
        this.attachPosition = attachPosition;
    }

    public String getTitleCity() {
        return titleCity;
    }

    public void setTitleCity(String titleCity) {
        this.titleCity = titleCity;
    }

    public String getAttachCity() {
        return attachCity;
    }

    public void setAttachCity(String attachCity) {
        this.attachCity = attachCity;
    }

    /**
     * Strings are wrapped in single quotes, while numbers and the list are not. So a null title
     * prints as emailTitle='null', and a null emailId prints as emailId=null. A field added to the
     * class must be added here to appear in this text.
     */
    @Override
    public String toString() {
        return "MailRsmAnalysis{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", emailId=" + emailId +
                ", emailTitle='" + emailTitle + '\'' +
                ", attachName='" + attachName + '\'' +
                ", titlePosition='" + titlePosition + '\'' +
                ", attachPosition='" + attachPosition + '\'' +
                ", titleCity='" + titleCity + '\'' +
                ", attachCity='" + attachCity + '\'' +
                ", recruchnlnmId=" + recruchnlnmId +
                ", rmsIdList=" + rmsIdList +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
