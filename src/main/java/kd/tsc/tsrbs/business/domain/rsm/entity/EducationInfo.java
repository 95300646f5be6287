/*
 * Carries one education entry as plain strings for Gson. Eight fields take their values from the
 * JSON keys named in @SerializedName. The rest have no annotation, so Gson matches them by field
 * name unless a naming policy is configured. No accessor converts or checks its value.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 教育经历信息
 */
public class EducationInfo {
    /**
     * 在读时间(开始)
     */
    @SerializedName("start_time")
    private String startDate;
    /**
     * 在读时间(结束)
     */
    @SerializedName("stop_time")
    private String endingDate;
    /**
     * 学校名称
     */
    @SerializedName("school")
    private String schoolNameId;

    /**
     * 专业名称
     */
    @SerializedName("major")
    private String speciality;
    /**
     * 学位
     */
    @SerializedName("degree")
    private String degreeId;
    /**
     * 学历
     */
    @SerializedName("qualification")
    private String educationId;

    /**
     * 教育形式
     */
    @SerializedName("full_time")
    private String educationForm;

    /**
     * 是否有留学经历
     */
    @SerializedName("IsStudii")
    private String isOverseasExp;
    /**
     * 就读时长
     */
    private String lengthOfStudy;
    /**
     * 其他学校名称
     */
    private String othschName;
    /**
     * 所属专业类别
     */
    private String specialtyCategoryId;
    /**
     * 是否最高学历
     */
    private String isHighestEdu;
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
     * startDate is read from key "start_time" and kept as the raw text. No date parsing happens
     * here, so any format the source sends passes through; endingDate comes from "stop_time" the
     * same way.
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

    /**
     * schoolNameId holds the text under key "school", in whatever form it has in the JSON.
     */
    public String getSchoolNameId() {
        return schoolNameId;
    }

    public void setSchoolNameId(String schoolNameId) {
        this.schoolNameId = schoolNameId;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    /**
     * degreeId comes from key "degree", and educationId comes from key "qualification".
     */
    public String getDegreeId() {
        return degreeId;
    }

    public void setDegreeId(String degreeId) {
        this.degreeId = degreeId;
    }

    public String getEducationId() {
        return educationId;
    }

    public void setEducationId(String educationId) {
        this.educationId = educationId;
    }

    public String getLengthOfStudy() {
        return lengthOfStudy;
    }

    public void setLengthOfStudy(String lengthOfStudy) {
        this.lengthOfStudy = lengthOfStudy;
    }

    public String getOthschName() {
        return othschName;
    }

    public void setOthschName(String othschName) {
        this.othschName = othschName;
    }

    public String getSpecialtyCategoryId() {
        return specialtyCategoryId;
    }

    public void setSpecialtyCategoryId(String specialtyCategoryId) {
        this.specialtyCategoryId = specialtyCategoryId;
    }

    public String getIsHighestEdu() {
        return isHighestEdu;
    }

    public void setIsHighestEdu(String isHighestEdu) {
        this.isHighestEdu = isHighestEdu;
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

    /**
     * With default Gson settings the JSON key for this field is the spelling modifyIime, matching
     * these accessor names.
     */
    public String getModifyIime() {
        return modifyIime;
    }

    public void setModifyIime(String modifyIime) {
        this.modifyIime = modifyIime;
    }

    /**
     * educationForm comes from key "full_time" and is kept as text, not as a boolean.
     */
    public String getEducationForm() {
        return educationForm;
    }

    public void setEducationForm(String educationForm) {
        this.educationForm = educationForm;
    }

    /**
     * isOverseasExp comes from key "IsStudii". Gson matches keys case-sensitively, so a lower-case
     * "isstudii" would not fill it.
     */
    public String getIsOverseasExp() {
        return isOverseasExp;
    }

    public void setIsOverseasExp(String isOverseasExp) {
        this.isOverseasExp = isOverseasExp;
    }


}
