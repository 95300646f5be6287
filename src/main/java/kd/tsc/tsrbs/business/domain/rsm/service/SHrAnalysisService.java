package kd.tsc.tsrbs.business.domain.rsm.service;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import kd.bos.fileservice.FileServiceFactory;
import kd.tsc.tsrbs.business.domain.rsm.entity.ResumeInfo;

import org.apache.commons.io.IOUtils;

/**
 * Resume analysis whose attachment holds the parser's JSON output: the attachment is read from
 * the attachment file service and bound to ResumeInfo.
 */
public class SHrAnalysisService implements AnalysisService {

    private static final SHrAnalysisService INSTANCE = new SHrAnalysisService();

    private SHrAnalysisService() {
    }

    public static SHrAnalysisService getInstance() {
        return INSTANCE;
    }

    /**
     * An attachment that is missing or cannot be read gives IOException; an empty one gives null.
     * The file-service id is kept as the resume's storage address and its last part as file name.
     */
    @Override
    public ResumeInfo analysisRsmByFilePath(String fileFsId) throws IOException {
        String jsonText;
        try (InputStream in = FileServiceFactory.getAttachmentFileService().getInputStream(fileFsId)) {
            if (in == null) {
                throw new FileNotFoundException(fileFsId);
            }
            jsonText = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        ResumeInfo resumeInfo = new Gson().fromJson(handleToResumeInfoData(jsonText), ResumeInfo.class);
        if (resumeInfo != null) {
            resumeInfo.setResumeStoAdd(fileFsId);
            resumeInfo.setFileName(fileFsId.substring(fileFsId.lastIndexOf('/') + 1));
        }
        return resumeInfo;
    }

    /**
     * The parser's output uses the keys ResumeInfo binds, so its text is taken as it is; null and
     * empty text pass through.
     */
    public static String handleToResumeInfoData(String parserJson) {
        return parserJson;
    }
}
