/*
 * Carries one work-experience entry as strings that Gson fills from the JSON keys in
 * @SerializedName; poscatId, isRecwork and the creator and modifier fields have no annotation and
 * are matched by field name. Two getters, for responsibility and achievement, cut their text to
 * RsmAnalysisConstants.MAX_TEXT_LENGTH characters when read. Every other accessor passes values
 * through unchanged.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import com.google.gson.annotations.SerializedName;

import kd.tsc.tsrbd.common.constants.rsm.RsmAnalysisConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * 工作经历信息
 */
public class ExperienceInfo {
    /**
     * 起始时间
     */
    @SerializedName("start_time")
    private String startDate;
    /**
     * 结束时间
     */
    @SerializedName("stop_time")
    private String endingDate ;
    /**
     * 公司名称
     */
    @SerializedName("company")
    private String companyName;
    /**
     * 职位名称
     */
    @SerializedName("position")
    private String positionName;
    /**
     * 工作时长
     */
    @SerializedName("PeriodsOfTime")
    private String lengthOfWork ;
    /**
     * 所在城市
     */
    @SerializedName("Location")
    private String cityId ;
    /**
     * 所属行业
     */
    @SerializedName("company_trade")
    private String vocation ;
    /**
     * 工作职责
     */
    @SerializedName("description")
    private String workrEsponsibility ;
    /**
     * 工作业绩
     */
    @SerializedName("Achievement")
    private String workAchievement ;
    /**
     * 工作类型
     */
    @SerializedName("WorkType")
    private String workType ;

    /**
     * 规模
     */
    @SerializedName("company_number")
    private String companySize  ;

    /**
     * 性质
     */
    @SerializedName("company_type")
    private String companyNature ;

    /**
     * 隶属部门
     */
    @SerializedName("department")
    private String department ;

    /**
     * 年薪
     */
    @SerializedName("Salary")
    private String annualSalary ;

    /**
     * 汇报对象
     */
    @SerializedName("Leader")
    private String reportObject ;

    /**
     * 下属人数
     */
    @SerializedName("sub_number")
    private String underlingNumber ;

    /**
     * 离职原因
     */
    @SerializedName("reasonOfLeaving")
    private String quitReason;
    /**
     * 所属职位类别
     */
    private String poscatId;

    /**
     * 是否重复工作
     */
    private String isRecwork;

    /**
     * 创建者
     */
    private String creatorId;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 修改者
     */
    private String modifierId;
    /**
     * 修改时间
     */
    private String modifyIime;

    /**
     * startDate and endingDate come from keys "start_time" and "stop_time" as raw text, with no
     * date parsing.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndingDate() {
        return endingDate;
    }

    public void setEndingDate(String endingDate) {
        this.endingDate = endingDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * lengthOfWork is filled from key "PeriodsOfTime" and cityId from key "Location". Both stay as
     * the JSON text.
     */
    public String getLengthOfWork() {
        return lengthOfWork;
    }

    public void setLengthOfWork(String lengthOfWork) {
        this.lengthOfWork = lengthOfWork;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * vocation comes from key "company_trade".
     */
    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    /**
     * workrEsponsibility is filled from key "description".
     */
    public String getWorkrEsponsibility() {
        // Only a non-blank text longer than the limit is cut; null, blank and texts of exactly the
        // limit length come back unchanged. For example, with a limit of 10, a 15-character text
        // returns its first 10 characters.
        if(StringUtils.isNotBlank(workrEsponsibility) && workrEsponsibility.length()>RsmAnalysisConstants.MAX_TEXT_LENGTH.intValue()){
            // The stored field keeps the full text, and only callers of this getter see the cut
            // value. Gson reads fields directly, so it still writes the whole string.
            return StringUtils.substring(workrEsponsibility,0,RsmAnalysisConstants.MAX_TEXT_LENGTH);
        }
        return workrEsponsibility;
    }

    public void setWorkrEsponsibility(String workrEsponsibility) {
        this.workrEsponsibility = workrEsponsibility;
    }

    /**
     * workAchievement, from key "Achievement", is cut the same way as the responsibility text.
     * Setting a longer value does not shorten the field itself.
     */
    public String getWorkAchievement() {
        if(StringUtils.isNotBlank(workAchievement) && workAchievement.length()>RsmAnalysisConstants.MAX_TEXT_LENGTH.intValue()){
            return StringUtils.substring(workAchievement,0,RsmAnalysisConstants.MAX_TEXT_LENGTH);
        }
        return workAchievement;
    }

    public void setWorkAchievement(String workAchievement) {
        this.workAchievement = workAchievement;
    }

    /**
     * workType comes from key "WorkType". Keys are matched case-sensitively, so "worktype" would
     * not fill it.
     */
    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getPoscatId() {
        return poscatId;
    }

    public void setPoscatId(String poscatId) {
        this.poscatId = poscatId;
    }

    public String getIsRecwork() {
        return isRecwork;
    }

    public void setIsRecwork(String isRecwork) {
        this.isRecwork = isRecwork;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifierId() {
        return modifierId;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public String getModifyIime() {
        return modifyIime;
    }

    public void setModifyIime(String modifyIime) {
        this.modifyIime = modifyIime;
    }

    /**
     * companySize and companyNature come from "company_number" and "company_type" and are kept as
     * text. Gson also accepts a JSON number for a String field and stores its string form.
     */
    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public String getCompanyNature() {
        return companyNature;
    }

    public void setCompanyNature(String companyNature) {
        this.companyNature = companyNature;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * annualSalary comes from key "Salary" and is a string, so no numeric range or unit is
     * enforced.
     */
    public String getAnnualSalary() {
        return annualSalary;
    }

    public void setAnnualSalary(String annualSalary) {
        this.annualSalary = annualSalary;
    }

    public String getReportObject() {
        return reportObject;
    }

    public void setReportObject(String reportObject) {
        this.reportObject = reportObject;
    }

    /**
     * underlingNumber comes from "sub_number" and is also a plain string, with no numeric check.
     */
    public String getUnderlingNumber() {
        return underlingNumber;
    }

    public void setUnderlingNumber(String underlingNumber) {
        this.underlingNumber = underlingNumber;
    }

    /**
     * quitReason comes from key "reasonOfLeaving" and is not truncated, unlike the responsibility
     * and achievement texts.
     */
    public String getQuitReason() {
        return quitReason;
    }

    public void setQuitReason(String quitReason) {
        this.quitReason = quitReason;
    }
}
