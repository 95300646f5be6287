package kd.tsc.tsrbs.business.domain.rsm.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 培训经历信息. The start and stop keys are those of the other sections; the rest are this
 * carrier's own: description, organization, course, Location and certificate.
 */
public class TrainingInfo {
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
     * 培训描述
     */
    @SerializedName("description")
    private String trainingDesc;
    /**
     * 培训机构
     */
    @SerializedName("organization")
    private String trainingInst;
    /**
     * 培训课程
     */
    @SerializedName("course")
    private String trainingCourse;
    /**
     * 培训地点
     */
    @SerializedName("Location")
    private String trainingPlace;
    /**
     * 证书名称
     */
    @SerializedName("certificate")
    private String certificateTitle;

    public String getStartDate() {
        return startDate;
    }

    public String getEndingDate() {
        return endingDate;
    }

    public String getTrainingDesc() {
        return trainingDesc;
    }

    public String getTrainingInst() {
        return trainingInst;
    }

    public String getTrainingCourse() {
        return trainingCourse;
    }

    public String getTrainingPlace() {
        return trainingPlace;
    }

    public String getCertificateTitle() {
        return certificateTitle;
    }
}
