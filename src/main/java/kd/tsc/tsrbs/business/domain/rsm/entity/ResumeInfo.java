/*
 * Holds one parsed resume. Gson fills each annotated field from the JSON key in its
 * @SerializedName, not from the Java field name. Nested arrays carry the education, work,
 * language, skill, training and project entries. The fields after the project array have no
 * annotation and hold bookkeeping: file name, storage address, parse result and status, creator
 * and modifier, resume id and attachment record id. The rest of the program sets these through the
 * setters. Nearly all accessors read and write the fields directly; getSelfEvaluation is the one
 * that changes what it returns, cutting the self-evaluation to a configured length.
 */
package kd.tsc.tsrbs.business.domain.rsm.entity;

import com.google.gson.annotations.SerializedName;

import kd.tsc.tsrbd.common.constants.rsm.RsmAnalysisConstants;

import org.apache.commons.lang3.StringUtils;

/**
 *简历信息类
 */
public class ResumeInfo {
    /**
     * A primitive int: when the JSON has no "type" key, Gson leaves the field at 0, so a missing
     * type reads the same as a type of 0.
     */
    @SerializedName(value = "type")
    //简历类型
    private int type;

    /**
     * Gson matches keys exactly and case-sensitively, so lower-case keys such as "name" and
     * capitalised ones further down such as "Original" and "LastCompany" must keep their case to
     * match the incoming JSON.
     */
    @SerializedName(value = "name")
    //候选人姓名
    private String name;

    @SerializedName(value = "familyName")
    //候选人姓
    private String familyName;

    @SerializedName(value = "age")
    //候选人年龄
    private String age;

    /**
     * The JSON key "sex" lands in a field named gender. Gson follows the annotation, so renaming
     * the field alone does not change which key fills it.
     */
    @SerializedName(value = "sex")
    //候选人性别
    private String gender;

    /**
     * Despite the field name, this receives the raw "nationality" value as a string; nothing in
     * this class turns it into an id.
     */
    @SerializedName(value = "nationality")
    //国籍
    private String conregId;

    @SerializedName(value = "birth")
    //出生年月
    private String birthday;

    @SerializedName(value = "cell")
    //电话
    private String phone;

    @SerializedName(value = "email")
    //邮箱
    private String email;


    /**
     * Keeps the photo as the Base64 text exactly as received; no decoding happens in this class.
     */
    @SerializedName(value = "photoBase64")
    //相片
    private String photoBase64String;

    /**
     * Filled from "work_time", while experience below is filled from "work_years"; the two keys
     * are held in separate fields.
     */
    @SerializedName(value = "work_time")
    //工作时长
    private String partWorkTime;

    /**
     * Like every String field here, this stays null when its key is absent from the JSON.
     */
    @SerializedName(value = "Original")
    private String original;

    /**
     * Also a raw string, from "Education", despite the Id suffix; nothing here resolves it to a
     * record.
     */
    @SerializedName(value = "Education")
    //最高学历
    private String highestEducationId;

    @SerializedName(value = "AdvancedDegree")
    private String advancedDegree;

    @SerializedName(value = "work_years")
    //工作经验
    private String experience;

    @SerializedName(value = "LastCompany")
    //最近公司
    private String recentCompany;

    @SerializedName(value = "LastTitle")
    //最近职位
    private String recentPosition;

    /**
     * Null rather than an empty array when "educations" is missing, so callers that loop over it
     * must check for null first.
     */
    @SerializedName(value = "educations")
    private EducationInfo[] educationInfo;

    /**
     * Each JSON object under "works" becomes one ExperienceInfo, kept in the same order as in the
     * JSON.
     */
    @SerializedName(value = "works")
    private ExperienceInfo[] experienceInfo;

    @SerializedName(value = "marriage")
    //婚否
    private String maritalStatus;

    @SerializedName(value = "Fertility")
    //生育状况
    private String procreationStatus;

    @SerializedName(value = "ID_card")
    //证件号码
    private String certificateNumber;

    /**
     * Stored at full length; only getSelfEvaluation trims it, so the field itself may hold more
     * than the limit.
     */
    @SerializedName(value = "introduce")
    //自我评价
    private String selfEvaluation;
    
    @SerializedName(value = "address")
    // 居住地/现居住地/住址
    private String currentResidence;
    
    @SerializedName(value = "origin")
    // 户籍/籍贯
    private String nativePlace;
    
    /**
     * Filled from "registered_residence" and separate from "origin" in nativePlace above; both can
     * be filled at once.
     */
    @SerializedName(value = "registered_residence")
    // 户籍所在地
    private String rgstprmtrsd;
    
    @SerializedName(value = "ethnic")
    // 民族
    private String nation;
    
    @SerializedName(value = "work_place")
    // 工作地点
    private String expccity;
    
    /**
     * Current and expected monthly income both stay strings as received, so no numeric parsing or
     * currency handling happens here.
     */
    @SerializedName(value = "Salary")
    // 目前月收入
    private String curfxdsal;
    
    @SerializedName(value = "job_salary")
    // 预期月收入
    private String exptmonsal;
    
    @SerializedName(value = "political")
    // 政治面貌
    private String politicsStatus;
    
    @SerializedName(value = "StartFrom")
    // 到岗时间
    private String expcarrivalDate;
    
    @SerializedName(value = "work_state")
    // 求职状态
    private String jobStatus;
    
    @SerializedName(value = "PersonalInterests")
    // 兴趣爱好
    private String hobby;

    /**
     * The four arrays from here on are public, unlike the other fields, so callers can reach them
     * directly as well as through their accessors. Gson fills them the same way as the private
     * ones.
     */
    @SerializedName(value = "language")
    //语言能力
    public LanguagesSkills[] languageAbility;

    @SerializedName(value = "skills")
    //专业技能
    public Skills[] professionalSkills;

    @SerializedName(value = "trains")
    //培训经验
    public TrainingInfo[] trainingExperience;

    @SerializedName(value = "projects")
    //项目经历
    public ProjectInfo[] projectExperience;

    //文件名
    private String fileName;

    //简历存储地址
    private String resumeStoAdd;

    //解析返回的结果
    private String result;

    //解析返回的状态
    private int resultStatus;

    //创建者
    private String creatorId;

    //建立时间
    private String createTime;

    //修改者
    private String modifierId;

    //修改时间
    private String modifyIime;

    //简历id
    private Long id;

    //附件中间表id
    private Long appFileId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getConregId() {
        return conregId;
    }

    public void setConregId(String conregId) {
        this.conregId = conregId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoBase64String() {
        return photoBase64String;
    }

    public void setPhotoBase64String(String photoBase64String) {
        this.photoBase64String = photoBase64String;
    }

    public String getPartWorkTime() {
        return partWorkTime;
    }

    public void setPartWorkTime(String partWorkTime) {
        this.partWorkTime = partWorkTime;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getHighestEducationId() {
        return highestEducationId;
    }

    public void setHighestEducationId(String highestEducationId) {
        this.highestEducationId = highestEducationId;
    }

    public String getAdvancedDegree() {
        return advancedDegree;
    }

    public void setAdvancedDegree(String advancedDegree) {
        this.advancedDegree = advancedDegree;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getRecentCompany() {
        return recentCompany;
    }

    public void setRecentCompany(String recentCompany) {
        this.recentCompany = recentCompany;
    }

    public String getRecentPosition() {
        return recentPosition;
    }

    public void setRecentPosition(String recentPosition) {
        this.recentPosition = recentPosition;
    }

    /**
     * Returns the held array itself, not a copy, so a caller that changes an element changes this
     * resume too. The other array getters behave the same way.
     */
    public EducationInfo[] getEducationInfo() {
        return educationInfo;
    }

    public void setEducationInfo(EducationInfo[] educationInfo) {
        this.educationInfo = educationInfo;
    }

    public ExperienceInfo[] getExperienceInfo() {
        return experienceInfo;
    }

    public void setExperienceInfo(ExperienceInfo[] experienceInfo) {
        this.experienceInfo = experienceInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getResumeStoAdd() {
        return resumeStoAdd;
    }

    public void setResumeStoAdd(String resumeStoAdd) {
        this.resumeStoAdd = resumeStoAdd;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Reads 0 until setResultStatus is called, since nothing in this class gives it another value.
     */
    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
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
     * A wrapper Long, so it is null until set, unlike the int fields, which start at 0.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppFileId() {
        return appFileId;
    }

    public void setAppFileId(Long appFileId) {
        this.appFileId = appFileId;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getProcreationStatus() {
        return procreationStatus;
    }

    public void setProcreationStatus(String procreationStatus) {
        this.procreationStatus = procreationStatus;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    /**
     * Cuts the text on read. When it is not blank and longer than
     * RsmAnalysisConstants.MAX_SELF_DESC characters, only the first MAX_SELF_DESC characters are
     * returned; with a limit of 10, a 14-character text comes back as its first 10. Null, empty or
     * short text is returned as is, and so is whitespace-only text even when it is longer than the
     * limit. The field keeps the full text, and Gson, which reads fields rather than getters,
     * still writes it in full.
     */
    public String getSelfEvaluation() {
        // isNotBlank also keeps the length() call from running on null.
        if(StringUtils.isNotBlank(selfEvaluation)
            && selfEvaluation.length() > RsmAnalysisConstants.MAX_SELF_DESC){
            return StringUtils.substring(this.selfEvaluation, 0,RsmAnalysisConstants.MAX_SELF_DESC);
        }
        return selfEvaluation;
    }

    public void setSelfEvaluation(String selfEvaluation) {
        this.selfEvaluation = selfEvaluation;
    }

	public String getCurrentResidence() {
		return currentResidence;
	}

	public void setCurrentResidence(String currentResidence) {
		this.currentResidence = currentResidence;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getRgstprmtrsd() {
		return rgstprmtrsd;
	}

	public void setRgstprmtrsd(String rgstprmtrsd) {
		this.rgstprmtrsd = rgstprmtrsd;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getExpccity() {
		return expccity;
	}

	public void setExpccity(String expccity) {
		this.expccity = expccity;
	}

	public String getCurfxdsal() {
		return curfxdsal;
	}

	public void setCurfxdsal(String curfxdsal) {
		this.curfxdsal = curfxdsal;
	}

	public String getExptmonsal() {
		return exptmonsal;
	}

	public void setExptmonsal(String exptmonsal) {
		this.exptmonsal = exptmonsal;
	}

	public String getPoliticsStatus() {
		return politicsStatus;
	}

	public void setPoliticsStatus(String politicsStatus) {
		this.politicsStatus = politicsStatus;
	}

	public String getExpcarrivalDate() {
		return expcarrivalDate;
	}

	public void setExpcarrivalDate(String expcarrivalDate) {
		this.expcarrivalDate = expcarrivalDate;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public LanguagesSkills[] getLanguageAbility() {
		return languageAbility;
	}

	/**
	 * Stores the given array reference, so a later change the caller makes to that array also
	 * shows in this resume.
	 */
	public void setLanguageAbility(LanguagesSkills[] languageAbility) {
		this.languageAbility = languageAbility;
	}

	public Skills[] getProfessionalSkills() {
		return professionalSkills;
	}

	public void setProfessionalSkills(Skills[] professionalSkills) {
		this.professionalSkills = professionalSkills;
	}

	public TrainingInfo[] getTrainingExperience() {
		return trainingExperience;
	}

	public void setTrainingExperience(TrainingInfo[] trainingExperience) {
		this.trainingExperience = trainingExperience;
	}

	public ProjectInfo[] getProjectExperience() {
		return projectExperience;
	}

	public void setProjectExperience(ProjectInfo[] projectExperience) {
		this.projectExperience = projectExperience;
	}
}
