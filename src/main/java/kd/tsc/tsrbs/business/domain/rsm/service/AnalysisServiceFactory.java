/*
 * Static factory that hands out the YGYS or SHr AnalysisService instance. Its private constructor
 * throws if it is ever invoked.
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

public class AnalysisServiceFactory {

    private AnalysisServiceFactory() {
        throw new IllegalStateException("Utility class");
    }

    public static AnalysisService createYGYSInstance() {
        return YGYSAnalysisService.getInstance();
    }

    public static AnalysisService createSHrInstance() {
        return SHrAnalysisService.getInstance();
    }
}
