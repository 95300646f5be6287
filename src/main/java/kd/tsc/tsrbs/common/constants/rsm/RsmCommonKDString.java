package kd.tsc.tsrbs.common.constants.rsm;

import kd.bos.dataentity.resource.ResManager;

/**
 * Localized texts of the resume pages.
 */
public class RsmCommonKDString {

    private RsmCommonKDString() {
    }

    /**
     * Shown where a resume has no value, e.g. no recruitment channel.
     */
    public static String nothing() {
        return ResManager.loadKDString("无", "RsmCommonKDString_0", "tsc-tsrbs-common", new Object[0]);
    }
}
