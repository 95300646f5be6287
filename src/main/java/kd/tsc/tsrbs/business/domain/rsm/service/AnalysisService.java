/*
 * Contract for turning a stored resume attachment, identified by its file id, into ResumeInfo.
 */
package kd.tsc.tsrbs.business.domain.rsm.service;

import java.io.IOException;

import kd.tsc.tsrbs.business.domain.rsm.entity.ResumeInfo;

public interface AnalysisService {
    /**
     * 根据简历附件分析简历信息
     *
     * @return 分析后的简历信息
     */
    ResumeInfo analysisRsmByFilePath(String fileFsId) throws IOException;
}
