/*
 * Checks the resume-form helpers against a FormView built fresh for each test with twelve labels,
 * a candpic image and a tabap tab. Tests cover administrative-division lookups, filling the
 * candidate header and delivery labels, previewing the newest original-resume attachment or
 * showing a hint when none exists, loading a resume with its delivery and sections into an
 * AppResumeBo, copying resume and delivery fields onto an application file, and choosing the
 * application-file form from granted permissions. Visibility is read from view.visible and opened
 * forms from view.shownForms.
 */
package kd.tsc.tsrbs.business.rsm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;
import kd.tsc.tsrbd.business.domain.rsmmetadata.service.ResumeMetadataService;
import kd.tsc.tsrbs.business.HostSupport;
import kd.tsc.tsrbs.business.domain.rsm.common.RsmCommonService;
import kd.tsc.tsrbs.business.domain.rsm.entity.AppResumeBo;
import kd.tsc.tsrbs.business.domain.rsm.service.AdminDivisionHelper;
import kd.tsc.tsrbs.common.constants.rsm.RsmCommonKDString;
import standin.FormView;
import standin.Permissions;

/** RS7-RS12: divisions, the candidate header, the original resume, loading and copying, the view. */
class ResumeFormTest {

    /**
     * These are the keys the header and delivery helpers write text into. Separator keys ending in
     * reg are never added as controls, yet their visibility is still recorded in view.visible.
     */
    private static final String[] LABELS = {"lblname", "labelage", "labelgender", "labelexp", "labelsch",
        "labeledu", "labelmajor", "labelcmy", "labelpos", "lbldeldelivertime", "lblreschnl", "lblaccess"};

    private FormView view;

    @BeforeEach
    void setUp() {
        HostSupport.start();
        // A new view per test keeps visibility and shown forms from carrying over between tests.
        // addControl returns the view, so the calls chain.
        view = new FormView(null, new FormShowParameter());
        Arrays.stream(LABELS).forEach(key -> view.addControl(new Label(key)));
        view.addControl(new Image("candpic")).addControl(new Tab("tabap"));
    }

    @Test
    void divisionsGiveChildrenAndFullName() {
        // The chain is CountryX, a level, Prov, City and Dist, with City2 as a sibling under Prov.
        DynamicObject country = HostSupport.save("bd_country", "name", "CountryX");
        DynamicObject level = HostSupport.save("bd_admindivisionlevel", "country", country.getLong("id"));
        DynamicObject prov = HostSupport.save("bd_admindivision", "name", "Prov", "basedatafield", level.getLong("id"));
        DynamicObject city = HostSupport.save("bd_admindivision", "name", "City", "parent", prov);
        DynamicObject dist = HostSupport.save("bd_admindivision", "name", "Dist", "parent", city);
        HostSupport.save("bd_admindivision", "name", "City2", "parent", prov);
        // fullName joins the country and each division name from the top down, with no separator.
        assertEquals("CountryXProvCityDist", AdminDivisionHelper.fullName(dist.getLong("id")));
        assertEquals(Arrays.asList("City", "City2"), AdminDivisionHelper.getAdminDivisionsByParentId(prov.getLong("id"))
            .stream().map(map -> map.get("name")).collect(Collectors.toList()));
        assertTrue(AdminDivisionHelper.haveChildAdminDivision(city.getLong("id")));
        assertFalse(AdminDivisionHelper.haveChildAdminDivision(dist.getLong("id")));
        // An id matching no division gives null.
        assertNull(AdminDivisionHelper.fullName(99L));
    }

    @Test
    void headerShowsPresentValuesWithSeparatorsBetween() {
        // Age 0 and workingyears 0 count as absent, as do the unset education and position, so
        // their labels are hidden in the first pass.
        DynamicObject appRes = ResumeBuildTest.row("tstpm_srrsm", "fullname", "Li", "age", 0, "gender", "1",
            "workingyears", 0, "highesteduschool", ResumeBuildTest.row("hbss_school", "name", "X Univ"),
            "highestspecialty", "CS", "recentcompany", "ACME", "photo", "/tsrbs_resume/images/1/li.JPG");
        RsmCommonService.initAppResInfo(appRes, view);
        assertEquals("Li", text("lblname"));
        assertEquals("女", text("labelgender"));
        assertEquals("X Univ", text("labelsch"));
        assertEquals("ACME", text("labelcmy"));
        // Gender "1" shows as 女. The separator before gender stays hidden, while the separators
        // before school, major and company show.
        for (String key : new String[]{"labelage", "labelexp", "labeledu", "labelpos", "labelgenderreg"}) {
            assertFalse(view.visible.get(key), key);
        }
        for (String key : new String[]{"labelgender", "labelschreg", "labelmajor", "labelmajorreg", "labelcmyreg"}) {
            assertTrue(view.visible.get(key), key);
        }
        // The relative photo path is prefixed with the host's base URL.
        assertEquals("http://localhost:8080/ierp/tsrbs_resume/images/1/li.JPG", ((Image) view.getControl("candpic")).getUrl());

        // Second pass: 31 shows as 31岁, 30 months as 2年6个月工作经验, and gender "2" hides the gender
        // label.
        appRes.set("age", 31);
        appRes.set("gender", "2");
        appRes.set("workingyears", 30);
        RsmCommonService.initAppResInfo(appRes, view);
        assertEquals("31岁", text("labelage"));
        assertEquals("2年6个月工作经验", text("labelexp"));
        assertFalse(view.visible.get("labelgender"));
        assertTrue(view.visible.get("labelexpreg"));
    }

    @Test
    void deliveryLabelsShowTimeInUtc8AndNothingForMissingNames() {
        // 16:00 UTC on 1 January is shown as midnight on 2 January in UTC+08:00. No channel name
        // is set, so lblreschnl shows RsmCommonKDString.nothing().
        DynamicObject delivery = ResumeBuildTest.row("tstpm_srrdelivery", "applytime",
            Date.from(Instant.parse("2024-01-01T16:00:00Z")),
            "resacqmthd", ResumeBuildTest.row("tsrbd_resacqmthd", "name", "Upload"));
        RsmCommonService.setDeliveryInfo(delivery, view);
        assertEquals("2024-01-02 00:00:00 UTC+08:00", text("lbldeldelivertime"));
        assertEquals(RsmCommonKDString.nothing(), text("lblreschnl"));
        assertEquals("Upload", text("lblaccess"));
    }

    @Test
    void newestAttachmentIsPreviewedInTheGivenContainer() {
        // Both attachments sit on the same resume and panel. b has the later createdate (200), so
        // b is previewed even though a is saved last.
        DynamicObject appRes = HostSupport.save("tstpm_srrsm", "fullname", "Li");
        HostSupport.save("bos_attachment", "formid", "tstpm_rsm", "pk", appRes.getLong("id"), "panel",
            "attachmentpanelap", "createdate", 200L, "relativeUrl", "b");
        HostSupport.save("bos_attachment", "formid", "tstpm_rsm", "pk", appRes.getLong("id"), "panel",
            "attachmentpanelap", "createdate", 100L, "relativeUrl", "a");
        RsmCommonService.getInstance().previewOriginalResume(null, "myflex", appRes, "target", view, true);
        // With an attachment the given container shows and both hints hide. The file opens as
        // tsrsc_originalresfile inside target with filepath and skipCheckPerm set, and the tab
        // switches to taboriginrsm.
        assertEquals(Boolean.TRUE, view.visible.get("myflex"));
        assertEquals(Boolean.FALSE, view.visible.get("nooriginresflex"));
        assertEquals(Boolean.FALSE, view.visible.get("noorigiletter"));
        FormShowParameter shown = view.shownForms.get(0);
        assertEquals("tsrsc_originalresfile", shown.getFormId());
        assertEquals("b", shown.getCustomParam("filepath"));
        assertEquals("true", shown.getCustomParam("skipCheckPerm"));
        assertTrue(shown.isHasRight());
        assertEquals(ShowType.InContainer, shown.getOpenStyle().getShowType());
        assertEquals("target", shown.getOpenStyle().getTargetKey());
        assertEquals("taboriginrsm", ((Tab) view.getControl("tabap")).getActiveTab());
    }

    @Test
    void withoutAttachmentTheHintReplacesTheGivenContainer() {
        DynamicObject appRes = HostSupport.save("tstpm_srrsm", "fullname", "Li");
        // With no attachment the hint flex replaces the container, no form opens, and the tab
        // still switches.
        RsmCommonService.getInstance().previewOriginalResume(null, "myflex", appRes, "target", view, false);
        assertEquals(Boolean.TRUE, view.visible.get("nooriginresflex"));
        assertEquals(Boolean.FALSE, view.visible.get("myflex"));
        assertTrue(view.shownForms.isEmpty());
        assertEquals("taboriginrsm", ((Tab) view.getControl("tabap")).getActiveTab());
    }

    @Test
    void resumeIsLoadedWithDeliveryAndSections() {
        DynamicObject delivery = HostSupport.save("tstpm_srrdelivery", "applytime", new Date());
        DynamicObject rsm = HostSupport.save("tstpm_srrsm", "fullname", "Li", "delivery", delivery.getLong("id"));
        DynamicObject edu = HostSupport.save("tstpm_srrsmeduexp", "rsm", rsm.getLong("id"), "specialtyname", "CS");
        // This row belongs to resume 1, not to this resume, so the section load must leave it out.
        HostSupport.save("tstpm_srrsmeduexp", "rsm", 1L);
        // getAppResumeBo loads the resume together with the delivery named by its delivery id.
        AppResumeBo bo = RsmCommonService.getAppResumeBo(rsm.getLong("id"));
        assertEquals(delivery.getLong("id"), bo.getDelivery().getLong("id"));
        RsmCommonService.loadAllListData(bo);
        assertEquals(1, bo.getEntryList("tstpm_srrsmeduexp").size());
        assertEquals(edu.getLong("id"), bo.getEntry("tstpm_srrsmeduexp").get(0).getLong("id"));
        assertTrue(bo.getEntryList("tstpm_srrsmworkexp").isEmpty());
        // getEntryIR stays empty until the section is registered in the resume metadata for
        // tsirm_srrsm. After that it returns the loaded row.
        assertTrue(bo.getEntryIR("tstpm_srrsmeduexp").isEmpty());
        ResumeMetadataService.register("tsirm_srrsm", "3", "tstpm_srrsmeduexp");
        assertEquals(1, bo.getEntryIR("tstpm_srrsmeduexp").size());
        // An id matching no resume gives null.
        assertNull(RsmCommonService.getAppResumeBo(99L));
        // an unsaved resume has no sections to load
        AppResumeBo fresh = new AppResumeBo(ResumeBuildTest.row("tstpm_srrsm", "id", rsm.getLong("id")));
        assertTrue(RsmCommonService.getRsmList(fresh, "tstpm_srrsmeduexp").isEmpty());
    }

    @Test
    void resumeAndDeliveryAreCopiedOntoTheApplicationFile() {
        DynamicObject channel = HostSupport.save("tsrbd_recruchnl", "name", "Web");
        DynamicObject delivery = HostSupport.save("tstpm_srrdelivery", "applytime", new Date(), "recruchnlnm", channel);
        DynamicObject rsm = HostSupport.save("tstpm_srrsm", "fullname", "Li", "highestspecialty", "CS",
            "delivery", delivery.getLong("id"));
        AppResumeBo bo = new AppResumeBo(rsm);
        DynamicObject appFile = ResumeBuildTest.row("tssrm_appfile");
        RsmCommonService.updateAppFileByAppResume(appFile, bo);
        RsmCommonService.updateAppFileDeliveryByAppResume(appFile, bo);
        assertEquals("Li", appFile.get("name"));
        assertEquals("CS", appFile.get("highestspecialty"));
        // deliveryrec is the very delivery object held by bo. The apply time and the channel are
        // copied from it.
        assertSame(bo.getDelivery(), appFile.get("deliveryrec"));
        assertEquals(delivery.getDate("applytime"), appFile.getDate("applytime"));
        assertEquals("Web", appFile.getString("recruchnlnm.name"));
        // loaded once through delivery.id, then cached
        assertSame(bo.getDelivery(), RsmCommonService.getDelivery(bo));
    }

    @Test
    void applicationFileViewFollowsPermissions() {
        // Grants are cleared first so that an empty entity id shows the no-permission case. They
        // are cleared again at the end so grants do not reach other tests.
        Permissions.clear();
        assertEquals("", RsmCommonService.getOpenAppFileEntityId(1L));
        Permissions.grantOp(42L, "tssrm_appfile_viewc", "47150e89000000ac");
        assertEquals("tssrm_appfile_viewc", RsmCommonService.getOpenAppFileEntityId(1L));
        // Once tssrm_appfile_viewm is granted as well, it is chosen over tssrm_appfile_viewc.
        Permissions.grantOp(42L, "tssrm_appfile_viewm", "47150e89000000ac");
        assertEquals("tssrm_appfile_viewm", RsmCommonService.getOpenAppFileEntityId(1L));
        Permissions.clear();
    }

    /**
     * The control is cast to Label, so only keys added as Label controls can be read here.
     */
    private String text(String key) {
        return ((Label) view.getControl(key)).getText();
    }
}
