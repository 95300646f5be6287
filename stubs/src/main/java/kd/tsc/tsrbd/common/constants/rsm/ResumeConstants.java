// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.common.constants.rsm;

/** Resume parse results and the section entities of a resume (the code implies no values). */
public class ResumeConstants {

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_NOTFULL = "notfull";

    public static final String[] SUBPAGES = {"tstpm_srrsmeduexp", "tstpm_srrsmworkexp", "tstpm_srrsmprjexp",
        "tstpm_srrsmlangabl", "tstpm_srrsmproskl", "tstpm_srrsmtrnexp"};
    public static final String[] SUBPAGES_SR = SUBPAGES;
}
