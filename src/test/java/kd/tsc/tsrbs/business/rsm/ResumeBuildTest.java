/*
 * Covers how resume data becomes records. An uploaded JSON attachment or the bundled sample
 * becomes a ResumeInfo. generateResumeInfo maps it onto a resume DynamicObject, looking up base
 * data saved through HostSupport, and loadExpEntity fills the section entries on an AppResumeBo
 * wrapped around that same object. Further tests check the text parsers in ResumeAnalysisHelper,
 * the order and highest-education flag of ResumeExpSortHelper, the order and fractional indexes of
 * CandidateSortHelper, and the photo upload path. The row and date helpers at the end build
 * unsaved records for those checks.
 */
package kd.tsc.tsrbs.business.rsm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.fileservice.FileItem;
import kd.bos.fileservice.FileServiceFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.common.constants.rsm.ResumeConstants;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.rsm.entity.AppResumeBo;
import kd.tsc.tsrbs.business.domain.rsm.entity.ResumeInfo;
import kd.tsc.tsrbs.business.domain.rsm.service.AddResumeBizServiceHelper;
import kd.tsc.tsrbs.business.domain.rsm.service.CandidateSortHelper;
import kd.tsc.tsrbs.business.domain.rsm.service.PictureUploadBizServiceHelper;
import kd.tsc.tsrbs.business.domain.rsm.service.ResumeAnalysisHelper;
import kd.tsc.tsrbs.business.domain.rsm.service.ResumeExpSortHelper;

/** RS1-RS6: parse, the sample, build, sort, order and the photo. */
class ResumeBuildTest {

    private final AddResumeBizServiceHelper helper = AddResumeBizServiceHelper.getInstance();

    @BeforeEach
    void setUp() {
        HostSupport.start();
    }

    @Test
    void attachmentIsParsedIntoResumeInfo() {
        String json = "{\"name\":\"Li\"}";
        // upload returns the stored path, which is then read back. The file name and storage
        // address in the result come from the FileItem, not from the JSON.
        String path = FileServiceFactory.getAttachmentFileService().upload(new FileItem("li.json", "/rsm/li.json",
            new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
        ResumeInfo info = helper.getInputStreamByResumeUrl(path);
        assertEquals("Li", info.getName());
        assertEquals("li.json", info.getFileName());
        assertEquals("/rsm/li.json", info.getResumeStoAdd());
        // A path with no stored file yields null rather than an exception.
        assertNull(helper.getInputStreamByResumeUrl("/rsm/missing.json"));
    }

    @Test
    void bundledSampleIsAFullResume() {
        // getLocalJsonResume reads a sample shipped with the code. The assertions pin the name,
        // success result, status 200 and storage path that the sample carries.
        ResumeInfo info = helper.getLocalJsonResume();
        assertEquals("王小明", info.getName());
        assertEquals(ResumeConstants.RESULT_SUCCESS, info.getResult());
        assertEquals(200, info.getResultStatus());
        assertEquals("/tenant_patchhr_test/241358211622/202105/前端开发工程师-51job-20210524.txt", info.getResumeStoAdd());
    }

    @Test
    void headAndSectionsAreBuiltFromStoredBaseData() {
        // Base data is looked up by name. Education ids 2 and 3 are fixed because the
        // highest-education flag compares education ids. The school with id 1386848073895945216 is
        // the one an unmatched school name falls back to, as the 某学院 row shows below.
        HostSupport.save("hbss_education", "id", 2L, "name", "硕士");
        HostSupport.save("hbss_education", "id", 3L, "name", "本科");
        DynamicObject other = HostSupport.save("hbss_school", "id", 1386848073895945216L, "name", "其他");
        DynamicObject tsinghua = HostSupport.save("hbss_school", "name", "清华");
        HostSupport.save("hbss_degree", "name", "学士");
        DynamicObject han = HostSupport.save("hbss_nation", "name", "汉族");
        DynamicObject reading = HostSupport.save("hbss_hobby", "name", "阅读");
        DynamicObject shenzhen = HostSupport.save("bd_admindivision", "name", "深圳");
        DynamicObject fluent = HostSupport.save("hbss_familiarity", "name", "熟练");
        DynamicObject expert = HostSupport.save("hbss_familiarity", "name", "精通");
        // The input mixes the cases the mapper must handle: a bare mobile number, a decimal
        // work_years, an interest list of which only 阅读 is stored, a salary with a unit suffix, a
        // school with no base data, a work row without stop_time, and an empty projects array.
        ResumeInfo info = new Gson().fromJson("{\"name\":\"Zhang\",\"sex\":\"男\",\"cell\":\"13800000000\","
            + "\"work_years\":\"2.5\",\"age\":\"30\",\"ID_card\":\"110\",\"ethnic\":\"汉族\",\"PersonalInterests\":\"阅读、游泳\","
            + "\"registered_residence\":\"深圳\",\"Salary\":\"15000元\",\"educations\":["
            + "{\"start_time\":\"2014-09\",\"stop_time\":\"2017-07\",\"qualification\":\"硕士\",\"major\":\"CS\",\"school\":\"清华\"},"
            + "{\"start_time\":\"2018-09\",\"stop_time\":\"2019-07\",\"qualification\":\"本科\",\"major\":\"Law\",\"school\":\"某学院\",\"degree\":\"学士\"}],"
            + "\"works\":[{\"start_time\":\"2017-08\",\"stop_time\":\"2019-01\",\"company\":\"A Co\",\"position\":\"Dev\"},"
            + "{\"start_time\":\"2019-02\",\"company\":\"B Co\",\"position\":\"Lead\",\"company_number\":\"500人\",\"Location\":\"深圳\"}],"
            + "\"language\":[{\"name\":\"英语\",\"speaking\":\"熟练\"}],\"skills\":[{\"skill_name\":\"Java\",\"skill_rate\":\"精通\"}],"
            + "\"projects\":[]}", ResumeInfo.class);

        // Traced: the phone gains the +86- prefix, 男 maps to "0", 2.5 years becomes 30 months, age
        // 30 is kept without deriving a birthday, and partwt lies two years back, so the fraction
        // is dropped for the start date.
        DynamicObject rsm = helper.generateResumeInfo(info);
        assertEquals("+86-13800000000", rsm.get("phone"));
        assertEquals("0", rsm.get("gender"));
        assertEquals(30, rsm.get("workingyears"));
        assertEquals(30, rsm.get("age"));
        assertFalse(rsm.values().containsKey("birthday"));
        assertEquals(day(ResumeAnalysisHelper.getDateStartByDiffYear(2)), day(rsm.getDate("partwt")));
        assertEquals(1010L, rsm.get("certificatetype"));
        assertEquals(han.getLong("id"), rsm.getLong("nation"));
        assertEquals(shenzhen.getLong("id"), rsm.getLong("rgstprmtrsd"));
        // The 元 suffix is stripped. compareTo is used so that the scale of the stored BigDecimal
        // does not affect the match.
        assertEquals(0, new BigDecimal("15000").compareTo(rsm.getBigDecimal("curfxdsal")));
        // Of 阅读、游泳 only 阅读 exists as a hobby, so the collection holds one row with that id in
        // fbasedataid.
        assertEquals(Arrays.asList(reading.getLong("id")), rsm.getDynamicObjectCollection("hobby").stream()
            .map(row -> row.getLong("fbasedataid")).collect(Collectors.toList()));

        // loadExpEntity writes entries onto bo and also fills the highest-education and
        // recent-company fields on rsm. That is why those fields are asserted on rsm after this
        // call.
        AppResumeBo bo = new AppResumeBo(rsm);
        helper.loadExpEntity(info, bo);
        List<DynamicObject> edu = bo.getEntry("tstpm_srrsmeduexp");
        // Rows come out newest first, the 2018 Law row ahead of the 2014 CS row. The ishighestedu
        // flag goes to the CS row, whose education id 2 is lower.
        assertEquals(Arrays.asList("Law", "CS"), values(edu, "specialtyname"));
        assertEquals(Arrays.asList(false, true), values(edu, "ishighestedu"));
        // 某学院 matches no school, so the row points at the fallback school and keeps the raw name
        // in othschname.
        assertEquals(other.getLong("id"), edu.get(0).getLong("schoolname"));
        assertEquals("某学院", edu.get(0).get("othschname"));
        assertEquals(tsinghua.getLong("id"), edu.get(1).getLong("schoolname"));
        // 2014-09 to 2017-07 is 34 months, shown as 2年10个月.
        assertEquals("2年10个月", edu.get(1).get("showlengthofstudy"));
        // documented: the highest-education fields come from the newest row
        assertEquals("Law", rsm.get("highestspecialty"));
        assertEquals("本科", rsm.getString("highesteducation.name"));
        assertEquals("学士", rsm.getString("highestdegree.name"));

        List<DynamicObject> work = bo.getEntry("tstpm_srrsmworkexp");
        // Work rows are newest first, and the row without stop_time, B Co, is the one flagged
        // isrecwork "1" and copied to recentcompany.
        assertEquals(Arrays.asList("B Co", "A Co"), values(work, "companyname"));
        assertEquals(Arrays.asList("1", "0"), values(work, "isrecwork"));
        // A Co runs 2017-08 to 2019-01, which is 17 months. 500人 yields companysize 500.
        assertEquals(17, work.get(1).get("lengthofwork"));
        assertEquals(500, work.get(0).get("companysize"));
        assertEquals("B Co", rsm.get("recentcompany"));

        DynamicObject lang = bo.getEntry("tstpm_srrsmlangabl").get(0);
        // With no certificate score the value is 0. The spoken level is reused as the
        // listening-and-speaking value as the very same object, not an equal copy.
        assertEquals(0, lang.get("langcertscore"));
        assertSame(lang.get("spoken"), lang.get("listandspkabl"));
        assertEquals(fluent.getLong("id"), lang.getLong("spoken"));
        assertEquals(expert.getLong("id"), bo.getEntry("tstpm_srrsmproskl").get(0).getLong("mastery"));
        // An empty projects array still creates an empty project entry, while the absent training
        // section leaves no key at all.
        assertTrue(bo.getDyoCollMap().get("tstpm_srrsmprjexp").isEmpty());
        assertFalse(bo.getDyoCollMap().containsKey("tstpm_srrsmtrnexp"));
    }

    @Test
    void birthdayOrStartOfWorkWinsAndSmallFiguresAreKept() {
        // The birth text 1990年5月 overrides age 20. "+1 555" already has a prefix, so it is kept.
        // 未知 gives no gender. The photo payload decodes but comes with no file name.
        ResumeInfo info = new Gson().fromJson("{\"birth\":\"1990年5月\",\"age\":\"20\",\"work_years\":\"1.9\","
            + "\"cell\":\"+1 555\",\"sex\":\"未知\",\"photoBase64\":\"aGk=\"}", ResumeInfo.class);
        DynamicObject rsm = helper.generateResumeInfo(info);
        assertEquals("+1 555", rsm.get("phone"));
        assertNull(rsm.get("gender"));
        assertEquals(date("1990-05-01"), rsm.get("birthday"));
        // Age is recomputed from the parsed birthday, and no propbirthday field is set alongside
        // it.
        assertEquals(ResumeAnalysisHelper.calculateAge(date("1990-05-01")), rsm.get("age"));
        assertFalse(rsm.values().containsKey("propbirthday"));
        // 1.9 years is 22.8 months, stored as 22, and partwt lies one year back, so both values
        // drop the fraction.
        assertEquals(22, rsm.get("workingyears"));
        assertEquals(day(ResumeAnalysisHelper.getDateStartByDiffYear(1)), day(rsm.getDate("partwt")));
        // no file name: the upload fails and is only logged
        assertNull(rsm.get("photo"));

        // An explicit work_time wins over work_years 9: partwt is that date and workingyears is
        // counted in months from it.
        rsm = helper.generateResumeInfo(new Gson().fromJson("{\"work_time\":\"2020-01\",\"work_years\":\"9\"}", ResumeInfo.class));
        assertEquals(date("2020-01-01"), rsm.get("partwt"));
        assertEquals(ResumeAnalysisHelper.calMonthByStartDate(date("2020-01-01")), rsm.get("workingyears"));
        // A zero work_years sets neither workingyears nor partwt.
        rsm = helper.generateResumeInfo(new Gson().fromJson("{\"work_years\":\"0\"}", ResumeInfo.class));
        assertFalse(rsm.values().containsKey("workingyears") || rsm.values().containsKey("partwt"));
    }

    @Test
    void textsBecomeDatesDurationsAndNumbers() {
        // A missing month or day defaults to 1. 至今 and the out-of-range month 13 both give null.
        assertEquals(date("2014-09-01"), ResumeAnalysisHelper.parseDate("2014.9"));
        assertEquals(date("2014-09-03"), ResumeAnalysisHelper.parseDate("2014年9月3日"));
        assertEquals(date("2014-01-01"), ResumeAnalysisHelper.parseDate("2014"));
        assertNull(ResumeAnalysisHelper.parseDate("至今"));
        assertNull(ResumeAnalysisHelper.parseDate("2014-13"));
        // Durations are in months: 0 shows as 0个月, 24 as 2年 with no month part, and 13 as 1年1个月.
        assertEquals("0个月", ResumeAnalysisHelper.conversionDuration(0));
        assertEquals("2年", ResumeAnalysisHelper.conversionDuration(24));
        assertEquals("1年1个月", ResumeAnalysisHelper.getWorkYearShow(13));
        assertEquals("1", ResumeAnalysisHelper.getGender("女"));
        // Text with no digits gives 0 from getInteger, and a salary text without a figure gives
        // null from analysisMoney.
        assertEquals(0, ResumeAnalysisHelper.getInstance().getInteger("很多"));
        assertNull(ResumeAnalysisHelper.getInstance().analysisMoney("面议"));
        // A row with no start date has duration 0. A start two years back with no ending date
        // gives 24, so an open row counts up to now.
        DynamicObject row = row("tstpm_srrsmworkexp");
        assertEquals(0, ResumeAnalysisHelper.calculateDuration(row));
        row.set("startdate", ResumeAnalysisHelper.getDateStartByDiffYear(2));
        assertEquals(24, ResumeAnalysisHelper.calculateDuration(row));
    }

    @Test
    void educationSortFlagsTheLowestEducationIdNewestFirst() {
        // Education ids are 3, 2 and 3. Sorting by dates gives e3, e2, e1 with indexes 0 to 2. The
        // flag goes to e2 because 2 is the lowest id, and every row receives a createtime.
        DynamicObject e1 = edu(11, "2010-09-01", "2014-07-01", 3);
        DynamicObject e2 = edu(12, "2014-09-01", "2017-07-01", 2);
        DynamicObject e3 = edu(13, "2018-09-01", "2019-07-01", 3);
        List<DynamicObject> sorted = ResumeExpSortHelper.sortRsmEduExp(Arrays.asList(e1, e2, e3));
        assertEquals(Arrays.asList(e3, e2, e1), sorted);
        assertEquals(Arrays.asList(0, 1, 2), values(sorted, "index"));
        assertEquals(Arrays.asList(false, true, false), values(sorted, "ishighestedu"));
        assertTrue(sorted.stream().allMatch(row -> row.get("createtime") != null));
        // a tie on the education goes to the newest row, no education at all to the newest row
        e2.set("education", e1.get("education"));
        // With e2 now sharing e1's education, every row holds id 3, and the newest row e3 takes
        // the flag. With no education on any row, the newest row still takes it whatever the input
        // order.
        assertEquals(Arrays.asList(true, false, false), values(ResumeExpSortHelper.sortRsmEduExp(Arrays.asList(e1, e2, e3)), "ishighestedu"));
        e1.set("education", null);
        e2.set("education", null);
        e3.set("education", null);
        assertEquals(Arrays.asList(true, false, false), values(ResumeExpSortHelper.sortRsmEduExp(Arrays.asList(e2, e1, e3)), "ishighestedu"));
    }

    @Test
    void experiencesAreOrderedAndANewOneIsPlaced() {
        // Rows with a start date come first, newest start first (r2 then r1). Rows with only a
        // createtime follow, newest first (r4 then r3).
        DynamicObject r1 = exp("2018-01-01", "2020-01-01", null);
        DynamicObject r2 = exp("2020-02-01", "2022-01-01", null);
        DynamicObject r3 = exp(null, null, "2021-01-01");
        DynamicObject r4 = exp(null, null, "2022-01-01");
        List<DynamicObject> sorted = CandidateSortHelper.sortExperience(new DynamicObject[]{r3, r1, r4, r2},
            "startdate", "endingdate", "createtime");
        assertEquals(Arrays.asList(r2, r1, r4, r3), sorted);
        // addIndex counts down from the list size, so four rows get 4, 3, 2 and 1 as BigDecimal.
        CandidateSortHelper.addIndex(sorted);
        assertEquals(Arrays.asList(new BigDecimal(4), new BigDecimal(3), new BigDecimal(2), BigDecimal.ONE), values(sorted, "index"));
        // Indexing only r2 and r1 resets them to 2 and 1 before the sortSingle checks.
        CandidateSortHelper.addIndex(Arrays.asList(r2, r1));
        DynamicObject[] indexed = {r2, r1};
        // A start of 2020-01-15 falls between r1 (1) and r2 (2) and gets their midpoint, 1.50. A
        // start after r2 gets 4. A row with only a createtime gets 0.50, half of the lowest index.
        // An empty array gives 0.00.
        assertEquals(new BigDecimal("1.50"), CandidateSortHelper.sortSingle(exp("2020-01-15", "2021-01-01", null), indexed));
        assertEquals(new BigDecimal("4"), CandidateSortHelper.sortSingle(exp("2022-01-01", "2023-01-01", null), indexed));
        assertEquals(new BigDecimal("0.50"), CandidateSortHelper.sortSingle(exp(null, null, "2024-01-01"), indexed));
        assertEquals(new BigDecimal("0.00"), CandidateSortHelper.sortSingle(r1, new DynamicObject[0]));
    }

    @Test
    void photoIsStoredUnderAFreshFolder() throws Exception {
        String b64 = Base64.getEncoder().encodeToString("hello".getBytes(StandardCharsets.UTF_8));
        String first = PictureUploadBizServiceHelper.getInstance().uploadPicture(b64, "photo.v2.png");
        String second = PictureUploadBizServiceHelper.getInstance().uploadPicture(b64, "photo.v2.png");
        // Each call stores under a new folder below /tsrbs_resume/images. The name keeps only the
        // text before the first dot plus JPG, so photo.v2.png becomes photo.JPG.
        assertTrue(first.matches("/tsrbs_resume/images/[^/]+/photo\\.JPG"), first);
        assertNotEquals(first, second);
        // The stored bytes are the decoded Base64, read back through the image file service.
        assertEquals("hello", IOUtils.toString(FileServiceFactory.getImageFileService().getInputStream(first),
            StandardCharsets.UTF_8));
        ResumeInfo info = new ResumeInfo();
        info.setPhotoBase64String(b64);
        info.setFileName("cv.pdf");
        // With a file name present, generateResumeInfo names the photo after it, so cv.pdf gives
        // cv.JPG.
        String photo = helper.generateResumeInfo(info).getString("photo");
        assertTrue(photo.endsWith("/cv.JPG"), photo);
    }

    /**
     * The education value is itself an unsaved hbss_education row that carries only an id.
     */
    private static DynamicObject edu(long id, String start, String end, long education) {
        return row("tstpm_srrsmeduexp", "id", id, "startdate", date(start), "endingdate", date(end),
            "education", row("hbss_education", "id", education));
    }

    /**
     * Any null text gives a null date, so rows can leave out start, end or createtime.
     */
    private static DynamicObject exp(String start, String end, String created) {
        return row("tstpm_srrsmworkexp", "startdate", date(start), "endingdate", date(end), "createtime", date(created));
    }

    /** A new, unsaved record. */
    static DynamicObject row(String entity, Object... fieldsAndValues) {
        DynamicObject row = new HRBaseServiceHelper(entity).generateEmptyDynamicObject();
        // Arguments are read as pairs, so an odd count throws ArrayIndexOutOfBoundsException, and
        // a non-String key at an even position throws ClassCastException.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            row.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return row;
    }

    private static List<Object> values(List<DynamicObject> rows, String field) {
        return rows.stream().map(row -> row.get(field)).collect(Collectors.toList());
    }

    static Date date(String text) {
        try {
            // A null text passes through as null. A checked ParseException is wrapped in
            // IllegalArgumentException so callers need no throws clause.
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String day(Date date) {
        // Formats in the default time zone and drops the time, so dates computed moments apart
        // still compare equal on the day.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
