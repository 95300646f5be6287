/*
 * Turns parsed resume data into unsaved platform records: one resume header object plus lists of
 * child rows for education, work, project, language, skill and training history.
 * generateResumeInfo must run first, because its generated id is copied into every child row's
 * "rsm" field, and the education and work builders write highest-education and most-recent-job
 * details back onto that header. loadExpEntity drives the child builders and attaches their lists
 * to an AppResumeBo under each child entity name. Input comes either from the remote analysis
 * service (getInputStreamByResumeUrl) or from a local JSON text (getLocalJsonResume).
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.constants.rsm.ResumeConstants;
import kd.tsc.tsrbs.business.domain.rsm.entity.AppResumeBo;
import kd.tsc.tsrbs.business.domain.rsm.entity.EducationInfo;
import kd.tsc.tsrbs.business.domain.rsm.entity.ExperienceInfo;
import kd.tsc.tsrbs.business.domain.rsm.entity.LanguagesSkills;
import kd.tsc.tsrbs.business.domain.rsm.entity.ProjectInfo;
import kd.tsc.tsrbs.business.domain.rsm.entity.ResumeInfo;
import kd.tsc.tsrbs.business.domain.rsm.entity.Skills;
import kd.tsc.tsrbs.business.domain.rsm.entity.TrainingInfo;
import kd.tsc.tsrbs.common.exception.TSCBizException;

public class AddResumeBizServiceHelper {

	private AddResumeBizServiceHelper() {
	}

	/**
	 * Eagerly created singleton; the constructor is private, so getInstance is the only way to
	 * reach the helper fields below.
	 */
	private static AddResumeBizServiceHelper addResumeBizServiceHelper = new AddResumeBizServiceHelper();

	public static AddResumeBizServiceHelper getInstance() {
		return addResumeBizServiceHelper;
	}

	/**
	 * These collaborators are fetched once, while the singleton is built during class
	 * initialization, and are then shared by every call.
	 */
	private PictureUploadBizServiceHelper pictureUploadBizServiceHelper = PictureUploadBizServiceHelper.getInstance();
	private ResumeAnalysisHelper resumeAnalysisHelper = ResumeAnalysisHelper.getInstance();

	private static final Log LOG = LogFactory.getLog(AddResumeBizServiceHelper.class);

	/**
	 * Asks the analysis service to parse the file at the given path and returns its ResumeInfo. An
	 * IOException is logged by message only and turns into a null result, so callers must check
	 * for null. Other exceptions propagate.
	 */
	public ResumeInfo getInputStreamByResumeUrl(String url) {
		AnalysisService analysisService = AnalysisServiceFactory.createSHrInstance();
		ResumeInfo resumeInfo = null;
		try {
			resumeInfo = analysisService.analysisRsmByFilePath(url);
		} catch (IOException ioException) {
			LOG.error("AddResumeBizServiceHelper.getInputStreamByResumeUrl ERROR :{}", ioException.getMessage());
		}
		return resumeInfo;
	}

	/**
	 * Builds a fresh, unsaved "tstpm_srrsm" object. Values that need lookups go through
	 * ResumeAnalysisHelper, and optional fields stay at their defaults when the source text is
	 * empty. The id is generated here, before any child builder runs, because the child rows copy
	 * it as their parent link.
	 */
	public DynamicObject generateResumeInfo(ResumeInfo resumeInfo) {
		HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tstpm_srrsm");
		DynamicObject rsmDy = hrBaseServiceHelper.generateEmptyDynamicObject();
		// ID
		Long resumeDtId = ORM.create().genLongId(hrBaseServiceHelper.getEntityName());
		rsmDy.set("id", resumeDtId);
		// 创建人、时间
		ResumeAnalysisHelper.setCreatorAndTime(rsmDy);
		// 姓名
		rsmDy.set("fullname", resumeInfo.getName());
		// 性别
		rsmDy.set("gender", ResumeAnalysisHelper.getGender(resumeInfo.getGender()));
		// 出生年月
		setRsmBirthdayAndAge(resumeInfo, rsmDy);
		// 计算工作年限
		setRsmPartwtAndWorkYear(resumeInfo, rsmDy);
		// 求职状态
		String jobStatus = resumeInfo.getJobStatus();
		// Only sets the field when text is present, so an empty status leaves the default
		// untouched rather than passing empty text to the lookup.
		if (HRStringUtils.isNotEmpty(jobStatus)) {
			rsmDy.set("jobstatus", ResumeAnalysisHelper.getJobStatus(jobStatus));
		}
		// 手机号
		setRsmPhone(resumeInfo, rsmDy);
		// 邮箱
		rsmDy.set("email", resumeInfo.getEmail());
		// 个人证件照
		setRsmPhoto(resumeInfo, rsmDy);
		// 存储地址
		rsmDy.set("resumestoadd", resumeInfo.getResumeStoAdd());
		// 民族
		rsmDy.set("nation", resumeAnalysisHelper.getNation(resumeInfo.getNation()));
		// 政治面貌
		rsmDy.set("politicsstatus",
				resumeAnalysisHelper.getPoliticsStatus(resumeInfo.getPoliticsStatus()));
		// 证件号码
		if (HRStringUtils.isNotEmpty(resumeInfo.getCertificateNumber())) {
			rsmDy.set("certificatenumber", resumeInfo.getCertificateNumber());
			// A certificate type is stored only together with a certificate number; without a
			// number neither field is written.
			rsmDy.set("certificatetype", 1010L);
		}
		// 婚姻状况
		rsmDy.set("maritalstatus", ResumeAnalysisHelper.getMarryStatus(resumeInfo.getMaritalStatus()));
		// 生育状况
		rsmDy.set("procreationstatus",
				ResumeAnalysisHelper.getPregnantStatus(resumeInfo.getProcreationStatus()));
		// 户口所在地
		rsmDy.set("rgstprmtrsd", resumeAnalysisHelper.getCityId(resumeInfo.getRgstprmtrsd()));
		// 籍贯
		rsmDy.set("nativeplace", resumeAnalysisHelper.getCityId(resumeInfo.getNativePlace()));
		// 期望工作城市
		rsmDy.set("expccity", resumeAnalysisHelper.getAdminDivision(resumeInfo.getExpccity()));
		// 期望月薪
		rsmDy.set("exptmonsal", resumeAnalysisHelper.analysisMoney(resumeInfo.getExptmonsal()));
		// 期望到岗时间
		rsmDy.set("expcarrivaldate", ResumeAnalysisHelper.parseDate(resumeInfo.getExpcarrivalDate()));
		// 当前薪资
		rsmDy.set("curfxdsal", resumeAnalysisHelper.analysisMoney(resumeInfo.getCurfxdsal()));
		// 自我评价
		rsmDy.set("selfevaluation", resumeInfo.getSelfEvaluation());
		// 爱好
		setRsmHobby(resumeInfo, rsmDy);
		// 国籍/地区
		if (HRStringUtils.isNotEmpty(resumeInfo.getConregId())) {
			// The country is resolved by looking up "bd_country" with the given text and loading
			// only the id and name properties.
			rsmDy.set("natreg", resumeAnalysisHelper.convertStringToDt("bd_country",
					resumeInfo.getConregId(), "id,name"));
		}
		return rsmDy;
	}

	/**
	 * An explicit birthday wins. It fills "birthday" and derives "age" from it. With only an age,
	 * the age is stored and an estimated date goes to "propbirthday" instead; for example, age
	 * text "30" yields age 30 plus getBirthdayByAge(30). When both are empty, neither field is
	 * set.
	 */
	private void setRsmBirthdayAndAge(ResumeInfo resumeInfo, DynamicObject rsmDy) {
		if (HRStringUtils.isNotEmpty(resumeInfo.getBirthday())) {
			Date birthdayDate = ResumeAnalysisHelper.parseDate(resumeInfo.getBirthday());
			rsmDy.set("birthday", birthdayDate);
			int age = ResumeAnalysisHelper.calculateAge(birthdayDate);
			rsmDy.set("age", age);
		} else if (HRStringUtils.isNotEmpty(resumeInfo.getAge())) {
			int age = resumeAnalysisHelper.getInteger(resumeInfo.getAge());
			rsmDy.set("age", age);
			Date propBirthday = ResumeAnalysisHelper.getBirthdayByAge(age);
			rsmDy.set("propbirthday", propBirthday);
		}
	}

	/**
	 * "workingyears" holds months, not years. A start-of-work date is preferred; otherwise decimal
	 * years are used. For example, "2.5" gives 2.5 × 12 = 30 months, while partwt comes from
	 * intValue() = 2 years back. Zero or negative experience sets nothing. Non-numeric text makes
	 * the BigDecimal constructor throw NumberFormatException, which propagates.
	 */
	private void setRsmPartwtAndWorkYear(ResumeInfo resumeInfo, DynamicObject rsmDy) {
		if (HRStringUtils.isNotEmpty(resumeInfo.getPartWorkTime())) {
			Date partWorkTimeDate = ResumeAnalysisHelper.parseDate(resumeInfo.getPartWorkTime());
			rsmDy.set("partwt", partWorkTimeDate);
			int totalMonth = ResumeAnalysisHelper.calMonthByStartDate(partWorkTimeDate);
			rsmDy.set("workingyears", totalMonth);
		} else if (HRStringUtils.isNotEmpty(resumeInfo.getExperience())) {
			BigDecimal experienceYears = new BigDecimal(resumeInfo.getExperience());
			if (experienceYears.compareTo(BigDecimal.ZERO) > 0) {
				int totalMonth = experienceYears.multiply(new BigDecimal(12)).intValue();
				rsmDy.set("workingyears", totalMonth);
				Date workTime = ResumeAnalysisHelper.getDateStartByDiffYear(experienceYears.intValue());
				rsmDy.set("partwt", workTime);
			}
		}
	}

	/**
	 * Numbers without a '+' anywhere get the fixed "+86-" prefix, so "12345" becomes "+86-12345".
	 * Any number already containing '+' is stored unchanged.
	 */
	private void setRsmPhone(ResumeInfo resumeInfo, DynamicObject rsmDy) {
		String phone = resumeInfo.getPhone();
		if (HRStringUtils.isNotEmpty(phone)) {
			if (!phone.contains("+")) {
				phone = "+86-" + phone;
			}
			rsmDy.set("phone", phone);
		}
	}

	/**
	 * The hobby collection replaces the default only when the lookup returns at least one element.
	 */
	private void setRsmHobby(ResumeInfo resumeInfo, DynamicObject rsmDy) {
		DynamicObjectCollection hobbies = resumeAnalysisHelper.getHobby(resumeInfo.getHobby());
		if (hobbies != null && !hobbies.isEmpty()) {
			rsmDy.set("hobby", hobbies);
		}
	}

	/**
	 * Upload failures are logged, wrapped in TSCBizException, and then swallowed. The resume is
	 * still built, just without a photo path.
	 */
	private void setRsmPhoto(ResumeInfo resumeInfo, DynamicObject rsmDy) {
		if (HRStringUtils.isNotEmpty(resumeInfo.getPhotoBase64String())) {
			try {
				String picturePath = pictureUploadBizServiceHelper.uploadPicture(resumeInfo.getPhotoBase64String(),
						resumeInfo.getFileName());
				rsmDy.set("photo", picturePath);
			} catch (Exception ex) {
				LOG.error("generateResumeInfo upload picture file error", new TSCBizException(ex));
			}
		}
	}

	/**
	 * The education array must be non-null, since Arrays.asList throws on a null array;
	 * loadExpEntity checks this first. Rows are sorted by ResumeExpSortHelper, and the first row
	 * after sorting is used to set the highest-education fields on rsm. Those fields therefore
	 * depend on that sort order and change only when at least one entry exists.
	 */
	public List<DynamicObject> generateEducationInfo(DynamicObject rsm, ResumeInfo resumeInfo) {
		List<EducationInfo> educationInfoList = new ArrayList<EducationInfo>(
				Arrays.asList(resumeInfo.getEducationInfo()));
		// Returning early leaves rsm untouched, and it guarantees that get(0) below always has an
		// element.
		if (educationInfoList.isEmpty()) {
			return Lists.newArrayList();
		}
		List<DynamicObject> eduExpDyList = Lists.newArrayListWithCapacity(educationInfoList.size());
		// This is the one child entity whose service helper comes from ServiceHelperCache; the
		// other builders construct a new HRBaseServiceHelper on each call.
		HRBaseServiceHelper hrBaseServiceHelper = ServiceHelperCache.getHrBaseServiceHelper("tstpm_srrsmeduexp");
		for (EducationInfo educationInfo : educationInfoList) {
			// 教育经历
			DynamicObject educationDy = hrBaseServiceHelper.generateEmptyDynamicObject();
			// ID
			educationDy.set("id", ID.genLongId());
			// 简历
			educationDy.set("rsm", rsm.get("id"));
			// 起始时间
			Date startDate = ResumeAnalysisHelper.parseDate(educationInfo.getStartDate());
			// Unlike the project and training builders, start and end dates are parsed here
			// without an emptiness check.
			educationDy.set("startdate", startDate);
			// 结束时间
			Date endingDate = ResumeAnalysisHelper.parseDate(educationInfo.getEndingDate());
			educationDy.set("endingdate", endingDate);
			// 学校
			setEduExpSchool(educationInfo, educationDy);
			setEduExpOtherInfo(educationInfo, educationDy);
			// 专业名称
			educationDy.set("specialtyname", educationInfo.getSpeciality());
			// 创建人、时间
			ResumeAnalysisHelper.setCreatorAndTime(educationDy);
			eduExpDyList.add(educationDy);
		}
		eduExpDyList = ResumeExpSortHelper.sortRsmEduExp(eduExpDyList);
		ResumeExpSortHelper.setHighestEduInfo(eduExpDyList.get(0), rsm);
		return eduExpDyList;
	}

	/**
	 * The raw school text is passed to the school lookup, and the result is stored even when it is
	 * null. When the lookup resolves to the catch-all OTHER_SCHOOL_ID entry, the raw text is also
	 * kept in "othschname".
	 */
	private void setEduExpSchool(EducationInfo educationInfo, DynamicObject educationDy) {
		if (HRStringUtils.isNotEmpty(educationInfo.getSchoolNameId())) {
			DynamicObject schoolDy = resumeAnalysisHelper.getSchool(educationInfo.getSchoolNameId());
			educationDy.set("schoolname", schoolDy);
			// 匹配到“其他学校”时保留原始学校名称
			if (schoolDy != null && schoolDy.getLong("id") == ResumeAnalysisHelper.OTHER_SCHOOL_ID) {
				educationDy.set("othschname", educationInfo.getSchoolNameId());
			}
		}
	}

	/**
	 * Each lookup runs only for non-empty source text. "isoverseasexp" is stored as the raw
	 * string, with no lookup.
	 */
	private void setEduExpOtherInfo(EducationInfo educationInfo, DynamicObject educationDy) {
		// 学历
		if (HRStringUtils.isNotEmpty(educationInfo.getEducationId())) {
			educationDy.set("education", resumeAnalysisHelper.getEducation(educationInfo.getEducationId()));
		}
		// 学位
		if (HRStringUtils.isNotEmpty(educationInfo.getDegreeId())) {
			// Degree text is resolved against "hbss_degree", loading only the id and name.
			educationDy.set("degree", resumeAnalysisHelper.convertStringToDt("hbss_degree", educationInfo.getDegreeId(), "id,name"));
		}
		// 学习形式
		if (HRStringUtils.isNotEmpty(educationInfo.getEducationForm())) {
			educationDy.set("educationform",
					resumeAnalysisHelper.getEducationForm(educationInfo.getEducationForm()));
		}
		// 是否海外留学经历
		if (HRStringUtils.isNotEmpty(educationInfo.getIsOverseasExp())) {
			educationDy.set("isoverseasexp", educationInfo.getIsOverseasExp());
		}
	}

	/**
	 * Works like generateEducationInfo: the array must be non-null, rows are linked to rsm by id,
	 * and the rows are sorted. The first row after sorting provides the recent-work details copied
	 * onto rsm.
	 */
	public List<DynamicObject> generateExperienceInfo(DynamicObject rsm, ResumeInfo resumeInfo) {
		List<ExperienceInfo> experienceInfoList = new ArrayList<ExperienceInfo>(
				Arrays.asList(resumeInfo.getExperienceInfo()));
		if (experienceInfoList.isEmpty()) {
			return Lists.newArrayList();
		}
		List<DynamicObject> workExpList = Lists.newArrayListWithExpectedSize(experienceInfoList.size());
		HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tstpm_srrsmworkexp");
		for (ExperienceInfo experienceInfo : experienceInfoList) {
			// 工作经历
			DynamicObject workExpDy = hrBaseServiceHelper.generateEmptyDynamicObject();
			// ID
			workExpDy.set("id", ID.genLongId());
			// 简历
			workExpDy.set("rsm", rsm.get("id"));
			// 起始时间
			Date startDate = ResumeAnalysisHelper.parseDate(experienceInfo.getStartDate());
			workExpDy.set("startdate", startDate);
			// 结束时间
			Date endingDate = ResumeAnalysisHelper.parseDate(experienceInfo.getEndingDate());
			workExpDy.set("endingdate", endingDate);
			// 职位名称
			workExpDy.set("positionname", experienceInfo.getPositionName());
			// 公司名称
			workExpDy.set("companyname", experienceInfo.getCompanyName());
			// 所在城市
			if (HRStringUtils.isNotEmpty(experienceInfo.getCityId())) {
				workExpDy.set("city", resumeAnalysisHelper.getCityId(experienceInfo.getCityId()));
			}
			// 工作职责
			workExpDy.set("workresponsibility", experienceInfo.getWorkrEsponsibility());
			// 工作业绩
			workExpDy.set("workachievement", experienceInfo.getWorkAchievement());
			// 所在公司规模
			if (HRStringUtils.isNotEmpty(experienceInfo.getCompanySize())) {
				// Company size is stored as an integer converted by
				// resumeAnalysisHelper.getInteger, not as a lookup reference.
				workExpDy.set("companysize",
						resumeAnalysisHelper.getInteger(experienceInfo.getCompanySize()));
			}
			// 公司性质
			if (HRStringUtils.isNotEmpty(experienceInfo.getCompanyNature())) {
				workExpDy.set("companynature",
						resumeAnalysisHelper.getCompanyNature(experienceInfo.getCompanyNature()));
			}
			// 所属部门
			workExpDy.set("department", experienceInfo.getDepartment());
			setWorkExpOtherInfo(experienceInfo, workExpDy);
			// 创建人、时间
			ResumeAnalysisHelper.setCreatorAndTime(workExpDy);
			workExpList.add(workExpDy);
		}
		workExpList = ResumeExpSortHelper.sortRsmWorkExp(workExpList);
		// The empty check above ensures element 0 exists, so the recent-work details always come
		// from a real row.
		ResumeExpSortHelper.setRecentWorkInfo(workExpList.get(0), rsm);
		return workExpList;
	}

	/**
	 * Fills optional work-row fields. Every field except "reportobject" is written only when its
	 * source text is non-empty.
	 */
	private void setWorkExpOtherInfo(ExperienceInfo experienceInfo, DynamicObject workExpDy) {
		// 离职原因
		if (HRStringUtils.isNotEmpty(experienceInfo.getQuitReason())) {
			// Quit reasons are resolved against "tsrbd_leavereason" with id, number, name and
			// index loaded, a wider property set than the other lookups in this file.
			workExpDy.set("quitreason",
					resumeAnalysisHelper.convertStringToDt("tsrbd_leavereason",
							experienceInfo.getQuitReason(), "id,number,name,index"));
		}
		// 年薪
		if (HRStringUtils.isNotEmpty(experienceInfo.getAnnualSalary())) {
			workExpDy.set("annualsalary", resumeAnalysisHelper.analysisMoney(experienceInfo.getAnnualSalary()));
		}
		// 下属人数
		if (HRStringUtils.isNotEmpty(experienceInfo.getUnderlingNumber())) {
			workExpDy.set("underlingnumber",
					resumeAnalysisHelper.getInteger(experienceInfo.getUnderlingNumber()));
		}
		// 汇报对象
		workExpDy.set("reportobject", experienceInfo.getReportObject());
		// 工作性质
		if (HRStringUtils.isNotEmpty(experienceInfo.getWorkType())) {
			workExpDy.set("jobnature", resumeAnalysisHelper.getWorkType(experienceInfo.getWorkType()));
		}
		// 行业
		if (HRStringUtils.isNotEmpty(experienceInfo.getVocation())) {
			// The industry is stored through convertStringToDtId rather than convertStringToDt as
			// used for quit reason and degree.
			workExpDy.set("industrytype", resumeAnalysisHelper
					.convertStringToDtId("hbss_industrytype", experienceInfo.getVocation()));
		}
	}

	/**
	 * Builds project rows and returns them sorted by ResumeExpSortHelper. Unlike education and
	 * work, nothing is written back onto rsm.
	 */
	public List<DynamicObject> generateProjectInfo(DynamicObject rsm, ResumeInfo resumeInfo) {
		List<ProjectInfo> projectInfos = new ArrayList<ProjectInfo>(
				Arrays.asList(resumeInfo.getProjectExperience()));
		if (projectInfos.isEmpty()) {
			return Lists.newArrayList();
		}
		List<DynamicObject> proExpList = Lists.newArrayListWithExpectedSize(projectInfos.size());
		HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tstpm_srrsmprjexp");
		for (ProjectInfo projectInfo : projectInfos) {
			// 项目经历
			DynamicObject prjExpDy = hrBaseServiceHelper.generateEmptyDynamicObject();
			// ID
			prjExpDy.set("id", ID.genLongId());
			// 简历
			prjExpDy.set("rsm", rsm.get("id"));
			// 起始时间
			if (HRStringUtils.isNotEmpty(projectInfo.getStartDate())) {
				Date startDate = ResumeAnalysisHelper.parseDate(projectInfo.getStartDate());
				prjExpDy.set("startdate", startDate);
			}
			// 结束时间
			if (HRStringUtils.isNotEmpty(projectInfo.getEndingDate())) {
				Date endingDate = ResumeAnalysisHelper.parseDate(projectInfo.getEndingDate());
				prjExpDy.set("endingdate", endingDate);
			}
			// 项目名称
			prjExpDy.set("projectname", projectInfo.getProjectName());
			// 所属公司
			prjExpDy.set("belongscompany", projectInfo.getBelongsCompany());
			// 项目职位
			prjExpDy.set("projectjob", projectInfo.getProjectJob());
			// 项目职责
			prjExpDy.set("projectresp", projectInfo.getProjectResp());
			// 项目描述
			prjExpDy.set("projectdesc", projectInfo.getProjectDesc());
			// 创建人、时间
			ResumeAnalysisHelper.setCreatorAndTime(prjExpDy);
			proExpList.add(prjExpDy);
		}
		return ResumeExpSortHelper.sortRsmPrjExp(proExpList);
	}

	/**
	 * Builds language rows in input order, with a zero-based "index" counting each entry. For
	 * example, three languages get indexes 0, 1 and 2.
	 */
	public List<DynamicObject> generateLangAbilityInfo(DynamicObject rsm, ResumeInfo resumeInfo) {
		List<LanguagesSkills> languageInfos = new ArrayList<LanguagesSkills>(
				Arrays.asList(resumeInfo.getLanguageAbility()));
		if (languageInfos.isEmpty()) {
			return Lists.newArrayList();
		}
		List<DynamicObject> langSkillList = Lists.newArrayListWithExpectedSize(languageInfos.size());
		HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tstpm_srrsmlangabl");
		int index = 0;
		for (LanguagesSkills lang : languageInfos) {
			// 语言能力
			DynamicObject langSklDy = hrBaseServiceHelper.generateEmptyDynamicObject();
			// ID
			langSklDy.set("id", ID.genLongId());
			// 简历
			langSklDy.set("rsm", rsm.get("id"));
			// 语种
			if (HRStringUtils.isNotEmpty(lang.getLanguageName())) {
				langSklDy.set("languagename", ResumeAnalysisHelper.getLanguage(lang.getLanguageName()));
			}
			// 语言证书成绩
			if (HRStringUtils.isNotEmpty(lang.getLangCertScore())) {
				langSklDy.set("langcertscore", lang.getLangCertScore());
			} else {
				// A missing certificate score is stored as 0 instead of being left unset.
				langSklDy.set("langcertscore", 0);
			}
			// 听说能力
			if (HRStringUtils.isNotEmpty(lang.getListAndSpkAbl())) {
				DynamicObject familiarity = resumeAnalysisHelper.getFamiliarity(lang.getListAndSpkAbl());
				// One familiarity lookup fills two fields: "listandspkabl" and "spoken" hold the
				// same object. Likewise "read" and "literacy" share the literacy lookup below.
				langSklDy.set("listandspkabl", familiarity);
				langSklDy.set("spoken", familiarity);
			}
			// 读写能力
			if (HRStringUtils.isNotEmpty(lang.getLiteracy())) {
				DynamicObject familiarity = resumeAnalysisHelper.getFamiliarity(lang.getLiteracy());
				langSklDy.set("read", familiarity);
				langSklDy.set("literacy", familiarity);
			}
			// 索引
			langSklDy.set("index", index);
			// 创建人、时间
			ResumeAnalysisHelper.setCreatorAndTime(langSklDy);
			index++;
			langSkillList.add(langSklDy);
		}
		return langSkillList;
	}

	/**
	 * Builds skill rows in input order with a zero-based "index". Mastery is resolved against
	 * "hbss_familiarity" only when present.
	 */
	public List<DynamicObject> generateSkillInfo(DynamicObject rsm, ResumeInfo resumeInfo) {
		List<Skills> skillsList = new ArrayList<Skills>(Arrays.asList(resumeInfo.getProfessionalSkills()));
		if (skillsList.isEmpty()) {
			return Lists.newArrayList();
		}
		List<DynamicObject> skillDyList = Lists.newArrayListWithExpectedSize(skillsList.size());
		HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tstpm_srrsmproskl");
		int index = 0;
		for (Skills skl : skillsList) {
			// 专业技能
			DynamicObject skillDy = hrBaseServiceHelper.generateEmptyDynamicObject();
			// ID
			skillDy.set("id", ID.genLongId());
			// 简历
			skillDy.set("rsm", rsm.get("id"));
			// 技能名称
			skillDy.set("skillname", skl.getSkillName());
			// 使用时长
			skillDy.set("useDuration", skl.getUseDuration());
			// 熟练度
			if (HRStringUtils.isNotEmpty(skl.getMastery())) {
				skillDy.set("mastery",
						resumeAnalysisHelper.convertStringToDtId("hbss_familiarity", skl.getMastery()));
			}
			// 索引
			skillDy.set("index", index);
			// 创建人、时间
			ResumeAnalysisHelper.setCreatorAndTime(skillDy);
			index++;
			skillDyList.add(skillDy);
		}
		return skillDyList;
	}

	/**
	 * Builds training rows in input order with a zero-based "index". The start and end dates are
	 * set only when their text is non-empty.
	 */
	public List<DynamicObject> generateTrainInfo(DynamicObject rsm, ResumeInfo resumeInfo) {
		List<TrainingInfo> trainingInfos = new ArrayList<TrainingInfo>(
				Arrays.asList(resumeInfo.getTrainingExperience()));
		if (trainingInfos.isEmpty()) {
			return Lists.newArrayList();
		}
		List<DynamicObject> traExpList = Lists.newArrayListWithExpectedSize(trainingInfos.size());
		HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("tstpm_srrsmtrnexp");
		int index = 0;
		for (TrainingInfo trainingInfo : trainingInfos) {
			// 培训经历
			DynamicObject traExpDy = hrBaseServiceHelper.generateEmptyDynamicObject();
			// ID
			traExpDy.set("id", ID.genLongId());
			// 简历
			traExpDy.set("rsm", rsm.get("id"));
			// 起始时间
			if (HRStringUtils.isNotEmpty(trainingInfo.getStartDate())) {
				Date startDate = ResumeAnalysisHelper.parseDate(trainingInfo.getStartDate());
				traExpDy.set("startdate", startDate);
			}
			// 结束时间
			if (HRStringUtils.isNotEmpty(trainingInfo.getEndingDate())) {
				Date endingDate = ResumeAnalysisHelper.parseDate(trainingInfo.getEndingDate());
				traExpDy.set("endingdate", endingDate);
			}
			// 培训描述
			traExpDy.set("trainingdesc", trainingInfo.getTrainingDesc());
			// 培训机构
			traExpDy.set("traininginst", trainingInfo.getTrainingInst());
			// 培训课程
			traExpDy.set("trainingcourse", trainingInfo.getTrainingCourse());
			// 培训地点
			traExpDy.set("trainingplace", trainingInfo.getTrainingPlace());
			// 证书名称
			traExpDy.set("certificatetitle", trainingInfo.getCertificateTitle());
			// 索引
			traExpDy.set("index", index);
			// 创建人、时间
			ResumeAnalysisHelper.setCreatorAndTime(traExpDy);
			index++;
			traExpList.add(traExpDy);
		}
		return traExpList;
	}

	/**
	 * Reads resume JSON text via ResumeAnalysisHelper.txt2String, normalizes it with
	 * SHrAnalysisService.handleToResumeInfoData, and parses it with Gson. It then sets a fixed
	 * file name, storage path, result code and status 200. The result is RESULT_NOTFULL when any
	 * of name, email or phone is empty, otherwise RESULT_SUCCESS.
	 */
	public ResumeInfo getLocalJsonResume() {
		String jsonText = ResumeAnalysisHelper.txt2String();
		Gson gson = new Gson();
		ResumeInfo resumeInfo = null;
		try {
			jsonText = SHrAnalysisService.handleToResumeInfoData(jsonText);
			resumeInfo = gson.fromJson(jsonText, ResumeInfo.class);
		} catch (JsonSyntaxException ex) {
			LOG.error(ex);
			// The retry parses the normalized text again with its first character dropped. A
			// second JsonSyntaxException is not caught and propagates.
			resumeInfo = gson.fromJson(jsonText.substring(1), ResumeInfo.class);
		}
		// Gson returns null for empty input, so the fixed values are applied only when something
		// was parsed.
		if (resumeInfo != null) {
			resumeInfo.setFileName("Java开发工程师-王小明-拉勾招聘.pdf");
			resumeInfo.setResumeStoAdd("/tenant_patchhr_test/241358211622/202105/前端开发工程师-51job-20210524.txt");

			if (HRStringUtils.isEmpty(resumeInfo.getName()) || HRStringUtils.isEmpty(resumeInfo.getEmail())
					|| HRStringUtils.isEmpty(resumeInfo.getPhone())) {
				resumeInfo.setResult(ResumeConstants.RESULT_NOTFULL);
			} else {
				resumeInfo.setResult(ResumeConstants.RESULT_SUCCESS);
			}
			resumeInfo.setResultStatus(200);
		}
		return resumeInfo;
	}

	/**
	 * Only non-null arrays are processed, so an absent section leaves its entry unset, while a
	 * present but empty array registers an empty list. rsm must already carry its id. The
	 * education and work builders also update rsm, so running them changes the header stored in
	 * resumeBo.
	 */
	public void loadExpEntity(ResumeInfo resumeInfo, AppResumeBo resumeBo) {
		DynamicObject rsm = resumeBo.getRsm();
		// 教育经历
		if (null != resumeInfo.getEducationInfo()) {
			List<DynamicObject> eduExpList = this.generateEducationInfo(rsm, resumeInfo);
			resumeBo.setEntry("tstpm_srrsmeduexp", eduExpList);
		}
		// 工作经历
		if (null != resumeInfo.getExperienceInfo()) {
			List<DynamicObject> workExpList = this.generateExperienceInfo(rsm, resumeInfo);
			resumeBo.setEntry("tstpm_srrsmworkexp", workExpList);
		}
		// 项目经历
		if (null != resumeInfo.getProjectExperience()) {
			List<DynamicObject> prjExpList = this.generateProjectInfo(rsm, resumeInfo);
			resumeBo.setEntry("tstpm_srrsmprjexp", prjExpList);
		}
		// 语言能力
		if (null != resumeInfo.getLanguageAbility()) {
			List<DynamicObject> langAbility = this.generateLangAbilityInfo(rsm, resumeInfo);
			resumeBo.setEntry("tstpm_srrsmlangabl", langAbility);
		}
		// 专业技能
		if (null != resumeInfo.getProfessionalSkills()) {
			List<DynamicObject> skillList = this.generateSkillInfo(rsm, resumeInfo);
			resumeBo.setEntry("tstpm_srrsmproskl", skillList);
		}
		// 培训经历
		if (null != resumeInfo.getTrainingExperience()) {
			List<DynamicObject> trainExp = this.generateTrainInfo(rsm, resumeInfo);
			resumeBo.setEntry("tstpm_srrsmtrnexp", trainExp);
		}
	}
}
