/*
 * Carries one project entry as strings that Gson fills from the JSON keys in @SerializedName.
 * Three getters cut long text on read: the role to RsmAnalysisConstants.MAX_LENGTH characters, and
 * the description and responsibility to MAX_TEXT_LENGTH. The stored fields keep the full text.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import com.google.gson.annotations.SerializedName;

import kd.tsc.tsrbd.common.constants.rsm.RsmAnalysisConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * 项目经历信息
 */
public class ProjectInfo {
    /**
     * 起始时间
     */
    @SerializedName("start_time")
    private String startDate;
        /**
         * 结束时间
         */
    @SerializedName("stop_time")
    private String endingDate;
        /**
         * 项目名称
         */
    @SerializedName("name")
    private String projectName;

        /**
         * 职位角色
         */
    @SerializedName("roler")
    private String projectJob;


        /**
         * 项目描述
         */
    @SerializedName("description")
    private String projectDesc;
        /**
         * 工作职责
         */
    @SerializedName("duty")
    private String projectResp;
        /**
         * 所属公司
         */
    @SerializedName("Company")
    private String belongsCompany;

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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectJob() {
        // projectJob comes from key "roler". Only non-blank text longer than MAX_LENGTH is cut;
        // null, blank and exact-length values come back unchanged. For example, with a limit of 5,
        // "Team Lead" returns "Team ".
        if(StringUtils.isNotBlank(projectJob) && projectJob.length()>RsmAnalysisConstants.MAX_LENGTH.intValue()){
            return StringUtils.substring(projectJob,0,RsmAnalysisConstants.MAX_LENGTH);
        }
        return projectJob;
    }

    public void setProjectJob(String projectJob) {
        this.projectJob = projectJob;

    }

    public String getProjectDesc() {
        // projectDesc, from key "description", uses the text limit rather than MAX_LENGTH. Gson
        // reads the field directly, so serializing this object writes the uncut text.
        if(StringUtils.isNotBlank(projectDesc) && projectDesc.length()>RsmAnalysisConstants.MAX_TEXT_LENGTH.intValue()){
            return StringUtils.substring(projectDesc,0,RsmAnalysisConstants.MAX_TEXT_LENGTH);
        }
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public String getProjectResp() {
        // projectResp, from key "duty", is cut the same way as the description.
        if(StringUtils.isNotBlank(projectResp) && projectResp.length()>RsmAnalysisConstants.MAX_TEXT_LENGTH.intValue()){
            return StringUtils.substring(projectResp,0,RsmAnalysisConstants.MAX_TEXT_LENGTH);
        }
        return projectResp;
    }

    public void setProjectResp(String projectResp) {
        this.projectResp = projectResp;
    }

    /**
     * belongsCompany is filled only by the capitalized key "Company", since Gson matches keys
     * case-sensitively.
     */
    public String getBelongsCompany() {
        return belongsCompany;
    }

    public void setBelongsCompany(String belongsCompany) {
        this.belongsCompany = belongsCompany;
    }
}
