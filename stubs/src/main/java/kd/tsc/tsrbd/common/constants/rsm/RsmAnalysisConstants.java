// Stand-in for another app's class (tsrbd): keeps only the members this module calls.
package kd.tsc.tsrbd.common.constants.rsm;

/** The longest texts a parsed resume keeps (the code implies no values). */
public class RsmAnalysisConstants {

    public static final Integer MAX_TEXT_LENGTH = 2000;
    public static final Integer MAX_LENGTH = 100;
    public static final int MAX_SELF_DESC = 2000;
}
