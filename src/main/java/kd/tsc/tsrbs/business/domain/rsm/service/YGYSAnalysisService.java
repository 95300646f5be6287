package kd.tsc.tsrbs.business.domain.rsm.service;

import java.io.IOException;

import kd.tsc.tsrbs.business.domain.rsm.entity.ResumeInfo;

/**
 * The second resume analysis back end. Its attachment also holds the parser's JSON output, read as
 * SHrAnalysisService reads it.
 */
public class YGYSAnalysisService implements AnalysisService {

    private static final YGYSAnalysisService INSTANCE = new YGYSAnalysisService();

    private YGYSAnalysisService() {
    }

    public static YGYSAnalysisService getInstance() {
        return INSTANCE;
    }

    @Override
    public ResumeInfo analysisRsmByFilePath(String fileFsId) throws IOException {
        return SHrAnalysisService.getInstance().analysisRsmByFilePath(fileFsId);
    }
}
