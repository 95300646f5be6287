package kd.tsc.tsrbs.business.domain.rsm.service;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

import org.apache.commons.io.IOUtils;

/**
 * Turns the texts of a parsed resume into the values of the resume fields. A reference field is
 * matched by name against its stored base data, named after the field it fills (hbss_nation for
 * nation, ...); an empty or unknown text gives null.
 */
public class ResumeAnalysisHelper {

    private static final Log LOG = LogFactory.getLog(ResumeAnalysisHelper.class);

    private static final ResumeAnalysisHelper INSTANCE = new ResumeAnalysisHelper();

    static final long OTHER_SCHOOL_ID = 1386848073895945216L;

    private static final String PROJECT = "tsc-tsrbs-business";

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * Year, then month and day when given, with any separators: 2014-09, 2014.9.1, 2014年9月.
     */
    private static final Pattern DATE = Pattern.compile("(\\d{4})(?:\\D+(\\d{1,2}))?(?:\\D+(\\d{1,2}))?");

    private ResumeAnalysisHelper() {
    }

    public static ResumeAnalysisHelper getInstance() {
        return INSTANCE;
    }

    public static void setCreatorAndTime(DynamicObject dy) {
        dy.set("creator", RequestContext.get().getCurrUserId());
        dy.set("createtime", new Date());
    }

    /**
     * 男 gives "0", 女 gives "1", anything else null.
     */
    public static String getGender(String sex) {
        return "男".equals(sex) ? "0" : "女".equals(sex) ? "1" : null;
    }

    /**
     * The first day of the month or year when the text gives no day or month; null when the text
     * holds no valid date, e.g. 至今.
     */
    public static Date parseDate(String text) {
        Matcher matcher = text == null ? null : DATE.matcher(text);
        if (matcher == null || !matcher.find()) {
            return null;
        }
        try {
            return toDate(LocalDate.of(Integer.parseInt(matcher.group(1)), part(matcher.group(2)),
                    part(matcher.group(3))));
        } catch (DateTimeException ex) {
            return null;
        }
    }

    public static int calculateAge(Date birthday) {
        return birthday == null ? 0 : Period.between(toLocalDate(birthday), LocalDate.now()).getYears();
    }

    public static Date getBirthdayByAge(int age) {
        return getDateStartByDiffYear(age);
    }

    /**
     * Whole months from the start of work until today.
     */
    public static int calMonthByStartDate(Date startDate) {
        return months(startDate, null);
    }

    public static Date getDateStartByDiffYear(int years) {
        return toDate(LocalDate.now().minusYears(years));
    }

    /**
     * Whole months from startdate to endingdate, or to today when there is no end; 0 without a
     * start.
     */
    public static int calculateDuration(DynamicObject exp) {
        return months(exp.getDate("startdate"), exp.getDate("endingdate"));
    }

    /**
     * A month count as years and months, e.g. 30 as 2年6个月, 24 as 2年, 0 as 0个月.
     */
    public static String conversionDuration(int months) {
        String text = months >= 12 ? String.format(Locale.ROOT,
                ResManager.loadKDString("%s年", "ResumeAnalysisHelper_0", PROJECT, new Object[0]), months / 12) : "";
        if (months % 12 != 0 || months < 12) {
            text += String.format(Locale.ROOT,
                    ResManager.loadKDString("%s个月", "ResumeAnalysisHelper_1", PROJECT, new Object[0]), months % 12);
        }
        return text;
    }

    /**
     * The working years, held as months, as display text.
     */
    public static String getWorkYearShow(int workingYears) {
        return conversionDuration(workingYears);
    }

    public static DynamicObject getJobStatus(String text) {
        return find("hbss_jobstatus", text, "id,name");
    }

    public static DynamicObject getMarryStatus(String text) {
        return find("hbss_maritalstatus", text, "id,name");
    }

    public static DynamicObject getPregnantStatus(String text) {
        return find("hbss_procreationstatus", text, "id,name");
    }

    public static DynamicObject getLanguage(String text) {
        return find("hbss_language", text, "id,name");
    }

    /**
     * The bundled sample resume (the parser's JSON output), or "" when it cannot be read.
     */
    public static String txt2String() {
        try (InputStream in = ResumeAnalysisHelper.class.getResourceAsStream("/rsm/sample_resume.json")) {
            return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            LOG.error("ResumeAnalysisHelper.txt2String error", ex);
            return "";
        }
    }

    public DynamicObject getNation(String text) {
        return find("hbss_nation", text, "id,name");
    }

    public DynamicObject getPoliticsStatus(String text) {
        return find("hbss_politicsstatus", text, "id,name");
    }

    /**
     * The id of the administrative division of that name.
     */
    public Object getCityId(String text) {
        return convertStringToDtId("bd_admindivision", text);
    }

    public DynamicObject getAdminDivision(String text) {
        return find("bd_admindivision", text, "id,name");
    }

    /**
     * The first number in the text, e.g. 15000 for "15000元/月".
     */
    public BigDecimal analysisMoney(String text) {
        return number(text);
    }

    /**
     * The first whole number in the text, e.g. 30 for "30岁"; 0 when there is none.
     */
    public int getInteger(String text) {
        BigDecimal number = number(text);
        return number == null ? 0 : number.intValue();
    }

    public DynamicObject convertStringToDt(String entityNumber, String text, String selectFields) {
        return find(entityNumber, text, selectFields);
    }

    public Object convertStringToDtId(String entityNumber, String text) {
        DynamicObject row = find(entityNumber, text, "id");
        return row == null ? null : row.getPkValue();
    }

    /**
     * The hobbies named in the text, split at commas, 、, semicolons and spaces; unknown names are
     * left out.
     */
    public DynamicObjectCollection getHobby(String text) {
        DynamicObjectCollection hobbies = new HRBaseServiceHelper("tstpm_srrsm").generateEmptyDynamicObject()
                .getDynamicObjectCollection("hobby");
        if (HRStringUtils.isNotEmpty(text)) {
            for (String name : text.split("[,，、;；\\s]+")) {
                DynamicObject hobby = find("hbss_hobby", name, "id,name");
                if (hobby != null) {
                    hobbies.addNew().set("fbasedataid", hobby);
                }
            }
        }
        return hobbies;
    }

    /**
     * A school not found by name is taken as the "other school" row.
     */
    public DynamicObject getSchool(String text) {
        DynamicObject school = find("hbss_school", text, "id,name");
        return school != null ? school : new HRBaseServiceHelper("hbss_school").queryOne("id,name", OTHER_SCHOOL_ID);
    }

    /**
     * Education rows are numbered from the highest: a smaller id is a higher education.
     */
    public DynamicObject getEducation(String text) {
        return find("hbss_education", text, "id,name");
    }

    public DynamicObject getEducationForm(String text) {
        return find("hbss_educationform", text, "id,name");
    }

    public DynamicObject getCompanyNature(String text) {
        return find("hbss_companynature", text, "id,name");
    }

    public DynamicObject getWorkType(String text) {
        return find("hbss_jobnature", text, "id,name");
    }

    public DynamicObject getFamiliarity(String text) {
        return find("hbss_familiarity", text, "id,name");
    }

    private static DynamicObject find(String entityNumber, String name, String selectFields) {
        if (HRStringUtils.isEmpty(name)) {
            return null;
        }
        return new HRBaseServiceHelper(entityNumber).queryOne(selectFields,
                new QFilter("name", "=", name).toArray());
    }

    private static BigDecimal number(String text) {
        Matcher matcher = text == null ? null : NUMBER.matcher(text);
        return matcher != null && matcher.find() ? new BigDecimal(matcher.group()) : null;
    }

    private static int part(String digits) {
        return digits == null ? 1 : Integer.parseInt(digits);
    }

    private static int months(Date start, Date end) {
        if (start == null) {
            return 0;
        }
        return (int) ChronoUnit.MONTHS.between(toLocalDate(start), end == null ? LocalDate.now() : toLocalDate(end));
    }

    private static LocalDate toLocalDate(Date date) {
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Date toDate(LocalDate date) {
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
